/*
 * Chooses one interstitial activity for a user from a list of candidate activity IDs. rcmd builds
 * a feature map for each activity from shared static features plus per-activity dynamic features
 * seeded with its statistical RPM. It then asks the CODER model to predict an RPM for each through
 * the local TensorFlow model, blends predicted and statistical RPM in getMergeRpm, and passes the
 * scored list to the list overload of rcmd. That overload gives every candidate the same weight,
 * lifts the one with the highest merged RPM to 85 percent of the total, and draws one entry via
 * Roulette.doubleMap. Invalid inputs yield null.
 */
package cn.com.talrevex.nezha.alg.alg.intercept;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.intercept.ActInterceptRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.intercept.PreSelectActInterceptDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActInterceptFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.ActInterceptFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.ActInterceptStatDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Activity Intercept Deep Q Network Recommend
 *
 */

public class ActInterceptDQNRcmder {

    private static final Logger logger = LoggerFactory.getLogger(ActInterceptDQNRcmder.class);

    private static long ADX_MULTIPLIER = 10000000L;
    /**
     * Initial capacity of the weight map built in the list overload of rcmd.
     */
    private static int MAP_DF_SIZE = 8;

    /**
     * Paired by position with pCpmWeight: these are the bucket bounds and weights that
     * getRpmWeight hands to MathBase.getConfidenceWeight for a ratio to the best RPM.
     */
    static double[] pCpmBucket = new double[]{0.5, 0.8, 0.9, 0.95, 0.99, 1.0};
    static double[] pCpmWeight= new double[]{0.1, 1.0, 2.0, 2.0, 5.0, 100.0};


    /**
     * Builds one combined feature map from a single feature object, which serves as both the
     * dynamic source and the context. Static entries are merged last, so they win on any key both
     * maps share.
     */
    public static Map<String, String> featureParse(ActInterceptFeatureDo actFeatureDo, Double rpm){
        // 基本特征
        Map<String, String> staticFeatureMap = ActInterceptFeatureParse.generateFeatureMapStatic(actFeatureDo);
        // 动态特征
        Map<String, String> dynamicFeatureMap = ActInterceptFeatureParse.generateFeatureMapDynamicAct(actFeatureDo, actFeatureDo, rpm);
        dynamicFeatureMap.putAll(staticFeatureMap);
        return dynamicFeatureMap;
    }

    public static ActInterceptRcmdDo rcmd(CODER coderModel, LocalTFModel ltfModel,
                                          List<Long> actInterceptDoList,
                                          List<PreSelectActInterceptDo> preSelectActInterceptDoList,
                                          Map<Long, ActInterceptStatDo> actInterceptStatDoMap,
                                          ActInterceptFeatureDo actFeatureDo) throws Exception {
        // Stays null, and is returned as null, when the candidate list or the feature object is
        // empty.
        ActInterceptRcmdDo ret = null;
        if(valid(actInterceptDoList, actFeatureDo)){
            Map<Long, Map<String, String>> featureMap = new HashMap<>();
            // 区分用户选择互动插屏
            Map<Long, PreSelectActInterceptDo> actInterceptSelectDoListMap = getLastSelect(preSelectActInterceptDoList);
            // 无统计数据
            if(actInterceptStatDoMap == null) {
                // A missing stat map is replaced by an empty one so the lookups below return null
                // instead of failing; InterceptStatModel then receives null stats.
                actInterceptStatDoMap = new HashMap<>();
            }
            // 基本特征
            Map<String, String> staticFeatureMap = ActInterceptFeatureParse.generateFeatureMapStatic(actFeatureDo);
            // 动态特征
            List<ActInterceptRcmdDo> actRcmdDoList = new ArrayList<>();
            // Each activity gets a fresh feature object holding only its ID, so the
            // dynamic-feature inputs differ between activities only by ID and RPM; static entries
            // again override shared keys.
            for (Long activityId : actInterceptDoList) {
                // 初始动态特征
                ActInterceptFeatureDo dynamicDo = new ActInterceptFeatureDo();
                dynamicDo.setActivityId(activityId);
                ActInterceptStatDo actInterceptStatDo = actInterceptStatDoMap.get(activityId);
                // RPM
                Double rpm = InterceptStatModel.getRpm(actInterceptStatDo);
                // 动态特征
                Map<String, String> dynamicFeatureMap = ActInterceptFeatureParse.generateFeatureMapDynamicAct(dynamicDo, actFeatureDo, rpm);

                // 特征融合
                dynamicFeatureMap.putAll(staticFeatureMap);
                featureMap.put(activityId, dynamicFeatureMap);
            }

            // 预测
            Map<Long, Double> pRpmMap = new HashMap<>();
            // Without both models pRpmMap stays empty, so every pRpm is null and every merged RPM
            // is null, which leads the list overload to a draw with equal weights.
            if(validModel(coderModel, ltfModel)) {
                pRpmMap = coderModel.predictWithLocalTF(featureMap, ltfModel);
            }

            for (Long activityId : actInterceptDoList) {
                ActInterceptRcmdDo actInterceptRcmdDo = new ActInterceptRcmdDo();
                actInterceptRcmdDo.setKey(activityId + "");
                actInterceptRcmdDo.setActivityId(activityId);
                // hasType records whether the activity appears in the latest pre-selection
                // returned by getLastSelect.
                actInterceptRcmdDo.setInterceptContentType(1L);

                // 互动插屏类型 有-无
                if (actInterceptSelectDoListMap.containsKey(activityId)) {
                    actInterceptRcmdDo.setHasType(true);
                } else {
                    actInterceptRcmdDo.setHasType(false);
                }
                // RPM
                ActInterceptStatDo actInterceptStatDo = actInterceptStatDoMap.get(activityId);
                // Stat RPM
                actInterceptRcmdDo.setsRpm(InterceptStatModel.getRpm(actInterceptStatDo));
                // JPV
                actInterceptRcmdDo.setJpv(InterceptStatModel.getJpv(actInterceptStatDo));
                // CPV
                actInterceptRcmdDo.setCpv(InterceptStatModel.getCpv(actInterceptStatDo));
                // APV
                actInterceptRcmdDo.setApv(InterceptStatModel.getApv(actInterceptStatDo));
                // 预测RPM
                Double pRpm = pRpmMap.get(activityId);
                actInterceptRcmdDo.setpRpm(pRpm);

                // Must run after sRpm and pRpm are set, since getMergeRpm reads both from this
                // object.
                Double mergeRpm = getMergeRpm(actInterceptRcmdDo);
                actInterceptRcmdDo.setMergeRpm(mergeRpm);
                actRcmdDoList.add(actInterceptRcmdDo);
            }
            // RCMD
            ret = rcmd(actRcmdDoList);
        }
        return ret;
    }

    /**
     * Returns null for an empty list and the sole entry for a one-entry list. The best key belongs
     * to the first entry with the highest non-null merged RPM, since a tie does not replace it.
     */
    public static ActInterceptRcmdDo rcmd(List<ActInterceptRcmdDo> rcmdList){
        ActInterceptRcmdDo ret = null;
        if(AssertUtil.isEmpty(rcmdList)) {
            return ret;
        }
        long size = rcmdList.size();
        Double bestRpm = null;
        String bestRpmKey = null;

        // rcmdList Size only 1
        if(size == 1) {
            return rcmdList.get(0);
        }

        for(int i=0; i<size; i++) {
            ActInterceptRcmdDo plugDo = rcmdList.get(i);
            Double rpm = plugDo.getMergeRpm();
            if(rpm != null) {
                if (bestRpm == null || bestRpm < rpm) {
                    bestRpm = rpm;
                    bestRpmKey = plugDo.getKey();
                }
            }
        }

        // 权重分（当前统一为1.0）
        Map<ActInterceptRcmdDo,Double> weightMap = new HashMap<>(MAP_DF_SIZE);
        // Every entry ends up with weight 1.0, so weightSum equals the list size before the boost.
        Double weightSum = 0.0D;
        for(int i=0; i<size; i++) {
            ActInterceptRcmdDo rcmdDo = rcmdList.get(i);
            Double rpm = rcmdDo.getMergeRpm();
            Double weight = getRpmWeight(rpm, bestRpm);
            weight = 1.0D;
            weightSum += weight;
            weightMap.put(rcmdDo,weight);
        }
        // 如果最高分的Entry没有达到0.85以上的几率，把最优选择的权重提升到总权重的85%
        for(Map.Entry<ActInterceptRcmdDo, Double> entry: weightMap.entrySet()) {
            ActInterceptRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // Example with three entries of weight 1.0: the best has 1.0, which is below 0.85 of
            // 3.0, so it becomes 2.0 × 0.85 / 0.15 ≈ 11.33 and the total becomes 13.33, giving it
            // a share of 0.85. With no non-null merged RPM there is no best key and the weights
            // stay equal.
            if(bestRpmKey!=null && bestRpmKey.equals(rcmdDo.getKey())) {
                // 最好的Entry，查看权重达到0.85以上与否
                if(weight<weightSum*0.85D) {
                    // 没有达到阈值，提升最优的权重使其占总权重的85%
                    Double weightOther = weightSum-weight;
                    weight = weightOther*0.85D/(1.0D-0.85D);
                    weightSum = weightOther+weight;
                    weightMap.put(rcmdDo,weight);
                }
            }
        }

        // The weight map is keyed by the result objects themselves, and Roulette.doubleMap returns
        // the chosen one.
        ret = Roulette.doubleMap(weightMap);

        return ret;
    }

    /**
     * Returns null when there is no predicted RPM, and a missing statistical RPM falls back to the
     * prediction. Example: predicted 10 and statistical 20 give 0.7 × 10 + 0.3 × 20 = 13.
     */
    static private Double getMergeRpm(ActInterceptRcmdDo actRcmdDo){
        Double ret = null;
        if(actRcmdDo != null) {
            Double actSRpm = actRcmdDo.getsRpm();
            Double pRpm = actRcmdDo.getpRpm();

            // 如果预估分数是空，当作空处理
            if(pRpm == null) {
                return ret;
            }

            // 默认使用预估分数
            ret = pRpm;

            // 如果产品分数是空，使用预估
            if(actSRpm == null) {
                actSRpm = pRpm;
            }

            // 合并策略
            ret = 0.7 * pRpm + 0.3 * actSRpm;
        }
        return ret;
    }

    /**
     * Falls back to 0.001 when either value is null or the best RPM is negative; otherwise the
     * ratio to the best is capped at 1.0 before the bucket lookup.
     */
    private static Double getRpmWeight(Double rpm, Double bestRpm){
        Double ret = 0.001D;
        if(rpm != null && bestRpm != null) {
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if(bestRpm >= 0) {
                ret = MathBase.getConfidenceWeight(Math.min(ratio,1.0), pCpmBucket, pCpmWeight);
            }
        }
        return ret;
    }

    /**
     * 获取最新的预选项目
     */
    public static Map<Long, PreSelectActInterceptDo> getLastSelect(List<PreSelectActInterceptDo> preSelectDoList) {
        // Returned as an empty map when the input list fails AssertUtil.isAllNotEmpty.
        Map<Long, PreSelectActInterceptDo> ret = new HashMap<>();

        // Groups the pre-selections by their dt string and keys them by activity ID within each
        // group; a later entry with the same dt and activity replaces the earlier one.
        Map<String, Map<Long, PreSelectActInterceptDo>> groupMap = new HashMap<>();
        String lastDateTime = null;

        if(AssertUtil.isAllNotEmpty(preSelectDoList)){
            for(int i = 0; i< preSelectDoList.size(); i++){
                PreSelectActInterceptDo preSelectDo = preSelectDoList.get(i);
                if(preSelectDo!=null){
                    String cDateTime = preSelectDo.getDt();
                    Long activityId = preSelectDo.getActivityId();
                    if(!groupMap.containsKey(cDateTime)) {
                        groupMap.put(cDateTime, new HashMap<Long, PreSelectActInterceptDo>());
                    }
                    if(activityId != null) {
                        groupMap.get(cDateTime).put(activityId, preSelectDo);
                    }
                    // The latest dt is found by plain string comparison, so it follows time order
                    // only if the dt strings sort as text in time order; a null dt is kept only
                    // when no non-null dt appears.
                    if(lastDateTime==null) {
                        lastDateTime = cDateTime;
                    }else if(cDateTime != null && lastDateTime.compareTo(cDateTime) < 0){
                        lastDateTime = cDateTime;
                    }
                }
            }
            // 最后一次选择项目   全部插屏
            ret = groupMap.get(lastDateTime);
        }

        return ret;
    }

    /**
     * Logs and returns false when the candidate ID list or the feature object is empty according
     * to AssertUtil.isAnyEmpty.
     */
    private static Boolean valid(List<Long> actInterceptDoList, ActInterceptFeatureDo actFeatureDo) {
        Boolean ret = true;

        if(AssertUtil.isAnyEmpty(actInterceptDoList, actFeatureDo)){
            logger.error("ActInterceptDQNRcmder.rcmd() input valid ," +
                    "params plugList or actFeatureDo is null");
            ret = false;
        }
        return ret;
    }

    /**
     * Both models are needed for prediction; when either is null the caller skips the prediction
     * rather than failing.
     */
    private static Boolean validModel(CODER coderModel, LocalTFModel ltfModel) {
        Boolean ret = true;

        if(ltfModel == null || coderModel == null){
            logger.error("ActInterceptDQNRcmder.rcmd() input valid ," +
                    "params ltfModel is null or coderModel is null");
            ret = false;
        }
        return ret;
    }

}
