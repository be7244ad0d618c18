/*
 * Mutable record of one activity in one slot and app, holding four historical Val figures for
 * request, click, send and cost, a double changeScore and an int activityTypeNew, all accessed
 * through getters and setters.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ActivityData {

    long activityId;
    long slotId;
    long  appId;
    /**
     * The Val fields stay null until set, and the getters return the stored instance itself, so
     * changing a returned Val changes this record.
     */
    Val hisRequest;
    Val hisClick;
    Val hisSend;
    Val hisCost;
    double changeScore;
    /**
     * Defaults to 0 when never set.
     */
    int activityTypeNew;

    public long getActivityId () {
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

    public void setChangeScore(double changeScore) {
        this.changeScore = changeScore;
    }

    public int getActivityTypeNew() {
        return activityTypeNew;
    }

    public void setActivityTypeNew(int activityTypeNew) {
        this.activityTypeNew = activityTypeNew;
    }
}
