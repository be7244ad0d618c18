/*
 * Holds, for one activity on one ad slot and app, the historical request, click, send and cost
 * figures, together with a change score and a new/old type flag. Fields are package-private, so
 * code in this package can read them directly as well as through the accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

//活动历史的预估消耗表
public class HotActivityData {


    /**
     * Together with slotId and appId, identifies the activity-slot-app combination that the
     * historical figures belong to.
     */
    long activityId;
    //广告位Id
    long slotId;
    //应用Id
    long appId;
    //通过集团接口获取的近两个小时的数据，getHotActivityData:adslot/(channel)/etl
    Val hisRequest; //历史请求
    Val hisClick; //历史点击
    Val hisSend;  //历史发送
    Val hisCost;  //历史消耗

    //每次更新完成后会分别被取作最优的情况
    double changeScore;

    //0 新活动， 1 老活动
    int activityTypeNew;

    //标记是热门活动，或者最新活动
    boolean isHot;

    //getHotActivityData:adslot/(channel)/etl的的uploadTime更新时间
    long uploadTime;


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
     * The four Val figures are null until set, so readers should handle null when an instance is
     * only partly filled.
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

    public double getChangeScore() {
        return changeScore;
    }

    /**
     * Stores the value as given, and nothing here bounds it, so callers decide its range.
     */
    public void setChangeScore(double changeScore) {
        this.changeScore = changeScore;
    }

    public int getActivityTypeNew() {
        return activityTypeNew;
    }

    /**
     * Accepts any int, although the field comment defines only 0 for a new activity and 1 for an
     * old one.
     */
    public void setActivityTypeNew(int activityTypeNew) {
        this.activityTypeNew = activityTypeNew;
    }
}
