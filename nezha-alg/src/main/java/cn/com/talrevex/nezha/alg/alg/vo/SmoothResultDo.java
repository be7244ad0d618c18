/*
 * Flat result record for one advert, plan and app under a budget type and time type. It carries
 * the smooth factor, the time, budget and final ratios, and the validity, smoothing and give-up
 * flags. Its ratio and flag fields share names and types with those in BudgetSmoothDo but are
 * separate fields; nothing here fills one from the other, and every field is boxed and null until
 * set.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is derived from the class shape and
 * shifts when fields change.
 */
public class SmoothResultDo implements Serializable {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long budgetType;
    private Long timeType;
    private Double smoothFactor;//平滑值或剔除值
    private Double timeRatio;//时间消耗分税
    private Double budgetRatio;//预算消耗分税
    private Double ratio;//分税最终
    private Boolean valid;//有效无效
    private Boolean needSmooth;//是否需要平滑
    private Boolean giveUp;//是否该预算类型未达成

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getBudgetType() {
        return budgetType;
    }

    public void setBudgetType(Long budgetType) {
        this.budgetType = budgetType;
    }

    public Long getTimeType() {
        return timeType;
    }

    public void setTimeType(Long timeType) {
        this.timeType = timeType;
    }

    public Double getSmoothFactor() {
        return smoothFactor;
    }

    public void setSmoothFactor(Double smoothFactor) {
        this.smoothFactor = smoothFactor;
    }

    /**
     * giveUp is a Boolean separate from valid and needSmooth; the three flags are independent, and
     * a null value throws NullPointerException if unboxed in a condition.
     */
    public Boolean getGiveUp() {
        return giveUp;
    }

    public void setGiveUp(Boolean giveUp) {
        this.giveUp = giveUp;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Double getTimeRatio() {
        return timeRatio;
    }

    public void setTimeRatio(Double timeRatio) {
        this.timeRatio = timeRatio;
    }

    public Double getBudgetRatio() {
        return budgetRatio;
    }

    public void setBudgetRatio(Double budgetRatio) {
        this.budgetRatio = budgetRatio;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Boolean getNeedSmooth() {
        return needSmooth;
    }

    public void setNeedSmooth(Boolean needSmooth) {
        this.needSmooth = needSmooth;
    }
}
