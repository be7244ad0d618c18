/*
 * Mutable snapshot of one activity on a slot and app: ids, creation time, four ActivityVal
 * measures (request, click, cost, effect), sub-type and activity type, and a ucRate with a flag
 * saying whether it applies. Each accessor reads or writes one field with no checks.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

public class ActivityInfoData {
    //基础信息字段
    long activityId ;
    long slotId ;
    long appId ;
    /**
     * createTime defaults to 0 when never set.
     */
    long createTime = 0L;
    /**
     * The four ActivityVal fields start null here, so callers must set them before reading through
     * the getters.
     */
    ActivityVal request;
    ActivityVal click;
    ActivityVal cost;
    ActivityVal effect;
    int subType = 0;     //刮刮卡子分类
    long activityType; //活动类型  10-一屏多抽抽奖
    /**
     * ucRate defaults to 0 and isSupport to false, so an unfilled object reports no ucRate
     * support.
     */
    double ucRate = 0;
    boolean isSupport;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public ActivityVal getRequest() {
        return request;
    }

    public void setRequest(ActivityVal request) {
        this.request = request;
    }

    public ActivityVal getClick() {
        return click;
    }

    public void setClick(ActivityVal click) {
        this.click = click;
    }

    public ActivityVal getCost() {
        return cost;
    }

    public void setCost(ActivityVal cost) {
        this.cost = cost;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public long getActivityType() {
        return activityType;
    }

    public void setActivityType(long activityType) {
        this.activityType = activityType;
    }

    public ActivityVal getEffect() {
        return effect;
    }

    public void setEffect(ActivityVal effect) {
        this.effect = effect;
    }

    public double getUcRate() {
        return ucRate;
    }

    public void setUcRate(double ucRate) {
        this.ucRate = ucRate;
    }

    public boolean isSupport() {
        return isSupport;
    }

    /**
     * The boolean property is exposed as isSupport()/setSupport(), which write the isSupport
     * field.
     */
    public void setSupport(boolean support) {
        isSupport = support;
    }
}
