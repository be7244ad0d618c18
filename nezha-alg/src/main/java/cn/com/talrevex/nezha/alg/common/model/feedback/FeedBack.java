package cn.com.talrevex.nezha.alg.common.model.feedback;

import cn.com.talrevex.nezha.alg.common.model.pacing.OrientInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.TrusteeshipParams;

/**
 * Labels one managed orientation package from its own day figures and its slot figures: "fuse1"
 * (cost above five targets without conversions), "fuse2" (cost and cost bias above the fuse
 * thresholds), "w" (white list: the slot package is confident and its cost bias is under
 * control), "b" (black list: the package and the slot package are confident and too expensive,
 * or the package is too expensive while the slot package is not yet confident, drawn at random),
 * or "" when no rule fires. The black-list cost-bias thresholds are multiplied by blackRealse
 * (1 = unchanged; above 1 loosens them for an expanding package).
 */
public class FeedBack {

    private FeedBack() {
    }

    public static String autoManageFeedBack(OrientInfo orient, TrusteeshipParams trusteeshipParams, Double blackRealse) {
        TrusteeshipParams.ReleaseTarget3FeedBackParams params = trusteeshipParams.getReleaseTarget3feedBackParams();
        double release = blackRealse != null ? blackRealse : 1.0;
        long target = orient.getTarget() != null && orient.getTarget() != 0 ? orient.getTarget() : 1;

        double orientCostG1d = orient.getOrientCostG1d() != null ? orient.getOrientCostG1d() : 0.0;
        double orientConvert = orient.getOrientConvertG1d() != null ? orient.getOrientConvertG1d() : 0.0;
        double orientConfidence = orientCostG1d / (target * 5L);
        double orientCostConvert = (orientConvert != 0 && orientCostG1d != 0) ? orientCostG1d / orientConvert : target;
        double orientCostConvertBias = orientConvert != 0 ? orientCostConvert / target : orientCostG1d / target;

        double slotCost = orient.getSlotOrientationCost() != null ? orient.getSlotOrientationCost() : 0.0;
        double slotConvert = orient.getSlotOrientationConvert() != null ? orient.getSlotOrientationConvert() : 0.0;
        double slotConfidence = slotCost / (target * 5L);
        double slotCostConvert = (slotCost != 0 && slotConvert != 0) ? slotCost / slotConvert : target;
        double slotCostConvertBias = slotConvert != 0 ? slotCostConvert / target : slotCost / target;

        String label = "";
        if (orientCostG1d > 5L * target && orientConvert == 0) {
            label = "fuse1";
        } else if (orientCostG1d > params.getFuseOrientCostG1dFactor()
                && orientCostConvertBias > params.getFuseOrientCostConvertBiasFactor()) {
            label = "fuse2";
        } else {
            if (slotConfidence >= params.getWSlotOrientationConfidenceFactor()
                    && slotCostConvertBias <= Math.max(params.getWSlotOrientationCostConvertBiasFactor() / orientCostConvertBias, 1)) {
                label = "w";
            }
            // a black-list verdict overrides the white list
            if (orientConfidence >= params.getBOrientConfidenceFactor1()
                    && orientCostConvertBias > params.getBOrientCostConvertBiasFactor1() * release
                    && slotConfidence >= params.getBSlotOrientationConfidenceFactor1()
                    && slotCostConvertBias > params.getBSlotOrientationCostConvertBiasFactor1() * release / (orientCostConvertBias * orientCostConvertBias)) {
                label = "b";
            }
            if (orientConfidence >= params.getBOrientConfidenceFactor2()
                    && orientCostConvertBias > params.getBOrientCostConvertBiasFactor2() * release
                    && slotConfidence < params.getBSlotOrientationConfidenceFactor2()
                    && (slotCostConvertBias == 0 || Math.random() > (params.getBSlotOrientRadioFactor2() * slotConfidence / (orientCostConvertBias * slotCostConvertBias)))) {
                label = "b";
            }
        }
        return label;
    }
}
