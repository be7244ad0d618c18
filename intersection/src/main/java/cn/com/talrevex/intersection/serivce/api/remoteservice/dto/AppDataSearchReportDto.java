/*
 * Serializable carrier for one app's daily report figures, returned by the daily report remote
 * call. Counts are held as Long, while the day and the conversion rate are held as String. The
 * class only stores values and calculates nothing itself.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice.dto;

/**
 * app日报数据
 */
public class AppDataSearchReportDto implements java.io.Serializable {
    /**
     * viewerNum 展示人数
     *   pv pv
     *   uv uv
     *   newUserNum 新增注册数
     *   orderCount 订单数
     *   credits 积分消耗
     *   perCredits 人均展示数积分消耗
     *   conversionRate 订单转化率
     */
    private Long newUserNum;
    private Long viewerNum;
    /**
     * Stored as a whole Long, so it cannot carry a fractional per-person average.
     */
    private Long perCredits;
    private Long credits;
    private Long orderCount;
    private Long uv;
    private Long pv;
    /**
     * The day is held as text rather than as the Date the report call takes, so its format is
     * whatever the filler writes.
     */
    private String day;
    /**
     * Kept as text, so any rounding or percent sign is part of the value as set.
     */
    private String conversionRate;
    /**
     * An order count held apart from orderCount; nothing here derives one from the other.
     */
    private Long orderCountByCreate;

    public String getConversionRate() {
        return conversionRate;
    }

    public void setConversionRate(String conversionRate) {
        this.conversionRate = conversionRate;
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

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public Long getUv() {
        return uv;
    }

    public void setUv(Long uv) {
        this.uv = uv;
    }

    public Long getPv() {
        return pv;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Long getOrderCountByCreate() {
        return orderCountByCreate;
    }

    public void setOrderCountByCreate(Long orderCountByCreate) {
        this.orderCountByCreate = orderCountByCreate;
    }
}
