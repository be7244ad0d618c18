package cn.com.talrevex.nezha.alg.common.model.pacing;

import lombok.Data;

/**
 * Trusteeship (managed delivery) tuning, read from JSON: slot-recommend parameters per release
 * target (1: target cost, 2: max conversion, 3: other) and the feedback (fuse/white/black list)
 * thresholds. Every group and value has a default, so a default-constructed instance is usable
 * and a JSON document only needs the values it changes.
 */
@Data
public class TrusteeshipParams {
    private ReleaseTarget1SlotRecommendParams releaseTarget1slotRecommendParams = new ReleaseTarget1SlotRecommendParams();
    private ReleaseTarget2SlotRecommendParams releaseTarget2slotRecommendParams = new ReleaseTarget2SlotRecommendParams();
    private ReleaseTarget3SlotRecommendParams releaseTarget3slotRecommendParams = new ReleaseTarget3SlotRecommendParams();
    private ReleaseTarget3FeedBackParams releaseTarget3feedBackParams = new ReleaseTarget3FeedBackParams();

    /** Slot-recommend parameters of release target 1 (also used for every cpc package). */
    @Data
    public static class ReleaseTarget1SlotRecommendParams {
        private Double startFactor = 0.5;
        private Double cpaBiasRatioFactor = 1.0;
        private Double cpaOrientRatioFactor = 0.6;
        private Double cpaBiasThresholdFactor = 2.0;
        private Double cpcTargetRatioFactor = 0.5;
        private Double cpcOrientRatioFactor = 0.1;
        private Double cpcBiasThresholdFactor = 1.0;
        private Double cpaHisCorrCoeffRatioFactor = 0.45;
        private Double cpaHisCorrCoeffThreshod = 4.0;
        private Double cpaNotHisCorrCoeffThreshod = 4.0;
        private Double cpcHisCorrCoeffThreshod = 4.0;
        private Double cpcNotHisCorrCoeffThreshod = 4.0;
    }

    /** Slot-recommend parameters of release target 2 and of opened packages. */
    @Data
    public static class ReleaseTarget2SlotRecommendParams {
        private Double startFactor = 0.5;
        private Double cpaBiasRatioFactor = 1.0;
        private Double cpaOrientRatioFactor = 0.6;
        private Double cpaBiasThresholdFactor = 2.0;
        private Double cpcTargetRatioFactor = 0.5;
        private Double cpcOrientRatioFactor = 0.1;
        private Double cpcBiasThresholdFactor = 1.0;
        private Double cpaHisCorrCoeffRatioFactor = 0.45;
        private Double cpaHisCorrCoeffThreshod = 4.0;
        private Double cpaNotHisCorrCoeffThreshod = 4.0;
        private Double cpcHisCorrCoeffThreshod = 4.0;
        private Double cpcNotHisCorrCoeffThreshod = 4.0;
    }

    /** Slot-recommend parameters of the other release targets. */
    @Data
    public static class ReleaseTarget3SlotRecommendParams {
        private Double startFactor = 0.5;
        private Double cpaBiasRatioFactor = 1.0;
        private Double cpaOrientRatioFactor = 0.6;
        private Double cpaBiasThresholdFactor = 2.0;
        private Double cpcTargetRatioFactor = 0.5;
        private Double cpcOrientRatioFactor = 0.1;
        private Double cpcBiasThresholdFactor = 1.0;
        private Double cpaHisCorrCoeffRatioFactor = 0.45;
        private Double cpaHisCorrCoeffThreshod = 4.0;
        private Double cpaNotHisCorrCoeffThreshod = 4.0;
        private Double cpcHisCorrCoeffThreshod = 4.0;
        private Double cpcNotHisCorrCoeffThreshod = 4.0;
    }

    /** Feedback thresholds: fuse (cost without or far above target conversions), white and black list. */
    @Data
    public static class ReleaseTarget3FeedBackParams {
        private Double fuseOrientCostG1dFactor = 50000.0;
        private Double fuseOrientCostConvertBiasFactor = 2.0;
        private Double wSlotOrientationConfidenceFactor = 0.2;
        private Double wSlotOrientationCostConvertBiasFactor = 1.2;
        private Double bOrientConfidenceFactor1 = 1.0;
        private Double bOrientCostConvertBiasFactor1 = 1.2;
        private Double bSlotOrientationConfidenceFactor1 = 0.5;
        private Double bSlotOrientationCostConvertBiasFactor1 = 3.5;
        private Double bOrientConfidenceFactor2 = 1.0;
        private Double bOrientCostConvertBiasFactor2 = 1.5;
        private Double bSlotOrientationConfidenceFactor2 = 0.5;
        private Double bSlotOrientRadioFactor2 = 2.0;
    }
}
