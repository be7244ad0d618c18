/*
 * Chooses a prize for a title candidate that already carries a feature map. rcmd2 adds each prize
 * id's feature entries to that map and scores all prizes in one CODER call over the LocalTFModel,
 * keyed by prize id. It then passes the predictions to rcmdPrizeId for a weighted roulette draw.
 * The winning prize id and its predicted rpm are written back onto the passed ActTitleRcmdDo,
 * which is also the return value. Weights follow the same ratio-to-best bucket scheme and 80% lift
 * as the title ranker, with steeper tables of their own.
 */
package cn.com.talrevex.nezha.alg.alg.title;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.title.ActTitleRcmdDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.parse.ActTitleFeatureParse;
import cn.com.talrevex.nezha.alg.model.CODER;
import cn.com.talrevex.nezha.alg.model.tf.LocalTFModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 标题奖品DQN模型预估
 */
public class ActTitlePrizeDQNRcmder {
    private static final Logger logger = LoggerFactory.getLogger(ActTitlePrizeDQNRcmder.class);

    private static long ADX_MULTIPLIER = 10000000L;
    private static int MAP_DF_SIZE = 8;

    /**
     * Ratio buckets and weights for MathBase.getConfidenceWeight, with larger weights than the
     * title ranker near a ratio of 1.
     */
    static double pCpmBucket[] = {0.5, 0.8, 0.9, 0.95, 0.98, 1.0};
    static double pCpmWeight[] = {0.1, 1.0, 2.0, 5.0, 10.0, 100.0};



    //子标题奖品排序，结果写入actTitleRcmdDo
    public static ActTitleRcmdDo rcmd2(CODER coderModel, LocalTFModel ltfModel, ActTitleRcmdDo actTitleRcmdDo , List<Long> subTitlePrizeList) throws Exception {
        ActTitleRcmdDo ret = null;
        // Returns null and leaves the input untouched when the candidate or prize list is missing
        // or empty, or when the candidate has no feature map.
        if(valid(actTitleRcmdDo,subTitlePrizeList)){
            Map<Long,Map<String, String>> featureMap = new HashMap<Long, Map<String, String>>();
            List<ActTitleRcmdDo> actTitleRcmdDoList = new ArrayList<ActTitleRcmdDo>();
            //解析平静态特征
            Map<String, String> staticFeatureMap = actTitleRcmdDo.getFeatureMap();
            // Duplicate prize ids collapse to one map entry, and static entries overwrite prize
            // entries of the same name.
            for(Long subTitlePrizeId:subTitlePrizeList){
                //拼接动态参数
                Map<String, String> dynamicFeatureMap = ActTitleFeatureParse.generateFeatureMapPrizeId(subTitlePrizeId);
                dynamicFeatureMap.putAll(staticFeatureMap);
                featureMap.put(subTitlePrizeId,dynamicFeatureMap);
            }
            Map<Long,Double> pRpmMap = new HashMap<Long, Double>();
            // Without both models the predictions stay empty and rcmdPrizeId returns null, so a
            // null prize id and a null rpm are written onto the candidate.
            if(validModel(coderModel,ltfModel)){
                pRpmMap = coderModel.predictWithLocalTF(featureMap, ltfModel);
            }

            //最终预估结果获取
            Long bestPrizeId = ActTitlePrizeDQNRcmder.rcmdPrizeId(pRpmMap);
            // The passed object itself is updated and returned, so the caller's instance carries
            // the prize result.
            actTitleRcmdDo.setActivitySubTitlePrizeId(bestPrizeId);
            actTitleRcmdDo.setpPrizeRpm(pRpmMap.get(bestPrizeId));
            ret = actTitleRcmdDo;
        }
        return ret;
    }

    //按rpm权重轮盘选择奖品
    public static Long rcmdPrizeId(Map<Long,Double> pRpmMap) {
        // Unlike the title ranker there is no one-entry shortcut, so a single prize still goes
        // through the weighting and draw.
        Long ret = null;
        if (AssertUtil.isEmpty(pRpmMap)) {
            return ret;
        }
        long size = pRpmMap.size();

        Double bestRpm = null;
        Long bestRpmKey = null;
        for(Map.Entry<Long, Double> entry : pRpmMap.entrySet()) {
            Long key = entry.getKey();
            Double rpm = entry.getValue();
            if (rpm != null && (bestRpm == null || bestRpm < rpm)) {
                bestRpm = rpm;
                bestRpmKey = key;
            }
        }

        Map<Long, Double> weightMap = new HashMap<Long,Double>(MAP_DF_SIZE);
        Double weightSum = 0d;
        for(Map.Entry<Long, Double> entry : pRpmMap.entrySet()) {
            Long key = entry.getKey();
            Double rpm = entry.getValue();
            Double weight = getRpmWeight(rpm, bestRpm);
            // A prize with a null rpm gets weight 1 here rather than the 0.001 that getRpmWeight
            // gives it, so it can outweigh prizes with a low ratio.
            if (rpm == null || weight==null) {
                weight = 1D;
            }
            weightSum += weight;
            weightMap.put(key, weight);
        }

        for(Map.Entry<Long, Double> entry : weightMap.entrySet()) {
            Long key = entry.getKey();
            Double weight = entry.getValue();
            // Same 80% lift as the title ranker: when the best prize holds less than that share,
            // its weight becomes four times the sum of the others.
            if (bestRpmKey != null && bestRpmKey.equals(key)
                    && weight < weightSum * 0.8) {
                Double weightOther = weightSum - weight;
                weight = weightOther * 0.8 / (1 - 0.8);
                weightSum = weightOther + weight;
                weightMap.put(key, weight);
            }
        }
        ret = Roulette.doubleMap(weightMap);
        return ret;
    }

    //根据模型预估rpm与历史统计加权计算混合rpm
    private static Double getMergeRpm(ActTitleRcmdDo actTitleRcmdDo) {
        Double ret = null;
        if (actTitleRcmdDo != null) {

            Double actSRpm = actTitleRcmdDo.getCpv();
            Double actSubSRpm = actTitleRcmdDo.getSubCpv();

            Double pRpm = actTitleRcmdDo.getpRpm();
            if (pRpm == null) {
                return ret;
            }
            ret = pRpm;
            if (actSRpm == null) {
                actSRpm = pRpm;
            }
            if (actSubSRpm == null) {
                actSubSRpm = actSRpm;
            }
            ret = 0.5 * pRpm + 0.3 * actSRpm + 0.2 * actSubSRpm;
        }
        return ret;
    }

    private static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = 0.001;
        if (rpm != null && bestRpm != null) {
            // The ratio has scale 3 and is capped at 1; a null input or a negative best rpm keeps
            // 0.001.
            Double ratio = DataUtil.division(rpm, bestRpm, 3);
            if (bestRpm >= 0) {
                //比值上限取1
                ret = MathBase.getConfidenceWeight(Math.min(ratio, 1d), pCpmBucket, pCpmWeight);
            }
        }
        return ret;
    }

    //入参校验
    private static Boolean valid(ActTitleRcmdDo actTitleRcmdDo,List<Long>  subTitlePriceList) {
        Boolean ret = true;

        // Both checks run on their own; each failure is logged and makes the result false.
        if (AssertUtil.isAnyEmpty(actTitleRcmdDo, subTitlePriceList)) {
            logger.error("ActTitlePrizeDQNRcmder.rcmd() input valid ,params actTitleRcmdDo, subTitlePriceListo is null");
            ret = false;
        }
        if(actTitleRcmdDo != null && AssertUtil.isEmpty(actTitleRcmdDo.getFeatureMap())){
            logger.error("ActTitlePrizeDQNRcmder.rcmd() input valid ,params featureMap  is null");
            ret = false;

        }
        return ret;
    }
    private static Boolean validModel(CODER coderModel,LocalTFModel ltfModel) {
        Boolean ret = true;

        if (ltfModel == null || coderModel ==null) {
            logger.error("ActTitlePrizeDQNRcmder.rcmd() input valid ,params ltfModel is null or coder is null");

            ret = false;
        }
        return ret;
    }

}
