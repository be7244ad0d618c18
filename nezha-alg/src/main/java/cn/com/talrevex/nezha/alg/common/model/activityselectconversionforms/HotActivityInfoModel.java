/*
 * Combines, for one activity on a slot and app, the historical request, click, send and cost
 * figures with the most recent hour's figures, the current change score and an ActivityChangeVal
 * holding the latest scores for new and old activities. The his* and last* groups are set
 * independently, so a caller comparing them must fill both. isHot and uploadTime have no accessors
 * here, so only code in this package can reach them.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

//活动的事实表
public class HotActivityInfoModel {

    //活动id
    long activityId;

    //广告位Id
    long slotId;

    //应用Id
    long appId;

    //当前操作的changeScore值
    double changeScore;

    //通过集团接口获取的近两个小时的数据，getHotActivityData:adslot/(channel)/etl
    Val hisRequest; //历史请求
    Val hisClick; //历史点击
    Val hisSend;  //历史发送
    Val hisCost;  //历史消耗

    //getHotActivityData:adslot/(channel)/etl/last的数据
    Val lastRequest; //最新的近一个小时请求
    Val lastClick; //最新的近一个小时点击
    Val lastSend;  //最新的近一个小时发送
    Val lastCost;  //最新的近一个小时消耗

    //新老活动的最新的changeScore
    ActivityChangeVal activityChangeVal;

    //0 新活动， 1 老活动
    int activityTypeNew;

    //标记是热门活动，或者最新活动
    boolean isHot;

    //getHotActivityData:adslot/(channel)/etl的的uploadTime更新时间
    long uploadTime;



    /**
     * Returns the same object that was set, not a copy, and returns null until
     * setActivityChangeVal is called.
     */
    public ActivityChangeVal getActivityChangeVal() {
        return activityChangeVal;
    }

    public void setActivityChangeVal(ActivityChangeVal activityChangeVal) {
        this.activityChangeVal = activityChangeVal;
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

    /**
     * Holds a single current score, kept apart from the per-type scores in activityChangeVal, so
     * setting one does not update the other.
     */
    public double getChangeScore() {
        return changeScore;
    }

    public void setChangeScore(double changeScore) {
        this.changeScore = changeScore;
    }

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
     * The last* figures cover a shorter, more recent window than the his* ones, as the field
     * comments state; both groups start null.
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

    public int getActivityTypeNew() {
        return activityTypeNew;
    }

    /**
     * Accepts any int, while the field comment defines only 0 for new and 1 for old.
     */
    public void setActivityTypeNew(int activityTypeNew) {
        this.activityTypeNew = activityTypeNew;
    }
}
