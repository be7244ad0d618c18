/*
 * Mutable record of one activity's request, click, send and cost figures (each a Val) in a slot
 * and app, with a validity flag and a creation time.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ActivityInfoData {

    long activityId;
    long slotId;
    long appId;
    /**
     * New instances count as valid until setValid(false) is called.
     */
    boolean valid = true;
    /**
     * Stays 0 until setCreateTime assigns a value; the class does not set it itself.
     */
    long createTime = 0;
    /**
     * All four Val figures are null until their setters run.
     */
    Val request;
    Val click;
    Val send;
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
