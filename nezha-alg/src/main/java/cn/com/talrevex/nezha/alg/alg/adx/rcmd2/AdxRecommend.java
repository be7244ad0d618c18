/*
 * Provides the static steps of the ad recommendation flow: trimming each idea's units to its
 * recall set, building per-unit feature maps, dispatching model prediction, a first cut by
 * statistical eCPM, building and running bids, and a final ordering or single random pick. The
 * steps hold no shared state of their own. They pass data through the AdIdeaDo objects, whose unit
 * lists needPreIdeaId and rawRank replace in place, and through FeatureIndex keys that link
 * feature maps to prediction maps.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaAdFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaMaterialFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxMaterialFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.feature.parse.AdxFeatureParse;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRecommend {
    private static final Logger logger = LoggerFactory.getLogger(AdxRecommend.class);


    public static void needPreIdeaId(List<AdIdeaDo> adIdeaDos, Map<Long, AdxRecallDo> recallDoMap, Map<Long, AdxRecallDo> dpaRecallDoMap){
        // All three inputs must be non-empty, even though each idea uses only one of the two maps;
        // otherwise nothing is trimmed.
        if (AssertUtil.isAnyEmpty(adIdeaDos, recallDoMap, dpaRecallDoMap)){
            logger.info("AdxRecommend.needPreIdeaId params not valid");
            return ;
        }
        for (AdIdeaDo adIdeaDo : adIdeaDos){
            if(adIdeaDo==null){
                continue;
            }
            // Ideas with unit put type 1 keep their full unit list.
            if(adIdeaDo.getUnitPutType()==1){
                continue;
            }
            Long styleId = adIdeaDo.getStyleId();
            // DPA ideas look up their recall entry in the DPA map and other ideas in the regular
            // map, both keyed by style id.
            AdxRecallDo adxRecallDo =  adIdeaDo.isDpa() ?  dpaRecallDoMap.get(styleId) :  recallDoMap.get(styleId);
            Set<Long> recallSet = AdxRecallDo.getRecallSet(adxRecallDo);
            // A unit is kept only if its id is in the recall set, and the filtered list replaces
            // the old one on the idea.
            List<IdeaUnitDo> ideaUnitDos = adIdeaDo.getIdeaUnitDos()
                    .stream()
                    .filter(s -> recallSet.contains(s.getIdeaUnitId()))
                    .collect(Collectors.toList());
            adIdeaDo.setIdeaUnitDos(ideaUnitDos);
        }

    }

    /*
    * 提取特征
    * */
    public static Map<FeatureIndex, FeatureMapDo> getFeatureMap(List<AdxIdeaFeatureDo> adxIdeaFeatureDos, AdxFeatureDo adxFeatureDo,
                                                                Map<Long, AdxStatsDo> ideaAppStatsList, AdxStatsDo resoAppStats){
        Map<FeatureIndex, FeatureMapDo>  featureMap = new HashMap<>();
        // A null stats map becomes empty so the per-idea lookup below yields null instead of
        // throwing.
        ideaAppStatsList = Optional.ofNullable(ideaAppStatsList).orElse(new HashMap<>());
        // The resource-app counts come from the "1hour" window even though they are stored through
        // the Day setters.
        AdxIndexStatsDo resoApp1HourInfo = AdxStatData.getAdxTimeIndex(resoAppStats, "1hour");
        // These setters change the caller's adxFeatureDo before the static map is built, so the
        // static features include them, and the change remains even when the method returns early.
        adxFeatureDo.setResoAppExpCntDay(resoApp1HourInfo.getExpCnt());
        adxFeatureDo.setResoAppClickCntDay(resoApp1HourInfo.getClickCnt());
        adxFeatureDo.setResoAppAdCostDay(resoApp1HourInfo.getAdvertConsume());
        Map<String, String> staticFeatureMap =  AdxFeatureParse.generateFeatureMapStatic(adxFeatureDo);
        // With no ideas the result is an empty map, though the static features have already been
        // computed.
        if(AssertUtil.isEmpty(adxIdeaFeatureDos)){
            logger.warn("AdxRecommend.getFeatureMap adxIdeaFeatureDos is null");
            return featureMap;
        }

        for(AdxIdeaFeatureDo ideaDo :adxIdeaFeatureDos){
            AdxIdeaAdFeatureDo adxIdeaAdFeatureDo = ideaDo.getAdxIdeaAdFeatureDo();
            Long ideaId = adxIdeaAdFeatureDo.getIdeaId();
            AdxStatsDo ideaAppStats = ideaAppStatsList.get(ideaId);
            AdxIndexStatsDo ideaApp1DayInfo = AdxStatData.getAdxTimeIndex(ideaAppStats, "1day");
            List<AdxIdeaMaterialFeatureDo>  adxIdeaMaterialFeatureDos = ideaDo.getAdxIdeaMaterialFeatureDos();
            if(AssertUtil.isEmpty(adxIdeaMaterialFeatureDos)){
                logger.warn("AdxRecommend.getFeatureMap adxIdeaMaterialFeatureDos is null ideaId{}", ideaId);
                continue;
            }
            for (AdxIdeaMaterialFeatureDo featureDo: adxIdeaMaterialFeatureDos){
                // A fresh object per unit keeps one unit's fields from carrying over into the next
                // unit's features.
                AdxFeatureDo dynamicDo = new AdxFeatureDo();
                Long ideaUnitId = featureDo.getIdeaUnitId();
                // Entries are keyed by (idea id, unit id), so a repeated unit id within one idea
                // overwrites the earlier entry.
                FeatureIndex featureIndex = new FeatureIndex(ideaId, ideaUnitId);
                dynamicDo.setIdeaAppExpCntDay(ideaApp1DayInfo.getExpCnt());
                dynamicDo.setIdeaAppClickCntDay(ideaApp1DayInfo.getClickCnt());
                dynamicDo.setIdeaAppAdCostDay(ideaApp1DayInfo.getAdvertConsume());
                dynamicDo.setIdeaAppLaunchCntDay(ideaApp1DayInfo.getAdvertLaunch());
                dynamicDo.setIdeaAppAdClickCntDay(ideaApp1DayInfo.getAdvertClick());
                BeanUtils.copy(adxIdeaAdFeatureDo, dynamicDo);
                BeanUtils.copy(featureDo, dynamicDo);
                // Set after both copies, so the idea type always comes from the unit's style type.
                dynamicDo.setIdeaType(featureDo.getStyleType());
                List<AdxMaterialFeatureDo> adxMaterialFeatureDos = featureDo.getAdxMaterialFeatureDos();
                if(AssertUtil.isNotEmpty(adxMaterialFeatureDos)){
                    // Only the first material fills the material fields, while the picture count
                    // uses the whole list; for example, three materials give ideaPicNum 3 with
                    // height and width from the first one.
                    AdxMaterialFeatureDo adxMaterialFeatureDo = adxMaterialFeatureDos.get(0);
                    if(adxMaterialFeatureDo!=null){
                        dynamicDo.setMaterialId(adxMaterialFeatureDo.getMaterialId());
                        dynamicDo.setIdeaPicH1(adxMaterialFeatureDo.getIdeaPicH());
                        // The width is filled from the picture width getter.
                        dynamicDo.setIdeaPicW1(adxMaterialFeatureDo.getIdeaPicW());
                        dynamicDo.setIdeaPicNum(adxMaterialFeatureDos.size());
                        dynamicDo.setSlotType(adxMaterialFeatureDo.getSlotType());
                        dynamicDo.setMaterialIndustryTag(adxMaterialFeatureDo.getMaterialIndustryTag());
                        dynamicDo.setDesignColor(adxMaterialFeatureDo.getDesignColor());
                        dynamicDo.setPrizeElement(adxMaterialFeatureDo.getPrizeElement());
                        dynamicDo.setDesignStyle(adxMaterialFeatureDo.getDesignStyle());
                        dynamicDo.setTextElement(adxMaterialFeatureDo.getTextElement());
                        dynamicDo.setActivityTool(adxMaterialFeatureDo.getActivityTool());
                    }
                }
                Map<String, String> dynamicFeatureMap = AdxFeatureParse.generateFeatureMapDynamic2(dynamicDo, adxFeatureDo);
                FeatureMapDo featureMapDo = new FeatureMapDo();
                featureMapDo.setDynamicFeatureMap(dynamicFeatureMap);
                // Every entry shares the same static map instance, so changing it through one
                // entry affects all of them.
                featureMapDo.setStaticFeatureMap(staticFeatureMap);
                featureMap.put(featureIndex, featureMapDo);

            }


        }


        return featureMap;
    }


    public static Map<FeatureIndex, Double> predict(Map<FeatureIndex, FeatureMapDo> featureMap, Model model, PredictType predictType ) throws Exception {
        Map<FeatureIndex, Double> ret = new HashMap<>();
        // An empty feature map, a missing model or a missing type all yield an empty map.
        if (AssertUtil.isAnyEmpty(featureMap, model, predictType)){
            logger.warn("AdxRecommend.predict params is not valid featureMap:{},predictType:{}", JSON.toJSONString(featureMap), JSON.toJSONString(predictType));
            return ret;
        }

        // A type other than these three leaves the empty map, and a model failure makes the result
        // null, so callers must handle both.
        if (predictType == PredictType.CTR){
            ret = model.predictCtr(featureMap);
        }else if(predictType == PredictType.PVLAUNCH){
            ret = model.predictLaunchPv(featureMap);
        }else if(predictType == PredictType.ARPU){
            ret = model.predictARPU(featureMap);
        }

        return ret;
    }


    /*
     * 初排
     * */
    public static List<AdIdeaDo> rawRank(List<AdIdeaDo> adIdeaDos, Map<FeatureIndex, Double> preCtrMap, Integer limitSize){
        try {
            // Flattens every unit of every idea, sorts them by statistical eCPM in descending
            // order, keeps the top limitSize across all ideas, then groups the survivors by ad
            // idea id; for example, with limitSize 2 and units of eCPM 5 and 1 on idea A and 3 on
            // idea B, A keeps 5 and B keeps 3.
            Map<Long, List<IdeaUnitDo>> IdeaUnitDoMap = adIdeaDos.stream()
                    .map(adIdeaDo->adIdeaDo.getIdeaUnitDos())
                    .flatMap(Collection::stream)
                    .sorted(Comparator.comparing(ideaUnitDo-> IdeaUnitDo.getStatEcpm((IdeaUnitDo) ideaUnitDo)).reversed())
                    .limit(limitSize).collect(Collectors.groupingBy(IdeaUnitDo::getAdIdeaId));
            for (AdIdeaDo adIdeaDo : adIdeaDos){
                Long adIdeaId = adIdeaDo.getIdeaId();
                // Ideas with no surviving unit get an empty list and are then dropped by the
                // filter below.
                List<IdeaUnitDo> ideaUnitDos = IdeaUnitDoMap.getOrDefault(adIdeaId, new ArrayList<>());
                adIdeaDo.setIdeaUnitDos(ideaUnitDos);
            }
            List<AdIdeaDo> newAdIdeaDos = adIdeaDos.stream().filter(s->s.getIdeaUnitDos().size()>0).collect(Collectors.toList());
            return newAdIdeaDos;
        }catch (Exception e){
            // Any failure, including a null limitSize that cannot be unboxed, makes the method
            // return null.
            logger.error("AdxRecommend.rawRank error", e);
            return null;
        }
    }



    public static List<AdxBidRet> bidding(List<AdIdeaDo> adIdeaDos, AdxAppReqDo adxAppReqDo){
        List<AdxBidRet> adxBidRets = null;
        // For exploration tags of 2 or more, one random factor in [0, 1) is stored on the shared
        // request before the bids are built, so every bid in this call sees the same value.
        if (adxAppReqDo.getAdxExploreDo().getExpTag() >= 2){
            double randomFactor = Math.random();
            adxAppReqDo.getAdxExploreDo().setRandomFactor(randomFactor);
        }
        try {
            // Each idea expands into a collection of bid requests; these are flattened and each
            // one is run through AdxBid.bid, giving one result per request.
            adxBidRets = adIdeaDos.stream()
                    .map(
                            adIdeaDo ->{
                                Long ideaId = adIdeaDo.getIdeaId();
                                Long resId = adIdeaDo.getResId();
                                AdxFactorBaseDo factorBaseDo = adIdeaDo.getAdxFactorBaseDo();
                                return AdxBid.buildAdxBidReq(adIdeaDo, factorBaseDo, adxAppReqDo);
                            }
                    )
                    .flatMap(Collection::stream)
                    .map(AdxBid::bid).collect(Collectors.toList());
        } catch (Exception e){
            // On failure the result stays null instead of holding a partial list.
            logger.error("AdxRecommend.bidding", e);
        }
            return adxBidRets;

    }

    /*
     * 20%概率按rankScore轮盘赌只选一个，否则按rankScore降序
     * */
    public static List<AdxBidRet> fineRank(List<AdxBidRet> adxBidRets){
        if(Math.random() < 0.2){
            // The results themselves are the map keys, so two equal results throw
            // IllegalStateException, and a null rank score makes toMap throw as well.
            Map<AdxBidRet, Double> scoreMap = adxBidRets.stream()
                    .collect(Collectors.toMap(s->s, AdxBidRet::getRankScore));
            AdxBidRet adxBidRet = Roulette.doubleMap(scoreMap);
            // The returned single-element list is fixed-size.
            return Arrays.asList(adxBidRet);
        }
        // Otherwise no result is dropped; they are only reordered by rank score from highest to
        // lowest.
        return adxBidRets.stream()
                .sorted(Comparator.comparing(AdxBidRet::getRankScore).reversed())
                .collect(Collectors.toList());
    }
}
