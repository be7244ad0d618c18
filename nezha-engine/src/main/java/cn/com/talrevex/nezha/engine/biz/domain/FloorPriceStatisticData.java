/*
 * Holds one day's counters for floor-price delivery statistics: spend, floor-price spend, launch
 * counts overall and below 5, 10 and 15 cents, clicks, app starts, registrations and a three-day
 * count. It is a plain mutable holder with no logic of its own. Every field starts at 0L, so a new
 * instance reads as zero rather than null until a setter replaces a value. Setters store whatever
 * they receive, including null or negative values.
 */
package cn.com.talrevex.nezha.engine.biz.domain;

/**
 * Fields are boxed Long, so a caller that unboxes a getter result throws NullPointerException once
 * a setter has stored null.
 */
public class FloorPriceStatisticData {


    /**
     * 投放统计消耗
     */
    private Long costToday=0l;
    /**
     * 地板价统计消耗
     */
    private Long priceCostToday=0l;
    /**
     * 地板价统计投放计数
     */
    private Long launchToday=0l;

    /**
     * 价格在5分钱以下统计投放计数
     */
    private Long level5PriceLaunchToday=0l;
    /**
     * 价格在10分钱以下统计投放计数
     */
    private Long level10PriceLaunchToday=0l;
    /**
     * 价格在15分钱以下统计投放计数
     */
    private Long Level15PriceLaunchToday=0l;


    /**
     * 地板价统计点击计数
     */
    private Long convertToday=0l;
    /**
     * app启动计数
     */
    private Long startToday=0l;

    /**
     * 注册计数
     */
    private Long registerToday=0l;

    /**
     * 三天内透视计数
     */
    private Long launchG3day=0l;


    public Long getLaunchG3day() {
        return launchG3day;
    }

    public void setLaunchG3day(Long launchG3day) {
        this.launchG3day = launchG3day;
    }

    /**
     * No unit conversion happens here, so a cost is returned in whatever unit the caller stored.
     */
    public Long getCostToday() {
        return costToday;
    }

    public void setCostToday(Long costToday) {
        this.costToday = costToday;
    }

    public Long getPriceCostToday() {
        return priceCostToday;
    }

    public void setPriceCostToday(Long priceCostToday) {
        this.priceCostToday = priceCostToday;
    }

    public Long getLaunchToday() {
        return launchToday;
    }

    public void setLaunchToday(Long launchToday) {
        this.launchToday = launchToday;
    }


    public Long getLevel5PriceLaunchToday() {
        return level5PriceLaunchToday;
    }

    public void setLevel5PriceLaunchToday(Long level5PriceLaunchToday) {
        this.level5PriceLaunchToday = level5PriceLaunchToday;
    }

    public Long getLevel10PriceLaunchToday() {
        return level10PriceLaunchToday;
    }

    public void setLevel10PriceLaunchToday(Long level10PriceLaunchToday) {
        this.level10PriceLaunchToday = level10PriceLaunchToday;
    }

    /**
     * Reads the field declared as Level15PriceLaunchToday, whose capital L differs from the other
     * fields; this getter and its setter are the only access to it.
     */
    public Long getLevel15PriceLaunchToday() {
        return Level15PriceLaunchToday;
    }

    public void setLevel15PriceLaunchToday(Long level15PriceLaunchToday) {
        Level15PriceLaunchToday = level15PriceLaunchToday;
    }

    public Long getConvertToday() {
        return convertToday;
    }

    public void setConvertToday(Long convertToday) {
        this.convertToday = convertToday;
    }

    public Long getStartToday() {
        return startToday;
    }

    public void setStartToday(Long startToday) {
        this.startToday = startToday;
    }

    public Long getRegisterToday() {
        return registerToday;
    }

    public void setRegisterToday(Long registerToday) {
        this.registerToday = registerToday;
    }
}
