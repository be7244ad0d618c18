/*
 * Bean combining an activity's slot and app keys and its change score with two parallel sets of
 * Val statistics, one historical and one for the previous day, each covering requests, clicks,
 * sends and cost. Every field is read and written only through its own getter and setter, and no
 * method here computes or combines anything. Both sets must be filled in separately, since neither
 * is derived from the other.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class ActivityInfoModel {

	//活动id
	long activityId=0;
	//slotid
	long slotId=0;
    //应用id
	long appId=0;
	//得分
	double changeScore=0;	
	/*p(活动成功换到流量|已经得到红包，应用，曝光次数)
	p(活动成功换到流量|已经得到红包，应用，点击次数)
	p(活动成功换到流量|已经得到红包，应用，发送流量)
	p(活动成功换到流量|已经得到红包，应用，消耗)*/
	//历史有效请求uv
    Val hisRequest;
    //历史有效点击
    Val hisClick;
    //历史成功拿到流量的人
    Val hisSend;
    //历史花费
    Val hisCost;
	/*p(活动成功换到流量|已经得到红包，应用，曝光次数)
	p(活动成功换到流量|已经得到红包，应用，点击次数)
	p(活动成功换到流量|已经得到红包，应用，发送流量)
	p(活动成功换到流量|已经得到红包，应用，消耗)*/
	//昨日有效请求uv
    Val lastRequest;
    //昨日有效点击
    Val lastClick;
    //昨日成功拿到流量的人
    Val lastSend;
    //昨日花费
    Val lastCost;
	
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
	 * changeScore starts at 0 and is changed only through setChangeScore.
	 */
	public double getChangeScore() {
		return changeScore;
	}
	public void setChangeScore(double changeScore) {
		this.changeScore = changeScore;
	}
	/**
	 * The hisRequest to hisCost accessors have the same names and Val types as those in
	 * ActivityData.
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
	 * The last* fields sit beside the historical ones; like them they start null and stay null
	 * until set, so callers must check before reading them.
	 */
	public Val getLastRequest() {
		return lastRequest;
	}
	public void setLastRequest(Val lastRequest) {
		this.lastRequest = lastRequest;
	}
	public Val getLastClick() {
		return lastClick;
	}
	public void setLastClick(Val lastClick) {
		this.lastClick = lastClick;
	}
	public Val getLastSend() {
		return lastSend;
	}
	public void setLastSend(Val lastSend) {
		this.lastSend = lastSend;
	}
	public Val getLastCost() {
		return lastCost;
	}
	public void setLastCost(Val lastCost) {
		this.lastCost = lastCost;
	}
	
	
	
}
