/*
 * Holds one app's daily report figures as returned by the ODPS report query: new users, viewers, a
 * credits figure and an order user count, keyed by app id and day. It is a plain mutable bean
 * filled either through its setters or through the (appId, day) constructor.
 */
package cn.com.talrevex.intersection.service.biz.entity.odps;

import java.util.Date;

/**
 * @className OdpsAppDailyReportEntity
 */
public class OdpsAppDailyReportEntity {
    private Long appId;//应用ID
    /**
     * The three counters start at 0L, so a bean built by either constructor reports zero rather
     * than null for any figure never set.
     */
    private Long newUserNum = 0L;//新用户数
    private Long viewerNum = 0L;//观看的用户数
    private Long perCredits = 0L;//截止
    private Date day;
    /**
     * Unlike the counters above, orderUv has no default and stays null until it is set.
     */
    private Long orderUv;//洗单人数

    public OdpsAppDailyReportEntity() {
    }

    public OdpsAppDailyReportEntity(Long appId, Date day) {
        this.appId = appId;
        this.day = day;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getNewUserNum() {
        return newUserNum;
    }

    public void setNewUserNum(Long newUserNum) {
        this.newUserNum = newUserNum;
    }

    public Long getViewerNum() {
        return viewerNum;
    }

    public void setViewerNum(Long viewerNum) {
        this.viewerNum = viewerNum;
    }

    public Long getPerCredits() {
        return perCredits;
    }

    public void setPerCredits(Long perCredits) {
        this.perCredits = perCredits;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Long getOrderUv() {
        return orderUv;
    }

    public void setOrderUv(Long orderUv) {
        this.orderUv = orderUv;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("appId=").append(appId)
                .append(",newUserNum=").append(newUserNum)
                .append(",viewerNum=").append(viewerNum)
                .append(",perCredits=").append(perCredits)
                .append(",day=").append(day)
                .toString();
    }
}
