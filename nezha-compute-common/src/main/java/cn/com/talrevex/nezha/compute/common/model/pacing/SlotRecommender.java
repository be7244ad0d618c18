/*
 * Decides, for one slot, which advertiser orientations to recommend, give up, fuse or shield. For
 * each OrientInfo it picks a confidence and either a bias or a conversion rate by charge type,
 * works out the cost bias from day totals and asks FeedBack for a label. It then applies the CPA
 * or CPC acceptance rule unless the label is a fuse; a "w" label forces a recommendation and a "b"
 * label withdraws it. After the loop, every orientation that was not recommended or shielded is
 * given up. The outer overload only adapts TrusteeshipParams and renames the result keys to
 * ResultType.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

import cn.com.talrevex.nezha.compute.common.model.feedback.FeedBack;
import cn.com.talrevex.nezha.compute.common.model.feedback.FeedBackparams;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlotRecommender {
    private static final Logger logger = LoggerFactory.getLogger(SlotRecommender.class);


    /**
     * Copies the nested parameter groups into the two flat parameter objects by position, then
     * maps each string key of the inner result to a ResultType; the inner method always fills all
     * six keys, so no entry is null.
     */
    public static Map<ResultType, Collection<AdvertOrientInfo>> recommend(Collection<OrientInfo> orientlist, Long slotId, TrusteeshipParams params) {
        TrusteeshipParams.SlotRecommendParams s = params.getSlotRecommendParams();
        TrusteeshipParams.FeedBackParams f = params.getFeedBackParams();
        Map<String, Collection<AdvertOrientInfo>> ret = recommend(orientlist, slotId, new SlotRecommenderParams(s.getStartFactor(), s.getCpaBiasRatioFactor(), s.getCpaOrientRatioFactor(), s.getCpaBiasThresholdFactor(), s.getCpcTargetRatioFactor(), s.getCpcOrientRatioFactor(), s.getCpcBiasThresholdFactor()),
                new FeedBackparams(f.getFuseOrientCostG1dFactor(), f.getFuseOrientCostConvertBiasFactor(), f.getwSlotOrientationConfidenceFactor(), f.getwSlotOrientationCostConvertBiasFactor(), f.getbOrientConfidenceFactor1(), f.getbOrientCostConvertBiasFactor1(),
                        f.getbSlotOrientationConfidenceFactor1(), f.getbSlotOrientationCostConvertBiasFactor1(), f.getbOrientConfidenceFactor2(), f.getbOrientCostConvertBiasFactor2(), f.getbSlotOrientationConfidenceFactor2(), f.getbSlotOrientRadioFactor2()));
        Map<ResultType, Collection<AdvertOrientInfo>> map = new HashMap<ResultType, Collection<AdvertOrientInfo>>();
        map.put(ResultType.ONTARGET, ret.get("true"));
        map.put(ResultType.GIVEUP, ret.get("false"));
        map.put(ResultType.FUSE1, ret.get("fuse1"));
        map.put(ResultType.FUSE2, ret.get("fuse2"));
        map.put(ResultType.ORIENT, ret.get("recommendShow"));
        map.put(ResultType.SHIELD, ret.get("shieldShow"));
        return map;
    }

    /**
     * Each orientation is handled on its own; the sets gather results across the loop and go into
     * the returned map as they are, without copying.
     */
    public static Map<String, Collection<AdvertOrientInfo>> recommend(Collection<OrientInfo> orientlist, Long slotId, SlotRecommenderParams slotRecommenderParams, FeedBackparams feedBackparams) {
        Set<AdvertOrientInfo> orientSet = new HashSet<>();  //推荐的在这里
        Set<AdvertOrientInfo> fuseSet1 = new HashSet<AdvertOrientInfo>();  //消耗了，没转化的在这里
        Set<AdvertOrientInfo> fuseSet2 = new HashSet<AdvertOrientInfo>();  //消耗了，转化成本偏差过高的在这里
        Set<AdvertOrientInfo> recommendListSet = new HashSet<>();  //推荐的在这里,给前端展示
        Set<AdvertOrientInfo> shieldListSet = new HashSet<AdvertOrientInfo>();  //屏蔽的在这里,给前端展示


        for (OrientInfo orient : orientlist) {

            //获得参数
            Integer manageType = orient.manageType;
            Integer chargeType = orient.chargeType;
            // A zero or null target becomes 1 for the same reason as in FeedBack.
            Long target = orient.target != null && orient.target != 0 ? orient.target : 1;
            Long fee = orient.fee;
            List<Double> priceSectionList = orient.priceSection;
            List<Double> cvrList = orient.cvrSet;
            List<Double> confidenceList = orient.confidenceSet;
            List<Double> biasList = orient.biasSet;
            Map<String, Double> candidateMap = new HashMap<String, Double>();

            // chargeType is unboxed, so a null charge type throws NullPointerException; any type
            // other than 1 or 2 leaves the map empty, skips both acceptance branches and the
            // sampled log, and leaves only the feedback label able to affect it.
            if (chargeType == 2) {  //cpa广告取第三档的置信度和偏差
                candidateMap.put("confidence", confidenceList.get(2));
                candidateMap.put("bias", biasList.get(2));

            }//cpc广告按出价所在区间取置信度和转化率
            else if (chargeType == 1) {
                // Brackets by bid: with a price section of [50, 100], a fee of 80 selects index 1
                // and a fee of 120 selects index 2; a fee equal to a bound falls into the lower
                // bracket.
                if (fee > priceSectionList.get(1)) {
                    candidateMap.put("confidence", confidenceList.get(2));
                    candidateMap.put("cvr", cvrList.get(2));
                } else if (fee > priceSectionList.get(0)) {
                    candidateMap.put("confidence", confidenceList.get(1));
                    candidateMap.put("cvr", cvrList.get(1));
                } else {
                    candidateMap.put("confidence", confidenceList.get(0));
                    candidateMap.put("cvr", cvrList.get(0));
                }
            }


            Double orientCostG1d = orient.orientCostG1d != null ? orient.orientCostG1d.doubleValue() : 0;
            Double orientCostG7d = orient.orientCostG7d != null ? orient.orientCostG7d.doubleValue() : 0;
            Double orientClkG1d = orient.orientClkG1d != null ? orient.orientClkG1d.doubleValue() : 0;
            Double orientCvrG1d = orient.orientCvrG1d != null ? orient.orientCvrG1d.doubleValue() : 0;
            Double orientConvert = orientClkG1d * orientCvrG1d;
            Double orientCostConvert = ((orientConvert != 0 && orientCostG1d != 0) ? orientCostG1d / orientConvert : target);
            // This is the same cost bias as in FeedBack; it drives every ratio below, which
            // shrinks with its square.
            Double orientCostConvertbias = orientConvert != 0 ? orientCostConvert / target : orientCostG1d / target;


            Double slotOrientationCost = orient.slotOrientationCost != null ? orient.slotOrientationCost.doubleValue() : 0;
            Double slotOrientationConvert = orient.slotOrientationConvert != null ? orient.slotOrientationConvert.doubleValue() : 0;
            // These slot values only go into the display entries and the log.
            Double slotOrientationConfidence = slotOrientationCost / (target * 5L);
            Double slotOrientationCostConvert = ((slotOrientationCost != 0 && slotOrientationConvert != 0) ? slotOrientationCost / slotOrientationConvert : target);
            Double slotOrientationCostConvertBias = slotOrientationConvert != 0 ? slotOrientationCostConvert / target : slotOrientationCost / target;


            // One random draw per orientation, shared by the zero-confidence paths of both charge
            // types.
            Random r = new Random();
            Double x = r.nextDouble();

            double p_convert_cost = 0;
            double biasRatio = 0;
            double biasThreshold = 0;
            double orientRatio = 0;
            double targetRatio = 0;

            //新广告冷启动策略，近7天消耗不足5倍target时按startFacter系数推广
            double startRatio = orientCostG7d.doubleValue() < 5 * target ? slotRecommenderParams.startFacter : 1.0;


            // About one in ten non-empty labels is logged.
            String feedBackLabel = FeedBack.autoManageFeedBack(orient,feedBackparams);
            if(!"".equals(feedBackLabel) && Math.random()<0.1){
                logger.info("slot_blackset slotId:{},advertId:{},orientId:{},feedBackLabel:{}",slotId,orient.advertId,orient.orientId,feedBackLabel);
            }

            // A fused orientation skips both acceptance branches, so it never enters orientSet and
            // ends up in the given-up set.
            Boolean isFuse = "fuse1".equals(feedBackLabel) ||"fuse2".equals(feedBackLabel)?true:false;
            if ("fuse1".equals(feedBackLabel)) {
                fuseSet1.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
            } else if ("fuse2".equals(feedBackLabel)) {
                fuseSet2.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
            }

            //计算推荐：
            Double confidence = candidateMap.get("confidence");
            Double cvr = candidateMap.get("cvr");
            Double bias = candidateMap.get("bias");



            if (chargeType == 2 && !isFuse) {
                // Example: cpaBiasRatioFacter 4 and a cost bias of 2 give a ratio of 1; with
                // cpaBiasThresholdFacter 0.5, confidence 2 and startRatio 1, the threshold is
                // max((0.5×2+1)×1×1, 1) = 2, so a candidate bias of 1.5 passes. A zero cost bias
                // uses the factor unscaled.
                biasRatio = orientCostConvertbias != 0 ? slotRecommenderParams.cpaBiasRatioFacter / (orientCostConvertbias * orientCostConvertbias) : slotRecommenderParams.cpaBiasRatioFacter;
                orientRatio = orientCostConvertbias != 0 ? slotRecommenderParams.cpaOrientRatioFacter / (orientCostConvertbias * orientCostConvertbias) : slotRecommenderParams.cpaOrientRatioFacter;
                biasThreshold = Math.max((slotRecommenderParams.cpaBiasThresholdFacter * confidence + 1) * biasRatio * startRatio, 1);

                // A confident candidate is accepted outright; only manageType 1 also records a
                // display entry carrying the slot bias and cost.
                if (confidence > 0 && bias > 0 && bias <= biasThreshold) {
                    orientSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
                    if(manageType == 1){
                        recommendListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                    }
                }
                // With zero confidence the same bias test applies, but acceptance is random, with
                // probability orientRatio, and certain once that ratio reaches 1.
                if (confidence == 0.0 && bias > 0 && bias <= biasThreshold && x < orientRatio) {
                    orientSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
                    if(manageType == 1){
                        recommendListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                    }
                }
            } else if (chargeType == 1 && !isFuse) {
                targetRatio = orientCostConvertbias != 0 ? slotRecommenderParams.cpcTargetRatioFacter / (orientCostConvertbias * orientCostConvertbias) : slotRecommenderParams.cpcTargetRatioFacter;
                orientRatio = orientCostConvertbias != 0 ? slotRecommenderParams.cpcOrientRatioFacter / (orientCostConvertbias * orientCostConvertbias) : slotRecommenderParams.cpcOrientRatioFacter;
                // The threshold has a floor of cpcBiasThresholdFacter.
                biasThreshold = Math.max((slotRecommenderParams.cpcBiasThresholdFacter * confidence + 1) * targetRatio * startRatio, slotRecommenderParams.cpcBiasThresholdFacter);
                // Example: a fee of 80 and a cvr of 0.02 give a predicted cost per conversion of
                // 4000; with a target of 1000 and a threshold of 5 the limit is 5000, so it
                // passes. A zero cvr gives 1000000, which passes only if the limit reaches that.
                p_convert_cost = cvr != 0 ? fee / cvr : 1000000;
                if (confidence > 0 && p_convert_cost <= biasThreshold * target) {
                    orientSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
                    if(manageType == 1){
                        recommendListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                    }
                }
                // The zero-confidence path is stricter: the predicted cost must be below the
                // target itself, not a multiple of it, and even then it passes only with
                // probability orientRatio.
                if (confidence == 0.0 && p_convert_cost < target && x < 1.0 * orientRatio) {
                    orientSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
                    if(manageType == 1){
                        recommendListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                    }
                }
            }


            // This runs after the acceptance rules, so a whitelist label adds the orientation even
            // when its bias failed them.
            if ("w".equals(feedBackLabel)) {
                orientSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId));
                if(manageType == 1){
                    recommendListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                }
            }
            // Removal goes by AdvertOrientInfo equality and changes only orientSet; a manageType 2
            // orientation also gets a shield entry carrying the slot bias and cost.
            if ("b".equals(feedBackLabel)) {
                orientSet.remove(new AdvertOrientInfo(orient.advertId,orient.orientId));
                if(manageType == 2){
                    shieldListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                }
            }
            if ("b".equals(feedBackLabel)) {
                orientSet.remove(new AdvertOrientInfo(orient.advertId,orient.orientId));
                if(manageType == 2){
                    shieldListSet.add(new AdvertOrientInfo(orient.advertId,orient.orientId,slotOrientationCostConvertBias,slotOrientationCost));
                }
            }
            // Logs about one orientation in a thousand, and only when a confidence was chosen,
            // which happens only for charge types 1 and 2.
            if (Math.random() < 0.001 && confidence != null) {
                logger.info("slot_rec advertId:{} orientId:{} slotId:{}" +
                                "chargeType:{} " +
                                "confidence:{} bias:{} cvr:{} cost:{} p_convert_cost:{} r_convert_cost:{} " +
                                "biasThreshold:{} orientRatio:{} biasRatio:{} targetRatio:{} target:{} slotOrientationCost:{} slotOrientationConvert:{} ",
                        orient.advertId, orient.orientId, slotId,
                        chargeType,
                        confidence, bias, cvr, orient.orientCostG1d, p_convert_cost, orientCostConvert,
                        biasThreshold, orientRatio, biasRatio, targetRatio, target, slotOrientationCost, slotOrientationConvert);
            }

        }

        // The given-up set starts with every input orientation and drops those recommended and
        // those shielded, so fused orientations stay in it.
        Set<AdvertOrientInfo> orientPackageList = new HashSet<AdvertOrientInfo>();
        for (OrientInfo orientInfo : orientlist) {
            orientPackageList.add(new AdvertOrientInfo(orientInfo.advertId,orientInfo.orientId));
        }
        orientPackageList.removeAll(orientSet);
        orientPackageList.removeAll(shieldListSet);

        // The outer overload reads these keys back by name, so renaming one here leaves that
        // ResultType null.
        Map<String, Collection<AdvertOrientInfo>> map = new HashMap<String, Collection<AdvertOrientInfo>>();
        map.put("true", orientSet);
        map.put("false", orientPackageList);
        map.put("fuse1", fuseSet1);  //有消耗，没转化的广告
        map.put("fuse2", fuseSet2);  //有消耗，转化成本偏差过高的广告
        map.put("recommendShow", recommendListSet);
        map.put("shieldShow", shieldListSet);
        return map;
    }
}
