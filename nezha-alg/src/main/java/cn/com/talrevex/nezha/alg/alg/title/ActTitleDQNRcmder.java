/*
 * Picks one title/subtitle candidate for an activity from a recall list. rcmd2 builds one static
 * feature map and a dynamic map for each candidate, then scores all candidates in a single CODER
 * call over the LocalTFModel. It blends each prediction with slot statistics into a merged rpm,
 * and rcmd draws one candidate by roulette. Draw weights come from each merged rpm's ratio to the
 * best merged rpm, looked up in the bucket tables, and the best candidate is raised to 80% of the
 * total weight when it holds less. The feature map stored on each result is the static input that
 * ActTitlePrizeDQNRcmder.rcmd2 requires.
 */
package cn.com.talrevex.nezha.alg.alg.title;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.title.ActTitleRcmdDo;
import cn.com.talrevex.nezha.alg.alg.vo.title.ActTitleStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.title.RecallActTitleDo;
import cn.com.talrevex.nezha.alg.alg.vo.title.RecallActTitleInfoDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActTitleFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.ActTitleFeatureDo;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 标题层DQN模型预估
 */
public class ActTitleDQNRcmder {
    private static final Logger logger = LoggerFactory.getLogger(ActTitleDQNRcmder.class);

    private static long ADX_MULTIPLIER = 10000000L;
    private static int MAP_DF_SIZE = 8;

    /**
     * Ratio buckets and matching weights that getRpmWeight hands to MathBase.getConfidenceWeight;
     * the ratio passed is a candidate's merged rpm over the best merged rpm, capped at 1.
     */
    static double pCpmBucket[] = {0.5, 0.8, 0.9, 0.95, 0.99, 1.0};
    static double pCpmWeight[] = {0.1, 1.0, 2.0, 2.0, 5.0, 100.0};


    //拼接静态与动态特征
    public static Map<String, String> featureParse(ActTitleFeatureDo actFeatureDo) {
        //解析静态特征
        Map<String, String> staticFeatureMap = ActTitleFeatureParse.generateFeatureMapStatic(actFeatureDo);
        // The same object supplies both arguments, and putAll then lets a static entry replace a
        // dynamic entry of the same name.
        Map<String, String> dynamicFeatureMap = ActTitleFeatureParse.generateFeatureMapDynamic(actFeatureDo, actFeatureDo);
        dynamicFeatureMap.putAll(staticFeatureMap);
        return dynamicFeatureMap;

    }

    //标题主排序
    public static ActTitleRcmdDo rcmd2(CODER coderModel, LocalTFModel ltfModel,
                                       RecallActTitleDo recallActTitleDo, List<ActTitleStatDo> actTitleStatDoList,
                                       List<ActTitleStatDo> actSubTitleStatDoList, List<ActTitleStatDo> actSlotTitleStatDoList,
                                       List<ActTitleStatDo> actSlotSubTitleStatDoList,
                                       ActTitleFeatureDo actTitleFeatureDo, boolean hasSubTitle) throws Exception {
        ActTitleRcmdDo ret = null;
        // Invalid input returns null with no other work: a missing recall or feature object, or an
        // empty subtitle id list.
        if (valid(recallActTitleDo, actTitleFeatureDo)) {
            Map<String, Map<String, String>> featureMap = new HashMap<String, Map<String, String>>();
            List<ActTitleRcmdDo> actTitleRcmdDoList = new ArrayList<ActTitleRcmdDo>();
            //解析平静态特征
            Map<String, String> staticFeatureMap = ActTitleFeatureParse.generateFeatureMapStatic(actTitleFeatureDo);

            //统计数据按标题id建索引
            Map<Long, ActTitleStatDo> actSlotTitleStatDoMap = new HashMap<Long, ActTitleStatDo>();
            // Null stat entries are skipped, and when two entries share a title id the later one
            // wins.
            if (AssertUtil.isNotEmpty(actSlotTitleStatDoList)) {
                for (ActTitleStatDo actTitleStatDo : actSlotTitleStatDoList) {
                    if (actTitleStatDo != null) {
                        actSlotTitleStatDoMap.put(actTitleStatDo.getTitleId(), actTitleStatDo);
                    }
                }
            }

            // Indexed by the same getTitleId as the title stats, but looked up below with the
            // subtitle id.
            Map<Long, ActTitleStatDo> actSlotSubTitleStatDoMap = new HashMap<Long, ActTitleStatDo>();
            if (AssertUtil.isNotEmpty(actSlotSubTitleStatDoList)) {
                for (ActTitleStatDo actTitleStatDo : actSlotSubTitleStatDoList) {
                    if (actTitleStatDo != null) {
                        actSlotSubTitleStatDoMap.put(actTitleStatDo.getTitleId(), actTitleStatDo);
                    }
                }
            }

            for (RecallActTitleInfoDo recallActTitleInfoDo : recallActTitleDo.getRecallActTitleInfoDo()) {
                // setKey must run before getKey. The key ties this candidate to its feature map,
                // its prediction and its result, so candidates that share a key share one feature
                // map and one prediction.
                recallActTitleInfoDo.setKey();
                String key = recallActTitleInfoDo.getKey();
                //统计当前标题 子标题对应消费roi
                Long activityTitleId = recallActTitleInfoDo.getActivityTitleId();
                Long activitySubTitleId = recallActTitleInfoDo.getActivitySubTitleId();

                //拼接rpm,预估结果等信息.相关信息存入rcmdDo的featureMap中
                ActTitleRcmdDo actTitleRcmdDo = new ActTitleRcmdDo();
                // Recall scores and ranks are copied unchanged onto the result object.
                actTitleRcmdDo.setKey(key);
                actTitleRcmdDo.setActivityTitleId(activityTitleId);
                actTitleRcmdDo.setActivitySubTitleId(activitySubTitleId);
                actTitleRcmdDo.setScore1(recallActTitleInfoDo.getScore1());
                actTitleRcmdDo.setRank1(recallActTitleInfoDo.getRank1());
                actTitleRcmdDo.setScore2(recallActTitleInfoDo.getScore2());
                actTitleRcmdDo.setRank2(recallActTitleInfoDo.getRank2());
                actTitleRcmdDo.setScore3(recallActTitleInfoDo.getScore3());
                actTitleRcmdDo.setRank3(recallActTitleInfoDo.getRank3());
                actTitleRcmdDo.setHasType(recallActTitleInfoDo.getHasType());

                //总体roi
                ActTitleStatDo actTitleStatDo = actSlotTitleStatDoMap.get(activityTitleId);
                // A title with no slot stats passes a null stat object to ActTitleStatModel; the
                // cpv set here later feeds getMergeRpm.
                actTitleRcmdDo.setsRpm(ActTitleStatModel.getRpm(actTitleStatDo));
                actTitleRcmdDo.setJpv(ActTitleStatModel.getJpv(actTitleStatDo));
                actTitleRcmdDo.setCpv(ActTitleStatModel.getCpv(actTitleStatDo));
                actTitleRcmdDo.setApv(ActTitleStatModel.getApv(actTitleStatDo));
                //子标题 roi
                ActTitleStatDo actTitleSubStatDo = actSlotSubTitleStatDoMap.get(activitySubTitleId);
                actTitleRcmdDo.setSubSRpm(ActTitleStatModel.getRpm(actTitleSubStatDo));
                actTitleRcmdDo.setSubJpv(ActTitleStatModel.getJpv(actTitleSubStatDo));
                actTitleRcmdDo.setSubCpv(ActTitleStatModel.getCpv(actTitleSubStatDo));
                actTitleRcmdDo.setSubApv(ActTitleStatModel.getApv(actTitleSubStatDo));
                actTitleRcmdDoList.add(actTitleRcmdDo);

                //拼接动态参数
                ActTitleFeatureDo dynamicDo = new ActTitleFeatureDo();
                // A fresh feature object for each candidate carries only its ids, tag ids and
                // names; the shared request features come in as the second argument.
                dynamicDo.setActivityTitleId(recallActTitleInfoDo.getActivityTitleId());
                dynamicDo.setActivitySubTitleId(recallActTitleInfoDo.getActivitySubTitleId());
                dynamicDo.setActivityTitleTagId(recallActTitleInfoDo.getActivityTitleTagId());
                dynamicDo.setActivitySubTitleTagId(recallActTitleInfoDo.getActivitySubTitleTagId());
                dynamicDo.setActivityTitleName(recallActTitleInfoDo.getActivityTitleName());
                dynamicDo.setActivitySubTitleName(recallActTitleInfoDo.getActivitySubTitleName());
                Map<String, String> dynamicFeatureMap = ActTitleFeatureParse.generateFeatureMapDynamic(dynamicDo, actTitleFeatureDo);
                // Static entries overwrite any dynamic entry with the same name.
                dynamicFeatureMap.putAll(staticFeatureMap);
                featureMap.put(key, dynamicFeatureMap);
            }

            Map<String, Double> pRpmMap = new HashMap<String, Double>();
            // Without both models the prediction map stays empty, so every pRpm and merged rpm is
            // null and rcmd gives each candidate the same 0.001 weight.
            if (validModel(coderModel, ltfModel)) {
                pRpmMap = coderModel.predictWithLocalTF(featureMap, ltfModel);
            }

            //预估结果放入对象中，并计算综合rpm
            for (ActTitleRcmdDo actTitleRcmdDo : actTitleRcmdDoList) {
                String key = actTitleRcmdDo.getKey();
                // A candidate missing from the prediction map gets a null pRpm.
                Double pRpm = pRpmMap.get(key);
                actTitleRcmdDo.setpRpm(pRpm);
                Double mergeRpm = getMergeRpm(actTitleRcmdDo);
                actTitleRcmdDo.setMergeRpm(mergeRpm);
                //特征直接存入结果中
                actTitleRcmdDo.setFeatureMap(featureMap.get(key));
            }
            //最终预估结果获取
            ret = rcmd(actTitleRcmdDoList);
        }
        return ret;
    }

    //按rpm权重轮盘选择
    public static ActTitleRcmdDo rcmd(List<ActTitleRcmdDo> rcmdList) {
        // Returns null for a null or empty list, and returns the only element of a one-item list
        // without reading its rpm. Otherwise one candidate is drawn at random, so repeated calls
        // on the same list can differ.
        ActTitleRcmdDo ret = null;
        if (AssertUtil.isEmpty(rcmdList)) {
            return ret;
        }
        long size = rcmdList.size();

        Double bestRpm = null;
        String bestRpmKey = null;
        Double baseRpm = null;
        //只有一个候选时直接返回
        if (size == 1) {
            return rcmdList.get(0);
        }
        for (int i = 0; i < size; i++) {
            ActTitleRcmdDo plugDo = rcmdList.get(i);
            Double rpm = plugDo.getMergeRpm();
            // The strict comparison keeps the first candidate when several tie on the highest
            // merged rpm; a null rpm is never chosen as best.
            if (rpm != null && (bestRpm == null || bestRpm < rpm)) {
                bestRpm = rpm;
                bestRpmKey = plugDo.getKey();
            }
        }

        Map<ActTitleRcmdDo, Double> weightMap = new HashMap<ActTitleRcmdDo, Double>(ActTitleDQNRcmder.MAP_DF_SIZE);
        Double weightSum = 0d;
        for (int i = 0; i < size; i++) {
            ActTitleRcmdDo rcmdDo = rcmdList.get(i);
            Double rpm = rcmdDo.getMergeRpm();
            // A candidate with a null merged rpm gets 0.001 from getRpmWeight, not the fallback of
            // 1 below.
            Double weight = getRpmWeight(rpm, bestRpm);
            if (weight == null) {
                weight = 1D;
            }
            weightSum += weight;
            weightMap.put(rcmdDo, weight);
        }

        for (Map.Entry<ActTitleRcmdDo, Double> entry : weightMap.entrySet()) {
            ActTitleRcmdDo rcmdDo = entry.getKey();
            Double weight = entry.getValue();
            // Raises the best candidate's weight so it takes exactly 80% of the new total. With
            // weights 2, 1, 1 the sum is 4 and 2 < 3.2, so the others sum to 2, the best becomes 2
            // × 0.8 / 0.2 = 8, and the total becomes 10. A weight already at or above 80% is left
            // unchanged.
            if (bestRpmKey != null && bestRpmKey.equals(rcmdDo.getKey())
                    && weight < weightSum * 0.8) {
                Double weightOther = weightSum - weight;
                weight = weightOther * 0.8 / (1 - 0.8);
                weightSum = weightOther + weight;
                weightMap.put(rcmdDo, weight);
            }
        }
        // The result is the entry that Roulette.doubleMap picks from these weights.
        ret = Roulette.doubleMap(weightMap);
        return ret;
    }

    //根据模型预估rpm与历史统计加权计算混合rpm
    private static Double getMergeRpm(ActTitleRcmdDo actTitleRcmdDo) {
        Double ret = null;
        if (actTitleRcmdDo != null) {
            // The title and subtitle cpv values set in rcmd2 form the historical part of the
            // blend.
            Double actSRpm = actTitleRcmdDo.getCpv();
            Double actSubSRpm = actTitleRcmdDo.getSubCpv();

            Double pRpm = actTitleRcmdDo.getpRpm();
            // No prediction means no merged rpm, even when stats exist.
            if (pRpm == null) {
                return ret;
            }
            ret = pRpm;
            // Missing stats fall back in a chain: title cpv falls back to the prediction, and
            // subtitle cpv to the title value. For example, pRpm 10, cpv null and subCpv 4 give
            // 0.9×10 + 0.05×10 + 0.05×4 = 9.7.
            if (actSRpm == null) {
                actSRpm = pRpm;
            }
            if (actSubSRpm == null) {
                actSubSRpm = actSRpm;
            }
            ret = 0.9 * pRpm + 0.05 * actSRpm + 0.05 * actSubSRpm;
        }
        return ret;
    }

    private static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = 0.001;
        if (rpm != null && bestRpm != null) {
            // DataUtil.division gives the ratio at scale 3, and it is capped at 1 below. A null
            // rpm or best rpm, or a negative best rpm, keeps the 0.001 default.
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if (bestRpm >= 0) {
                //比值上限取1
                ret = MathBase.getConfidenceWeight(Math.min(ratio, 1d), pCpmBucket, pCpmWeight);
            }
        }
        return ret;
    }

    //入参校验
    private static Boolean valid(RecallActTitleDo recallActTitleDo, ActTitleFeatureDo actFeatureDo) {
        Boolean ret = true;

        // Both checks run, and each one logs and sets false on failure, so a call can log twice.
        if (AssertUtil.isAnyEmpty(recallActTitleDo, actFeatureDo)) {
            logger.error("ActTitleDQNRcmder.rcmd() input valid ,params plugList or adxFeatureDo is null");

            ret = false;
        }
        //召回
        if (recallActTitleDo != null &&  AssertUtil.isEmpty(recallActTitleDo.getActivitySubTitleIdList())) {
            logger.error("ActTitleDQNRcmder.rcmd() input valid ,params plugList or adxFeatureDo is null");

            ret = false;
        }
        return ret;
    }

    //模型、ltfModel校验
    private static Boolean validModel(CODER coderModel, LocalTFModel ltfModel) {
        Boolean ret = true;

        // A null in either model makes rcmd2 skip prediction instead of throwing.
        if (ltfModel == null || coderModel == null) {
            logger.error("ActTitleDQNRcmder.rcmd() input valid ,params ltfModel is null or coder is null");

            ret = false;
        }
        return ret;
    }

}
