/*
 * Bean storing, per activity, slot and app, an activity type, alpha and beta shape values, reward
 * and count totals, a change score and a batch marker, each with a plain getter and setter.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversion;

public class ActivityModel {
	
	//活动id
	long activityId=0;
	//slotid
	long slotId=0;
    //应用id
	long appId=0;
	//活动类型
	long activityType=0;
	//	alpha
	double alpha=1.5;
    //	beta
	double beta=2;
    //	reward
	double reward=0;
    //	count
	double count=0;
	//得分
	double changeScore=0;
	//批次
	long updateTime=0;
	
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
	public long getActivityType() {
		return activityType;
	}
	public void setActivityType(long activityType) {
		this.activityType = activityType;
	}
	/**
	 * alpha defaults to 1.5 and beta to 2; if passed to BetaDist, these defaults give draws with
	 * mean 1.5/3.5, about 0.43. setAlpha and setBeta accept any value, while BetaDist's
	 * reciprocals and logarithms need both above zero.
	 */
	public double getAlpha() {
		return alpha;
	}
	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}
	public double getBeta() {
		return beta;
	}
	public void setBeta(double beta) {
		this.beta = beta;
	}
	/**
	 * reward and count are doubles starting at 0, so fractional totals can be stored.
	 */
	public double getReward() {
		return reward;
	}
	public void setReward(double reward) {
		this.reward = reward;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public double getChangeScore() {
		return changeScore;
	}
	public void setChangeScore(double changeScore) {
		this.changeScore = changeScore;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
		
}
