/*
 * Serializable record of one activity's title setup for a slot: app, slot, activity and page ids,
 * skin, dsm2A and area code, plus ids, tag ids and raw names for the title and subtitle, and a
 * subtitle prize id. All fields are boxed and start null, so readers must check before unboxing.
 * It only stores values and never links a name to its id.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class ActTitleFeatureDo  implements Serializable{

	/**
	 * Same fixed id as ActInterceptFeatureDo, which is harmless because ids only need to match
	 * within one class; changing it would make earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = 6695201251295150673L;
	
	private Long appId;
	
	private Long slotId;
	
	private Long activityId;

	private Long activityPage;
	
	private String activitySkin;
	
	private Long dsm2A;
	
	private Long areaCode;

	private Long activityTitleId;
	
	/**
	 * Title and subtitle each carry both a numeric id and a tag id; setting one never updates the
	 * other.
	 */
	private Long activitySubTitleId;
	
	private Long activityTitleTagId;
	
	private Long activitySubTitleTagId;

	/**
	 * Raw text stored as given; the id fields are not derived from it.
	 */
	private String activityTitleName;
	
	private String activitySubTitleName;

	/**
	 * Only the subtitle has a prize id; the title has no counterpart.
	 */
	private Long activitySubTitlePrizeId;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getSlotId() {
		return slotId;
	}

	public void setSlotId(Long slotId) {
		this.slotId = slotId;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Long getActivityPage() {
		return activityPage;
	}

	public void setActivityPage(Long activityPage) {
		this.activityPage = activityPage;
	}

	public String getActivitySkin() {
		return activitySkin;
	}

	public void setActivitySkin(String activitySkin) {
		this.activitySkin = activitySkin;
	}

	public Long getDsm2A() {
		return dsm2A;
	}

	public void setDsm2A(Long dsm2A) {
		this.dsm2A = dsm2A;
	}

	public Long getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(Long areaCode) {
		this.areaCode = areaCode;
	}

	public Long getActivityTitleId() {
		return activityTitleId;
	}

	public void setActivityTitleId(Long activityTitleId) {
		this.activityTitleId = activityTitleId;
	}

	public Long getActivitySubTitleId() {
		return activitySubTitleId;
	}

	public void setActivitySubTitleId(Long activitySubTitleId) {
		this.activitySubTitleId = activitySubTitleId;
	}

	public Long getActivityTitleTagId() {
		return activityTitleTagId;
	}

	public void setActivityTitleTagId(Long activityTitleTagId) {
		this.activityTitleTagId = activityTitleTagId;
	}

	public Long getActivitySubTitleTagId() {
		return activitySubTitleTagId;
	}

	public void setActivitySubTitleTagId(Long activitySubTitleTagId) {
		this.activitySubTitleTagId = activitySubTitleTagId;
	}

	public String getActivityTitleName() {
		return activityTitleName;
	}

	public void setActivityTitleName(String activityTitleName) {
		this.activityTitleName = activityTitleName;
	}

	public String getActivitySubTitleName() {
		return activitySubTitleName;
	}

	public void setActivitySubTitleName(String activitySubTitleName) {
		this.activitySubTitleName = activitySubTitleName;
	}

	public Long getActivitySubTitlePrizeId() {
		return activitySubTitlePrizeId;
	}

	public void setActivitySubTitlePrizeId(Long activitySubTitlePrizeId) {
		this.activitySubTitlePrizeId = activitySubTitlePrizeId;
	}
}
