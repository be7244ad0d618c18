/*
 * Static entry points for ADX ad scoring. getFeatureMap combines a request's features with
 * media/slot and idea/media statistics into one feature map per idea. predict and predictCtrCvr
 * pass that map, keyed by idea id, to a Model method chosen by PredictType. bidding turns ideas
 * into bid results through AdxBid, and getIdeaUnit picks one unit for an already chosen idea. The
 * last three methods wrap AdxRcmdAlg calls and return a fallback when they throw; no instance
 * state is kept, only the constants below.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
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
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRcmd2 {
    public static final double COLD_RATE = 0.25d;
    /**
     * Rank weights passed with the candidates to AdxRcmdBase.getWeightMap in getIdeaUnit; no more
     * than ten candidates reach it, since each candidate list is limited to 10.
     */
    public final static double[] weightList = {100, 40, 20, 10, 5, 4, 3, 2, 1, 1};
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmd.class);

    /**
     * Hand-run example that sends one idea with price type 1 and an ECPM threshold of 0.11 through
     * bidding; the result is discarded.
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
     * getFeatureMap 获取每个idea的特征MAP（静态特征所有idea共享）
     *
     * @param adxIdeaAdFeatureDos idea特征列表
     * @param adxFeatureDo        adx请求特征
     * @param ideaAppStatsList    idea&媒体的统计特征
     * @param resoAppStats        媒体&广告位的统计特征
     */
    public static Map<Long, FeatureMapDo> getFeatureMap(List<AdxIdeaAdFeatureDo> adxIdeaAdFeatureDos, AdxFeatureDo adxFeatureDo, Map<Long, AdxStatsDo> ideaAppStatsList, AdxStatsDo resoAppStats) {
        Map<Long, FeatureMapDo> featureMap = new HashMap<>();
        // A null stats map becomes empty, so each idea below falls back to an empty AdxStatsDo.
        ideaAppStatsList = Optional.ofNullable(ideaAppStatsList).orElse(new HashMap<>());
        // adxFeatureDo must be non-null: it is written here, before the empty-list check, so the
        // caller's object keeps these media/slot counts even when no idea is processed.
        AdxIndexStatsDo resoApp1HourInfo = AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
        adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
        adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
        adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());
        Map<String, String> staticFeatureMap = AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo, resoAppStats);
        // 存在rta特征时合并rta静态特征
        if (adxFeatureDo.getRtaFeatureDo() != null) {
            Map<String, String> userStaticFeatureMap = RtaFeatureParse.generateFeatureMapStatic(adxFeatureDo.getRtaFeatureDo());
            // RTA static entries overwrite media entries that have the same key.
            staticFeatureMap.putAll(userStaticFeatureMap);
        }
        if (AssertUtil.isEmpty(adxIdeaAdFeatureDos)) {
            logger.warn("AdxRcmd.getFeatureMap adxIdeaAdFeatureDos is null");
            return featureMap;
        }
        for (AdxIdeaAdFeatureDo ideaAdDo : adxIdeaAdFeatureDos) {
            Long ideaId = ideaAdDo.getIdeaId();
            AdxFeatureDo dynamicDo = new AdxFeatureDo();
            BeanUtils.copy(ideaAdDo, dynamicDo);
            // Ideas without stats, or without a last-two-day stat, get default-constructed
            // objects, so their counts come from defaults instead of failing.
            AdxStatsDo ideaAppStats = Optional.ofNullable(ideaAppStatsList.get(ideaId)).orElse(new AdxStatsDo());
            AdxIndexStatsDo ideaApp1DayInfo = AdxStatData.getAdxTimeIndex(ideaAppStats, "1day");
            dynamicDo.setIdeaAppExpCntDay(ideaApp1DayInfo.getExpCnt());
            dynamicDo.setIdeaAppClickCntDay(ideaApp1DayInfo.getClickCnt());
            dynamicDo.setIdeaAppAdCostDay(ideaApp1DayInfo.getAdvertConsume());
            dynamicDo.setIdeaAppLaunchCntDay(ideaApp1DayInfo.getAdvertLaunch());
            dynamicDo.setIdeaAppAdClickCntDay(ideaApp1DayInfo.getAdvertClick());
            AdxIndexStatDo idea2DayInfo = Optional.ofNullable(ideaAppStats.getLast2DayStat()).orElse(new AdxIndexStatDo());
            dynamicDo.setIdea2dExp(idea2DayInfo.getExp());
            dynamicDo.setIdea2dClick(idea2DayInfo.getClick());
            dynamicDo.setIdea2dFlcClick(idea2DayInfo.getFlcActClick());
            Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic(ideaAdDo, dynamicDo, adxFeatureDo);
            FeatureMapDo featureMapDo = new FeatureMapDo();
            featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
            // The same static map instance goes into every FeatureMapDo, so a change made through
            // one idea is seen by all; only the dynamic map is per idea.
            featureMapDo.setStaticFeatureMap(staticFeatureMap);
            // A repeated idea id replaces the earlier entry, leaving one map per distinct id.
            featureMap.put(ideaId, featureMapDo);
        }
        return featureMap;
    }

    /**
     * predict 算法集成预测
     *
     * @param featureMap  特征MAP
     * @param model       模型
     * @param predictType 预测类型
     * @return 预测结果
     */
    public static Map<Long, Double> predict(Map<Long, FeatureMapDo> featureMap, Model model, PredictType predictType) throws Exception {
        Map<Long, Double> ret = new HashMap<>();
        // Any empty argument gives an empty map, and so does a type with no branch below, such as
        // ESMM, which predictCtrCvr handles; exceptions from the model reach the caller.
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
        }
        return ret;
    }

    /**
     * predict 算法集成预测 返回两个值
     *
     * @param featureMap  特征MAP
     * @param model       模型
     * @param predictType 预测类型
     * @return 预测结果 key为ideaId
     */
    public static Map<Long, Map<String, Double>> predictCtrCvr(Map<Long, FeatureMapDo> featureMap, Model model, PredictType predictType) throws Exception {
        Map<Long, Map<String, Double>> ret = new HashMap<>();
        if (AssertUtil.isAnyEmpty(featureMap, model, predictType)) {
            logger.warn("AdxRcmd.predict params is not valid featureMap:{},predictType:{}", JSON.toJSONString(featureMap), JSON.toJSONString(predictType));
            return ret;
        }
        // Only ESMM is served here; the model maps each idea id to a name-to-score map, and every
        // other type returns an empty map.
        if (predictType == PredictType.ESMM) {
            ret = model.predictCtrCvr(featureMap);
        }
        return ret;
    }


    /**
     * bidding 算法集成预测
     *
     * @param adIdeaDos idea列表
     * @param adxAppReqDo 媒体请求信息
     */
    public static List<AdxBidRet> bidding(List<AdIdeaDo> adIdeaDos, AdxAppReqDo adxAppReqDo) {
        List<AdxBidRet> adxBidRets = new ArrayList<>();
        try{
            // The list is assigned only after the whole stream finishes, so one failing idea or a
            // null idea list leaves the result empty, never partial.
            adxBidRets = adIdeaDos.stream().map(adIdeaDo -> {
                // An idea without factors is bid with a default-constructed AdxFactorDo.
                AdxFactorDo adxfactorDo = Optional.ofNullable(adIdeaDo.getAdxFactorDo()).orElse(new AdxFactorDo());
                AdxBidReq adxBidReq = AdxBid.buildAdxBidReq(adIdeaDo, adxfactorDo, adxAppReqDo);
                return AdxBid.getBid(adxBidReq);
                }
            ).collect(Collectors.toList());
        }catch (Exception e){
            logger.error("AdxRcmd.bidding error",e);
        }
        return adxBidRets;
    }


    /**
     * getIdeaUnit 算法集成预测
     *
     * @param adIdeaDo idea信息
     * @param ideaUnitDos idea下的单元信息
     * @param recallList 单元召回信息
     */
    public static AdxBidRet getIdeaUnit(AdxBidRet adIdeaDo, List<IdeaUnitDo> ideaUnitDos, List<IdeaUnitDo> recallList) {
        if (AssertUtil.isEmpty(adIdeaDo) || adIdeaDo.getIdeaId() == null){
            logger.warn("AdxRcmd.getIdeaUnit adIdeaDo is null");
            // The input comes back unchanged, possibly null, when it has no idea id or there are
            // no units.
            return adIdeaDo;
        }
        Long ideaId = adIdeaDo.getIdeaId();
        if (AssertUtil.isEmpty(ideaUnitDos) || ideaUnitDos.size() < 1) {
            logger.warn("AdxRcmd.getIdeaUnit ideaUnitDos is null, adxIdeaId = {}", JSON.toJSONString(ideaId));
            return adIdeaDo;
        }

        // A single unit with an id is taken directly; a single unit without one falls through to
        // the recall logic.
        if (ideaUnitDos.size() == 1 && AssertUtil.isNotEmpty(ideaUnitDos.get(0)) && AssertUtil.isNotEmpty(ideaUnitDos.get(0).getIdeaUnitId())) {
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }

        if (AssertUtil.isEmpty(recallList) || recallList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit recallList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            // Shuffling reorders the caller's list in place, so taking the first element is a
            // uniform random pick.
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        // Only units found both among the idea's units and in the recall list are ranked.
        List<IdeaUnitDo> interList = AdxRcmdBase.getInterList(ideaUnitDos, recallList);
        if (AssertUtil.isEmpty(interList) || interList.size() < 1) {
            logger.info("AdxRcmd.getIdeaUnit interList is null, adxIdeaId = {} ", JSON.toJSONString(ideaId));
            Collections.shuffle(ideaUnitDos);
            adIdeaDo.setIdeaUnitId(ideaUnitDos.get(0).getIdeaUnitId());
            return adIdeaDo;
        }
        long coldSize = 10;
        long bestSize = 10;
        // New units are ordered by ascending seven-day exposure, favouring the least shown;
        // established units are ordered by descending ad ECPM. Each list keeps at most 10.
        List<IdeaUnitDo> coldList = interList.stream().filter(interDo -> interDo.getIsNew()).sorted(Comparator.comparing(IdeaUnitDo::getLt7DExp)).limit(coldSize).collect(Collectors.toList());
        List<IdeaUnitDo> bestList = interList.stream().filter(interDo -> !interDo.getIsNew()).sorted(Comparator.comparing(IdeaUnitDo::getAdEcpm).reversed()).limit(bestSize).collect(Collectors.toList());
        List<IdeaUnitDo> candidates;
        // interList is non-empty, so at least one list has units. Cold units win when there are no
        // established ones, and otherwise with probability 0.2 whenever any exist. For example, 3
        // new and 5 established units give the cold list 20% of draws and the best list 80%.
        if (bestList.size() == 0 || (coldList.size() > 0 && Math.random() < 0.2)) {
            candidates = coldList;
        } else {
            candidates = bestList;
        }
        // The unit is a weighted random draw over the chosen candidates, using weightList through
        // getWeightMap and Roulette.doubleMap.
        Map<IdeaUnitDo, Double> weightMap = AdxRcmdBase.getWeightMap(candidates, weightList);
        IdeaUnitDo retIdeaUnitDo = Roulette.doubleMap(weightMap);
        adIdeaDo.setIdeaUnitId(retIdeaUnitDo.getIdeaUnitId());
        return adIdeaDo;
    }


    /**
     * recallAdIdea 算法集成预测
     *
     * @param recallReqDo 召回请求
     */
    public static AdxRecallRetDo recallAdIdea(AdxRecallReqDo recallReqDo) {
        // On failure the caller gets an empty AdxRecallRetDo instead of an exception.
        AdxRecallRetDo ret = new AdxRecallRetDo();
        try {
            ret = AdxRcmdAlg.recallAdIdeaRun(recallReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.recallAdIdea", e);
        }
        return ret;
    }

    /**
     * adIdeaFactorRun 算法集成预测
     *
     * @param adxFactorReqDo idea参数预测请求
     */
    public static AdxFactorDo adIdeaFactorRun(AdxFactorReqDo adxFactorReqDo) {
        // The request's own factor is the fallback if the algorithm throws; the request must be
        // non-null because it is read outside the try.
        AdxFactorDo ret = adxFactorReqDo.getAdxFactorDo();
        try {
            ret = AdxRcmdAlg.adIdeaFactorRun(adxFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.ideaFactorRun", e);
        }
        return ret;
    }

    /**
     * slotFactorRun 算法集成预测
     *
     * @param slotFactorReqDo slot参数预测请求
     */
    public static SlotFactorDo slotFactorRun(SlotFactorReqDo slotFactorReqDo) {
        // As in adIdeaFactorRun, the request's slot factor is returned if the algorithm throws.
        SlotFactorDo ret = slotFactorReqDo.getSlotFactorDo();
        try {
            ret = AdxRcmdAlg.slotFactorRun(slotFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.slotFactorRun", e);
        }
        return ret;
    }
}
