/*
 * Holds the twelve thresholds that FeedBack.autoManageFeedBack reads: two fuse limits, two
 * whitelist values, four for the first block rule and four for the probabilistic block rule. The
 * fields are package-private and FeedBack reads them directly, so the getters and setters serve
 * other packages. Every value is a boxed Double that FeedBack unboxes, so any rule that reaches a
 * null field throws NullPointerException.
 */
package cn.com.talrevex.nezha.compute.common.model.feedback;

public class FeedBackparams {
    /**
     * This is compared strictly against the raw day cost, in the same units as the orientation
     * cost, not as a multiple of target.
     */
    Double fuseOrientCostG1dFacter;  //当天消耗阈值
    /**
     * The orientation cost bias must be strictly above this for "fuse2"; the bias is cost per
     * conversion divided by target.
     */
    Double fuseOrientCostConvertbiasFacter; //当天转化成本偏差阈值

    /**
     * Slot confidence is slot cost over five targets, so a value of 1 requires a slot cost of at
     * least five targets.
     */
    Double wSlotOrientationConfidenceFacter; //白名单广告位定向可信度阈值
    /**
     * This is divided by the orientation bias, with the result floored at 1, to give the highest
     * slot bias that is still whitelisted.
     */
    Double wSlotOrientationCostConvertBiasFacter;  //白名单广告位定向成本偏差系数

    /**
     * Slot confidence is compared against this with >= in the first block rule.
     */
    Double bOrientConfidenceFacter1; //定向可信度阈值
    Double bOrientCostConvertbiasFacter1; //定向成本偏差阈值


    Double bSlotOrientationConfidenceFacter1; //广告位定向可信度阈值
    /**
     * This is divided by the square of the orientation bias before the comparison, so doubling the
     * orientation bias quarters the slot bias allowed before blocking.
     */
    Double bSlotOrientationCostConvertBiasFacter1; //广告位定向成本偏差系数



    /**
     * The minimum orientation confidence, inclusive, for the probabilistic block rule.
     */
    Double bOrientConfidenceFacter2;
    /**
     * The orientation bias must be strictly above this for the probabilistic block rule.
     */
    Double bOrientCostConvertbiasFacter2;
    /**
     * An exclusive upper bound: the probabilistic rule applies only while slot confidence is below
     * this.
     */
    Double bSlotOrientationConfidenceFacter2;
    /**
     * Scales the chance of keeping the orientation in the probabilistic rule; a larger value
     * lowers the chance of blocking.
     */
    Double bSlotOrientRadioFacter2;

    /**
     * Leaves every field null; each value a rule needs must be set before FeedBack reads it.
     */
    public FeedBackparams() {
    }

    /**
     * The arguments follow the field order, and SlotRecommender passes its values by position in
     * this order, so swapping two of these same-typed parameters would still compile but mix up
     * the thresholds.
     */
    public FeedBackparams(Double fuseOrientCostG1dFacter, Double fuseOrientCostConvertbiasFacter,
                          Double wSlotOrientationConfidenceFacter, Double wSlotOrientationCostConvertBiasFacter,
                          Double bOrientConfidenceFacter1, Double bOrientCostConvertbiasFacter1,
                          Double bSlotOrientationConfidenceFacter1, Double bSlotOrientationCostConvertBiasFacter1,
                          Double bOrientConfidenceFacter2, Double bOrientCostConvertbiasFacter2,
                          Double bSlotOrientationConfidenceFacter2, Double bSlotOrientRadioFacter2) {
        this.fuseOrientCostG1dFacter = fuseOrientCostG1dFacter;
        this.fuseOrientCostConvertbiasFacter = fuseOrientCostConvertbiasFacter;
        this.wSlotOrientationConfidenceFacter = wSlotOrientationConfidenceFacter;
        this.wSlotOrientationCostConvertBiasFacter = wSlotOrientationCostConvertBiasFacter;
        this.bOrientConfidenceFacter1 = bOrientConfidenceFacter1;
        this.bOrientCostConvertbiasFacter1 = bOrientCostConvertbiasFacter1;
        this.bSlotOrientationConfidenceFacter1 = bSlotOrientationConfidenceFacter1;
        this.bSlotOrientationCostConvertBiasFacter1 = bSlotOrientationCostConvertBiasFacter1;
        this.bOrientConfidenceFacter2 = bOrientConfidenceFacter2;
        this.bOrientCostConvertbiasFacter2 = bOrientCostConvertbiasFacter2;
        this.bSlotOrientationConfidenceFacter2 = bSlotOrientationConfidenceFacter2;
        this.bSlotOrientRadioFacter2 = bSlotOrientRadioFacter2;
    }

    public Double getFuseOrientCostG1dFacter() {
        return fuseOrientCostG1dFacter;
    }

    public void setFuseOrientCostG1dFacter(Double fuseOrientCostG1dFacter) {
        this.fuseOrientCostG1dFacter = fuseOrientCostG1dFacter;
    }

    public Double getFuseOrientCostConvertbiasFacter() {
        return fuseOrientCostConvertbiasFacter;
    }

    public void setFuseOrientCostConvertbiasFacter(Double fuseOrientCostConvertbiasFacter) {
        this.fuseOrientCostConvertbiasFacter = fuseOrientCostConvertbiasFacter;
    }

    public Double getwSlotOrientationConfidenceFacter() {
        return wSlotOrientationConfidenceFacter;
    }

    public void setwSlotOrientationConfidenceFacter(Double wSlotOrientationConfidenceFacter) {
        this.wSlotOrientationConfidenceFacter = wSlotOrientationConfidenceFacter;
    }

    public Double getwSlotOrientationCostConvertBiasFacter() {
        return wSlotOrientationCostConvertBiasFacter;
    }

    public void setwSlotOrientationCostConvertBiasFacter(Double wSlotOrientationCostConvertBiasFacter) {
        this.wSlotOrientationCostConvertBiasFacter = wSlotOrientationCostConvertBiasFacter;
    }

    public Double getbOrientConfidenceFacter1() {
        return bOrientConfidenceFacter1;
    }

    public void setbOrientConfidenceFacter1(Double bOrientConfidenceFacter1) {
        this.bOrientConfidenceFacter1 = bOrientConfidenceFacter1;
    }

    public Double getbOrientCostConvertbiasFacter1() {
        return bOrientCostConvertbiasFacter1;
    }

    public void setbOrientCostConvertbiasFacter1(Double bOrientCostConvertbiasFacter1) {
        this.bOrientCostConvertbiasFacter1 = bOrientCostConvertbiasFacter1;
    }

    /**
     * Reads bSlotOrientationConfidenceFacter1, whatever the accessor spelling suggests.
     */
    public Double getBlotOrientationConfidenceFacter1() {
        return bSlotOrientationConfidenceFacter1;
    }

    /**
     * Writes bSlotOrientationConfidenceFacter1; the parameter name differs from the field, so no
     * this qualifier is needed.
     */
    public void setBlotOrientationConfidenceFacter1(Double blotOrientationConfidenceFacter1) {
        bSlotOrientationConfidenceFacter1 = blotOrientationConfidenceFacter1;
    }

    public Double getbSlotOrientationCostConvertBiasFacter1() {
        return bSlotOrientationCostConvertBiasFacter1;
    }

    public void setbSlotOrientationCostConvertBiasFacter1(Double bSlotOrientationCostConvertBiasFacter1) {
        this.bSlotOrientationCostConvertBiasFacter1 = bSlotOrientationCostConvertBiasFacter1;
    }

    public Double getbOrientConfidenceFacter2() {
        return bOrientConfidenceFacter2;
    }

    public void setbOrientConfidenceFacter2(Double bOrientConfidenceFacter2) {
        this.bOrientConfidenceFacter2 = bOrientConfidenceFacter2;
    }

    public Double getbOrientCostConvertbiasFacter2() {
        return bOrientCostConvertbiasFacter2;
    }

    public void setbOrientCostConvertbiasFacter2(Double bOrientCostConvertbiasFacter2) {
        this.bOrientCostConvertbiasFacter2 = bOrientCostConvertbiasFacter2;
    }

    /**
     * Reads bSlotOrientationConfidenceFacter2.
     */
    public Double getBlotOrientationConfidenceFacter2() {
        return bSlotOrientationConfidenceFacter2;
    }

    /**
     * Writes bSlotOrientationConfidenceFacter2.
     */
    public void setBlotOrientationConfidenceFacter2(Double blotOrientationConfidenceFacter2) {
        bSlotOrientationConfidenceFacter2 = blotOrientationConfidenceFacter2;
    }

    public Double getbSlotOrientRadioFacter2() {
        return bSlotOrientRadioFacter2;
    }

    public void setbSlotOrientRadioFacter2(Double bSlotOrientRadioFacter2) {
        this.bSlotOrientRadioFacter2 = bSlotOrientRadioFacter2;
    }




}
