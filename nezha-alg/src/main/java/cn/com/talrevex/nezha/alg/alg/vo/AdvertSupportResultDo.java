/*
 * Plain mutable bean with the same eight fields as AdvertSupportInfoDo, without the support type,
 * so a result holds the same ids and counts as an info object. Every field is a boxed Long and
 * stays null until set; no accessor checks or derives a value.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class AdvertSupportResultDo {
    private Long advertId;
    private Long planId;
    private Long aFee;
    private Long slotId;
    private Long consume;
    private Long slotConsume;
    private Long landingPageClickPV;
    private Long slotLandingPageClickPV;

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

    /**
     * Here the getter is spelled getaFee, whereas AdvertSupportInfoDo uses getAFee; any mapping
     * between the two classes must account for the differing accessor names.
     */
    public Long getaFee() {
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
}
