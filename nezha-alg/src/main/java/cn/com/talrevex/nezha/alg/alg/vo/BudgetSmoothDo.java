/*
 * Mutable state for smoothing one budget type over a time type. It holds the BudgetDo it reads
 * from, a needSmooth flag, overall and current values of the final, time and budget ratios, a
 * smooth factor, a run counter, two validity flags and a ratio limit. Fields come in
 * overall/current pairs (ratio/currentRatio, timeRatio/currentTimeRatio,
 * budgetRatio/currentBudgetRatio, valid/currentValid) that are stored separately, so updating one
 * never touches its partner. Nothing here computes a ratio or enforces ratioLimit.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialized form's id follows the class structure; adding
 * or removing a field changes it.
 */
public class BudgetSmoothDo implements Serializable{

    /**
     * 预算类型
     */
    private Long budgetType;
    /**
     * 时间类型:ots类型,实际使用是时间段
     */
    private Long timeType;

    /**
     * 是否要平滑
     */
    private Boolean needSmooth;

    /**
     * ots现有预算类型内容
     */
    private BudgetDo budgetDo;


    /**
     * 最终预算分税
     */
    private Double ratio;

    /**
     * 时间消耗比
     */
    private Double timeRatio;

    /**
     * 预算消耗比
     */
    private Double budgetRatio;

    /**
     * 当前预算分数
     */
    private Double currentRatio;


    /**
     * 当前时间消耗比
     */
    private Double currentTimeRatio;

    /**
     * 当前预算消耗比
     */
    private Double currentBudgetRatio;


    /**
     * 平滑剔除比例
     */
    private Double smoothFactor;

    /**
     * 运行了次数
     */
    private long times;


    /**
     * 当前投放是否有效
     */
    private Boolean valid;


    /**
     * currentValid is kept apart from valid, so the two flags may disagree. Both are Boolean and
     * null until set, so unboxing either without a null check throws NullPointerException.
     */
    private Boolean currentValid;


    /**
     * 预算比例限制
     */
    private Double ratioLimit;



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

    public Boolean getNeedSmooth() {
        return needSmooth;
    }

    public void setNeedSmooth(Boolean needSmooth) {
        this.needSmooth = needSmooth;
    }

    public BudgetDo getBudgetDo() {
        return budgetDo;
    }

    public void setBudgetDo(BudgetDo budgetDo) {
        this.budgetDo = budgetDo;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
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

    public Double getCurrentRatio() {
        return currentRatio;
    }

    public void setCurrentRatio(Double currentRatio) {
        this.currentRatio = currentRatio;
    }

    public Double getCurrentTimeRatio() {
        return currentTimeRatio;
    }

    public void setCurrentTimeRatio(Double currentTimeRatio) {
        this.currentTimeRatio = currentTimeRatio;
    }

    public Double getCurrentBudgetRatio() {
        return currentBudgetRatio;
    }

    public void setCurrentBudgetRatio(Double currentBudgetRatio) {
        this.currentBudgetRatio = currentBudgetRatio;
    }

    public Double getSmoothFactor() {
        return smoothFactor;
    }

    public void setSmoothFactor(Double smoothFactor) {
        this.smoothFactor = smoothFactor;
    }

    public Boolean getCurrentValid() {
        return currentValid;
    }

    public void setCurrentValid(Boolean currentValid) {
        this.currentValid = currentValid;
    }

    public Boolean getValid() {
        return valid;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    /**
     * times is a primitive long, so unlike the boxed fields it reads 0 rather than null before
     * setTimes is called; nothing here increments it.
     */
    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public Double getRatioLimit() {
        return ratioLimit;
    }

    /**
     * ratioLimit is only stored; neither setRatio nor setCurrentRatio compares against it, so a
     * ratio above the limit is accepted.
     */
    public void setRatioLimit(Double ratioLimit) {
        this.ratioLimit = ratioLimit;
    }
}
