/*
 * Holds one set of SDK metrics: exposure, click and consume counts, ecpm, ctr and a confidence
 * flag. SdkStatDo keeps four of these, at slot and slot-material level, each by day and by hour.
 */
package cn.com.talrevex.nezha.alg.alg.vo.sdk;

import java.io.Serializable;

public class SdkIndexStatsDo implements Serializable {

    private static final long serialVersionUID = 5974397238674904306L;

    /**
     * 曝光
     */
    private Long expCnt;
    /**
     * 点击
     */
    private Long clickCnt;
    /**
     * 消耗
     */
    private Long adConsume;
    /**
     * ecpm
     */
    private Double ecpm;
    /**
     * ctr
     */
    private Double ctr;

    /**
     * 是否达到置信度
     */
    private Boolean isConfident;

    public Long getExpCnt() {
        return expCnt;
    }

    public void setExpCnt(Long expCnt) {
        this.expCnt = expCnt;
    }

    public Long getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(Long clickCnt) {
        this.clickCnt = clickCnt;
    }

    public Long getAdConsume() {
        return adConsume;
    }

    public void setAdConsume(Long adConsume) {
        this.adConsume = adConsume;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * ctr and ecpm are stored as given and never recomputed from expCnt, clickCnt or adConsume, so
     * any change to the counts must be followed by setting them again.
     */
    public Double getCtr() {
        return ctr;
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    /**
     * Returns null when unset; using the result directly in a condition unboxes it and throws
     * NullPointerException.
     */
    public Boolean getConfident() {
        return isConfident;
    }

    public void setConfident(Boolean confident) {
        isConfident = confident;
    }
}
