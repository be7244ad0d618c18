/*
 * Chooses one plug intercept for an activity. For each candidate plug id, it builds a feature map
 * from the activity's static features plus plug-specific dynamic features. The CODER model,
 * together with the local TF model, predicts an RPM for each plug, and that prediction is blended
 * with the RPM derived from the plug's statistics. The blended values set the weights passed to
 * Roulette, where the candidate with the highest blended RPM is boosted to 85% of the total
 * weight. Candidates present in the latest pre-selection batch are flagged with hasType.
 */
package cn.com.talrevex.nezha.alg.alg.intercept;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.intercept.ActInterceptRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.intercept.PreSelectPlugInterceptDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActInterceptFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.ActInterceptFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.PlugInterceptStatDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlugInterceptDQNRcmder {
    private static final Logger logger = LoggerFactory.getLogger(PlugInterceptDQNRcmder.class);

    private static long ADX_MULTIPLIER = 10000000L;


    /**
     * Initial capacity for the weight map built in rcmd.
     */
    private static int MAP_DF_SIZE = 8;
    /**
     * Ratio bounds and the weight paired with each bound by index, six entries each, consumed by
     * MathBase.getConfidenceWeight.
     */
    static double[] pCpmBucket = new double[] {0.5, 0.8, 0.9, 0.95, 0.99, 1};
    static double[] pCpmWeight = new double[] {0.1, 1, 2, 2, 5, 100};


    public static Map<String, String> featureParse(ActInterceptFeatureDo actFeatureDo, Double rpm) {
        Map<String, String> staticFeatureMap = ActInterceptFeatureParse.generateFeatureMapStatic(actFeatureDo);
        // The same actFeatureDo serves as both the plug-level and the activity-level feature
        // object.
        Map<String, String> dynamicFeatureMap = ActInterceptFeatureParse
                .generateFeatureMapDynamicPlug(actFeatureDo, actFeatureDo, rpm);
        // Static features are added last, so on a key clash they replace the dynamic value.
        dynamicFeatureMap.putAll(staticFeatureMap);
        return dynamicFeatureMap;
    }

    public static ActInterceptRcmdDo rcmd(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<Long> plugInterceptDoList,
            List<PreSelectPlugInterceptDo> preSelectPlugInterceptDoList,
            Map<Long, PlugInterceptStatDo> plugInterceptStatDoMap,
            ActInterceptFeatureDo actFeatureDo) throws Exception {

        ActInterceptRcmdDo ret = null;
        // When the plug list or feature object is empty, the method returns null without building
        // features or calling the models.
        if (valid(plugInterceptDoList, actFeatureDo) == true) {
            Map<Long, Map<String, String>> featureMap = new HashMap<>();
            // Only plugs in the most recent pre-selection batch get hasType set to true below.
            Map<Long, PreSelectPlugInterceptDo> plugInterceptSelectDoListMap = getLastSelect(
                    preSelectPlugInterceptDoList);
            // A null stat map is treated as empty, so every plug then gets a null statistical RPM.
            if (plugInterceptStatDoMap == null) {
                plugInterceptStatDoMap = new HashMap<>();
            }
            // Static features are computed once and copied into every plug's map.
            Map<String, String> staticFeatureMap = ActInterceptFeatureParse.generateFeatureMapStatic(actFeatureDo);
            List<ActInterceptRcmdDo> actRcmdDoList = new ArrayList<>();
            for (Long plugId : plugInterceptDoList) {
                // A fresh feature object carrying only the plug id supplies the plug-specific
                // dynamic features, and actFeatureDo supplies the activity side.
                ActInterceptFeatureDo dynamicDo = new ActInterceptFeatureDo();
                dynamicDo.setPlugId(plugId);
                PlugInterceptStatDo plugInterceptStatDo = plugInterceptStatDoMap.get(plugId);
                Double rpm = InterceptStatModel.getRpm(plugInterceptStatDo);

                Map<String, String> dynamicFeatureMap = ActInterceptFeatureParse
                        .generateFeatureMapDynamicPlug(dynamicDo, actFeatureDo, rpm);
                dynamicFeatureMap.putAll(staticFeatureMap);
                featureMap.put(plugId, dynamicFeatureMap);
            }
            // Without both models the map stays empty. Every pRpm and merged RPM is then null, so
            // no best candidate exists and the draw uses equal weights.
            Map<Long, Double> pRpmMap = new HashMap<>();
            if (validModel(coderModel, ltfModel) == true) {
                pRpmMap = coderModel.predictWithLocalTF(featureMap, ltfModel);
            }
            for (Long plugId : plugInterceptDoList) {
                ActInterceptRcmdDo interceptRcmdDo = new ActInterceptRcmdDo();
                interceptRcmdDo.setKey(plugId + "");
                interceptRcmdDo.setPlugId(plugId);
                interceptRcmdDo.setInterceptContentType(2L);
                if (plugInterceptSelectDoListMap.containsKey(plugId)) {
                    interceptRcmdDo.setHasType(true);
                } else {
                    interceptRcmdDo.setHasType(false);
                }
                PlugInterceptStatDo plugInterceptStatDo = plugInterceptStatDoMap.get(plugId);
                interceptRcmdDo.setsRpm(InterceptStatModel.getRpm(plugInterceptStatDo));
                Double pRpm = pRpmMap.get(plugId);
                interceptRcmdDo.setpRpm(pRpm);

                // Needs sRpm and pRpm to be set first, because getMergeRpm reads both from the
                // object.
                Double mergeRpm = getMergeRpm(interceptRcmdDo);
                interceptRcmdDo.setMergeRpm(mergeRpm);
                actRcmdDoList.add(interceptRcmdDo);
            }
            ret = rcmd(actRcmdDoList);
        }
        return ret;
    }


    /**
     * An empty list returns null, and a one-element list returns its sole element with no
     * weighting.
     */
    public static ActInterceptRcmdDo rcmd(List<ActInterceptRcmdDo> rcmdList) {
        ActInterceptRcmdDo ret = null;
        if (AssertUtil.isEmpty(rcmdList)) {
            return ret;
        }

        long size = rcmdList.size();
        Double bestRpm = null;
        String bestRpmKey = null;
        if (size == 1) {
            return rcmdList.get(0);
        }
        // Among non-null merged RPMs the first maximum wins ties, since only a strictly greater
        // value replaces it.
        for (int i = 0; i < size; i++) {
            ActInterceptRcmdDo plugDo = rcmdList.get(i);
            Double rpm = plugDo.getMergeRpm();
            if (rpm != null) {
                if (bestRpm == null || bestRpm < rpm) {
                    bestRpm = rpm;
                    bestRpmKey = plugDo.getKey();
                }
            }
        }
        Map<ActInterceptRcmdDo, Double> weightMap = new HashMap<>(MAP_DF_SIZE);
        Double weightSum = 0D;
        // Every weight entering the sum ends up as 1 after the assignment following getRpmWeight,
        // so the candidates start equal.
        for (int i = 0; i < size; i++) {
            ActInterceptRcmdDo rcmdDo = rcmdList.get(i);
            Double rpm = rcmdDo.getMergeRpm();
            Double weight = getRpmWeight(rpm, bestRpm);
            weight=1D;
            weightSum += weight;
            weightMap.put(rcmdDo, weight);
        }
        // 提升最优项的权重，使其占总权重的 85%
        for (Map.Entry<ActInterceptRcmdDo, Double> entry : weightMap.entrySet()) {
            ActInterceptRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // The best entry is boosted only when it holds less than 85% of the total. If no
            // merged RPM was found, bestRpmKey is null and all weights stay equal.
            if (bestRpmKey != null && bestRpmKey.equals(rcmdDo.getKey()) && weight < weightSum * 0.85) {
                Double weightOther = weightSum - weight;
                // Example with four candidates of weight 1: weightSum is 4 and weightOther is 3,
                // so the new weight is 3 * 0.85 / 0.15 = 17. The new sum is 20, and 17/20 = 0.85.
                weight = weightOther * 0.85 / 0.15000000000000002;
                weightSum = weightOther + weight;

                // Replacing the value of an existing key is not a structural change, so the
                // entry-set iteration can continue.
                weightMap.put(rcmdDo, weight);
            }
        }
        // Roulette.doubleMap receives the candidate-to-weight map and returns the chosen
        // candidate.
        ret = Roulette.doubleMap(weightMap);
        return ret;
    }


    /**
     * The merged RPM is 80% predicted plus 20% statistical, and without a statistical RPM the
     * predicted value stands alone. For example, pRpm 2.0 and sRpm 3.0 give 1.6 + 0.6 = 2.2, and a
     * null pRpm yields null.
     */
    private static Double getMergeRpm(ActInterceptRcmdDo actRcmdDo) {
        Double ret = null;
        if (actRcmdDo != null) {
            Double actSRpm = actRcmdDo.getsRpm();
            Double pRpm = actRcmdDo.getpRpm();
            if (pRpm == null) {
                return ret;
            }
            ret = pRpm;
            if (actSRpm == null) {
                actSRpm = pRpm;
            }
            ret = pRpm * 0.8 + actSRpm * 0.2;
        }
        return ret;
    }


    /**
     * Falls back to 0.001 when either RPM is null or bestRpm is negative. Otherwise the ratio
     * rpm/bestRpm, capped at 1, is mapped to a weight through pCpmBucket and pCpmWeight.
     */
    private static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = 0.001D;
        if (rpm != null && bestRpm != null) {
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if (bestRpm >= 0) {
                ret = MathBase.getConfidenceWeight(Math.min(ratio, 1), pCpmBucket, pCpmWeight);
            }
        }
        return ret;
    }


    /**
     * Groups pre-selections by their dt string and returns the plug map of the lexicographically
     * greatest dt. Null elements are skipped, entries without a plug id are not stored, and input
     * that AssertUtil.isAllNotEmpty rejects yields an empty map.
     */
    public static Map<Long, PreSelectPlugInterceptDo> getLastSelect(
            List<PreSelectPlugInterceptDo> preSelectDoList) {
        Map<Long, PreSelectPlugInterceptDo> ret = new HashMap<>();
        Map<String, Map<Long, PreSelectPlugInterceptDo>> groupMap = new HashMap<>();
        String lastDateTime = null;
        if (AssertUtil.isAllNotEmpty(preSelectDoList)) {
            for (int i = 0; i < preSelectDoList.size(); i++) {
                PreSelectPlugInterceptDo preSelectDo = preSelectDoList.get(i);
                if (preSelectDo == null) {
                    continue;
                }
                String cDateTime = preSelectDo.getDt();
                Long plugId = preSelectDo.getPlugId();

                if (groupMap.containsKey(cDateTime) == false) {
                    groupMap.put(cDateTime, new HashMap<>());
                }
                if (plugId != null) {
                    groupMap.get(cDateTime).put(plugId, preSelectDo);
                }

                // A null lastDateTime is replaced by the next element's dt, while a non-null one
                // is replaced only by a greater non-null dt.
                if (lastDateTime == null) {
                    lastDateTime = cDateTime;
                } else if (cDateTime != null && lastDateTime.compareTo(cDateTime) < 0) {
                    lastDateTime = cDateTime;
                }
            }
            ret = groupMap.get(lastDateTime);
        }
        return ret;
    }

    /**
     * Returns true unless AssertUtil.isAnyEmpty flags the plug list or the feature object.
     */
    private static Boolean valid(List<Long> interceptDoList, ActInterceptFeatureDo actFeatureDo) {
        Boolean ret = true;
        if (AssertUtil.isAnyEmpty(interceptDoList, actFeatureDo)) {
            ret = false;
        }
        return ret;
    }


    /**
     * Prediction needs both models, so a missing one is logged as a warning and rcmd skips
     * prediction.
     */
    private static Boolean validModel(CODER coderModel, LocalTFModel ltfModel) {
        Boolean ret = true;
        if (ltfModel == null || coderModel == null) {
            logger.warn("PlugInterceptDQNRcmder.rcmd() input valid ,params ltfModel is null or coderModel is null");
            ret = false;
        }
        return ret;
    }

}
