/*
 * Mutable per-idea statistics record that holds raw counters such as bid, bidSuc, exp, click and
 * the two consume totals next to ctr, roi and profitEcpm ratios. All fields are nullable wrappers
 * accessed only through plain getters and setters, and equality is by identity since equals is not
 * overridden.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

public class AdxIdeaStatDo {
    private Long ideaId;
    private Long bid;
    private Long bidSuc;
    private Long exp;
    private Long click;
    private Long adxConsume;
    private Long advertConsume;
    private Double ctr;
    private Double roi;
    private Double profitEcpm;
    private Boolean isConfidence;

    public Long getIdeaId() {
        return ideaId;
    }

    public void setIdeaId(Long ideaId) {
        this.ideaId = ideaId;
    }

    public Long getBid() {
        return bid;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public Long getBidSuc() {
        return bidSuc;
    }

    public void setBidSuc(Long bidSuc) {
        this.bidSuc = bidSuc;
    }

    public Long getExp() {
        return exp;
    }

    public void setExp(Long exp) {
        this.exp = exp;
    }

    public Long getClick() {
        return click;
    }

    public void setClick(Long click) {
        this.click = click;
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

    public Double getCtr() {
        return ctr;
    }

    /**
     * ctr, roi and profitEcpm are stored exactly as set; nothing here derives them from the
     * counters, so changing click or exp leaves ctr unchanged until a caller sets it again.
     */
    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public Double getRoi() {
        return roi;
    }

    public void setRoi(Double roi) {
        this.roi = roi;
    }

    public Double getProfitEcpm() {
        return profitEcpm;
    }

    public void setProfitEcpm(Double profitEcpm) {
        this.profitEcpm = profitEcpm;
    }

    /**
     * Exposes isConfidence as the property confidence; the Boolean may be null, so unboxing it
     * directly can throw NullPointerException.
     */
    public Boolean getConfidence() {
        return isConfidence;
    }

    public void setConfidence(Boolean confidence) {
        isConfidence = confidence;
    }
}
