/*
 * Runs an ad exchange recommendation pass: rawRank narrows the candidate ideas, bidding prices
 * each idea in a list, and fineRank picks a single result. rawRank intersects the request's ideas
 * with the recall results and falls back to a random pick when either side is empty. When the
 * intersection has more than limitSize units, rawRank splits them into new and old units to fill
 * cold-start and best-eCPM quotas. Feature building, prediction, recall and factor updates are
 * thin delegates to AdxRecommend and AdxRcmdAlg. The recall and factor wrappers log any exception
 * and return a default instead.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxIdeaFeatureDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallRetDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.vo.AdxFeatureDo;
import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * adx 推荐算法
 */
public class AdxRcmd {
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmd.class);

    /**
     * Share that rawRank passes to getRecallSize for both the cold-start quota and the best quota.
     */
    public static final double COLD_RATE = 0.25;

    /**
     * 粗排
     */
    public static List<AdIdeaDo> rawRank(List<AdIdeaDo> adIdeaDos, List<AdIdeaDo> recallDos, Integer limitSize) {
        // Any exception, including unboxing a null limitSize or a null isNew flag, is logged and
        // produces a null result, the same as an empty adIdeaDos.
        try {
            if (AssertUtil.isEmpty(adIdeaDos) || adIdeaDos.size() < 1) {
                logger.warn("AdxRcmd.rawRank adIdeaDos is null");
                return null;
            }

            // These units are used only for counting and for the random fallback; the intersection
            // is flattened separately below.
            List<IdeaUnitDo> ideaUnitList = adIdeaDos.stream().flatMap(ideaUnit -> ideaUnit.getIdeaUnitDos().stream()).collect(java.util.stream.Collectors.toList());

            // A repeated ideaId keeps its last cold-start flag; an unset flag is kept as null.
            Map<Long, Boolean> coldStartMap = new HashMap<>();
            adIdeaDos.forEach(s -> coldStartMap.put(s.getIdeaId(), s.getIsColdStart()));


            // 召回为空, 随机
            if (AssertUtil.isEmpty(recallDos) || recallDos.size() < 1) {
                logger.warn("AdxRcmd.rawRank recallDos is null，resId is {}, ideaUnitList size is {}", adIdeaDos.get(0).getResId(), ideaUnitList.size());
                return AdxRcmdBase.getRandomList(ideaUnitList, limitSize, coldStartMap);
            }


            // 求交集
            List<AdIdeaDo> interDos = AdxRcmdBase.getIntersection(adIdeaDos, recallDos);

            if (interDos == null || interDos.size() < 1) {
                // 交集为空, 随机
                logger.warn("AdxRcmd.rawRank getIntersection is null，resId is {}, ideaUnitList size is {}", adIdeaDos.get(0).getResId(), ideaUnitList.size());
                logger.info("AdxRcmd.rawRank getIntersection is null，resId is {}, ideaUnitList size is {}, adIdeaDos is {}, recallDos is {}", adIdeaDos.get(0).getResId(), ideaUnitList.size(), JSON.toJSONString(adIdeaDos), JSON.toJSONString(recallDos));
                return AdxRcmdBase.getRandomList(ideaUnitList, limitSize, coldStartMap);
            }

            List<IdeaUnitDo> interList = interDos.stream().flatMap(ideaUnit -> ideaUnit.getIdeaUnitDos().stream()).collect(java.util.stream.Collectors.toList());

            logger.info("AdxRcmd.rawRank getIntersection size is {}, resId is {},", interList.size(), adIdeaDos.get(0).getResId());
            // 交集很小，直接用交集

            if (interList.size() <= limitSize) {
                return interDos;
            }

            // 冷启从ideaUnitDos 拆分出来 new 的产品包
            List<IdeaUnitDo> newList = interList.stream().filter(ideaUnitDo -> ideaUnitDo.getIsNew()).collect(Collectors.toList());
            List<IdeaUnitDo> oldList = interList.stream().filter(ideaUnitDo -> !ideaUnitDo.getIsNew()).collect(Collectors.toList());

            long coldSize = AdxRcmdBase.getRecallSize(newList, oldList, limitSize, COLD_RATE, "COLD");   // 按比例计算实际的召回数量（冷启）
            long bestSize = AdxRcmdBase.getRecallSize(newList, oldList, limitSize, COLD_RATE, "BEST");   // 按比例计算实际的召回数量（最优）

            List<IdeaUnitDo> coldList = newList.stream()
                    .sorted(Comparator.comparing(IdeaUnitDo::getLast1DayExpCnt)) // 冷启品：上一天曝光量少的优先
                    .limit(coldSize)
                    .collect(Collectors.toList());
            List<IdeaUnitDo> bestList = oldList.stream()
                    .sorted(Comparator.comparing(IdeaUnitDo::getStatAdEcpm).reversed())// 最优品：ecpm 高的优先
                    .limit(bestSize)
                    .collect(Collectors.toList());

            List<IdeaUnitDo> interList2 = new ArrayList<>();
            interList2.addAll(coldList);
            interList2.addAll(bestList);

            List<AdIdeaDo> interCandidates = AdxRcmdBase.getCovertList(interList2);
            // getCovertList turns the cold units and then the best units back into ideas, and each
            // idea's cold-start flag is looked up by ideaId, giving null for an id absent from
            // adIdeaDos.
            interCandidates.forEach(s -> s.setIsColdStart(coldStartMap.get(s.getIdeaId())));

            return interCandidates;

        } catch (Exception e) {
            logger.error("AdxRcmd.rawRank error", e);
        }

        return null;
    }

    /**
     * 根据创意特征、idea-app-stats 获取预估需要的特征map
     *
     * @param adxIdeaFeatureDos 创意特征
     * @param adxFeatureDo      特征数据
     * @return Map<FeatureIndex, FeatureMapDo> map
     */
    public static Map<FeatureIndex, FeatureMapDo> getFeatureMap(List<AdxIdeaFeatureDo> adxIdeaFeatureDos, AdxFeatureDo adxFeatureDo, Map<Long, AdxStatsDo> ideaAppStatsList, AdxStatsDo resoAppStats) {
        // Feature building and prediction both delegate to AdxRecommend without any extra
        // handling.
        return AdxRecommend.getFeatureMap(adxIdeaFeatureDos, adxFeatureDo, ideaAppStatsList, resoAppStats);
    }

    public static Map<FeatureIndex, Double> predict(Map<FeatureIndex, FeatureMapDo> featureMap, Model model, PredictType predictType) throws Exception {
        return AdxRecommend.predict(featureMap, model, predictType);
    }

    /**
     * bidding
     */
    public static List<AdxBidRet> bidding(List<AdIdeaDo> adIdeaDos, AdxAppReqDo adxAppReqDo) {
        // The list stays empty if the stream itself fails, while a failure for one idea only drops
        // that idea through the null filter.
        List<AdxBidRet> adxBidRets = new ArrayList<>();
        try {
            adxBidRets = adIdeaDos.stream()
                    .map(adIdeaDo -> {
                        Long ideaId = adIdeaDo.getIdeaId();
                        Long resId = adIdeaDo.getResId();
                        try {
                            // An idea without factors is bid with a fresh AdxFactorDo.
                            AdxFactorDo adxfactorDo = Optional.ofNullable(adIdeaDo.getAdxFactorDo()).orElse(new AdxFactorDo());
                            return AdxBid.getBid(AdxBid.buildAdxBidReq(adIdeaDo, adxfactorDo, adxAppReqDo));
                        } catch (Exception e) {
                            logger.error("AdxRcmd.bidding ideaId is {}, resId is {}", ideaId, resId, e);
                            return null;
                        }
                    })
                    .filter(bid -> bid != null)
                    .collect(Collectors.toList());
        } catch (Exception e) {
            logger.error("AdxRcmd.bidding", e);
        }
        return adxBidRets;
    }

    /**
     * 精排
     */
    public static List<AdxBidRet> fineRank(List<AdxBidRet> adxBidRets) {
        // Sorts highest rankScore first and takes the head, so an empty list throws
        // IndexOutOfBoundsException, which is not caught here.
        List<AdxBidRet> fineRankRets = adxBidRets.stream()
                .sorted(Comparator.comparing(AdxBidRet::getRankScore).reversed())
                .collect(Collectors.toList());
        AdxBidRet ret = fineRankRets.get(0);

        // 以 0.2 的概率按 rankScore 掷盅选取（list -> map，复用 doubleMap）
        if (Math.random() < 0.2) {
            // In 20% of calls the top pick is replaced by a Roulette.doubleMap draw over all bids
            // keyed by the bid objects; Collectors.toMap throws IllegalStateException if two bids
            // are equal keys.
            Map<AdxBidRet, Double> scoreMap = adxBidRets.stream().collect(Collectors.toMap(s -> s, AdxBidRet::getRankScore));
            ret = Roulette.doubleMap(scoreMap);
        }


        // 新品以 0.1 的概率把出价提到底价之上

        if (ret != null && ret.getBasePrice() != null && ret.getIsNew() != null && ret.getIsNew()) {
            if (Math.random() < 0.1) {
                Long basePrice = DataUtil.double2Long(ret.getBasePrice());
                ret.setAdxAlgoPrice(Math.max(ret.getAdxAlgoPrice(), basePrice + 1));
            }
        }


        // Returns a one-element fixed-size list holding ret, even when ret is null.
        return Arrays.asList(ret);
    }

    /**
     * Returns an empty AdxRecallRetDo when recallIdeaRun throws.
     */
    public static AdxRecallRetDo recallIdea(AdxRecallReqDo recallReqDo) {
        AdxRecallRetDo ret = new AdxRecallRetDo();
        try {
            ret = AdxRcmdAlg.recallIdeaRun(recallReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.recallIdea", e);
        }
        return ret;
    }

    /**
     * Uses the same empty-result fallback for recallAdIdeaRun.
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

        // On failure the factor already carried by the request is returned unchanged.
        AdxFactorDo ret =adxFactorReqDo.getAdxFactorDo();
        try {
            ret = AdxRcmdAlg.adIdeaFactorRun(adxFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.ideaFactorRun", e);
        }
        return ret;
    }

    public static SlotFactorDo slotFactorRun(SlotFactorReqDo slotFactorReqDo) {

        // Uses the same fallback: the slot factor carried by the request is returned if
        // slotFactorRun throws.
        SlotFactorDo ret =slotFactorReqDo.getSlotFactorDo();
        try {
            ret = AdxRcmdAlg.slotFactorRun(slotFactorReqDo);
        } catch (Exception e) {
            logger.error("AdxRcmd.slotFactorRun", e);
        }
        return ret;
    }
}
