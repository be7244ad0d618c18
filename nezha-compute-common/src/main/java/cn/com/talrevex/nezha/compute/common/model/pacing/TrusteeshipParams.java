/*
 * Bundles two groups of tuning factors: one for feedback and one for slot recommendation. Each
 * group is an inner class whose getters fall back to a fixed default whenever a field is null. The
 * outer getters do the same one level up: when a group was never set, they hand back a fresh
 * instance, so every factor in it reads as its default. Any factor can therefore be read from an
 * empty TrusteeshipParams without null checks. Overrides only stick when a group object is built,
 * filled and then passed to its setter. The fields are plain mutable state with no
 * synchronization.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

public class TrusteeshipParams {


    /**
     * Null until setFeedBackParams is given an object; while null, every feedback factor reads as
     * its default.
     */
    private FeedBackParams feedBackParams;
    /**
     * Null until setSlotRecommendParams is given an object; while null, every slot recommendation
     * factor reads as its default.
     */
    private SlotRecommendParams slotRecommendParams;

    public FeedBackParams getFeedBackParams() {
        // The fallback object is created on each call and never stored. So on unset params,
        // getFeedBackParams().setFuseOrientCostG1dFactor(1d) is lost, and the next call still
        // yields 50000. Because FeedBackParams is an inner class, this line uses the current
        // instance as its enclosing object; code elsewhere must write params.new FeedBackParams().
        return feedBackParams==null? new FeedBackParams() :feedBackParams;
    }

    /**
     * The object is kept by reference, so later changes to it show through the getter. Passing
     * null brings back the all-default fallback.
     */
    public void setFeedBackParams(FeedBackParams feedBackParams) {
        this.feedBackParams = feedBackParams;
    }

    public SlotRecommendParams getSlotRecommendParams() {
        // Works like getFeedBackParams: an unset group yields a new all-default object on every
        // call, and that object is not kept, so setters called on it have no lasting effect.
        return slotRecommendParams==null?new SlotRecommendParams():slotRecommendParams;
    }

    /**
     * Kept by reference; null restores the all-default fallback.
     */
    public void setSlotRecommendParams(SlotRecommendParams slotRecommendParams) {
        this.slotRecommendParams = slotRecommendParams;
    }

    /**
     * feedback参数，未设置时getter返回默认值
     */
    public  class FeedBackParams {
        /**
         * Every factor is boxed so that null can mean unset. Its getter maps null to a fixed
         * default, and setting null again later brings that default back.
         */
        private Double fuseOrientCostG1dFactor;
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
            // Example: unset gives 50000; after setFuseOrientCostG1dFactor(30000d) it gives 30000,
            // and after setting null it gives 50000 again.
            return fuseOrientCostG1dFactor==null?50000d:fuseOrientCostG1dFactor;
        }

        public void setFuseOrientCostG1dFactor(Double fuseOrientCostG1dFactor) {
            this.fuseOrientCostG1dFactor = fuseOrientCostG1dFactor;
        }

        public Double getFuseOrientCostConvertBiasFactor() {
            return fuseOrientCostConvertBiasFactor==null?2d:fuseOrientCostConvertBiasFactor;
        }

        public void setFuseOrientCostConvertBiasFactor(Double fuseOrientCostConvertBiasFactor) {
            this.fuseOrientCostConvertBiasFactor = fuseOrientCostConvertBiasFactor;
        }

        public Double getwSlotOrientationConfidenceFactor() {
            // Default 0.2. Getters here return the boxed value, so callers that unbox it never see
            // null.
            return wSlotOrientationConfidenceFactor==null?0.2d:wSlotOrientationConfidenceFactor;
        }

        public void setwSlotOrientationConfidenceFactor(Double wSlotOrientationConfidenceFactor) {
            this.wSlotOrientationConfidenceFactor = wSlotOrientationConfidenceFactor;
        }

        public Double getwSlotOrientationCostConvertBiasFactor() {
            return wSlotOrientationCostConvertBiasFactor==null?1.2d:wSlotOrientationCostConvertBiasFactor;
        }

        public void setwSlotOrientationCostConvertBiasFactor(Double wSlotOrientationCostConvertBiasFactor) {
            this.wSlotOrientationCostConvertBiasFactor = wSlotOrientationCostConvertBiasFactor;
        }

        public Double getbOrientConfidenceFactor1() {
            // Default 1.0, the same as the second variant, bOrientConfidenceFactor2. The two are
            // separate fields, so changing one leaves the other at its own value.
            return bOrientConfidenceFactor1==null?1.0d:bOrientConfidenceFactor1;
        }

        public void setbOrientConfidenceFactor1(Double bOrientConfidenceFactor1) {
            this.bOrientConfidenceFactor1 = bOrientConfidenceFactor1;
        }

        public Double getbOrientCostConvertBiasFactor1() {
            // Default 1.2, whereas the second variant, bOrientCostConvertBiasFactor2, defaults to
            // 1.5.
            return bOrientCostConvertBiasFactor1==null?1.2d:bOrientCostConvertBiasFactor1;
        }

        public void setbOrientCostConvertBiasFactor1(Double bOrientCostConvertBiasFactor1) {
            this.bOrientCostConvertBiasFactor1 = bOrientCostConvertBiasFactor1;
        }

        public Double getbSlotOrientationConfidenceFactor1() {
            return bSlotOrientationConfidenceFactor1==null?0.5d:bSlotOrientationConfidenceFactor1;
        }

        public void setbSlotOrientationConfidenceFactor1(Double bSlotOrientationConfidenceFactor1) {
            this.bSlotOrientationConfidenceFactor1 = bSlotOrientationConfidenceFactor1;
        }

        public Double getbSlotOrientationCostConvertBiasFactor1() {
            // Default 3.5, the largest default in this group.
            return bSlotOrientationCostConvertBiasFactor1==null?3.5d:bSlotOrientationCostConvertBiasFactor1;
        }

        public void setbSlotOrientationCostConvertBiasFactor1(Double bSlotOrientationCostConvertBiasFactor1) {
            this.bSlotOrientationCostConvertBiasFactor1 = bSlotOrientationCostConvertBiasFactor1;
        }

        public Double getbOrientConfidenceFactor2() {
            return bOrientConfidenceFactor2==null?1.0d:bOrientConfidenceFactor2;
        }

        public void setbOrientConfidenceFactor2(Double bOrientConfidenceFactor2) {
            this.bOrientConfidenceFactor2 = bOrientConfidenceFactor2;
        }

        public Double getbOrientCostConvertBiasFactor2() {
            return bOrientCostConvertBiasFactor2==null?1.5d:bOrientCostConvertBiasFactor2;
        }

        public void setbOrientCostConvertBiasFactor2(Double bOrientCostConvertBiasFactor2) {
            this.bOrientCostConvertBiasFactor2 = bOrientCostConvertBiasFactor2;
        }

        public Double getbSlotOrientationConfidenceFactor2() {
            // Default 0.5, matching bSlotOrientationConfidenceFactor1; each is still set on its
            // own.
            return bSlotOrientationConfidenceFactor2==null?0.5d:bSlotOrientationConfidenceFactor2;
        }

        public void setbSlotOrientationConfidenceFactor2(Double bSlotOrientationConfidenceFactor2) {
            this.bSlotOrientationConfidenceFactor2 = bSlotOrientationConfidenceFactor2;
        }

        public Double getbSlotOrientRadioFactor2() {
            // Default 2.0.
            return bSlotOrientRadioFactor2==null?2.0d:bSlotOrientRadioFactor2;
        }

        public void setbSlotOrientRadioFactor2(Double bSlotOrientRadioFactor2) {
            this.bSlotOrientRadioFactor2 = bSlotOrientRadioFactor2;
        }

        @Override
        public String toString() {
            // Prints the raw fields, not the getters, so an unset factor shows as null rather than
            // the default its getter would return.
            return "FeedBackParams{" +
                    "fuseOrientCostG1dFactor=" + fuseOrientCostG1dFactor +
                    ", fuseOrientCostConvertBiasFactor=" + fuseOrientCostConvertBiasFactor +
                    ", wSlotOrientationConfidenceFactor=" + wSlotOrientationConfidenceFactor +
                    ", wSlotOrientationCostConvertBiasFactor=" + wSlotOrientationCostConvertBiasFactor +
                    ", bOrientConfidenceFactor1=" + bOrientConfidenceFactor1 +
                    ", bOrientCostConvertBiasFactor1=" + bOrientCostConvertBiasFactor1 +
                    ", bSlotOrientationConfidenceFactor1=" + bSlotOrientationConfidenceFactor1 +
                    ", bSlotOrientationCostConvertBiasFactor1=" + bSlotOrientationCostConvertBiasFactor1 +
                    ", bOrientConfidenceFactor2=" + bOrientConfidenceFactor2 +
                    ", bOrientCostConvertBiasFactor2=" + bOrientCostConvertBiasFactor2 +
                    ", bSlotOrientationConfidenceFactor2=" + bSlotOrientationConfidenceFactor2 +
                    ", bSlotOrientRadioFactor2=" + bSlotOrientRadioFactor2 +
                    '}';
        }
    }

    /**
     * 广告位推荐参数，未设置时getter返回默认值
     */
    public class SlotRecommendParams {
        /**
         * Same scheme as the feedback factors: null means unset, and each getter substitutes its
         * own fixed default.
         */
        private Double startFactor;
        private Double cpaBiasRatioFactor;
        private Double cpaOrientRatioFactor;
        private Double cpaBiasThresholdFactor;
        private Double cpcTargetRatioFactor;
        private Double cpcOrientRatioFactor;
        private Double cpcBiasThresholdFactor;

        public Double getStartFactor() {
            // Default 0.5.
            return startFactor==null?0.5d:startFactor;
        }

        public void setStartFactor(Double startFactor) {
            this.startFactor = startFactor;
        }

        public Double getCpaBiasRatioFactor() {
            // Default 1.0.
            return cpaBiasRatioFactor==null?1.0d:cpaBiasRatioFactor;
        }

        public void setCpaBiasRatioFactor(Double cpaBiasRatioFactor) {
            this.cpaBiasRatioFactor = cpaBiasRatioFactor;
        }

        public Double getCpaOrientRatioFactor() {
            return cpaOrientRatioFactor==null?0.6d:cpaOrientRatioFactor;
        }

        public void setCpaOrientRatioFactor(Double cpaOrientRatioFactor) {
            this.cpaOrientRatioFactor = cpaOrientRatioFactor;
        }

        public Double getCpaBiasThresholdFactor() {
            // Default 2, whereas the matching cpc factor, cpcBiasThresholdFactor, defaults to 1.0.
            return cpaBiasThresholdFactor==null?2d:cpaBiasThresholdFactor;
        }

        public void setCpaBiasThresholdFactor(Double cpaBiasThresholdFactor) {
            this.cpaBiasThresholdFactor = cpaBiasThresholdFactor;
        }

        public Double getCpcTargetRatioFactor() {
            // Default 0.5.
            return cpcTargetRatioFactor==null?0.5d:cpcTargetRatioFactor;
        }

        public void setCpcTargetRatioFactor(Double cpcTargetRatioFactor) {
            this.cpcTargetRatioFactor = cpcTargetRatioFactor;
        }

        public Double getCpcOrientRatioFactor() {
            // Default 0.1, against 0.6 for cpaOrientRatioFactor.
            return cpcOrientRatioFactor==null?0.1d:cpcOrientRatioFactor;
        }

        public void setCpcOrientRatioFactor(Double cpcOrientRatioFactor) {
            this.cpcOrientRatioFactor = cpcOrientRatioFactor;
        }

        public Double getCpcBiasThresholdFactor() {
            return cpcBiasThresholdFactor==null?1.0d:cpcBiasThresholdFactor;
        }

        public void setCpcBiasThresholdFactor(Double cpcBiasThresholdFactor) {
            this.cpcBiasThresholdFactor = cpcBiasThresholdFactor;
        }

        @Override
        public String toString() {
            // Like the feedback toString, this shows raw fields, so unset values appear as null
            // instead of their defaults.
            return "SlotRecommendParams{" +
                    "startFactor=" + startFactor +
                    ", cpaBiasRatioFactor=" + cpaBiasRatioFactor +
                    ", cpaOrientRatioFactor=" + cpaOrientRatioFactor +
                    ", cpaBiasThresholdFactor=" + cpaBiasThresholdFactor +
                    ", cpcTargetRatioFactor=" + cpcTargetRatioFactor +
                    ", cpcOrientRatioFactor=" + cpcOrientRatioFactor +
                    ", cpcBiasThresholdFactor=" + cpcBiasThresholdFactor +
                    '}';
        }
    }

}
