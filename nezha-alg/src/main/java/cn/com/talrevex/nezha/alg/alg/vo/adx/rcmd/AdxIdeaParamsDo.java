/*
 * Plain mutable holder of per-idea delivery parameters and counters, read and written only through
 * its getters and setters. Every field is a wrapper type that stays null until set, and no setter
 * checks ranges or consistency between fields. It overrides neither equals nor hashCode, so two
 * instances compare by identity.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

public class AdxIdeaParamsDo {
    // 创意id
    private Long ideaId;
    // 权重
    private Double weight;
    // 历史投放次数
    private Long historyTimes;
    // 当前投放次数
    private Long currentTimes;
    // 最近更新时间
    private String lastUpdateTime;
    // 是否熔断
    private Boolean isFused;
    // 当前roi
    private Double currentRoi;
    // 放弃率
    private Double giveUpRatio;
    // rpm
    private Double rpm;
    // 竞价次数
    private Long bidPv;
    // adx消耗
    private Long adxConsume;
    // 广告主消耗
    private Long advertConsume;

    public Long getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Long getHistoryTimes() {
        return historyTimes;
    }

    public void setHistoryTimes(Long historyTimes) {
        this.historyTimes = historyTimes;
    }

    public Long getCurrentTimes() {
        return currentTimes;
    }

    public void setCurrentTimes(Long currentTimes) {
        this.currentTimes = currentTimes;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Stores the text as given; nothing here parses or checks its format, so any ordering or age
     * check has to parse it at the reader.
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The accessor pair names this property fused rather than isFused; because it returns a
     * Boolean wrapper it can be null, so a caller that uses it directly in a condition must guard
     * against unboxing null.
     */
    public Boolean isFused() {
        return isFused;
    }

    public void setFused(Boolean fused) {
        isFused = fused;
    }

    public Double getCurrentRoi() {
        return currentRoi;
    }

    public void setCurrentRoi(Double currentRoi) {
        this.currentRoi = currentRoi;
    }

    public Double getGiveUpRatio() {
        return giveUpRatio;
    }

    public void setGiveUpRatio(Double giveUpRatio) {
        this.giveUpRatio = giveUpRatio;
    }

    public Double getRpm() {
        return rpm;
    }

    public void setRpm(Double rpm) {
        this.rpm = rpm;
    }

    public Long getBidPv() {
        return bidPv;
    }

    public void setBidPv(Long bidPv) {
        this.bidPv = bidPv;
    }

    public Long getAdxConsume() {
        return adxConsume;
    }

    public void setAdxConsume(Long adxConsume) {
        this.adxConsume = adxConsume;
    }

    public Long getAdvertConsume() {
        return advertConsume;
    }

    public void setAdvertConsume(Long advertConsume) {
        this.advertConsume = advertConsume;
    }
}
