/*
 * Holds two groups of Double tuning factors, each in its own nested bean: FeedBackParams with
 * twelve factors and SlotRecommendParams with seven. Every field is private and reached through a
 * plain getter and setter that stores or returns the value as given, with no checks, defaults or
 * derived values. Every field starts as null and stays null until its setter runs, so a caller
 * that unboxes an unset factor to double gets a NullPointerException. Nothing in these classes
 * reads the factors; they only carry them between callers.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

public class TrusteeshipParams {

    /**
     * Null until setFeedBackParams runs; the getter then returns null, not an empty
     * FeedBackParams.
     */
    private FeedBackParams feedBackParams;
    private SlotRecommendParams slotRecommendParams;

    /**
     * Returns the stored object itself, so setter calls on the result change the factors this
     * holder carries.
     */
    public FeedBackParams getFeedBackParams() {
        return feedBackParams;
    }

    /**
     * Replaces the whole group at once; passing null clears it, and no fields are copied from the
     * previous object.
     */
    public void setFeedBackParams(FeedBackParams feedBackParams) {
        this.feedBackParams = feedBackParams;
    }

    public SlotRecommendParams getSlotRecommendParams() {
        return slotRecommendParams;
    }

    public void setSlotRecommendParams(SlotRecommendParams slotRecommendParams) {
        this.slotRecommendParams = slotRecommendParams;
    }

    /**
     * Public static nested class: code outside TrusteeshipParams can name and create this type
     * without an enclosing TrusteeshipParams instance.
     */
    public static class FeedBackParams {
        /**
         * Twelve factors: four without a numeric suffix, then a group of four ending in 1 and a
         * group of four ending in 2. Each is a boxed Double, so null stands for not set.
         */
        private Double fuseOrientCostG1dFactor      ;
        private Double fuseOrientCostConvertBiasFactor;
        private Double wSlotOrientationConfidenceFactor;
        private Double wSlotOrientationCostConvertBiasFactor;
        private Double bOrientConfidenceFactor1;
        private Double bOrientCostConvertBiasFactor1;
        private Double bSlotOrientationConfidenceFactor1;
        private Double bSlotOrientationCostConvertBiasFactor1;
        private Double bOrientConfidenceFactor2;
        private Double bOrientCostConvertBiasFactor2;
        private Double bSlotOrientationConfidenceFactor2;
        private Double bSlotOrientRadioFactor2;

        public Double getFuseOrientCostG1dFactor() {
            return fuseOrientCostG1dFactor;
        }

        public void setFuseOrientCostG1dFactor(Double fuseOrientCostG1dFactor) {
            this.fuseOrientCostG1dFactor = fuseOrientCostG1dFactor;
        }

        public Double getFuseOrientCostConvertBiasFactor() {
            return fuseOrientCostConvertBiasFactor;
        }

        public void setFuseOrientCostConvertBiasFactor(Double fuseOrientCostConvertBiasFactor) {
            this.fuseOrientCostConvertBiasFactor = fuseOrientCostConvertBiasFactor;
        }

        /**
         * The lowercase w after get keeps the java.beans.Introspector property name equal to the
         * field name, wSlotOrientationConfidenceFactor; a getter named getWSlot... would instead
         * give the property name WSlot..., because Introspector leaves names that start with two
         * capitals unchanged.
         */
        public Double getwSlotOrientationConfidenceFactor() {
            return wSlotOrientationConfidenceFactor;
        }

        public void setwSlotOrientationConfidenceFactor(Double wSlotOrientationConfidenceFactor) {
            this.wSlotOrientationConfidenceFactor = wSlotOrientationConfidenceFactor;
        }

        public Double getwSlotOrientationCostConvertBiasFactor() {
            return wSlotOrientationCostConvertBiasFactor;
        }

        public void setwSlotOrientationCostConvertBiasFactor(Double wSlotOrientationCostConvertBiasFactor) {
            this.wSlotOrientationCostConvertBiasFactor = wSlotOrientationCostConvertBiasFactor;
        }

        /**
         * The same lowercase-after-get pattern holds for every b-prefixed accessor below, so bean
         * tools see property names such as bOrientConfidenceFactor1.
         */
        public Double getbOrientConfidenceFactor1() {
            return bOrientConfidenceFactor1;
        }

        public void setbOrientConfidenceFactor1(Double bOrientConfidenceFactor1) {
            this.bOrientConfidenceFactor1 = bOrientConfidenceFactor1;
        }

        public Double getbOrientCostConvertBiasFactor1() {
            return bOrientCostConvertBiasFactor1;
        }

        public void setbOrientCostConvertBiasFactor1(Double bOrientCostConvertBiasFactor1) {
            this.bOrientCostConvertBiasFactor1 = bOrientCostConvertBiasFactor1;
        }

        public Double getbSlotOrientationConfidenceFactor1() {
            return bSlotOrientationConfidenceFactor1;
        }

        public void setbSlotOrientationConfidenceFactor1(Double bSlotOrientationConfidenceFactor1) {
            this.bSlotOrientationConfidenceFactor1 = bSlotOrientationConfidenceFactor1;
        }

        public Double getbSlotOrientationCostConvertBiasFactor1() {
            return bSlotOrientationCostConvertBiasFactor1;
        }

        public void setbSlotOrientationCostConvertBiasFactor1(Double bSlotOrientationCostConvertBiasFactor1) {
            this.bSlotOrientationCostConvertBiasFactor1 = bSlotOrientationCostConvertBiasFactor1;
        }

        public Double getbOrientConfidenceFactor2() {
            return bOrientConfidenceFactor2;
        }

        public void setbOrientConfidenceFactor2(Double bOrientConfidenceFactor2) {
            this.bOrientConfidenceFactor2 = bOrientConfidenceFactor2;
        }

        public Double getbOrientCostConvertBiasFactor2() {
            return bOrientCostConvertBiasFactor2;
        }

        public void setbOrientCostConvertBiasFactor2(Double bOrientCostConvertBiasFactor2) {
            this.bOrientCostConvertBiasFactor2 = bOrientCostConvertBiasFactor2;
        }

        public Double getbSlotOrientationConfidenceFactor2() {
            return bSlotOrientationConfidenceFactor2;
        }

        public void setbSlotOrientationConfidenceFactor2(Double bSlotOrientationConfidenceFactor2) {
            this.bSlotOrientationConfidenceFactor2 = bSlotOrientationConfidenceFactor2;
        }

        public Double getbSlotOrientRadioFactor2() {
            return bSlotOrientRadioFactor2;
        }

        public void setbSlotOrientRadioFactor2(Double bSlotOrientRadioFactor2) {
            this.bSlotOrientRadioFactor2 = bSlotOrientRadioFactor2;
        }
    }

    /**
     * Holds the same seven factors as SlotRecommenderParams, but with the spelling Factor instead
     * of Facter. It is also public and static, so outside code can use it as with FeedBackParams.
     */
    public static class SlotRecommendParams {
        /**
         * Seven factors: startFactor, then three for cpa and three for cpc; the cpa group has a
         * bias ratio where the cpc group has a target ratio. Each is null until set.
         */
        private Double startFactor      ;
        private Double cpaBiasRatioFactor;
        private Double cpaOrientRatioFactor;
        private Double cpaBiasThresholdFactor;
        private Double cpcTargetRatioFactor;
        private Double cpcOrientRatioFactor;
        private Double cpcBiasThresholdFactor;

        /**
         * Returns the boxed value as stored, null included; callers that need a primitive must
         * check before unboxing.
         */
        public Double getStartFactor() {
            return startFactor;
        }

        /**
         * Stores the argument without range checks, so null, zero or negative values are all kept
         * as given.
         */
        public void setStartFactor(Double startFactor) {
            this.startFactor = startFactor;
        }

        public Double getCpaBiasRatioFactor() {
            return cpaBiasRatioFactor;
        }

        public void setCpaBiasRatioFactor(Double cpaBiasRatioFactor) {
            this.cpaBiasRatioFactor = cpaBiasRatioFactor;
        }

        public Double getCpaOrientRatioFactor() {
            return cpaOrientRatioFactor;
        }

        public void setCpaOrientRatioFactor(Double cpaOrientRatioFactor) {
            this.cpaOrientRatioFactor = cpaOrientRatioFactor;
        }

        public Double getCpaBiasThresholdFactor() {
            return cpaBiasThresholdFactor;
        }

        public void setCpaBiasThresholdFactor(Double cpaBiasThresholdFactor) {
            this.cpaBiasThresholdFactor = cpaBiasThresholdFactor;
        }

        public Double getCpcTargetRatioFactor() {
            return cpcTargetRatioFactor;
        }

        public void setCpcTargetRatioFactor(Double cpcTargetRatioFactor) {
            this.cpcTargetRatioFactor = cpcTargetRatioFactor;
        }

        public Double getCpcOrientRatioFactor() {
            return cpcOrientRatioFactor;
        }

        public void setCpcOrientRatioFactor(Double cpcOrientRatioFactor) {
            this.cpcOrientRatioFactor = cpcOrientRatioFactor;
        }

        public Double getCpcBiasThresholdFactor() {
            return cpcBiasThresholdFactor;
        }

        public void setCpcBiasThresholdFactor(Double cpcBiasThresholdFactor) {
            this.cpcBiasThresholdFactor = cpcBiasThresholdFactor;
        }
    }
}
