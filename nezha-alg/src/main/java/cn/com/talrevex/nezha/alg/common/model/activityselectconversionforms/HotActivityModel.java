/*
 * Holds the live state for one activity on a slot and app: parameters alpha and beta, reward and
 * count tallies, a change score, an update time, and the switch from new to old activity with its
 * time. Defaults give alpha 1.5, beta 2.0 and zero tallies, so a new instance starts from those
 * values before any update.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

//活动的事实表
public class HotActivityModel {
    //活动id
    long activityId;

    //广告位Id
    long slotId;

    //应用Id
    long appId;

    //活动类型
    long activityType;
    //α 等效点击，等效计数
    double alpha = 1.5;
    //β 等效未点击
    double beta = 2.0;
    //命中但没有点击的数量
    double reward = 0.0;
    //总请求的数量
    double count = 0.0;

    //当前操作的changeScore值
    double changeScore = 0.0;


    //实时更新的时间
    long updateTime = 0;

    //0 表示新活动，1 表示转为老活动
    int ifOldActivity = 0;
    //轮转为老活动的时间
    long TurnOldAcrtivityTime = 0;

    //标记是热门活动，或者最新活动
    boolean isHot = false;


    //getHotActivityData:adslot/(channel)/etl的的uploadTime更新时间
    long uploadTime = 0;

    /**
     * Returns 0 while the activity is new and 1 once it has turned old, as the field comment
     * states; TurnOldAcrtivityTime records when that switch happened.
     */
    public int getIfOldActivity() {
        return ifOldActivity;
    }

    public void setIfOldActivity(int ifOldActivity) {
        this.ifOldActivity = ifOldActivity;
    }

    public long getTurnOldAcrtivityTime() {
        return TurnOldAcrtivityTime;
    }

    /**
     * Assigns the field by its capitalised name, which differs from the lower-case parameter, so
     * no this. prefix is needed.
     */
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

    /**
     * Alpha defaults to 1.5 and beta to 2.0, and the setters overwrite them without checks, so a
     * zero or negative value set here is kept.
     */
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

    /**
     * Reward and count start at 0.0 and are doubles, so fractional tallies can be stored.
     */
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

    /**
     * updateTime and uploadTime are separate: per the field comments, the first tracks real-time
     * updates and the second mirrors the source data's upload time.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
