/*
 * Keys a set of bidding rates by advert, plan and slot, holding one BiddingRateDo for each of four
 * scopes: advert, advert with plan, trade and global. Each scope is a separate reference that
 * stays null until set. Because BiddingRateDo has no no-argument constructor, callers must build
 * each one with its launch count, bidding times and rate first.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class BiddingStatDo {
    private Long advertId;
    private Long planId;
    private Long slotId;
    private BiddingRateDo advertBiddingRateDo;
    private BiddingRateDo advertAndPlanBiddingRateDo;
    private BiddingRateDo tradeBiddingBiddingRateDo;
    private BiddingRateDo globalBiddingBiddingRateDo;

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

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public BiddingRateDo getAdvertBiddingRateDo() {
        return advertBiddingRateDo;
    }

    /**
     * Setters store the reference they are given, so a BiddingRateDo passed to two setters is
     * shared, and later changes to it show through both scopes.
     */
    public void setAdvertBiddingRateDo(BiddingRateDo advertBiddingRateDo) {
        this.advertBiddingRateDo = advertBiddingRateDo;
    }

    public BiddingRateDo getAdvertAndPlanBiddingRateDo() {
        return advertAndPlanBiddingRateDo;
    }

    public void setAdvertAndPlanBiddingRateDo(BiddingRateDo advertAndPlanBiddingRateDo) {
        this.advertAndPlanBiddingRateDo = advertAndPlanBiddingRateDo;
    }

    public BiddingRateDo getTradeBiddingBiddingRateDo() {
        return tradeBiddingBiddingRateDo;
    }

    public void setTradeBiddingBiddingRateDo(BiddingRateDo tradeBiddingBiddingRateDo) {
        this.tradeBiddingBiddingRateDo = tradeBiddingBiddingRateDo;
    }

    public BiddingRateDo getGlobalBiddingBiddingRateDo() {
        return globalBiddingBiddingRateDo;
    }

    public void setGlobalBiddingBiddingRateDo(BiddingRateDo globalBiddingBiddingRateDo) {
        this.globalBiddingBiddingRateDo = globalBiddingBiddingRateDo;
    }
}
