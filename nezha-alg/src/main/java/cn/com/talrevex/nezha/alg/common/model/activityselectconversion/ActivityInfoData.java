/*
 * Bean for one activity's per-slot, per-app record: a validity flag, a creation time, and request,
 * click, send and cost statistics held as Val objects, all with plain getters and setters.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class ActivityInfoData {
	//活动id
	long activityId=0;
	//slotid
	long slotId=0;
    //应用id
	long appId=0;
	//状态
	boolean valid=true;
	//创建时间
	long createTime=0;
    //请求uv
	Val request;
	//点击
	Val click;
    //成功拿到流量的人
	Val send;
    //花费
	Val cost;
	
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
	 * valid starts true and createTime starts 0, so a freshly built object reads as valid with no
	 * creation time until set.
	 */
	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * The four Val fields stay null until set.
	 */
	public Val getRequest() {
		return request;
	}
	public void setRequest(Val request) {
		this.request = request;
	}
	public Val getClick() {
		return click;
	}
	public void setClick(Val click) {
		this.click = click;
	}
	public Val getSend() {
		return send;
	}
	public void setSend(Val send) {
		this.send = send;
	}
	public Val getCost() {
		return cost;
	}
	public void setCost(Val cost) {
		this.cost = cost;
	}
	
	
	
	
}
