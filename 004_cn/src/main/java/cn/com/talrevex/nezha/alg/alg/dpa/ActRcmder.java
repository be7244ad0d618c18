/*
 * Ranks candidate activities for one request with a local TF model, then picks one of them by a
 * weighted random draw. Each recRank overload builds the request-level feature groups once with
 * featureParse. It turns every ActivityMatchInfo into a candidate scored by getMatchScore and adds
 * per-candidate dynamic features. It then asks CODER for a predicted cpm per candidate and returns
 * the scored results in descending cpm order. recEE runs recRank and hands the result to
 * ActRoulette, which weights each result by its cpm relative to the best cpm and lifts the best
 * one to an 80% share when it holds less. recSort only forwards to recEE, and the overload taking
 * a candidate list also appends to that caller-owned list.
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

public class ActRcmder {
    private static final Logger logger = LoggerFactory.getLogger(ActRcmder.class);

    // cpm 相对最高cpm的比例分桶及对应权重
    static double[] pCpmBucket = {0.4, 0.6, 0.85, 0.95, 0.99, 1.0};
    /**
     * Parallel to pCpmBucket: the weight at index i belongs to the bucket bound at index i, so
     * both arrays must keep the same length. getCpmWeight caps the ratio at 1.0, which is the last
     * bound.
     */
    static double[] pCpmWeight = {1.0, 2.0, 3.0, 4.0, 5.0, 85.0};


    /**
     * The returned map is the one built by generateFeatureMapStatic, with the other five groups
     * merged into it.
     */
    public static Map<String, String> featureParse(DPAActFeatureDo dpa,
                                                SlotActFeature slotActFeature,
                                                UserProfileFeature userProfileFeature,
                                                FeatureDo featureDo,
                                                UserActFeature userActFeature) {

        Map<String, String> DPAFeatureMap = DPAActFeatureParse.generateFeatureMapStatic(dpa);
        Map<String, String> DPADynamicFeatureMap = DPAActFeatureParse.generateFeatureMapDynamic(dpa);


        Map<String, String> slotActFeatureMap = DPAActFeatureParse
            .generateFeatureMapSlotAct(slotActFeature);

        Map<String, String> userProfileFeatureMap = DPAActFeatureParse
            .generateFeatureMapUserProfile(userProfileFeature);

        Map<String, String> featureMap = DPAActFeatureParse.generateFeatureMapBase(featureDo);

        Map<String, String> userActFeatureMap = DPAActFeatureParse
            .generateFeatureMapUserAct(userActFeature);

        // putAll overwrites on a shared key, so this order sets precedence: static features lose
        // to every later group and the user-action features win last.
        DPAFeatureMap.putAll(DPADynamicFeatureMap);
        DPAFeatureMap.putAll(slotActFeatureMap);
        DPAFeatureMap.putAll(userProfileFeatureMap);
        DPAFeatureMap.putAll(featureMap);
        DPAFeatureMap.putAll(userActFeatureMap);

        return DPAFeatureMap;

    }


    // 用本地TF模型为候选活动打分, 按预估cpm降序返回
    public static List<ActRcmdDo> recRank(CODER coderModel,
                                          LocalTFModel ltfModel,
                                          List<CandidateActivityDo> candidateActivityDos,
                                          List<ActivityMatchInfo> activityMatchInfos,
                                          DPAActFeatureDo dpa,
                                          SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature,
                                          FeatureDo featureDo,
                                          UserActFeature userActFeature) throws Exception {
        List<ActRcmdDo> rets = null;

        // Returns null, not an empty list, when AssertUtil reports the candidate list or dpa
        // empty; recEE relies on that null to stop. activityMatchInfos is iterated without a
        // check, so it must not be null.
        if (AssertUtil.isAnyEmpty(candidateActivityDos, dpa)) {
            logger.error("Actcmder recRank input params is null");
            return rets;
        }

        // 静态特征加载
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature,
            featureDo, userActFeature);

        // 匹配活动加入候选
        for (ActivityMatchInfo activityMatchInfo : activityMatchInfos) {
            CandidateActivityDo candidateActivityDo = new CandidateActivityDo();
            candidateActivityDo.setActivityId(activityMatchInfo.getActivityId());
            double matchScore = getMatchScore(activityMatchInfo);
            candidateActivityDo.setActivityMatchScore(matchScore);
            candidateActivityDo.setActPackageType(0);
            // Appends to the caller's list, so after the call the caller sees every matched
            // activity in candidateActivityDos, each with package type 0.
            candidateActivityDos.add(candidateActivityDo);
        }


        // Both maps are HashMaps keyed by CandidateActivityDo, so candidates that compare equal by
        // equals/hashCode collapse into one entry and the later one wins.
        Map<CandidateActivityDo, FeatureMapDo> featureDoMap = new HashMap<>();
        Map<CandidateActivityDo, ActRcmdDo> retMap = new HashMap<>();

        for (CandidateActivityDo candidateActivityDo : candidateActivityDos) {
            ActRcmdDo actRcmdDo = new ActRcmdDo();
            actRcmdDo.setCandidateActivityDo(candidateActivityDo);
            actRcmdDo.setActPackageType(candidateActivityDo.getActPackageType());
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());


            // A fresh DPAActFeatureDo with only the candidate set, so the dynamic parser works
            // from this activity alone and not from the request-level dpa used for the static map.
            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);

            // 候选活动动态特征
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse
                .generateFeatureMapDynamic(dpaActFeatureDo);

            //构造打分
            Map<String, String> retFeatureMap = new HashMap<>();
            // Dynamic features go in second so they override static ones that share a key.
            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);

            // 填入大列表
            retMap.put(candidateActivityDo, actRcmdDo);

            // 构造不同特征组的featureDo
            FeatureMapDo featureMapDo = new FeatureMapDo();
            // The model input keeps the two groups apart; the same staticFeatureMap instance is
            // shared by every candidate, so it must not be modified per candidate.
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);

            // 候选活动和对应特征
            featureDoMap.put(candidateActivityDo, featureMapDo);

        }


        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();
        // Without both models no prediction runs and no pCpm is set here, so the filter below can
        // leave an empty list rather than null.
        if (validModel(coderModel, ltfModel)) {
            pRpmMap = coderModel.predictWithLocalTFNew(featureDoMap, ltfModel);

        }

        Map<String, Double> pRpmViewMap = new HashMap<>();
        for (Map.Entry<CandidateActivityDo, Double> pRmp : pRpmMap.entrySet()) {
            CandidateActivityDo candidateActivityDo = pRmp.getKey();
            Double pcpm = pRmp.getValue();
            // Each key returned by the model is looked up in retMap to attach its predicted cpm to
            // the matching result.
            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);
            retMap.put(candidateActivityDo, actRcmdDo);
        }
        // 过滤掉没有分数的, 按cpm降序
        rets = retMap.values().stream().filter(e -> e.getpCpm() != null)
            .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed())
            .collect(Collectors.toList());
        // Sorted by pCpm, highest first; results with equal cpm keep the HashMap's iteration
        // order, which is not tied to the input list order.
        return rets;
    }

    // 返回一个实体
    // todo 后续曝光等过滤应该是在这一层处理
    // 需要外层过滤
    public static ActRcmdDo recEE(CODER coderModel,
                                  LocalTFModel ltfModel,
                                  List<CandidateActivityDo> candidateActivityDos,
                                  List<ActivityMatchInfo> activityMatchInfos,
                                  DPAActFeatureDo dpa,
                                  SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature,
                                  FeatureDo featureDo,
                                  UserActFeature userActFeature) throws Exception {
        // A null from recRank (invalid input) is passed on as null; an empty ranking still reaches
        // ActRoulette.
        ActRcmdDo ret = null;

        List<ActRcmdDo> rets = recRank(coderModel, ltfModel, candidateActivityDos, activityMatchInfos, dpa,
            slotActFeature, userProfileFeature, featureDo, userActFeature);

        if (rets ==null) {
            logger.error("Actcmder recEE input params is null");
            return ret;
        }

        // 人群包, 活动
        List<ActRcmdDo> packages = rets.stream()
            .filter(e -> e.getActPackageType() == 0)
            .collect(Collectors.toList());

        // Type 0 results form packages and type 1 form acts; results with any other type only take
        // part in the last fallback over all of rets.
        List<ActRcmdDo> acts = rets.stream()
            .filter(e -> e.getActPackageType() == 1)
            .collect(Collectors.toList());

        // todo 目前是写死的
        if (!packages.isEmpty() && Math.random() < 0.2) {
            // Packages are drawn from with probability 0.2 when present. Otherwise acts are used
            // when present, and only when neither applies does the draw cover every result. E.g.
            // with both lists non-empty, about 20% of calls pick from packages and 80% from acts;
            // with acts empty, the other 80% draw from all results.
            ret = ActRoulette(packages);
        } else if (!acts.isEmpty()){
            ret = ActRoulette(acts);
        } else {
            ret = ActRoulette(rets);
        }
        return ret;
    }

    /**
     * Same result as recEE with the same arguments, including the matched activities appended to
     * candidateActivityDos.
     */
    public static ActRcmdDo recSort(CODER coderModel,
                                    LocalTFModel ltfModel,
                                    List<CandidateActivityDo> candidateActivityDos,
                                    List<ActivityMatchInfo> activityMatchInfos,
                                    DPAActFeatureDo dpa,
                                    SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature,
                                    FeatureDo featureDo,
                                    UserActFeature userActFeature) throws Exception {
        return recEE(coderModel, ltfModel, candidateActivityDos, activityMatchInfos, dpa,
            slotActFeature, userProfileFeature, featureDo, userActFeature);
    }


    // 仅以匹配活动作为候选
    public static List<ActRcmdDo> recRank(CODER coderModel,
                                          LocalTFModel ltfModel,
                                          List<ActivityMatchInfo> activityMatchInfos,
                                          DPAActFeatureDo dpa,
                                          SlotActFeature slotActFeature,
                                          UserProfileFeature userProfileFeature,
                                          FeatureDo featureDo,
                                          UserActFeature userActFeature) throws Exception {
        // Only dpa is checked. The candidate list is built locally from activityMatchInfos, which
        // must be non-null, so the caller's data is not modified. The rest mirrors the overload
        // that takes a candidate list.
        List<ActRcmdDo> rets = null;

        if (AssertUtil.isAnyEmpty(dpa)) {
            logger.error("Actcmder recRank common input params is null");
            return rets;
        }

        List<CandidateActivityDo> candidateActivityDos = new ArrayList<>();
        // 静态特征加载
        Map<String, String> staticFeatureMap = featureParse(dpa, slotActFeature, userProfileFeature,
            featureDo, userActFeature);

        // 匹配活动加入候选
        for (ActivityMatchInfo activityMatchInfo : activityMatchInfos) {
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
            actRcmdDo.setAppId(dpa.getAppId());
            actRcmdDo.setSlotId(dpa.getSlotId());
            actRcmdDo.setRid(dpa.getRid());
            actRcmdDo.setDeviceId(dpa.getDeviceId());
            actRcmdDo.setImei(dpa.getImei());
            actRcmdDo.setUa(dpa.getUa());
            actRcmdDo.setAreaCode(dpa.getAreaCode());
            actRcmdDo.setPriceSection(dpa.getPriceSection());


            DPAActFeatureDo dpaActFeatureDo = new DPAActFeatureDo();
            dpaActFeatureDo.setCandidateActivityDo(candidateActivityDo);

            // 候选活动动态特征
            Map<String, String> dynamicFeatureMap = DPAActFeatureParse
                .generateFeatureMapDynamic(dpaActFeatureDo);

            //构造打分
            Map<String, String> retFeatureMap = new HashMap<>();
            retFeatureMap.putAll(staticFeatureMap);
            retFeatureMap.putAll(dynamicFeatureMap);
            actRcmdDo.setFeatureMap(retFeatureMap);

            // 填入大列表
            retMap.put(candidateActivityDo, actRcmdDo);

            // 构造不同特征组的featureDo
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);

            // 候选活动和对应特征
            featureDoMap.put(candidateActivityDo, featureMapDo);

        }

        Map<CandidateActivityDo, Double> pRpmMap = new HashMap<>();
        if (validModel(coderModel, ltfModel)) {
            pRpmMap = coderModel.predictWithLocalTFNew(featureDoMap, ltfModel);

        }

        Map<String, Double> pRpmViewMap = new HashMap<>();
        for (Map.Entry<CandidateActivityDo, Double> pRmp : pRpmMap.entrySet()) {
            CandidateActivityDo candidateActivityDo = pRmp.getKey();
            Double pcpm = pRmp.getValue();
            ActRcmdDo actRcmdDo = retMap.get(candidateActivityDo);
            actRcmdDo.setpCpm(pcpm);
            retMap.put(candidateActivityDo, actRcmdDo);
        }
        // 过滤掉没有分数的, 按cpm降序
        rets = retMap.values().stream().filter(e -> e.getpCpm() != null)
            .sorted(Comparator.comparing(ActRcmdDo::getpCpm).reversed())
            .collect(Collectors.toList());


        return rets;
    }

    /**
     * Draws from all ranked results with no package/act split; returns null only when recRank
     * returns null.
     */
    public static ActRcmdDo recEE(CODER coderModel,
                                  LocalTFModel ltfModel,
                                  List<ActivityMatchInfo> activityMatchInfos,
                                  DPAActFeatureDo dpa,
                                  SlotActFeature slotActFeature,
                                  UserProfileFeature userProfileFeature,
                                  FeatureDo featureDo,
                                  UserActFeature userActFeature) throws Exception {

        ActRcmdDo ret = null;

        List<ActRcmdDo> rets = recRank(coderModel, ltfModel, activityMatchInfos, dpa,
            slotActFeature, userProfileFeature, featureDo, userActFeature);

        if (rets == null) {
            logger.error("Actcmder reEE common input params is null");
            return ret;
        }
        ret = ActRoulette(rets);

        return ret;
    }

    public static ActRcmdDo recSort(CODER coderModel,
                                    LocalTFModel ltfModel,
                                    List<ActivityMatchInfo> activityMatchInfos,
                                    DPAActFeatureDo dpa,
                                    SlotActFeature slotActFeature,
                                    UserProfileFeature userProfileFeature,
                                    FeatureDo featureDo,
                                    UserActFeature userActFeature) throws Exception {
        // Forwards unchanged to the recEE overload without a candidate list.
        return recEE(coderModel, ltfModel, activityMatchInfos, dpa,
            slotActFeature, userProfileFeature, featureDo, userActFeature);
    }


    /**
     * Blends Wilson lower bounds of the slot, app and global history values, trusting slot first,
     * then app, then global, by how much history each has. The weights are s, (1-s)·a·0.9 and
     * (1-s)(1-a)·max(0.5, g), with s = min(slotVal/100, 1), a = min(appVal/100, 1) and g =
     * min(globalVal/10, 1). E.g. slotVal 50, appVal 100 and globalVal 20 give s 0.5, a 1 and g 1,
     * so the score is 0.5·slotScore + 0.45·appScore and the global term adds nothing.
     */
    public static Double getMatchScore(ActivityMatchInfo activityMatchInfo)
        throws Exception {
        Double matchScore = 0.0;
        // ssr score 综合匹配分数
        double slotScore = WilsonInterval
            .wilsonCalc(activityMatchInfo.getHisRequest().slotVal / 100d,
                activityMatchInfo.getHisRequest().slotVal).lowerBound;
        double globalScore = WilsonInterval
            .wilsonCalc(activityMatchInfo.getHisRequest().globalVal / 100d,
                activityMatchInfo.getHisRequest().globalVal).lowerBound;
        double appScore = WilsonInterval
            .wilsonCalc(activityMatchInfo.getHisRequest().appVal / 100d,
                activityMatchInfo.getHisRequest().appVal).lowerBound;

        // 按置信度加权 slot、app、全局的分数
        double sconfidence = Math.min(activityMatchInfo.getHisRequest().slotVal / 100d, 1.0);
        double aconfidence = Math.min(activityMatchInfo.getHisRequest().appVal / 100d, 1.0);
        // globalVal reaches full confidence at 10 rather than 100. Below that, the global term is
        // still multiplied by at least 0.5.
        double gconfidence = Math.min(activityMatchInfo.getHisRequest().globalVal / 100d * 10d, 1.0);
        // todo 0.9 等系数待调参
        matchScore = sconfidence * slotScore
            + (1 - sconfidence) * aconfidence * appScore * 0.9
            + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5,
            gconfidence);
        return matchScore;
    }


    // cpm * weight 轮盘选择
    public static ActRcmdDo ActRoulette(List<ActRcmdDo> actRcmdDos) throws Exception {
        ActRcmdDo actRcmdDo = null;

        // A null list returns null. The single-element shortcut below returns that element even
        // when its pCpm is null.
        if (actRcmdDos == null) {
            return actRcmdDo;
        }

        // 找最高的cpm
        Double bestCpm = null;
        CandidateActivityDo bestCpmKey = null;

        if (actRcmdDos.size() == 1) {
            return actRcmdDos.get(0);
        }

        // Keeps the first item with the strictly highest non-null cpm, so on ties the earliest in
        // list order counts as best. If no item has a cpm, bestCpm stays null and getCpmWeight
        // gives every item 0.001.
        for (ActRcmdDo rcmdDo: actRcmdDos) {
            Double cpm = rcmdDo.getpCpm();
            if (cpm != null) {
                if (bestCpm == null || bestCpm < cpm) {
                    bestCpm = cpm;
                    bestCpmKey = rcmdDo.getCandidateActivityDo();
                }
            }
        }

        Map<ActRcmdDo, Double> weightMap = new HashMap<>();
        Double weightSum = 0.0;
        // getCpmWeight gives 0.001 when either cpm is null. The 1.0 fallback below only applies if
        // the bucket lookup itself returns null.
        for (ActRcmdDo rcmdDo: actRcmdDos) {
            Double cpm = rcmdDo.getpCpm();
            Double weight = getCpmWeight(cpm, bestCpm);
            if (weight == null) {
                weight = 1.0;
            }
            weightSum += weight;
            weightMap.put(rcmdDo, weight);
        }

        // weightMap.put on an existing key inside this entrySet loop only replaces a value, which
        // HashMap does not count as a structural change, so the iteration stays valid.
        for (Map.Entry<ActRcmdDo, Double> entry: weightMap.entrySet()) {
            ActRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // 给定20%的失败几率
            if (bestCpmKey!=null && bestCpmKey.equals(rcmdDo.getCandidateActivityDo())) {
                // Raises the best item's weight to four times the others' total, which gives it
                // exactly 80% of the new sum. E.g. best 5 and others 10: sum 15 and 5 < 12, so the
                // new weight is 10·0.8/0.2 = 40, the sum becomes 50 and the share is 0.8. A best
                // item already at 80% or more is left alone.
                if (weight < weightSum*0.8) {
                    Double weightOther = weightSum - weight;
                    weight = weightOther * 0.8 / (1.0 - 0.8);
                    weightSum = weightOther + weight;
                    weightMap.put(rcmdDo, weight);
                }
            }
        }
        // The draw uses the final weights, including any lifted best weight.
        actRcmdDo = Roulette.doubleMap(weightMap);
        return actRcmdDo;
    }


    /**
     * Returns false (after logging) when either model is null, so recRank skips prediction instead
     * of calling into a missing model.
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
     * Maps the ratio of an item's cpm to the best cpm onto the bucket weights, with the ratio
     * capped at 1.0. A null cpm or best cpm gives 0.001, and so does a best cpm that is negative
     * or NaN. That sign test runs only after DataUtil.division has already been called.
     */
    private static Double getCpmWeight(Double rpm, Double besRpm) {
        Double ret = 0.001;
        if (rpm == null || besRpm == null) {
            return ret;
        }
        Double ratio = DataUtil.division(rpm, besRpm, 3);
        if (!(besRpm >= 0)) {
            return ret;
        }

        ret = MathBase.getConfidenceWeight(Math.min(ratio, 1.0), pCpmBucket, pCpmWeight);
        return ret;
    }


}
