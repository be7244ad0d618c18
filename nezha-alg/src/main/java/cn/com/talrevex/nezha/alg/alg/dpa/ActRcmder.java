/*
 * Ranks candidate activities for one request and then draws one of them at random, weighted toward
 * the highest predicted pCpm. featureParse merges the request-level feature maps once. recRank
 * builds an ActRcmdDo for each candidate from that shared map plus the candidate's own dynamic
 * features, scores every candidate in a single model call and returns those that have a pCpm,
 * highest first. recEE and recSort pass that ranking to ActRoulette, which turns each pCpm into a
 * weight relative to the best one and hands the weight map to Roulette.doubleMap. Match-recalled
 * activities become candidates through getMatchScore, which blends slot, app and global history
 * scores.
 */
package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.ActRcmdDo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.ActivityMatchInfo;
import cn.com.talrevex.nezha.alg.common.model.activityrecommend.WilsonInterval;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.DPAActFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.CandidateActivityDo;
import cn.com.talrevex.nezha.alg.feature.vo.DPAActFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.nezha.alg.feature.vo.SlotActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserActFeature;
import cn.com.talrevex.nezha.alg.feature.vo.UserProfileFeature;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 新版双飞燕(活动推荐器
 **/

public class ActRcmder {

    private static final Logger logger = LoggerFactory.getLogger(ActRcmder.class);

    /**
     * Ratio breakpoints in ascending order, ending at 1.0. Each is paired by position with
     * pCpmWeight, and both arrays have six entries. getCpmWeight passes both arrays, with a ratio
     * already capped at 1, to MathBase.getConfidenceWeight.
     */
    static double[] pCpmBucket = {0.4, 0.6, 0.85, 0.95, 0.99, 1.0,};
    /**
     * Weights paired by position with pCpmBucket. The one paired with the 1.0 breakpoint is 85.0,
     * while the others are at most 5.0.
     */
    static double[] pCpmWeight = {1.0, 2.0, 3.0, 4.0, 5.0, 85.0};

    /**
     * 特征归档：这里只做数据归档，不进行DO验证和不进行字段处理
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     */
    public static Map<String, String> featureParse(
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) {
        // 1. 双飞燕静态特征与动态特征解析;
        Map<String, String> DPAFeatureMap = DPAActFeatureParse.generateFeatureMapStatic (dpa);
        Map<String, String> DPADynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpa);

        // 2. 广告位活动特征解析器;
        Map<String, String> slotActFeatureMap = DPAActFeatureParse.generateFeatureMapSlotAct(slotActFeature);

        // 3. 用户画像特征解析器;
        Map<String, String> userProfileFeatureMap = DPAActFeatureParse.generateFeatureMapUserProfile (userProfileFeature);

        // 4. base特征解析器;
        Map<String, String> featureMap = DPAActFeatureParse.generateFeatureMapBase (featureDo);

        // 5. 用户行为特征解析器;
        Map<String, String> userActFeatureMap = DPAActFeatureParse.generateFeatureMapUserAct (userActFeature);

        // The order of putAll calls decides conflicts, because on a duplicate key the later map
        // wins. User behaviour features override base features, base overrides profile, profile
        // overrides slot, slot overrides DPA dynamic, and all of them override the static DPA map.
        // That static map is filled and returned as the result.
        DPAFeatureMap.putAll(DPADynamicFeatureMap);
        DPAFeatureMap.putAll(slotActFeatureMap);
        DPAFeatureMap.putAll(userProfileFeatureMap);
        DPAFeatureMap.putAll(featureMap);
        DPAFeatureMap.putAll(userActFeatureMap);
        return DPAFeatureMap;
    }


    /**
     * 活动推荐Rank[内部方法]：通过双飞燕特征和候选活动调用模型，得到pCpm并降序排列;
     * Match 召回活动会被追加到传入的候选列表中;
     * @param coderModel        双飞燕 模型
     * @param ltfModel          双飞燕 Local TensorFlow Modle
     * @param candidateActivityDos 双飞燕候选活动&单品列表
     * @param activityMatchInfos   双飞燕 Match 召回活动
     * @param dpa               双飞燕特征
     * @param slotActFeature    双飞燕特征
     * @param userProfileFeature 双飞燕特征
     * @param featureDo         双飞燕特征
     * @param userActFeature    双飞燕特征
     * @return List<ActRcmdDo>  有pCpm的结果，按pCpm降序
     * @throws Exception
     */
    public static List<ActRcmdDo> recRank(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<CandidateActivityDo> candidateActivityDos,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {

        // Returns null, not an empty list, when AssertUtil reports the candidates or dpa as empty.
        // Callers treat null as bad input. Otherwise the result can still be an empty list, for
        // instance when a model is missing.
        List<ActRcmdDo> rets = null;

        if (AssertUtil.isAnyEmpty(candidateActivityDos,dpa)) {
            logger.error("Actcmder recRank input params is null");
            return rets;
        }

        // 特征集归档
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);

        // Match 召回活动加入候选集
        for (ActivityMatchInfo activityMatchInfo : activityMatchInfos) {
            // Each match info becomes a new candidate of package type 0 and is appended to the
            // caller's candidateActivityDos, so the caller's list grows on every call.
            // activityMatchInfos must not be null, since the loop iterates it directly.
            CandidateActivityDo candidateActivityDo = new CandidateActivityDo();
            candidateActivityDo.setActivityId(activityMatchInfo.getActivityId());
            // getMatchScore returns a Double, which is unboxed here.
            double matchScore = getMatchScore(activityMatchInfo);
            candidateActivityDo.setActivityMatchScore(matchScore);
            candidateActivityDo.setActPackageType(0);
            candidateActivityDos.add(candidateActivityDo);
        }

        // Both maps are keyed by the candidate object, so the keys in the model's result can be
        // used to find the matching ActRcmdDo. Candidates equal under CandidateActivityDo.equals
        // would share one entry.
        Map<CandidateActivityDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateActivityDo, ActRcmdDo> retMap = new HashMap<>();
        // map 嵌套处理
        for (CandidateActivityDo candidateActivityDo : candidateActivityDos) {
            ActRcmdDo actRcmdDo = new ActRcmdDo();
            actRcmdDo.setCandidateActivityDo(candidateActivityDo);

            // The package type is copied so that recEE can split results into type 0 and type 1
            // groups without reading the candidate.
            actRcmdDo.setActPackageType(candidateActivityDo.getActPackageType());
            // 请求信息从双飞燕特征中带出
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());


            // A new DPAActFeatureDo holding only this candidate is parsed. The dynamic map
            // therefore carries candidate-specific features, not the request-level dynamic ones
            // already in staticFeatureMap.
            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);
            // 候选活动动态特征解析
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpaActFeatureDo);

            // 双飞燕静态特征 + 双飞燕 候选活动特征
            Map<String, String> retFeatureMap = new HashMap<>();
            // Candidate features are put last, so they override request-level features with the
            // same key. This merged copy is kept on the result, while the model receives the two
            // maps separately through featureMapDo.
            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);

            retMap.put(candidateActivityDo, actRcmdDo);

            // 原始去重特征集 操作入口，由此获取特征集，避免候选集重复拼接;
            FeatureMapDo featureMapDo = new FeatureMapDo();
            // Every FeatureMapDo shares the same staticFeatureMap instance, so changing it for one
            // candidate would change it for all of them.
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(candidateActivityDo, featureMapDo);
        }

        // Stays empty when a model is missing. In that case this method assigns no pCpm, and only
        // entries whose pCpm is non-null survive the filter below.
        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();
        if (validModel(coderModel, ltfModel)) {
            pRpmMap = coderModel.predictWithLocalTFNew(featureDoMap, ltfModel);
        }

        Map<CandidateActivityDo, Double> bestPCpmMap = new HashMap<>();

        for (Map.Entry<CandidateActivityDo, Double> pRmp : pRpmMap.entrySet()) {
            CandidateActivityDo candidateActivityDo = pRmp.getKey();

            Double pcpm = pRmp.getValue();

            // Finds the result built above for each candidate the model scored and stores the
            // prediction on it as pCpm.
            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);
            retMap.put(candidateActivityDo, actRcmdDo);
        }

        // 按pCpm降序排列
        rets = retMap.values().stream()
                .filter(e -> e.getpCpm() != null)
                .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed())
                .collect(Collectors.toList());

        // Candidates without a pCpm are left out. Example: pCpm values 0.3, null and 0.7 give a
        // list holding 0.7 then 0.3.
        return rets;
    }


    /**
     * 活动推荐(排序 + 轮盘赌选择)[接口]
     * @param coderModel        双飞燕 模型
     * @param ltfModel          双飞燕 Local TensorFlow Modle
     * @param candidateActivityDos 双飞燕候选活动&单品列表
     * @param activityMatchInfos   双飞燕 Match 召回活动
     * @param dpa               双飞燕特征
     * @param slotActFeature    双飞燕特征
     * @param userProfileFeature 双飞燕特征
     * @param featureDo         双飞燕特征
     * @param userActFeature    双飞燕特征
     * @return ActRcmdDo  选中的活动
     * @throws Exception
     */
    public static ActRcmdDo recEE(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<CandidateActivityDo> candidateActivityDos,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {

        // Returns null only when recRank returns null.
        ActRcmdDo ret = null;

        List<ActRcmdDo> rets = recRank(coderModel, ltfModel, candidateActivityDos, activityMatchInfos, dpa
                , slotActFeature, userProfileFeature, featureDo, userActFeature);

        if (rets == null) {
            logger.error("Actcmder recEE input params is null");
            return ret;
        }

        // 按 actPackageType 分组: 20% 概率从类型0中轮盘赌，否则从类型1中轮盘赌，分组为空时用全部结果
        List<ActRcmdDo> packages = rets.stream()
                .filter(e -> e.getActPackageType() == 0)
                .collect(Collectors.toList());
        // Package types other than 0 and 1 fall into neither group. They are reachable only
        // through the fallback to the full ranked list.
        List<ActRcmdDo> acts = rets.stream()
                .filter(e -> e.getActPackageType() == 1)
                .collect(Collectors.toList());

        // Math.random() is drawn only when type 0 results exist. With both groups non-empty, the
        // type 0 group is used with probability 0.2 and the type 1 group with 0.8. With only type
        // 0 present, 20% of calls use that group and the rest fall through to all results, which
        // then holds the same entries plus any other types.
        if (!packages.isEmpty() && Math.random() < 0.2) {
            // 轮盘赌
            ret = ActRoulette(packages);
        } else if (!acts.isEmpty()) {
            // 轮盘赌
            ret = ActRoulette(acts);
        } else {
            // 轮盘赌
            ret = ActRoulette(rets);
        }

        return ret;
    }


    /**
     * 同 recEE
     * @param coderModel
     * @param ltfModel
     * @param candidateActivityDos
     * @param activityMatchInfos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recSort(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<CandidateActivityDo> candidateActivityDos,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {
        // Performs the same ranking and selection as recEE with the same arguments, including the
        // append to candidateActivityDos.
        return recEE(coderModel, ltfModel, candidateActivityDos, activityMatchInfos, dpa
                , slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * 活动推荐Rank[内部方法]：仅以 Match 召回活动为候选，调用模型得到pCpm并降序排列;
     * @param activityMatchInfos
     * @return
     * @throws Exception
     */
    public static List<ActRcmdDo> recRank(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {

        // Only dpa is checked here. The candidate list starts empty and is filled solely from
        // activityMatchInfos, so every result has package type 0 and the caller's candidate list
        // is never touched.
        List<ActRcmdDo> rets = null;

        if (AssertUtil.isAnyEmpty(dpa)) {
            logger.error("Actcmder recRank common input params is null");
            return rets;
        }

        List<CandidateActivityDo> candidateActivityDos = new ArrayList<>();

        // 特征集归档
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);

        // Match 召回活动加入候选集
        for (ActivityMatchInfo activityMatchInfo : activityMatchInfos) {
            // Uses the same conversion as the overload that takes a candidate list. An empty
            // activityMatchInfos gives an empty ranking rather than null.
            CandidateActivityDo candidateActivityDo = new CandidateActivityDo();
            candidateActivityDo.setActivityId(activityMatchInfo.getActivityId());
            double matchScore = getMatchScore(activityMatchInfo);
            candidateActivityDo.setActivityMatchScore(matchScore);
            candidateActivityDo.setActPackageType(0);
            candidateActivityDos.add(candidateActivityDo);
        }

        Map<CandidateActivityDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateActivityDo, ActRcmdDo> retMap = new HashMap<>();
        for (CandidateActivityDo candidateActivityDo : candidateActivityDos) {
            ActRcmdDo actRcmdDo = new ActRcmdDo();
            actRcmdDo.setCandidateActivityDo(candidateActivityDo);

            actRcmdDo.setActPackageType(candidateActivityDo.getActPackageType());
            // 请求信息从双飞燕特征中带出
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());


            // As in the other overload, each candidate is parsed on its own, so its features
            // override the shared static map in the merged copy.
            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);
            // 候选活动动态特征解析
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpaActFeatureDo);

            // 双飞燕静态特征 + 双飞燕 候选活动特征
            Map<String, String> retFeatureMap = new HashMap<>();
            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);

            retMap.put(candidateActivityDo, actRcmdDo);

            // 原始去重特征集 操作入口，由此获取特征集，避免候选集重复拼接;
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureDoMap.put(candidateActivityDo, featureMapDo);
        }

        // With a missing model no candidate receives a pCpm here, so the filter below can return
        // an empty list.
        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();
        if (validModel(coderModel, ltfModel)) {
            pRpmMap = coderModel.predictWithLocalTFNew(featureDoMap, ltfModel);
        }

        Map<CandidateActivityDo, Double> bestPCpmMap = new HashMap<>();

        for (Map.Entry<CandidateActivityDo, Double> pRmp : pRpmMap.entrySet()) {
            CandidateActivityDo candidateActivityDo = pRmp.getKey();

            Double pcpm = pRmp.getValue();

            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);
            retMap.put(candidateActivityDo, actRcmdDo);
        }

        // 按pCpm降序排列
        rets = retMap.values().stream()
                .filter(e -> e.getpCpm() != null)
                .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed())
                .collect(Collectors.toList());

        return rets;
    }

    /**
     * 活动推荐(排序 + 轮盘赌选择)[接口]，仅以 Match 召回活动为候选
     * @param coderModel        双飞燕 模型
     * @param ltfModel          双飞燕 Local TensorFlow Modle
     * @param activityMatchInfos   双飞燕 Match 召回活动
     * @param dpa               双飞燕特征
     * @param slotActFeature    双飞燕特征
     * @param userProfileFeature 双飞燕特征
     * @param featureDo         双飞燕特征
     * @param userActFeature    双飞燕特征
     * @return ActRcmdDo  选中的活动
     * @throws Exception
     */
    public static ActRcmdDo recEE(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {

        // Unlike the overload with a candidate list, no grouping by package type is done. Every
        // result here is type 0, so the roulette runs over the whole ranking.
        ActRcmdDo ret = null;

        List<ActRcmdDo> rets = recRank(coderModel, ltfModel, activityMatchInfos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);

        if (rets == null) {
            logger.error("Actcmder reEE common input params is null");
            return ret;
        }

        // 轮盘赌
        ret = ActRoulette(rets);

        return ret;
    }

    /**
     * 同 recEE
     * @param coderModel
     * @param ltfModel
     * @param activityMatchInfos
     * @param dpa
     * @param slotActFeature
     * @param userProfileFeature
     * @param featureDo
     * @param userActFeature
     * @return
     * @throws Exception
     */
    public static ActRcmdDo recSort(
            CODER coderModel,
            LocalTFModel ltfModel,
            List<ActivityMatchInfo> activityMatchInfos,
            DPAActFeatureDo dpa,
            SlotActFeature slotActFeature,
            UserProfileFeature userProfileFeature,
            FeatureDo featureDo,
            UserActFeature userActFeature
    ) throws Exception {
        // Delegates to the match-only recEE with the same arguments.
        return recEE(coderModel, ltfModel, activityMatchInfos, dpa, slotActFeature, userProfileFeature, featureDo, userActFeature);
    }

    /**
     * 根据广告位、媒体、全局历史数据（Wilson 区间下界）计算召回活动的匹配分
     * @param activityMatchInfo
     * @return
     * @throws Exception
     */
    public static Double getMatchScore(ActivityMatchInfo activityMatchInfo) throws Exception {

        // hisRequest must be non-null. Each of slotVal, appVal and globalVal is passed to
        // WilsonInterval.wilsonCalc as value/100.0 and value, and only the lowerBound of each
        // result is used.
        Double matchScore = 0.0D;
        double slotScore = WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().slotVal/100.0, activityMatchInfo.getHisRequest().slotVal).lowerBound;
        double globalScore = WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().globalVal/100.0, activityMatchInfo.getHisRequest().globalVal).lowerBound;
        double appScore = WilsonInterval.wilsonCalc(activityMatchInfo.getHisRequest().appVal/100.0, activityMatchInfo.getHisRequest().appVal).lowerBound;
        // Slot and app confidence reach 1 at a value of 100. Global confidence is multiplied by
        // 10, so it reaches 1 already at a value of 10.
        double sconfidence = Math.min(activityMatchInfo.getHisRequest().slotVal/100.0, 1);
        double aconfidence = Math.min(activityMatchInfo.getHisRequest().appVal/100.0, 1);
        double gconfidence = Math.min(activityMatchInfo.getHisRequest().globalVal/100.0 * 10, 1);
        // The three coefficients are s, (1-s)*a and (1-s)*(1-a), the third written out, and they
        // add up to 1. Weight therefore shifts from slot to app to global history as confidence
        // falls. The app term is further scaled by 0.9 and the global term by at least 0.5.
        // Example: slotVal 50 and appVal 200 give s 0.5 and a 1, so the score is 0.5*slotScore +
        // 0.45*appScore and the global term drops out.
        matchScore = sconfidence*slotScore
                +  (1-sconfidence)*aconfidence*appScore*0.9
                +  (1-sconfidence-(1-sconfidence)*aconfidence)* globalScore * Math.max(0.5,gconfidence);

        return matchScore;
    }


    /**
     * 按 pCpm 加权的轮盘赌选择
     */
    public static ActRcmdDo ActRoulette(List<ActRcmdDo> actRcmdDos) throws Exception {

        // Returns null for a null list. For a one-element list it returns that element without
        // looking at its pCpm.
        ActRcmdDo actRcmdDo = null;

        if (actRcmdDos == null) {
            return actRcmdDo;
        }

        Double bestCpm = null;
        CandidateActivityDo bestCpmKey = null;
        if (actRcmdDos.size() == 1) {
            return actRcmdDos.get(0);
        } else {
            // 1.找 活动最大cpm
            for (ActRcmdDo rcmdDo : actRcmdDos) {
                Double cpm = rcmdDo.getpCpm();
                if (cpm != null) {
                    // The strict comparison keeps the first of equal maxima. Entries with a null
                    // pCpm never become the best, and if every pCpm is null, bestCpm and
                    // bestCpmKey stay null.
                    if (bestCpm == null || bestCpm < cpm) {
                        bestCpm = cpm;
                        bestCpmKey = rcmdDo.getCandidateActivityDo();
                    }
                }
            }
        }

        // 2. 根据rpm加权值
        Map<ActRcmdDo, Double> weightMap = new HashMap<>();
        Double weightSum = 0.0D;
        for (ActRcmdDo rcmdDo : actRcmdDos) {
            Double cpm = rcmdDo.getpCpm();
            // When bestCpm is null, every entry gets getCpmWeight's default of 0.001, so the draw
            // is uniform.
            Double weight = getCpmWeight(cpm, bestCpm);

            // A null weight is counted as 1.0 so that the sum and the map stay filled.
            if (weight == null) {
                weight = 1.0D;
            }
            weightSum += weight;
            weightMap.put(rcmdDo, weight);
        }

        // 3. 最大cpm活动的权重占比不足0.8时提升到0.8
        for (Map.Entry<ActRcmdDo, Double> entry : weightMap.entrySet()) {
            ActRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // The best entry is found by candidate equality, not by ActRcmdDo identity. If it
            // holds less than 80% of the total, its weight becomes other*0.8/0.2, which is 4 times
            // the rest, giving it exactly a 0.8 share. weightSum is updated so any later match
            // sees the new total. Example: best 5 and others 10 give a sum of 15; since 5 < 12,
            // the best becomes 40 and the sum 50. An entry already at or above 80% is left
            // unchanged.
            if(bestCpmKey != null && bestCpmKey.equals(rcmdDo.getCandidateActivityDo()) && weight < weightSum * 0.8) {
                Double weightOther = weightSum - weight;
                weight = weightOther * 0.8 / (1 - 0.8);    // TODO 可调
                weightSum = weightOther + weight;
                weightMap.put(rcmdDo, weight);
            }
        }

        // 4. 轮盘赌
        actRcmdDo = Roulette.doubleMap(weightMap);

        return actRcmdDo;
    }


    /**
     * Returns false and logs an error when either model is null. Callers then skip prediction and
     * leave every pCpm unset instead of failing.
     */
    private static Boolean validModel(CODER coderModel, LocalTFModel ltfModel) {
        Boolean ret = true;
        if (ltfModel == null || coderModel == null) {
            logger.error("ActRcmder.rcmd() input valid ,params ltfModel is null or coder is null");
            ret = false;
        }
        return ret;
    }


    /**
     * Returns 0.001 when either value is null or bestRpm is negative. Otherwise
     * DataUtil.division(rpm, bestRpm, 3) gives the ratio, which is capped at 1 before the bucket
     * lookup. Since ActRoulette passes the maximum pCpm as bestRpm, the best entry's ratio is 1
     * and it lands against the last breakpoint.
     */
    private static Double getCpmWeight(Double rpm, Double bestRpm) {

        Double ret = 0.001;
        if (rpm != null && bestRpm != null) {
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if (bestRpm >= 0) {
                ret = MathBase.getConfidenceWeight(Math.min(ratio, 1), pCpmBucket, pCpmWeight);
            }
        }
        return ret;

    }
}
