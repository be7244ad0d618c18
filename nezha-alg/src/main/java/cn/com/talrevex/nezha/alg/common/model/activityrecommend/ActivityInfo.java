/*
 * Holds one activity's identifiers (activity, slot, app), creation time, type and subtype, plus
 * three Val aggregates for requests, clicks and cost, all behind plain accessors that do no
 * validation. Fields are package-private, so code in this package can read or write them without
 * the accessors.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.Val;

public class ActivityInfo {
    /**
     * 活动
     */
    long activityId;
    /**
     * 广告位 (媒体流量所承载的载体之一，专指媒体上可用于展示广告素材的标准纵横像素区域)
     */
    long slotId;
    /**
     * 应用/媒体 (资源位拥有者，资源位所承载的载体，例如：手机 App)
     */
    long appId;
    /**
     * 创建时间
     */
    long createTime = 0;
    /**
     * 活动级别的请求数据
     */
    Val request;
    /**
     * 活动级别的点击数据
     */
    Val click;
    /**
     * 活动级别的消耗数据
     */
    Val cost;
    /**
     * 活动子类型
     */
    int subType = 0;
    /**
     * 活动类型
     */
    long activityType;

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

    /**
     * Returns null until setRequest is called, since the Val fields have no initializer; the same
     * holds for getClick and getCost.
     */
    public Val getRequest() {
        return request;
    }

    /**
     * Stores the given reference as is, so later changes to that Val object show through this
     * activity too.
     */
    public void setRequest(Val request) {
        this.request = request;
    }

    public Val getClick() {
        return click;
    }

    public void setClick(Val click) {
        this.click = click;
    }

    public Val getCost() {
        return cost;
    }

    public void setCost(Val cost) {
        this.cost = cost;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Reads 0 when never set, the same default that createTime and subType start from explicitly.
     */
    public long getActivityType() {
        return activityType;
    }

    public void setActivityType(long activityType) {
        this.activityType = activityType;
    }
}
