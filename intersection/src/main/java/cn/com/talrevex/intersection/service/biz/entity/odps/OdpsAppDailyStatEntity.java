/*
 * Carries one app's statistics for a single day as returned by the ODPS daily-stat query. These
 * are credits used, amount actually paid, order, coupon and physical-item counts, PV and UV, and
 * orders counted at creation. It is a mutable bean keyed by app id and day, with a getter and
 * setter for each field.
 */
package cn.com.talrevex.intersection.service.biz.entity.odps;

import java.util.Date;

/**
 * @className OdpsAppDailyStatEntity
 */
public class OdpsAppDailyStatEntity {

    private Long appId;//应用ID
    /**
     * Every counter from credits through orderCountByCreate starts at 0L, so unset figures read as
     * zero; only appId and day begin as null.
     */
    private Long credits = 0L;//每日应用已使用的积分
    private Long actualPrice = 0L;//用户实付金额
    private Long orderCount = 0L;//订单总数
    private Long couponCount = 0L;//兑换券数量，虚拟和实物
    private Long objectCount = 0L;//实物数量
    private Long pv = 0L;//PV
    private Long uv = 0L;//UV
    private Date day;
    private Long orderCountByCreate = 0L;//订单创建数

    public OdpsAppDailyStatEntity() {
    }

    /**
     * Fills only the key fields, so every counter keeps its 0L default.
     */
    public OdpsAppDailyStatEntity(Long appId, Date day) {
        this.appId = appId;
        this.day = day;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public Long getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Long getPv() {
        return pv;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public Long getUv() {
        return uv;
    }

    public void setUv(Long uv) {
        this.uv = uv;
    }

    public Long getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Long couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * Prints appId, credits, actualPrice, orderCount, pv, uv and day; couponCount, objectCount and
     * orderCountByCreate are not printed.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("appId=").append(appId)
                .append(",credits=").append(credits)
                .append(",actualPrice=").append(actualPrice)
                .append(",orderCouont=").append(orderCount)
                .append(",pv=").append(pv)
                .append(",uv=").append(uv)
                .append(",day=").append(day)
                .toString();
    }

    public Long getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(Long objectCount) {
        this.objectCount = objectCount;
    }

    public Long getOrderCountByCreate() {
        return orderCountByCreate;
    }

    public void setOrderCountByCreate(Long orderCountByCreate) {
        this.orderCountByCreate = orderCountByCreate;
    }
}
