/*
 * Describes one activity's entry for a slot and app: request, click, send and cost figures plus a
 * validity flag, a creation time, a hot marker and an upload time. It starts valid, with zero
 * times and not hot, so a freshly built instance needs only its ids and figures set.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

//活动历史的预估消耗表
public class HotActivityInfoData {

    //活动Id
    long activityId;

    //广告位Id
    long slotId;

    //应用Id
    long appId;

    //标记是否有效
    boolean valid = true;
    //创建时间
    long createTime = 0;


    //通过集团接口获取的近两个小时的数据，getHotActivityData:adslot/(channel)/etl
    Val request;
    //点击
    Val click;
    //发送
    Val send;
    //消耗
    Val cost;

    //标记是热门活动，或者最新活动
    boolean isHot = false;


    //getHotActivityData:adslot/(channel)/etl的的uploadTime更新时间
    long uploadTime = 0;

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
     * Returns true until setValid(false) is called, because the field is initialised to true.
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
     * The Val figures start as null, so any reader of a partly filled instance must allow for
     * null.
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

    public boolean isHot() {
        return isHot;
    }

    /**
     * In the JavaBean-style pair isHot/setHot, the boolean field isHot maps to a bean property
     * named hot.
     */
    public void setHot(boolean hot) {
        isHot = hot;
    }

    /**
     * Starts at 0, so a zero here means no upload time has been recorded for this entry yet.
     */
    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
