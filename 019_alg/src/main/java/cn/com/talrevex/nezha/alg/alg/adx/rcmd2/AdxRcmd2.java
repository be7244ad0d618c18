/*
 * Builds model inputs for ad ideas, runs model predictions, computes a bid for each idea, picks a
 * creative unit for a winning idea, and wraps recall and factor steps from AdxRcmdAlg.
 * getFeatureMap returns a map keyed by idea id whose key and value types are the ones predict
 * takes. predict and predictCtrClick choose one Model method by PredictType. The bidding, recall
 * and factor wrappers catch exceptions, log them and return a default. The only state shared
 * across calls is the static Random used to sample warnings.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidReq;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaAdFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallRetDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.RtaFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRcmd2 {
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmd.class);
    /**
     * Used only to sample the empty-feature-map warnings in predict and predictCtrClick; unit
     * selection uses Math.random instead.
     */
    private static final Random random = new Random();

    public static final double COLD_RATE = 0.25;
    /**
     * Ten weights, matching the cap of ten candidates that coldSize and bestSize put on each list
     * in getIdeaUnit; they go to AdxRcmdBase.getWeightMap together with the sorted candidate list.
     */
    public static final double weightList[] = {100D, 40D, 20D, 10D, 5D, 4D, 3D, 2D, 1D, 1D};


    /**
     * Runs bidding on one hand-built idea with an ECPM threshold of 0.11 and pmp type 0, and
     * discards the result.
     */
    public static void main(String[] args) {
        List<AdIdeaDo> adIdeaDos = new ArrayList<>();
        AdIdeaDo adIdeaDo = new AdIdeaDo();
        adIdeaDo.setPriceType(1);
        adIdeaDo.setResId(1120L);
        adIdeaDos.add(adIdeaDo);

        AdxAppReqDo adxAppReqDo = new AdxAppReqDo();
        adxAppReqDo.setBidEcpmThreadhold(0.11d);
        adxAppReqDo.setPmpType(0);
        bidding(adIdeaDos, adxAppReqDo);
    }


    /**
     * Returns one FeatureMapDo per idea, keyed by idea id. The static features are built once,
     * before the empty check, so the caller's adxFeatureDo is modified even when the idea list is
     * empty and an empty map comes back. adxFeatureDo must be non-null.
     */
    public static Map<Long, FeatureMapDo> getFeatureMap(List<AdxIdeaAdFeatureDo> adxIdeaAdFeatureDos,
                                                        AdxFeatureDo adxFeatureDo,
                                                        Map<Long, AdxStatsDo> ideaAppStatsList,
                                                        AdxStatsDo resoAppStats) {
        Map<Long, FeatureMapDo> featureMap = new HashMap<>();
        // A null stats map is treated as empty, so every idea then falls back to an empty
        // AdxStatsDo.
        ideaAppStatsList = Optional.ofNullable(ideaAppStatsList).orElse(new HashMap<>());

        //应用全局统计
        AdxIndexStatsDo resoApp1HourInfo = cn.com.talrevex.nezha.alg.alg.adx.AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
        // These three fields come from the "1hour" index of resoAppStats. They are set before
        // generateFeatureMapStatic receives adxFeatureDo, so the static features see them.
        adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
        adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
        adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());

        //生成静态特征
        Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo, resoAppStats);
        // RTA user features go into the same static map; putAll overwrites any key that both maps
        // share.
        if (adxFeatureDo.getRtaFeatureDo() != null) {
            Map<String, String> userStaticFeatureMap = RtaFeatureParse.generateFeatureMapStatic(adxFeatureDo.getRtaFeatureDo(), adxFeatureDo.getDmpFeature());
            staticFeatureMap.putAll(userStaticFeatureMap);
        }

        if (AssertUtil.isEmpty(adxIdeaAdFeatureDos)) {
            logger.warn("AdxRcmd.getFeatureMap adxIdeaAdFeatureDos is null");
            return featureMap;
        }

        for (AdxIdeaAdFeatureDo ideaAdDo : adxIdeaAdFeatureDos) {
            Long ideaId = ideaAdDo.getIdeaId();
            AdxFeatureDo dynamicDo = new AdxFeatureDo();
            // A fresh AdxFeatureDo for each idea keeps one idea's dynamic values from carrying
            // over to the next.
            BeanUtils.copy(ideaAdDo, dynamicDo);

            // An idea with no entry gets empty stats, so its "1day" index is taken from an empty
            // AdxStatsDo.
            AdxStatsDo ideaAppStats = Optional.ofNullable(ideaAppStatsList.get(ideaId)).orElse(new AdxStatsDo());
            AdxIndexStatsDo ideaApp1DayInfo = cn.com.talrevex.nezha.alg.alg.adx.AdxStatData.getAdxTimeIndex(ideaAppStats, "1day");
            dynamicDo.setIdeaAppExpCntDay(ideaApp1DayInfo.getExpCnt());
            dynamicDo.setIdeaAppClickCntDay(ideaApp1DayInfo.getClickCnt());
            dynamicDo.setIdeaAppAdCostDay(ideaApp1DayInfo.getAdvertConsume());
            dynamicDo.setIdeaAppLaunchCntDay(ideaApp1DayInfo.getAdvertLaunch());
            dynamicDo.setIdeaAppAdClickCntDay(ideaApp1DayInfo.getAdvertClick());

            //近2day的曝光点击
            AdxIndexStatDo idea2DayInfo = Optional.ofNullable(ideaAppStats.getLast2DayStat()).orElse(new AdxIndexStatDo());
            // A null last-two-day stat is replaced with an empty AdxIndexStatDo before its values
            // are read.
            dynamicDo.setIdea2dExp(idea2DayInfo.getExp());
            dynamicDo.setIdea2dClick(idea2DayInfo.getClick());
            dynamicDo.setIdea2dFlcClick(idea2DayInfo.getFlcActClick());


            //动态特征
            Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(ideaAdDo, dynamicDo, adxFeatureDo);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            // Every entry points to the same staticFeatureMap instance, so a change to one entry's
            // static map shows in all of them.
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            // If an idea id appears twice, the later entry replaces the earlier one.
            featureMap.put(ideaId, featureMapDo);
        }

        return featureMap;
    }

    /**
     * 按预测类型进行预测
     */
    public static Map<Long, Double> predict(Map<Long, FeatureMapDo> featureMap, Model model, PredictType predictType) throws Exception {
        Map<Long, Double> ret = new HashMap<>();

        if (model == null) {
            logger.warn("AdxRcmd.predictCvr model is null");
            return ret;
        }

        // Logs about one empty call in a thousand, because nextInt(1000) < 1 holds only for 0.
        if (MapUtils.isEmpty(featureMap) && random.nextInt(1000) < 1) {
            logger.warn("AdxRcmd.predictCvr params is not valid featureMap:{}", featureMap);
        }
        // A null or empty feature map yields an empty result, whatever the prediction type.
        if (MapUtils.isEmpty(featureMap)) {
            return ret;
        }
        // Each listed PredictType maps to one Model method. Any other type, such as ESMM, skips
        // every branch and returns the empty map.
        if (predictType == PredictType.CTR) {
            ret = model.predictCtr(featureMap);
        } else if (predictType == PredictType.PVLAUNCH) {
            ret = model.predictLaunchPv(featureMap);
        } else if (predictType == PredictType.ARPU) {
            ret = model.predictARPU(featureMap);
        } else if (predictType == PredictType.PVLAUNCHV2) {
            ret = model.predictLaunchPvV2(featureMap);
        } else if (predictType == PredictType.ARPUV2) {
            ret = model.predictARPUV2(featureMap);
        } else if (predictType == PredictType.CLICKPV) {
            ret = model.predictClickPv(featureMap);
        } else if (predictType == PredictType.ADCPC) {
            ret = model.predictAdCpc(featureMap);
        } else if (predictType == PredictType.SCORE) {
            ret = model.predictUserScore(featureMap);
        } else if (predictType == PredictType.SCOREV2) {
            ret = model.predictUserScoreV2(featureMap);
        } else if (predictType == PredictType.ADCPCV2) {
            ret = model.predictAdCpcV2(featureMap);
        } else if (predictType == PredictType.CTR_BAIDU_V2) {
            ret = model.predictCtrBaidu(featureMap);
        } else if (predictType == PredictType.CLICKPV_BAIDU_V2) {
            ret = model.predictClickPvBaidu(featureMap);
        } else if (predictType == PredictType.CPC_BAIDU_V2) {
            ret = model.predictAdCpcBaidu(featureMap);
        } else if (predictType == PredictType.CTR_V2) {
            ret = model.predictCtr_V2(featureMap);
        } else if (predictType == PredictType.CLICKPV_V2) {
            ret = model.predictClickPv_V2(featureMap);
        } else if (predictType == PredictType.CVR) {
            ret = model.predictCvr(featureMap);
        } else if (predictType == PredictType.CPC) {
            ret = model.predictCpc(featureMap);
        }
        return ret;
    }

    /**
     * 预测ctr和点击率
     */
    public static <T> Map<String, Map<T, Double>> predictCtrClick(Map<T, FeatureMapDo> featureMap, Model model, PredictType predictType) {
        Map<String, Map<T, Double>> ret = new HashMap<>();
        if (model == null) {
            logger.warn("AdxRcmd.predictCtrClick model is null");
            return ret;
        }

        if (MapUtils.isEmpty(featureMap) && random.nextInt(1000) < 1) {
            logger.warn("AdxRcmd.predictCtrClick params is not valid featureMap:{}", featureMap);
        }
        if (MapUtils.isEmpty(featureMap)) {
            return ret;
        }
        // Only ESMM and ESMMV2 produce output; any other type returns an empty map.
        if (predictType == PredictType.ESMM) {
            ret = model.predictCtrClick(featureMap);
        } else if (predictType == PredictType.ESMMV2) {
            ret = model.predictCtrClickV2(featureMap);
        }
        return ret;
    }


    /**
     * 竞价
     */
    @SuppressWarnings("checkstyle:MagicNumber")
    public static List<AdxBidRet> bidding(List<AdIdeaDo> adIdeaDos, AdxAppReqDo adxAppReqDo) {
        List<AdxBidRet> adxBidRets = new ArrayList<>();
        try {
            // Gives one AdxBidRet per idea, in input order. If any idea throws, nothing is
            // assigned and the whole result is the empty list.
            adxBidRets = adIdeaDos.stream().map(adIdeaDo -> {
                // An idea with no factor is bid with a default AdxFactorDo.
                AdxFactorDo adxfactorDo = Optional.ofNullable(adIdeaDo.getAdxFactorDo()).orElse(new AdxFactorDo());
                AdxBidReq adxBidReq = AdxBid.buildAdxBidReq(adIdeaDo, adxfactorDo, adxAppReqDo);
                return AdxBid.getBid(adxBidReq);
            }).collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("AdxRcmd.bidding error", e);
        }

        return adxBidRets;
    }

    @SuppressWarnings({"checkstyle:VariableDeclarationUsageDistance", "checkstyle:MagicNumber", "checkstyle:MethodLength"})
    public static AdxBidRet getIdeaUnit(AdxBidRet adIdeaDo, List<IdeaUnitDo> ideaUnitDos, List<IdeaUnitDo> recallList) {
        // A missing bid result or idea id returns the input unchanged, which may be null.
        if (AssertUtil.isEmpty(adIdeaDo) || adIdeaDo.getIdeaId() == null) {
            logger.warn("AdxRcmd.getIdeaUnit adIdeaDo is null");
            return adIdeaDo;
        }
        Long ideaId = adIdeaDo.getIdeaId();
        if (AssertUtil.isEmpty(ideaUnitDos) || ideaUnitDos.size() < 1) {
            logger.warn("AdxRcmd.getIdeaUnit ideaUnitDos is null, adxIdeaId = {}", JSON.toJSONString(ideaId));
            return adIdeaDo;
        }
        //冷启动候选数量上限
        long coldSize = 10;
        //最佳单元候选数量上限
        long bestSize = 10;
        //唯一单元，直接返回
        if (ideaUnitDos.size() == 1 && AssertUtil.isNotEmpty(ideaUnitDos.get(0)) && AssertUtil.isNotEmpty(ideaUnitDos.get(0).getIdeaUnitId())) {
            // A single unit with a non-empty id is chosen directly, without looking at the recall
            // list. A single unit without an id falls through to the later steps.
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }

        if (AssertUtil.isEmpty(recallList) || recallList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit recallList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            // The shuffle reorders the caller's list in place, then the first unit is taken, so
            // any unit can be picked with equal chance.
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        //取交集
        List<IdeaUnitDo> interList = AdxRcmdBase.getInterList(ideaUnitDos, recallList);
        // Only units that appear in both the idea's unit list and the recall list are kept as
        // candidates.
        if (AssertUtil.isEmpty(interList) || interList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit interList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            //仍随机取一个unit
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        // Cold candidates are new units sorted by 7-day exposure, lowest first. Best candidates
        // are the other units sorted by ad ECPM, highest first. Each list keeps at most ten.
        List<IdeaUnitDo> candidates;


        //取冷启动单元的候选
        List<IdeaUnitDo> coldList = interList.stream().filter(interDo -> interDo.getIsNew())
                .sorted(Comparator.comparing(IdeaUnitDo::getLt7DExp))
                .limit(coldSize).collect(Collectors.toList());
        //取最佳单元的候选
        List<IdeaUnitDo> bestList = interList.stream().filter(interDo -> !interDo.getIsNew())
                .sorted(Comparator.comparing(IdeaUnitDo::getAdEcpm).reversed()).limit(bestSize).collect(Collectors.toList());

        // interList is non-empty and each unit lands in exactly one list, so an empty bestList
        // means coldList is non-empty. Example: with 3 new and 5 old units, the cold list is used
        // about 20% of the time and the best list otherwise.
        if (bestList.size() == 0) {
            //如果bestList为空，冷启动比例为100%
            candidates = coldList;
        } else if (coldList.size() > 0 && Math.random() < 0.2) {
            //如果coldList不为空，则20%概率从冷启动中选取
            candidates = coldList;
        } else {
            candidates = bestList;
        }


        //随机加权
        Map<IdeaUnitDo, Double> weightMap = AdxRcmdBase.getWeightMap(candidates, weightList);
        // Each candidate gets a weight from weightList, and Roulette picks one unit at random in
        // proportion to those weights.
        IdeaUnitDo retIdeaUnitDo = Roulette.doubleMap(weightMap);
        adIdeaDo.setIdeaUnitId(retIdeaUnitDo.getIdeaUnitId());

        return adIdeaDo;
    }


    public static AdxRecallRetDo recallAdIdea(AdxRecallReqDo recallReqDo) {
        AdxRecallRetDo ret = new AdxRecallRetDo();
        try {
            // On an exception the caller gets an empty AdxRecallRetDo.
            ret = AdxRcmdAlg.recallAdIdeaRun(recallReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.recallAdIdea", e);
        }
        return ret;
    }

    public static AdxFactorDo adIdeaFactorRun(AdxFactorReqDo adxFactorReqDo) {
        // On an exception the factor already held by the request is returned. The request itself
        // must be non-null, because it is read outside the try.
        AdxFactorDo ret = adxFactorReqDo.getAdxFactorDo();
        try {
            ret = AdxRcmdAlg.adIdeaFactorRun(adxFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.ideaFactorRun", e);
        }
        return ret;
    }

    public static SlotFactorDo slotFactorRun(SlotFactorReqDo slotFactorReqDo) {
        // As in adIdeaFactorRun, a failure returns the slot factor already held by the request.
        SlotFactorDo ret = slotFactorReqDo.getSlotFactorDo();
        try {
            ret = AdxRcmdAlg.slotFactorRun(slotFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.slotFactorRun", e);
        }
        return ret;
    }


}
