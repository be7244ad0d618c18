/*
 * Ranks intercept activity candidates by a model-predicted CPM and then picks one by a weighted
 * random draw. recSort logs the candidate count and calls recEE, which runs recRank and then
 * ActRoulette. recRank merges the request-level features built by featureParse with each
 * candidate's own features. It then asks the CODER model, through the TF Serving client, for a
 * score per candidate, and returns the scored candidates in descending order. ActRoulette weights
 * each candidate by its score relative to the best score, lifts the best candidate to a minimum
 * share of the total, and draws one through Roulette.
 */
package cn.com.talrevex.nezha.alg.alg.dpa.intercept;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.intercept.InterceptRcmdDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.DPAActFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.CandidateInterceptDo;
import cn.com.talrevex.nezha.alg.feature.vo.DPAActFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.SlotActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.TFServingClient;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterceptRcmder {


    private static final Logger logger = LoggerFactory.getLogger(InterceptRcmder.class);

    /**
     * Paired by index with pCpmWeight, six values each; the values rise to 1, the same cap that
     * getCpmWeight applies to the score ratio before the lookup.
     */
    static double[] pCpmBucket = new double[]{0.4,0.6,0.85,0.95,0.99,1};
    /**
     * Selection weight paired by index with pCpmBucket; the weight paired with the top value 1 is
     * far larger than all the others together.
     */
    static double[] pCpmWeight = new double[]{1,2,3,4,5,85};

    /**
     * @describe: 入参静态特征的转换
     */
    public static Map<String, String> featureParse(DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                                   UserProfileFeature userProfileFeature, FeatureDo featureDo,
                                                   UserActFeature userActFeature) {

        //将dpa请求的特征处理成模型的特征
        Map<String, String> DPAFeatureMap = DPAActFeatureParse.generateFeatureMapStatic(dpa);
        Map<String, String> slotActFeatureMap = DPAActFeatureParse.generateFeatureMapSlotAct(slotActFeature);
        Map<String, String> userProfileFeatureMap = DPAActFeatureParse.generateFeatureMapUserProfile(userProfileFeature);
        Map<String, String> featureMap = DPAActFeatureParse.generateFeatureMapBase(featureDo);
        Map<String, String> userActFeatureMap = DPAActFeatureParse.generateFeatureMapUserAct(userActFeature);
        // Merge order matters: on a key present in several maps the later putAll wins, so user
        // action features override base, user profile, slot and DPA request features.
        DPAFeatureMap.putAll(slotActFeatureMap);
        DPAFeatureMap.putAll(userProfileFeatureMap);
        DPAFeatureMap.putAll(featureMap);
        DPAFeatureMap.putAll(userActFeatureMap);
        return DPAFeatureMap;
    }

    /**
     * @describe: 常规活动排序逻辑
     */
    public static List<InterceptRcmdDo> recRank(CODER coderModel, TFServingClient tfServingClient,
                                                List<CandidateInterceptDo> candidateInterceptDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                                UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature)
            throws Exception {
        // Null, not an empty list, is returned for empty input; recEE checks for this null and
        // returns null itself.
        List<InterceptRcmdDo> rets = null;
        //入参为空
        if (AssertUtil.isAnyEmpty(dpa, candidateInterceptDos)) {
            logger.warn("InterceptRcmder recRank input params is null");
            return rets;
        }

        // Built once per request and shared: every candidate's FeatureMapDo below holds this same
        // map instance.
        Map<String, String> staticFeatureMap =  featureParse(dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        // Both maps are keyed by the candidate object, so candidates equal under its equals
        // collapse into one entry holding the last value put.
        Map<CandidateInterceptDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateInterceptDo, InterceptRcmdDo> retMap = new HashMap<>();
        for (CandidateInterceptDo candidateInterceptDo : candidateInterceptDos) {
            //初始化批量推荐要传出的模型
            InterceptRcmdDo interceptRcmdDo = new InterceptRcmdDo();
            interceptRcmdDo.setCandidateActivityDo(candidateInterceptDo);
            interceptRcmdDo.setActPackageType(2);
            interceptRcmdDo.setAppId(dpa.getAppId());
            interceptRcmdDo.setSlotId(dpa.getSlotId());
            interceptRcmdDo.setRid(dpa.getRid());
            interceptRcmdDo.setDeviceId(dpa.getDeviceId());
            interceptRcmdDo.setImei(dpa.getImei());
            interceptRcmdDo.setUa(dpa.getUa());
            interceptRcmdDo.setAreaCode(dpa.getAreaCode());
            interceptRcmdDo.setPriceSection(dpa.getPriceSection());
            //取出候选活动的动态特征
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse.generateInterceptFeaturemapDynamic(candidateInterceptDo);

            // 将静态特征和动态特征合并
            Map<String, String> retFeatureMap = new HashMap<>();
            // A fresh map per candidate: dynamic features go in after static ones, so a candidate
            // feature overrides a request feature of the same name. This merged map is only
            // attached to the result; the model gets the two maps separately through featureMapDo.
            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            interceptRcmdDo.setFeatureMap(retFeatureMap);
            retMap.put(candidateInterceptDo, interceptRcmdDo);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            //设置模型输入的特征
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(candidateInterceptDo, featureMapDo);
        }

        // Stays empty when the model or client is missing, so no candidate gets a score and the
        // filter below returns an empty list rather than null.
        Map<CandidateInterceptDo, Double> pRpmMap = new HashMap<>();
        if (validModel(coderModel,tfServingClient)) {
            //tfserving预估
            pRpmMap = coderModel.predictWithTFNew(featureDoMap, tfServingClient);
        }

        //解析预估值
        Map<Long, Map<String, String>> predictMap = new HashMap<>();
        Map<Long, Double> predMap = new HashMap<>();
        // Each prediction is written back onto the result built for the same candidate key. A
        // candidate the model returned no value for keeps a null pCpm and is dropped by the filter
        // before the descending sort.
        for (Map.Entry<CandidateInterceptDo, Double> pRmp : pRpmMap.entrySet()) {
            CandidateInterceptDo candidateInterceptDo = pRmp.getKey();
            Double pcpm = pRmp.getValue();
            if (candidateInterceptDo.getActivityId() != null && pcpm != null) {
                predMap.put(candidateInterceptDo.getActivityId(), pcpm);
            }
            InterceptRcmdDo interceptRcmdDo = retMap.get(candidateInterceptDo);
            interceptRcmdDo.setPCpm(pcpm);
            retMap.put(candidateInterceptDo, interceptRcmdDo);
        }
        // 模型预估的pCpm 排序
        rets = retMap.values().stream()
                .filter(e -> e.getPCpm() != null)
                .sorted(Comparator.comparing(InterceptRcmdDo::getPCpm).reversed())
                .collect(Collectors.toList());
        return rets;
    }

    public static InterceptRcmdDo recEE(CODER coderModel, TFServingClient tfServingClient,
                                        List<CandidateInterceptDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                        UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature)
            throws Exception {
        InterceptRcmdDo ret = null;
        List<InterceptRcmdDo> rets = recRank(coderModel, tfServingClient, activityDos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
        // Only recRank's null for empty input stops here; an empty but non-null ranked list still
        // goes on to ActRoulette.
        if (rets == null) {
            logger.warn("InterceptRcmder reEE output is null");
            return ret;
        }
        ret = ActRoulette(rets);
        return ret;
    }

    /**
     * @describe: 使用排序模型的预估值排序
     */
    public static InterceptRcmdDo recSort(CODER coderModel, TFServingClient tfServingClient,
                                          List<CandidateInterceptDo> activityDos, DPAActFeatureDo dpa, SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature, FeatureDo featureDo, UserActFeature userActFeature)
            throws Exception {
        // activityDos must be non-null here, because size() is read before recRank checks for
        // empty input.
        logger.info("常规活动候选集数量 ："+activityDos.size());
        return recEE(coderModel,tfServingClient,activityDos,dpa,slotActFeature,userProfileFeature,featureDo,userActFeature);
    }


    public static InterceptRcmdDo ActRoulette(List<InterceptRcmdDo> interceptRcmdDos) throws Exception {
        // Default floor: the top-scoring candidate gets at least 90% of the total selection
        // weight.
        return ActRoulette(interceptRcmdDos, 0.9d);
    }

    /**
     * @describe: 活动roulette
     * @description:
     * 1. CPM计算 根据活动的预估CPM与最大预估CPM之比（上限为1）按分档计算选择权重
     * 2. 最大预估CPM的活动给予权重下限
     * 3. roulette选择
     */
    public static InterceptRcmdDo ActRoulette(List<InterceptRcmdDo> interceptRcmdDos, double top1Weight) throws Exception {
        InterceptRcmdDo interceptRcmdDo = null;
        if (interceptRcmdDos == null) {
            return interceptRcmdDo;
        }

        Double bestCpm = null;
        CandidateInterceptDo bestCpmKey = null;
        //只有一个候选时直接返回list的第一个
        if(interceptRcmdDos.size() == 1){
            // A single candidate is returned as is, even with a null pCpm; no draw is made.
            return interceptRcmdDos.get(0);
        }
        // 获取最大的预估cpm
        for (InterceptRcmdDo rcmdDo : interceptRcmdDos) {
            Double cpm = rcmdDo.getPCpm();
            // Null scores are skipped and only a strictly greater score replaces the best. On a
            // tie the first candidate in list order, which is recRank's ranked order, stays as
            // best.
            if (cpm == null || bestCpm != null && bestCpm >= cpm ) {
                continue;
            }
            bestCpm = cpm;
            bestCpmKey = rcmdDo.getCandidateActivityDo();
        }
        // 1.Roulette 计算
        Map<InterceptRcmdDo, Double> weightMap = new HashMap<>();
        Double weightSum = 0d;
        for (InterceptRcmdDo rcmdDo : interceptRcmdDos) {
            Double cpm = rcmdDo.getPCpm();
            // getCpmWeight returns 0.001 when either score is null, so unscored candidates stay in
            // the draw with a tiny weight; the null check below is a further fallback to 1.
            Double weight = getCpmWeight(cpm, bestCpm);
            if (weight == null) {
                weight = 1d;
            }
            weightSum += weight;
            weightMap.put(rcmdDo, weight);
        }
        // 2. 高预估cpm给予出现比重下限
        for (Map.Entry<InterceptRcmdDo, Double> entry : weightMap.entrySet()) {
            InterceptRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // Worked example with top1Weight 0.9: the best weighs 85 and the others 15, so the sum
            // is 100. Since 85 < 90, other = 15, the new weight is 15 * 0.9 / 0.1 = 135 and the
            // sum becomes 150. That gives the best exactly 135/150 = 0.9. A weight already at or
            // above the floor is left unchanged.
            if (bestCpmKey != null && bestCpmKey.equals(rcmdDo.getCandidateActivityDo()) && weight < weightSum * top1Weight) {
                Double weightOther = weightSum - weight;
                weight = weightOther * top1Weight / (1 - top1Weight);
                weightSum = weightOther + weight;
                weightMap.put(rcmdDo, weight);
            }
        }
        // 3. 选择
        interceptRcmdDo = Roulette.doubleMap(weightMap);
        return interceptRcmdDo;
    }

    private static Boolean validModel(CODER coderModel, TFServingClient tfServingClient){
        Boolean ret = true;
        // Either missing dependency disables prediction; recRank then returns an empty list
        // instead of failing.
        if(tfServingClient == null || coderModel == null){
            logger.warn("InterceptRcmder input valid ,params tfServing is null or coder is null");
            ret = false;
        }
        return ret;
    }

    private static Double getCpmWeight(Double rpm, Double bestRpm) {
        // Fallback for a missing score: small but above zero, so the candidate can still be drawn.
        Double ret = 0.001d;
        if (rpm == null || bestRpm == null) {
            return ret;
        }
        Double ratio = DataUtil.division(rpm, bestRpm, 3);
        // 百分位划分权重
        if (bestRpm >= 0 ){
            ret = MathBase.getConfidenceWeight(Math.min(ratio, 1d), pCpmBucket, pCpmWeight);
        }
        return ret;
    }
}
