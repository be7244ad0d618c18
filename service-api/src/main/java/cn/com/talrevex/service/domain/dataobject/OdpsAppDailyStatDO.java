/*
 * Holds one app's daily order statistics: credits spent, price, order, coupon and object counts,
 * pv, uv and orders by creation. Every counter starts at 0 through a field initializer, so a fresh
 * instance reads 0 rather than null. Only appId and day start null. The two-argument constructor
 * fills the key pair and keeps those zero defaults.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

/**
 * 应用兑换订单统计数据DO ODPSDO
 */
public class OdpsAppDailyStatDO extends BaseDO {

    /**
     * Fixed serial id keeps serialized statistics readable across class changes.
     */
    private static final long serialVersionUID = 2428727293400235641L;

    /** 应用Id **/
    private Long              appId;
    /** 兑换扣除多少积分 **/
    private Long              credits          = 0L;
    /** 兑换产生多少人民币 **/
    private Long              actualPrice      = 0L;
    /** 兑换多少订单 **/
    private Long              orderCount       = 0L;
    /**
     * Coupon and object counts have no label but still default to 0, like the labelled counters.
     */
    private Long              couponCount      = 0L;
    private Long              objectCount      = 0L;
    /** 浏览量 **/
    private Long              pv               = 0L;
    /** 独立访客 **/
    private Long              uv               = 0L;
    /** 日期 **/
    private Date              day;
    /** 兑换下单数 **/
    private Long              orderCountByCreate = 0L;

    /**
     * Leaves appId and day null while every counter stays at its initializer value of 0.
     */
    public OdpsAppDailyStatDO(){
        super();
    }

    /**
     * Sets the key pair; the field initializers have already set all eight counters to 0.
     */
    public OdpsAppDailyStatDO(Long appId, Date day){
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
    
    @Override
    public String toString() {
        // Prints appId, credits, actualPrice, orderCount, pv, uv and day only. couponCount,
        // objectCount and orderCountByCreate are left out of the text.
        return "appId=" + appId + ",credits=" + credits + ",actualPrice=" + actualPrice + ",orderCouont=" + orderCount + ",pv=" + pv + ",uv=" + uv + ",day=" + day;
    }

    public Long getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(Long objectCount) {
        this.objectCount = objectCount;
    }

    /**
     * Kept apart from orderCount and defaults to 0; a setter call with null replaces that default
     * with null.
     */
    public Long getOrderCountByCreate() {
        return orderCountByCreate;
    }

    public void setOrderCountByCreate(Long orderCountByCreate) {
        this.orderCountByCreate = orderCountByCreate;
    }
    
}
