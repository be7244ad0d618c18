/*
 * Mutable holder of per-advert values. The first block of fields holds a budget, a trade, level
 * bounds, launch limits and a support cost. The second block holds an app id with consume, launch,
 * convert and support-launch counts, each kept both for the advert and for the app. All fields are
 * boxed, so each stays null until its setter runs, and no accessor checks or derives anything.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

/**
 * Fields have no access modifier, so other classes in this package can read and write them
 * directly without going through the accessors.
 */
public class KaAdvertSupportInfo {
    Long advertId;
    Long budget;
    String trade;
    /**
     * No code here keeps lowerLimit at or below upperLimit; a caller may store any pair, including
     * nulls.
     */
    Double upperLimit;//advertLevelUpperLimit
    Double lowerLimit;//advertLevelLowerLimit
    Long advertLaunchLimit;
    Long appLaunchLimit;
    Integer supportCost;

    /**
     * Each advert-level count in this block has an app-prefixed partner (consume/appConsume,
     * launch/appLaunch, convertPV/appConvertPV, supportLaunch/appSupportLaunch); the pairs are
     * independent fields, so updating one never changes the other.
     */
    Long appId;
    Long consume;
    Long launch;
    Long appConsume;
    Long appLaunch;
    Long convertPV;
    Long appConvertPV;
    Long supportLaunch;
    Long appSupportLaunch;

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getBudget() {
        return budget;
    }

    public void setBudget(Long budget) {
        this.budget = budget;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public Double getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(Double upperLimit) {
        this.upperLimit = upperLimit;
    }

    public Double getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(Double lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public Long getAdvertLaunchLimit() {
        return advertLaunchLimit;
    }

    public void setAdvertLaunchLimit(Long advertLaunchLimit) {
        this.advertLaunchLimit = advertLaunchLimit;
    }

    public Long getAppLaunchLimit() {
        return appLaunchLimit;
    }

    public void setAppLaunchLimit(Long appLaunchLimit) {
        this.appLaunchLimit = appLaunchLimit;
    }

    /**
     * Unlike the Long counts, supportCost is an Integer, so arithmetic that mixes it with them
     * widens it to long; a null value throws NullPointerException when unboxed.
     */
    public Integer getSupportCost() {
        return supportCost;
    }

    public void setSupportCost(Integer supportCost) {
        this.supportCost = supportCost;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getConsume() {
        return consume;
    }

    public void setConsume(Long consume) {
        this.consume = consume;
    }

    public Long getLaunch() {
        return launch;
    }

    public void setLaunch(Long launch) {
        this.launch = launch;
    }

    public Long getAppConsume() {
        return appConsume;
    }

    public void setAppConsume(Long appConsume) {
        this.appConsume = appConsume;
    }

    public Long getAppLaunch() {
        return appLaunch;
    }

    public void setAppLaunch(Long appLaunch) {
        this.appLaunch = appLaunch;
    }

    public Long getConvertPV() {
        return convertPV;
    }

    public void setConvertPV(Long convertPV) {
        this.convertPV = convertPV;
    }

    public Long getAppConvertPV() {
        return appConvertPV;
    }

    public void setAppConvertPV(Long appConvertPV) {
        this.appConvertPV = appConvertPV;
    }

    public Long getSupportLaunch() {
        return supportLaunch;
    }

    public void setSupportLaunch(Long supportLaunch) {
        this.supportLaunch = supportLaunch;
    }

    public Long getAppSupportLaunch() {
        return appSupportLaunch;
    }

    public void setAppSupportLaunch(Long appSupportLaunch) {
        this.appSupportLaunch = appSupportLaunch;
    }
}
