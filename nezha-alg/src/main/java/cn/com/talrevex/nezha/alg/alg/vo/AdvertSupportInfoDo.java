/*
 * Mutable bean holding one advert's plan, slot and fee values, alongside consume and landing-page
 * click counts measured overall and per slot, plus an integer support type. Boxed fields stay null
 * until set, and nothing here validates or computes them. AdvertSupportResultDo carries the same
 * fields except advertSupportType.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class AdvertSupportInfoDo {
    private Long advertId;
    private Long planId;
    /**
     * Accessors for this field are spelled getAFee and setaFee; code that calls them by name or
     * reflectively must use those exact spellings.
     */
    private Long aFee;
    private Long slotId;
    private Long consume;
    /**
     * Each slot-prefixed field is a separate counter next to its overall counterpart; no code here
     * keeps the slot value at or below the overall one.
     */
    private Long slotConsume;
    private Long landingPageClickPV;
    private Long slotLandingPageClickPV;
    private Integer advertSupportType;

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

    public Long getAFee() {
        return aFee;
    }

    public void setaFee(Long aFee) {
        this.aFee = aFee;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getConsume() {
        return consume;
    }

    public void setConsume(Long consume) {
        this.consume = consume;
    }

    public Long getSlotConsume() {
        return slotConsume;
    }

    public void setSlotConsume(Long slotConsume) {
        this.slotConsume = slotConsume;
    }

    public Long getLandingPageClickPV() {
        return landingPageClickPV;
    }

    public void setLandingPageClickPV(Long landingPageClickPV) {
        this.landingPageClickPV = landingPageClickPV;
    }

    public Long getSlotLandingPageClickPV() {
        return slotLandingPageClickPV;
    }

    public void setSlotLandingPageClickPV(Long slotLandingPageClickPV) {
        this.slotLandingPageClickPV = slotLandingPageClickPV;
    }

    public Integer getAdvertSupportType() {
        return advertSupportType;
    }

    public void setAdvertSupportType(Integer advertSupoortType) {
        this.advertSupportType = advertSupoortType;
    }
}
