/*
 * Mutable per-activity parameter record keyed by activity, slot and app id. It carries alpha,
 * beta, reward, count and changeScore values with starting defaults, plus an update time and
 * old-activity marker fields.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ActivityModel  {

    long activityId;
    long slotId;
    long appId;
    long activityType;
    /**
     * A newly built model starts at alpha 1.5 and beta 2.0, with reward, count and changeScore at
     * 0.0, so these values apply if no setter runs.
     */
    double alpha = 1.5;
    double beta = 2.0;
    double reward = 0.0;
    double count = 0.0;
    double changeScore = 0.0;
    /**
     * Stays 0 until setUpdateTime is called, because nothing here sets it automatically.
     */
    long updateTime = 0;
    int ifOldActivity = 0;
    /**
     * The setter assigns this field without this, because its parameter starts with a lowercase t
     * and so does not shadow the field.
     */
    long TurnOldAcrtivityTime = 0;

    public int getIfOldActivity() {
        return ifOldActivity;
    }

    public void setIfOldActivity(int ifOldActivity) {
        this.ifOldActivity = ifOldActivity;
    }

    public long getTurnOldAcrtivityTime() {
        return TurnOldAcrtivityTime;
    }

    public void setTurnOldAcrtivityTime(long turnOldAcrtivityTime) {
        TurnOldAcrtivityTime = turnOldAcrtivityTime;
    }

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
