/*
 * Entry points for ADX ad recommendation, all static and sharing no mutable state beyond
 * constants. Per-idea feature maps are built from request-level features plus each idea's app
 * statistics, and the map returned has the shape the model dispatch takes. Bids are computed per
 * idea, and a winning bid then gets a concrete creative unit picked by weighted roulette. Recall
 * and factor computations are delegated to AdxRcmdAlg behind exception guards, so callers get a
 * default result instead of a thrown error.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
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
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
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
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRcmd {


    public static final double COLD_RATE = 0.25;

    /**
     * Rank weights passed with the candidate list to AdxRcmdBase.getWeightMap; there are ten
     * entries, matching the limit of ten candidates taken from either the cold or the best list in
     * getIdeaUnit.
     */
    public static final double[] weightList = new double[]{
            100,
            40,
            20,
            10,
            5,
            4,
            3,
            2,
            1,
            1
    };

    private static final Logger logger = LoggerFactory.getLogger(AdxRcmd.class);

    /**
     * Returns ideaId to feature maps; the same static map instance is shared by every entry, so
     * changing one entry's static map changes them all.
     */
    public static Map<Long, FeatureMapDo> getFeatureMap(List<AdxIdeaAdFeatureDo> adxIdeaAdFeatureDos, AdxFeatureDo adxFeatureDo, Map<Long, AdxStatsDo> ideaAppStatsList, AdxStatsDo resoAppStats) {
        Map<Long, FeatureMapDo> featureMap = new HashMap<>();
        // A null stats map becomes empty, so each idea's lookup simply yields null stats.
        ideaAppStatsList = Optional.ofNullable(ideaAppStatsList).orElse(new HashMap<>());

        // Resource-app counts are read from the "1hour" window and written onto the caller's
        // adxFeatureDo before static generation, so they end up inside the static features.
        AdxIndexStatsDo resoApp1HourInfo = AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
        adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
        adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
        adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());

        Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);
        // User-level RTA features are merged over the ADX static features, so a shared key takes
        // the RTA value.
        if (adxFeatureDo.getRtaFeatureDo() != null) {
            Map<String, String> userStaticFeatureMap = RtaFeatureParse.generateFeatureMapStatic(adxFeatureDo.getRtaFeatureDo());
            staticFeatureMap.putAll(userStaticFeatureMap);
        }
        // The check comes after the static work, so adxFeatureDo is already modified even when an
        // empty map is returned.
        if (AssertUtil.isEmpty(adxIdeaAdFeatureDos)) {
            logger.warn("AdxRcmd.getFeatureMap adxIdeaAdFeatureDos is null");
            return featureMap;
        }
        for (AdxIdeaAdFeatureDo ideaAdDo : adxIdeaAdFeatureDos) {
            Long ideaId = ideaAdDo.getIdeaId();
            // Each idea gets its own AdxFeatureDo, copied from the idea row and then filled with
            // that idea's "1day" app counts.
            AdxFeatureDo dynamicDo = new AdxFeatureDo();
            BeanUtils.copy(ideaAdDo, dynamicDo);
            AdxStatsDo ideaAppStats = ideaAppStatsList.get(ideaId);
            AdxIndexStatsDo ideaApp1DayInfo = AdxStatData.getAdxTimeIndex(ideaAppStats, "1day");
            dynamicDo.setIdeaAppExpCntDay(ideaApp1DayInfo.getExpCnt());
            dynamicDo.setIdeaAppClickCntDay(ideaApp1DayInfo.getClickCnt());
            dynamicDo.setIdeaAppAdCostDay(ideaApp1DayInfo.getAdvertConsume());
            dynamicDo.setIdeaAppLaunchCntDay(ideaApp1DayInfo.getAdvertLaunch());
            dynamicDo.setIdeaAppAdClickCntDay(ideaApp1DayInfo.getAdvertClick());

            // The dynamic generator receives both the per-idea object and the request-level
            // object.
            Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic2(dynamicDo, adxFeatureDo);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            // A repeated ideaId overwrites the earlier entry, keeping the last one.
            featureMap.put(ideaId, featureMapDo);
        }
        return featureMap;
    }


    /**
     * Any empty argument yields an empty map, and a predictType matched by none of the branches
     * also returns the empty map; exceptions from the model propagate to the caller.
     */
    public static Map<Long, Double> predict(Map<Long, FeatureMapDo> featureMap, Model model, PredictType predictType) throws Exception {
        Map<Long, Double> ret = new HashMap<>();
        if (AssertUtil.isAnyEmpty(featureMap, model, predictType)) {
            logger.warn("AdxRcmd.predict params is not valid featureMap:{},predictType:{}", JSON.toJSONString(featureMap), JSON.toJSONString(predictType));
            return ret;
        }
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
        } else if (predictType == PredictType.CTR_V2) {
            ret = model.predictCtr_V2(featureMap);
        } else if (predictType == PredictType.CLICKPV_V2) {
            ret = model.predictClickPv_V2(featureMap);
        }
        return ret;
    }

    // 这里只做出价计算
    public static List<AdxBidRet> bidding(List<AdIdeaDo> adIdeaDos, AdxAppReqDo adxAppReqDo) {
        List<AdxBidRet> adxBidRets = new ArrayList<>();
        try {
            // 遍历创意，出价计算
            adxBidRets = adIdeaDos.stream().map(adIdeaDo -> {
                Long adxIdeaId = adIdeaDo.getIdeaId();
                Long resId = adIdeaDo.getResId();
                try {
                    // A missing factor is replaced by a fresh AdxFactorDo rather than failing the
                    // bid.
                    AdxFactorDo adxfactorDo = Optional.ofNullable(adIdeaDo.getAdxFactorDo()).orElse(new AdxFactorDo());
                    AdxBidReq adxBidReq = AdxBid.buildAdxBidReq(adIdeaDo, adxfactorDo, adxAppReqDo);
                    return AdxBid.getBid(adxBidReq);
                } catch (Exception e) {
                    logger.error("AdxRcmd.bidding ideaId is {}, resId is {}", adxIdeaId, resId, e);
                    return null;
                }
            }).filter(bid -> bid != null).collect(Collectors.toList());
        } catch (Exception e) {
            // Catches failures outside the per-idea handler, such as a null adIdeaDos, and returns
            // the empty list.
            logger.error("AdxRcmd.bidding error", e);
        }
        return adxBidRets;
    }

    /**
     * Mutates and returns the same bid object; every early exit leaves ideaUnitId unchanged or
     * sets it from the first fallback that applies.
     */
    public static AdxBidRet getIdeaUnit(AdxBidRet adIdeaDo, List<IdeaUnitDo> ideaUnitDos, List<IdeaUnitDo> recallList) {
        if (AssertUtil.isEmpty(adIdeaDo) || adIdeaDo.getIdeaId() == null) {
            logger.warn("AdxRcmd.getIdeaUnit adIdeaDo is null");
            return adIdeaDo;
        }
        Long ideaId = adIdeaDo.getIdeaId();
        if (AssertUtil.isEmpty(ideaUnitDos) || ideaUnitDos.size() < 1) {
            logger.warn("AdxRcmd.getIdeaUnit ideaUnitDos is null, adxIdeaId = {}", JSON.toJSONString(ideaId));
            return adIdeaDo;
        }
        // A single unit with a usable id is chosen directly; a single unit with an empty id falls
        // through to the later steps.
        if (ideaUnitDos.size() == 1 && AssertUtil.isNotEmpty(ideaUnitDos.get(0)) && AssertUtil.isNotEmpty((ideaUnitDos.get(0).getIdeaUnitId()))) {
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        if (AssertUtil.isEmpty(recallList) || recallList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit recallList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            // Without recall data the pick is uniformly random; shuffle reorders the caller's list
            // in place.
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        // Only units present in both the idea's units and the recall list are weighed further.
        List<IdeaUnitDo> interList = AdxRcmdBase.getInterList(ideaUnitDos, recallList);
        if (AssertUtil.isEmpty(interList) || interList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit interList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }

        long coldSize = 10;
        long bestSize = 10;
        // Cold candidates are new units ordered by ascending 7-day exposure, so the least-shown
        // come first; best candidates are mature units ordered by descending eCPM.
        List<IdeaUnitDo> coldList = interList.stream().filter(interDo -> interDo.getIsNew()).sorted(Comparator.comparing(IdeaUnitDo::getLt7DExp)).limit(coldSize).collect(Collectors.toList());
        List<IdeaUnitDo> bestList = interList.stream().filter(interDo -> !interDo.getIsNew()).sorted(Comparator.comparing(IdeaUnitDo::getAdEcpm).reversed()).limit(bestSize).collect(Collectors.toList());

        // 有成熟素材时优先选成熟的，另以 20% 概率试探冷启动素材
        List<IdeaUnitDo> candidates = (bestList.size() == 0 || (coldList.size() > 0 && Math.random() < 0.2)) ? coldList : bestList;

        Map<IdeaUnitDo, Double> weightMap = AdxRcmdBase.getWeightMap(candidates, weightList);

        // Roulette draws one unit with probability following its weight, so higher-ranked units
        // are picked more often.
        IdeaUnitDo retIdeaUnitDo = Roulette.doubleMap(weightMap);
        adIdeaDo.setIdeaUnitId(retIdeaUnitDo.getIdeaUnitId());
        return adIdeaDo;
    }


    /**
     * On failure the caller gets an empty AdxRecallRetDo rather than null.
     */
    public static AdxRecallRetDo recallAdIdea(AdxRecallReqDo recallReqDo) {
        AdxRecallRetDo ret = new AdxRecallRetDo();
        try {
            ret = AdxRcmdAlg.recallAdIdeaRun(recallReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.recallAdIdea", e);
        }
        return ret;
    }


    public static AdxFactorDo adIdeaFactorRun(AdxFactorReqDo adxFactorReqDo) {
        // The request's current factor is the fallback result if the algorithm throws.
        AdxFactorDo ret = adxFactorReqDo.getAdxFactorDo();
        try {
            ret = AdxRcmdAlg.adIdeaFactorRun(adxFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.ideaFactorRun", e);
        }
        return ret;
    }


    public static SlotFactorDo slotFactorRun(SlotFactorReqDo slotFactorReqDo) {
        // As with ideas, the incoming slot factor is returned unchanged when the computation
        // fails.
        SlotFactorDo ret = slotFactorReqDo.getSlotFactorDo();
        try {
            ret = AdxRcmdAlg.slotFactorRun(slotFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.slotFactorRun", e);
        }
        return ret;
    }

}
