/*
 * Mutable bean holding one activity's slot and app keys, its historical request, click, send and
 * cost statistics as Val objects, and a change score; every field has a plain getter and setter.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class ActivityData {
	
	//活动id
	long activityId=0;
	//slotid
    long slotId=0;
    //应用id
    long appId=0;
    //历史有效请求uv
    Val hisRequest;
    //历史有效点击
    Val hisClick;
    //历史成功拿到流量的人
    Val hisSend;
    //历史花费
    Val hisCost;
    //得分
    double changeScore=0;
	
	public long getActivityId() {
		return activityId;
	}
	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}
	public long getSlotId() {
		return slotId;
	}
	public void setSlotId(long slotId) {
		this.slotId = slotId;
	}
	public long getAppId() {
		return appId;
	}
	public void setAppId(long appId) {
		this.appId = appId;
	}
	/**
	 * The four Val fields start null and stay null until their setters run, so callers must set
	 * them or check for null.
	 */
	public Val getHisRequest() {
		return hisRequest;
	}
	public void setHisRequest(Val hisRequest) {
		this.hisRequest = hisRequest;
	}
	public Val getHisClick() {
		return hisClick;
	}
	public void setHisClick(Val hisClick) {
		this.hisClick = hisClick;
	}
	public Val getHisSend() {
		return hisSend;
	}
	public void setHisSend(Val hisSend) {
		this.hisSend = hisSend;
	}
	public Val getHisCost() {
		return hisCost;
	}
	public void setHisCost(Val hisCost) {
		this.hisCost = hisCost;
	}
	/**
	 * changeScore starts at 0 and changes only through setChangeScore; nothing here derives it
	 * from the statistics.
	 */
	public double getChangeScore() {
		return changeScore;
	}
	public void setChangeScore(double changeScore) {
		this.changeScore = changeScore;
	}
    
    
    
    
}
