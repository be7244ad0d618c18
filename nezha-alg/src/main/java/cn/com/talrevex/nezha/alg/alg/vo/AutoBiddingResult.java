/*
 * Holds one auto-bidding outcome keyed by advert, plan and app, with two subtype levels, two rate
 * values, and both aFee and newAFee. All fields are boxed and null until set; the class computes
 * nothing.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

/**
 * 自动出价策略结果
 */
public class AutoBiddingResult {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long subType;
    private Long secondSubType;
    /**
     * adBCvr and adAndappBCvr are independent Doubles; nothing here derives one from the other or
     * bounds them to a range.
     */
    private Double adBCvr;
    private Double adAndappBCvr;
    /**
     * aFee and newAFee are separate fields; this class neither fills newAFee from aFee nor checks
     * how the two relate.
     */
    private Long aFee;
    private Long newAFee;

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getSubType() {
        return subType;
    }

    public void setSubType(Long subType) {
        this.subType = subType;
    }

    public Long getSecondSubType() {
        return secondSubType;
    }

    public void setSecondSubType(Long secondSubType) {
        this.secondSubType = secondSubType;
    }

    public Double getAdBCvr() {
        return adBCvr;
    }

    public void setAdBCvr(Double adBCvr) {
        this.adBCvr = adBCvr;
    }

    public Double getAdAndappBCvr() {
        return adAndappBCvr;
    }

    public void setAdAndappBCvr(Double adAndappBCvr) {
        this.adAndappBCvr = adAndappBCvr;
    }

    public Long getaFee() {
        return aFee;
    }

    public void setaFee(Long aFee) {
        this.aFee = aFee;
    }

    public Long getNewAFee() {
        return newAFee;
    }

    public void setNewAFee(Long newAFee) {
        this.newAFee = newAFee;
    }
}
