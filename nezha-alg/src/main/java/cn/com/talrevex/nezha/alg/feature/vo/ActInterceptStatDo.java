/*
 * Serializable holder of counters for one slot and activity page: visit, join, launch, click and
 * convert counts, a fee total, and an update time kept as text. All values are boxed and start
 * null, and no totals or ratios are derived here.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field change
 * makes earlier serialized copies fail to load.
 */
public class ActInterceptStatDo implements Serializable{

	private Long slotId;

	private Long activityPage;

	private Long visitPv;

	private Long joinPv;

	private Long launchPv;

	private Long clickPv;

	private Long chargeFees;

	private Long convertPv;

	/**
	 * Stored as given; no date format is parsed or checked.
	 */
	private String updateTime;

	public Long getSlotId() {
		return slotId;
	}

	public void setSlotId(Long slotId) {
		this.slotId = slotId;
	}

	public Long getActivityPage() {
		return activityPage;
	}

	public void setActivityPage(Long activityPage) {
		this.activityPage = activityPage;
	}

	public Long getVisitPv() {
		return visitPv;
	}

	public void setVisitPv(Long visitPv) {
		this.visitPv = visitPv;
	}

	public Long getJoinPv() {
		return joinPv;
	}

	public void setJoinPv(Long joinPv) {
		this.joinPv = joinPv;
	}

	public Long getLaunchPv() {
		return launchPv;
	}

	public void setLaunchPv(Long launchPv) {
		this.launchPv = launchPv;
	}

	public Long getClickPv() {
		return clickPv;
	}

	public void setClickPv(Long clickPv) {
		this.clickPv = clickPv;
	}

	public Long getChargeFees() {
		return chargeFees;
	}

	public void setChargeFees(Long chargeFees) {
		this.chargeFees = chargeFees;
	}

	public Long getConvertPv() {
		return convertPv;
	}

	public void setConvertPv(Long convertPv) {
		this.convertPv = convertPv;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
