/*
 * Mutable per-activity record holding two sets of the same four Val figures, historical (his) and
 * last, for request, click, send and cost. It also holds a changeScore, an ActivityChangeVal
 * holder and an int activityTypeNew. Every field is read and written through a plain getter and
 * setter, and no method computes one field from another.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ActivityInfoModel {

    long activityId;
    long slotId;
    long appId;
    /**
     * Kept apart from the change scores inside activityChangeVal, and neither value is copied into
     * the other here.
     */
    double changeScore;
    /**
     * The his and last sets are independent fields, so setting one does not update the other.
     */
    Val hisRequest;
    Val hisClick;
    Val hisSend;
    Val hisCost;
    Val lastRequest;
    Val lastClick;
    Val lastSend;
    Val lastCost;
    /**
     * Null until setActivityChangeVal runs; the getter returns the same instance, so callers that
     * fill it in place change this model.
     */
    ActivityChangeVal activityChangeVal;
    /**
     * Defaults to 0 when unset.
     */
    int activityTypeNew;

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

    public void setActivityTypeNew(int activityTypeNew) {
        this.activityTypeNew = activityTypeNew;
    }
}
