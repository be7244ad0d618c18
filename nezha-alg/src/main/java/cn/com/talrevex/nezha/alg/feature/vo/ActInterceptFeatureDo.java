/*
 * Serializable holder for one record: ids for app, slot, main and other activity, plug and area, a
 * join count, a skin string, dsm2A, a raw ad-feature string and two nested stat objects. Every
 * field is a boxed type left null until set, so any getter may return null and callers must check
 * before unboxing. Nothing here computes or validates values.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class ActInterceptFeatureDo  implements Serializable {

	/**
	 * A fixed id lets stored or sent instances still load after compatible field changes;
	 * ActTitleFeatureDo uses the same number, which is harmless because the id is checked per
	 * class.
	 */
	private static final long serialVersionUID = 6695201251295150673L;

	private Long appId;

	private Long slotId;

	private Long mainActivityId;

	private Long mainActivityJoinTimes;

	private String activitySkin;

	private Long dsm2A;

	private Long areaCode;

	private Long activityId;

	/**
	 * Serializing this object also serializes the nested stat objects, so their classes must be
	 * serializable too or writing fails with NotSerializableException.
	 */
	private ActInterceptStatDo actInterceptStatDo;

	private Long plugId;

	private PlugInterceptStatDo plugInterceptStatDo;

	/**
	 * Kept as one raw string; this class never parses it.
	 */
	private String consumerAdFeature;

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

	public Long getMainActivityId() {
		return mainActivityId;
	}

	public void setMainActivityId(Long mainActivityId) {
		this.mainActivityId = mainActivityId;
	}

	public Long getMainActivityJoinTimes() {
		return mainActivityJoinTimes;
	}

	public void setMainActivityJoinTimes(Long mainActivityJoinTimes) {
		this.mainActivityJoinTimes = mainActivityJoinTimes;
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

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public Long getPlugId() {
		return plugId;
	}

	public void setPlugId(Long plugId) {
		this.plugId = plugId;
	}

	public ActInterceptStatDo getActInterceptStatDo() {
		return actInterceptStatDo;
	}

	public void setActInterceptStatDo(ActInterceptStatDo actInterceptStatDo) {
		this.actInterceptStatDo = actInterceptStatDo;
	}

	public PlugInterceptStatDo getPlugInterceptStatDo() {
		return plugInterceptStatDo;
	}

	public void setPlugInterceptStatDo(PlugInterceptStatDo plugInterceptStatDo) {
		this.plugInterceptStatDo = plugInterceptStatDo;
	}

	public String getConsumerAdFeature() {
		return consumerAdFeature;
	}

	public void setConsumerAdFeature(String consumerAdFeature) {
		this.consumerAdFeature = consumerAdFeature;
	}
}
