/*
 * Ranks broad ads for cold start and exploration: each ad's predicted CTR, CVR and bid become a
 * rectified bid, and the top-ranked ads then get a boost factor. The entry method sends two kinds
 * of ad straight to the result: those with recomWay "1", and bid ads already past their exposure
 * and consumption thresholds. Every other ad gets a CVR weight from getAdjustCVR, which relies on
 * getAdjustWeight and getMinDimsStatCvr, and an exposure factor from functionOfExpose. These
 * candidates are ordered by rectified bid in a priority queue, and functionOfRectifyFac, built on
 * calculateKAndB, gives a factor for each rank. fillData builds every result object, and the
 * methods are static and hold no state between calls.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultV3Do;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertV3Info;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cold start and exposure support for broad ads
 */
public class NdAdvertSupportV4 {

    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupportV4.class);

    /**
     * Pairs a result with the rectified bid it is ranked by; rectifyBid stays 0 until the entry
     * method sets it.
     */
    static class RectifyNdAdvertResInfo {
        double                rectifyBid = 0;
        NdAdvertResultV3Do ndAdvertResult;
    }

    /**
     * Orders by rectifyBid from high to low, so a priority queue using it hands out the largest
     * bid first; it never returns 0, and equal bids compare as 1.
     */
    public static  Comparator<RectifyNdAdvertResInfo> iComparator = new Comparator<RectifyNdAdvertResInfo>() {
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2){
            return r2.rectifyBid - r1.rectifyBid >= 0 ? 1 : -1;
        }
    };

    /**
     * broad exposure algorithm entrance
     * @param ndAdvertParams ALG param
     * @param ndAdvertInfoList broad ad message
     * @return broad ad list
     */
    public static List<NdAdvertResultV3Do> NDAdvertColdStartAndExpose(NdAdvertParams ndAdvertParams,
                                                                      List<NdAdvertV3Info> ndAdvertInfoList){
        /**
         *
         * Major four functions:
         * 1. fillData to retParams
         * 2. getAdjustCVR to conduct broad cvr adjustment
         * 3. functionOfExpose to compute the exposure factor
         * 4. functionOfRectifyFac to compute rank based adjust factors
         *
         */

        List<NdAdvertResultV3Do> res = new ArrayList<>();

        // When AssertUtil reports either input empty, the empty list is returned at once and
        // nothing else runs.
        if (AssertUtil.isAnyEmpty(ndAdvertInfoList, ndAdvertParams)) {
            return res;
        }

        //List of broad ads with bid; sort ads by RectifyBid
        Queue<RectifyNdAdvertResInfo> candis = new PriorityQueue<>(iComparator);

        // ads whose exposure is above the confidence threshold
        Set<Long> tmpSet = new HashSet<>();

        // Counts every ad whose recomWay is not "1", including bid ads that later skip ranking;
        // the count is written into each bid ad's result.
        int numOfBidNd = 0;
        // count the number of broad ads
        for (NdAdvertV3Info item: ndAdvertInfoList) {
            if (!item.getRecomWay().equals("1")) {
                numOfBidNd+= 1;
            }
        }


        // iterate every broad ads info and conduct operation based on different paramters
        for (NdAdvertV3Info ndAdvertV3Info : ndAdvertInfoList) {
            // 1. normally launched ads are added to res directly using fillData
            if (ndAdvertV3Info.getRecomWay().equals("1")) {
                // Normal launch ads keep their predicted CTR and CVR unchanged, with factors of 1
                // and rank -1, so they stay outside the ranking.
                res.add(fillData(ndAdvertV3Info, 1, 1,
                        1, ndAdvertV3Info.getPreCtr(),
                        ndAdvertV3Info.getPreCvr(), 1, -1, -1,
                        "normalLaunch", "1", "0", "3", "3"));
            } else {
                // 2. other ads are broad ads with bid
                double  curRectifyBid       = 0;
                double  exposureFactor      = 1;
                RectifyNdAdvertResInfo rectifyNdAdvertResInfo = new RectifyNdAdvertResInfo();
                Long    hisAdvertConsume = ndAdvertV3Info.getHisAdvertConsume();
                String  recomWay         = ndAdvertV3Info.getRecomWay();
                Long hisSlotAdvExpose;
                Long hisAdvertExploreConsume;
                // 2-1. exclude the exposure & consumption from the first explore period
                if (recomWay.equals("2")) {
                    // Only recomWay "2" subtracts the first explore period's exposure and explore
                    // consumption, so the counts measure just the later stage; other ways use the
                    // totals.
                    hisSlotAdvExpose         = ndAdvertV3Info.getHisExpose()              - ndAdvertV3Info.getFirExploreExposure();
                    hisAdvertExploreConsume  = ndAdvertV3Info.getHisAdvertExploreConsume()- ndAdvertV3Info.getFirExploreConsume();
                } else {
                    hisSlotAdvExpose         = ndAdvertV3Info.getHisExpose();
                    hisAdvertExploreConsume  = ndAdvertV3Info.getHisAdvertExploreConsume();
                }
                // 2-2. get broad ad adjusted cvr
                Map<String, Object> adjustCvrRes = getAdjustCVR(ndAdvertParams, ndAdvertV3Info, recomWay);
                // The casts rely on getAdjustCVR storing adjustWeight, adjustCvr and paramType as
                // Double and the level as String; paramType comes back as 1.0 or 2.0 and is turned
                // back into the set name here.
                double adjustWeight   = (double) adjustCvrRes.get("adjustWeight");
                double adjustCvr      = (double) adjustCvrRes.get("adjustCvr");
                String paramType      = ((double) adjustCvrRes.get("paramType")) == 1 ? "firstSet": "secondSet";
                String curNdAdvertLevel = (String) adjustCvrRes.get("curNdAdvertLevel");

                double preCtr         = ndAdvertV3Info.getPreCtr();
                Long   bid            = ndAdvertV3Info.getBid();

                Integer exposeConfidenceThreshold;
                Double exposeConsumePercentThreshold;
                Integer exposeConfidenceThreshold2;

                // The set chosen here must match the one functionOfExpose picks, because both read
                // ExposeConfidenceThreshold2 (or Set5) as the exposure cutoff.
                if (paramType.equals("firstSet")) {
                    exposeConfidenceThreshold        = ndAdvertParams.getExposeConfidenceThreshold();
                    exposeConsumePercentThreshold    = ndAdvertParams.getExposeConsumePercentThreshold();
                    exposeConfidenceThreshold2       = ndAdvertParams.getExposeConfidenceThreshold2();
                } else {
                    exposeConfidenceThreshold        = ndAdvertParams.getExposeConfidenceThresholdSet3();
                    exposeConsumePercentThreshold    = ndAdvertParams.getExposeConsumePercentThresholdSet2();
                    exposeConfidenceThreshold2       = ndAdvertParams.getExposeConfidenceThresholdSet5();
                }

                // 2-3 distinguish explore period and broad ads
                if (recomWay.equals("4")
                        ||  recomWay.equals("5")
                        || (   (ndAdvertV3Info.getRecomWay().equals(  "2")
                               || ndAdvertV3Info.getRecomWay().equals("3"))
                            && !(  hisSlotAdvExpose        > exposeConfidenceThreshold
                                && hisAdvertExploreConsume > exposeConsumePercentThreshold * hisAdvertConsume)
                        )
                ) {
                    // exposure factor applies up to the confidence threshold
                    if (hisSlotAdvExpose <= exposeConfidenceThreshold2)  {
                        // Ads reach this point when recomWay is "4" or "5", or when it is "2" or
                        // "3" and the ad has not both passed the exposure threshold and spent more
                        // than the consume-percent share of its total consumption on exploring. Up
                        // to the second threshold the exposure factor scales the bid: ctr 0.02,
                        // cvr 0.1, bid 500 and factor 1.2 give 0.02 * 0.1 * 500 * 1.2 = 1.2.
                        exposureFactor   = functionOfExpose(hisSlotAdvExpose, ndAdvertParams, paramType);
                        curRectifyBid    = preCtr * adjustCvr * bid * exposureFactor;
                    } else {
                        // Past the second exposure threshold the bid is not scaled, and the result
                        // keeps exposureFactor 1.
                        curRectifyBid    = preCtr * adjustCvr * bid;
                        tmpSet.add(ndAdvertV3Info.getAdvertId());
                    }


                    // 2-4 determine broad exposure based on different explore stages
                    switch (recomWay) {
                        // The branches differ only in the trailing strings; recomWay "5" reaches
                        // default and gets match type "3", the only type the rank loop later gives
                        // its own upper limit.
                        case "2":
                            rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertV3Info, 1, 1,
                                    adjustWeight, preCtr,
                                    adjustCvr, exposureFactor, numOfBidNd, 1, curNdAdvertLevel,
                                    "0", "1", "0", "2");
                            break;
                        case "3":
                            rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertV3Info, 1, 1,
                                    adjustWeight, preCtr,
                                    adjustCvr, exposureFactor, numOfBidNd, 1, curNdAdvertLevel,
                                    "0", "1", "0", "1");
                            break;
                        case "4":
                            rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertV3Info, 1, 1,
                                    adjustWeight, preCtr,
                                    adjustCvr, exposureFactor, numOfBidNd, 1, curNdAdvertLevel,
                                    "2", "1", "4", "4");
                            break;
                        default:
                            rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertV3Info, 1, 1,
                                    adjustWeight, preCtr,
                                    adjustCvr, exposureFactor, numOfBidNd, 1, curNdAdvertLevel,
                                    "3", "1", "4", "4");
                    }
                    // The adjust factor and rank passed as 1 above are placeholders, overwritten
                    // once the candidates are sorted.
                    rectifyNdAdvertResInfo.rectifyBid = curRectifyBid;

                    // 2-5. add single ads to broad ads list
                    candis.add(rectifyNdAdvertResInfo);
                } else {
                    // Ads that leave the candidate pool go straight to the result with exposure
                    // factor 1 and rank -1. Any recomWay outside "1" to "5" also lands here, since
                    // it fails the condition above. recomWay "2" gets end-explore flag "2"; every
                    // other way gets "1".
                    if (recomWay.equals("2")) {
                        res.add(fillData(ndAdvertV3Info, 1, 1, adjustWeight, preCtr, adjustCvr, 1, numOfBidNd,
                                -1, null, "1", "0", "2", "0"));
                    } else {
                        res.add(fillData(ndAdvertV3Info, 1, 1, adjustWeight, preCtr, adjustCvr, 1, numOfBidNd,
                                -1, null, "1", "0", "1", "0"));
                    }
            }
          }
        }

        /**
         * Rank based adjustment
         * Candidate broad ads get an adjust factor by their rank of rectified bid
         */
        int lengthOfCandis = candis.size();

        // deal with all broad ads; come out an adjust list of broad ads
        Queue<RectifyNdAdvertResInfo> candisTmp = new PriorityQueue<>(candis);
        // The copy is drained in the first loop so that candis still holds every candidate for the
        // second loop; the copy keeps the same comparator, so both drains yield the ads in the
        // same descending order.
        List<Double> functionOfRectifyFacList = functionOfRectifyFac(lengthOfCandis, ndAdvertParams);

        // ads with match type 3 use their own upper limit for the factor at their rank
        for (int i = 0; i< lengthOfCandis; i++) {
            // i is the rank in the copy's poll order, and it lines up with idx in the next loop.
            RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candisTmp.poll();
            assert curRectifyNdAdvertResInfo != null;
            // For match type "3" the whole curve is rebuilt from the ad's own upper limit, but
            // only the entry at this ad's rank replaces the shared list; the other ranks keep the
            // factors built from the params.
            if (curRectifyNdAdvertResInfo.ndAdvertResult.getMatchType().equals("3")) {
                Double upLimit = curRectifyNdAdvertResInfo.ndAdvertResult.getStrTarExpAdjFacUpLimit();
                List<Double> tmpFacList = functionOfRectifyFac(lengthOfCandis, upLimit);
                functionOfRectifyFacList.set(i, tmpFacList.get(i));
            }
        }
        for (int idx = 0; idx< lengthOfCandis; idx++) {
            double curFactor = functionOfRectifyFacList.get(idx);
            RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();
            // Rank in the result is 1-based, while the factor list is indexed from 0.
            curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);
            curRectifyNdAdvertResInfo.ndAdvertResult.setRankOfCurNdInCandis(idx + 1);
            // Candidates are appended after all directly added ads, highest rectified bid first.
            res.add(curRectifyNdAdvertResInfo.ndAdvertResult);
        }
        return res;
    }

    /**
     * Compute the adjusted cvr, adjust weight, parameter set and level of an ad
     */
    public static Map<String, Object> getAdjustCVR(NdAdvertParams ndAdvertParams, NdAdvertV3Info ndAdvertInfo, String recomWay) {
        Map<String, Object> res = new HashMap<>();

        // On empty inputs this returns null rather than an empty map.
        if (AssertUtil.isAnyEmpty(ndAdvertParams, ndAdvertInfo)) {
            return null;
        }

        Double preCvr = ndAdvertInfo.getPreCvr();
        Long hisClick = ndAdvertInfo.getHisClick();
        Long hisConvert = ndAdvertInfo.getHisConvert();
        // Observed CVR is conversions over clicks at 6 decimals, falling back to 0.0 when
        // MathUtil.division gives null.
        Double staCvr = Optional.ofNullable(MathUtil.division(hisConvert, hisClick, 6)).orElse(0.0);

        // 多维度统计量值 => 花费使用点击代替
        Long advTradeSlotDayClick = ndAdvertInfo.getAdvTradeSlotDayStats().getClick();
        Long advTradeAppDayClick = ndAdvertInfo.getAdvTradeAppDayStats().getClick();
        Long advTradeAppTradeDayClick = ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();
        Long advTradeSlotTriDayClick = ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        Long advTradeAppTriDayClick = ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        Long advTradeAppTradeTriDayClick = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();
        Long advTradeSlotDayConvert = ndAdvertInfo.getAdvTradeSlotDayStats().getConvert();
        Long advTradeAppDayConvert = ndAdvertInfo.getAdvTradeAppDayStats().getConvert();
        Long advTradeAppTradeDayConvert = ndAdvertInfo.getAdvTradeAppTradeDayStats().getConvert();
        Long advTradeSlotTriDayConvert = ndAdvertInfo.getAdvTradeSlotTriDayStats().getConvert();
        Long advTradeAppTriDayConvert = ndAdvertInfo.getAdvTradeAppTriDayStats().getConvert();
        Long advTradeAppTradeTriDayConvert = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getConvert();

        // 多维度统计转化率值
        Double advTradeSlotDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotDayConvert, advTradeSlotDayClick, 6)).orElse(0.0);
        Double advTradeAppDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppDayConvert, advTradeAppDayClick, 6)).orElse(0.0);
        Double advTradeAppTradeDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeDayConvert, advTradeAppTradeDayClick, 6)).orElse(0.0);
        Double advTradeSlotTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotTriDayConvert, advTradeSlotTriDayClick, 6)).orElse(0.0);
        Double advTradeAppTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTriDayConvert, advTradeAppTriDayClick, 6)).orElse(0.0);
        Double advTradeAppTradeTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeTriDayConvert, advTradeAppTradeTriDayClick, 6)).orElse(0.0);

        // Both lists keep one fixed order: slot, app and app-trade for the day, then the same
        // three over the tri-day window. getMinDimsStatCvr depends on this order and treats the
        // last entry as its fallback.
        List<Long> clickList = Arrays.asList(advTradeSlotDayClick, advTradeAppDayClick,
                advTradeAppTradeDayClick, advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick);

        List<Double> cvrList = Arrays.asList(advTradeSlotDayCvr, advTradeAppDayCvr,
                advTradeAppTradeDayCvr, advTradeSlotTriDayCvr, advTradeAppTriDayCvr, advTradeAppTradeTriDayCvr);

        Long finalHisClick;

        if (recomWay.equals("2")) {
            // For recomWay "2" clicks from the first explore period are excluded, in the same way
            // the caller removes that period's exposure and consumption.
            finalHisClick = hisClick - ndAdvertInfo.getFirExploreClick();
        } else {
            finalHisClick = hisClick;
        }

        double adjustWeight = 1;

        String paramType = "firstSet";

        // When even the best dimension CVR is below MinDimStatsCvrThreshold the second set is
        // used; this choice also picks the thresholds in getAdjustWeight and in the caller.
        if (Collections.max(cvrList) < ndAdvertParams.getMinDimStatsCvrThreshold()) {
            paramType = "secondSet";
        } else {
            paramType = "firstSet";
        }

        //调用调整权重方法
        HashMap<String, Object> adjustWeightRes = getAdjustWeight(ndAdvertParams, clickList, cvrList,
                paramType, finalHisClick, staCvr);
        adjustWeight = (double) adjustWeightRes.get("adjustWeight");
        String curNdAdvertLevel = (String) adjustWeightRes.get("curNdAdvertLevel");
        double adjustCvr = preCvr;

        // Past the stage threshold and with any conversions, the weight is reset to 1 and preCvr
        // is returned unchanged, which overrides level5's 0.3 to 0.7 weight. Otherwise the weight
        // from getAdjustWeight scales preCvr; with no conversions, level5's 0.1 turns 0.05 into
        // 0.005.
        if (finalHisClick >= (paramType.equals("firstSet") ? ndAdvertParams.getSepStageThreshold(): ndAdvertParams.getSepStageThresholdSet2())
                && staCvr >=  Math.pow(10.0, -8.0)) {
            adjustWeight = 1;
        } else {
            adjustCvr = adjustCvr * adjustWeight;
        }

        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);
        // paramType is stored as a double because the caller casts every numeric entry to double.
        res.put("paramType", paramType.equals("firstSet") ? 1.0 : 2.0);
        res.put("curNdAdvertLevel", curNdAdvertLevel);
        return res;

    }


    /**
     * Determine min dimension statistics CVR
     * @param clickList clicks per statistics dimension
     * @param cvrList cvr per statistics dimension
     * @param paramType parameter set
     * @return cvr of the first dimension with enough clicks
     */
    public static Double getMinDimsStatCvr(NdAdvertParams ndAdvertParams, List<Long> clickList, List<Double> cvrList,
                                           String paramType) {
        Double minDimsStatCvr = 0.0;

        // If the last dimension has more clicks than the threshold, the loop takes the first
        // dimension in list order with at least that many; because the last one qualifies, it
        // always finds one. Otherwise the last dimension's CVR is used whatever its clicks. With
        // threshold 100 and clicks 20, 150, ..., 300, the second dimension's CVR is chosen.
        if (clickList.get(clickList.size() - 1) > (paramType.equals("secondSet") ? ndAdvertParams.getClickConfidenceThresholdSet2(): ndAdvertParams.getClickConfidenceThreshold())) {
            for (int index = 0; index < clickList.size(); index++) {
                if (clickList.get(index) >= (paramType.equals("secondSet") ? ndAdvertParams.getClickConfidenceThresholdSet2(): ndAdvertParams.getClickConfidenceThreshold())) {
                    minDimsStatCvr = cvrList.get(index);
                    break;
                }
            }
        } else {
            minDimsStatCvr = cvrList.get(clickList.size() - 1);
        }
        return minDimsStatCvr;
    }

    /**
     * Picks a weight and level from the clicks counted since the first explore period. Below
     * sepStageThreshold, the click band sets the level from level1 to level4 and how much the
     * weight drops when observed CVR lags the dimension CVR; at or past it the level is level5.
     */
    public static HashMap<String,Object> getAdjustWeight (NdAdvertParams ndAdvertParams, List<Long> clickList,
                                                          List<Double> cvrList, String paramType, Long hisClick, Double staCvr) {
        HashMap<String,Object> res = new HashMap<>();
        double adjustWeight = 1;
        String curNdAdvertLevel = "level1";
        double minDimsStatCvr = getMinDimsStatCvr(ndAdvertParams, clickList, cvrList, paramType);
        Integer sepStageThreshold;
        Integer coldStartThreshold1;
        Integer coldStartThreshold2;
        Integer coldStartThreshold3;

        // determine if it is secondSet parameter
        if (paramType.equals("firstSet")) {
            sepStageThreshold     = ndAdvertParams.getSepStageThreshold();
            coldStartThreshold1   = ndAdvertParams.getColdStartThreshold1();
            coldStartThreshold2   = ndAdvertParams.getColdStartThreshold2();
            coldStartThreshold3   = ndAdvertParams.getColdStartThreshold3();
        } else {
            sepStageThreshold     = ndAdvertParams.getSepStageThresholdSet2();
            coldStartThreshold1   = ndAdvertParams.getColdStartThresholdSet4();
            coldStartThreshold2   = ndAdvertParams.getColdStartThresholdSet5();
            coldStartThreshold3   = ndAdvertParams.getColdStartThresholdSet6();
        }

        if (hisClick < sepStageThreshold) {
            // statistic cvr is near zero or far below the dimension cvr
            boolean b = staCvr <= Math.pow(10.0, -8.0) || staCvr < 0.4 * minDimsStatCvr;

            // Bands are [t1, t2), [t2, t3) and t3 upward, all below sepStageThreshold; clicks
            // under t1 stay level1 with weight 1. With b set, weights fall to 0.9, 0.8 and 0.7 by
            // band; in the upper two bands, a CVR under 70% of the dimension CVR gives 0.9 or 0.8.
            if(coldStartThreshold1 <= hisClick && hisClick < coldStartThreshold2) {
                adjustWeight    = b ? 0.9: 1;
                curNdAdvertLevel = "level2";
            } else if (coldStartThreshold2 <= hisClick && hisClick < coldStartThreshold3) {
                if (b) {
                    adjustWeight     = 0.8;
                } else {
                    adjustWeight     = staCvr < 0.7 * minDimsStatCvr ? 0.9: 1;
                }
                curNdAdvertLevel = "level3";
            } else if (hisClick >= coldStartThreshold3) {
                if (b) {
                    adjustWeight     = 0.7;
                } else {
                    adjustWeight     = staCvr < 0.7 * minDimsStatCvr ? 0.8: 1;
                }
                curNdAdvertLevel = "level4";
            } else {
                adjustWeight = 1.0;
            }
        } else {
            // past the stage threshold: 0.1 without conversions, otherwise 0.3 growing with clicks
            if (staCvr <= Math.pow(10.0, -8.0)) {
                adjustWeight = 0.1;
            } else {
                // The weight grows linearly with clicks and caps at 0.7 from 2000 clicks on; 1000
                // clicks give 0.3 + 0.4 * 0.5 = 0.5.
                adjustWeight = 0.3 + 0.4 * Math.min(1.0, MathUtil.division(hisClick.longValue(), 2000, 6));
            }
            curNdAdvertLevel = "level5";
        }

        res.put("adjustWeight", adjustWeight);
        res.put("curNdAdvertLevel", curNdAdvertLevel);
        return res;
    }

    /**
     * functionOfExpose method, linear exposure factor k * exposeCnt + b up to the confidence threshold
     * @param exposeCnt historical exposure count
     * @return exposure factor
     */
    public static double functionOfExpose(Long exposeCnt, NdAdvertParams ndAdvertParams, String paramType) {
        // Both branches below overwrite these defaults.
        double res = 1.0;
        double k = 1.0;
        double b = 1.0;
        Integer exposeConfidenceThreshold = 600;

        if (paramType.equals("firstSet")) {
            k           = ndAdvertParams.getExposureK1();
            b           = ndAdvertParams.getExposureUpperBound1();
            exposeConfidenceThreshold    = ndAdvertParams.getExposeConfidenceThreshold2();
        } else {
            k           = ndAdvertParams.getExposureK2();
            b           = ndAdvertParams.getExposureUpperBound2();
            exposeConfidenceThreshold    = ndAdvertParams.getExposeConfidenceThresholdSet5();
        }

        // Above the chosen threshold the factor is 1, but the caller only calls at or below that
        // same threshold, so the linear form applies there. For example, k -0.001, b 1.5 and 200
        // exposures give 1.3.
        if (exposeCnt <= exposeConfidenceThreshold) {
            res = k * exposeCnt + b;
        }
        return res;
    }

    /**
     * functionOfRectifyFac method
     * piecewise linear factor by rank: from rankUpperBound down to 0.4 * rankUpperBound + 0.6 over the top 10%,
     * then down to 1 over the top 20%; the factor is 1 elsewhere and never below 1
     * @param size number of candidate broad ads
     * @return factor per rank
     */

    public static List<Double> functionOfRectifyFac(int size, NdAdvertParams ndAdvertParams) {
        List<Double> res = new ArrayList<>();
        double weight = 1.0;
        double rankUpperBound = ndAdvertParams.getRankUpperBound();

        // An upper bound not above 1, within 1e-8, gives a flat list of 1.0.
        if ((rankUpperBound - 1) <= Math.pow(10.0, -8.0)) {
            for (int i = 0; i < size; i++) {
                res.add(1.0);
            }
        } else {
            double inflectionPoint1 = rankUpperBound;
            double inflectionPoint2 = 0.4 * rankUpperBound + 0.6;
            // With size 50 and bound 2, line one runs from (0, 2.0) to (5, 1.4) with K -0.12. Line
            // two runs from (5, 1.4) to (10, 1.0) with K -0.08 and B 1.8, so rank 6 gets 1.32 and
            // every rank past 10 gets 1.
            Map<String, Double> kbMap1 = calculateKAndB(0, (int) (0.1 * size), inflectionPoint1, inflectionPoint2);
            Map<String, Double> kbMap2 = calculateKAndB((int) (0.1 * size), (int) (0.2 * size), inflectionPoint2, 1.0);

            double k1 = kbMap1.get("K");
            double k2 = kbMap2.get("K");
            double b1 = kbMap1.get("B");
            double b2 = kbMap2.get("B");

            for (int i = 0; i < size; i++) {
                // With fewer than 10 candidates the first segment shrinks to rank 0, where the
                // zero slope from calculateKAndB leaves B equal to the bound, so only the top rank
                // is boosted.
                if (i <= (int) (0.1 * size)) {
                    weight = k1 * i + b1;
                } else if ((int) (0.1 * size) < i && i <= (int) (0.2 * size)) {
                    weight = k2 * i + b2;
                } else {
                    weight = 1;
                }
                // Rounds to 6 decimals, then clamps at 1 so no factor lowers a bid.
                weight = Math.round(weight * 1000000) / 1000000.0;
                res.add(Math.max(weight, 1.0));
            }
        }
        return res;
    }

    /**
     * Builds the same curve as the params-based version, but from a bound passed in; the entry
     * method calls it with each match type "3" ad's StrTarExpAdjFacUpLimit and keeps one entry.
     */
    public static List<Double> functionOfRectifyFac(int size, Double upLimit) {
        List<Double> res = new ArrayList<>();
        double weight = 1.0;
        double rankUpperBound = upLimit;

        if ((rankUpperBound - 1) <= Math.pow(10.0, -8.0)) {
            for (int i = 0; i < size; i++) {
                res.add(1.0);
            }
        } else {
            double inflectionPoint1 = rankUpperBound;
            double inflectionPoint2 = 0.4 * rankUpperBound + 0.6;
            Map<String, Double> kbMap1 = calculateKAndB(0, (int) (0.1 * size), inflectionPoint1, inflectionPoint2);
            Map<String, Double> kbMap2 = calculateKAndB((int) (0.1 * size), (int) (0.2 * size), inflectionPoint2, 1.0);

            double k1 = kbMap1.get("K");
            double k2 = kbMap2.get("K");
            double b1 = kbMap1.get("B");
            double b2 = kbMap2.get("B");

            for (int i = 0; i < size; i++) {

                if (i <= (int) (0.1 * size)) {
                    weight = k1 * i + b1;
                } else if ((int) (0.1 * size) < i && i <= (int) (0.2 * size)) {
                    weight = k2 * i + b2;
                } else {
                    weight = 1;
                }
                weight = Math.round(weight * 1000000) / 1000000.0;
                res.add(Math.max(weight, 1.0));
            }

        }
        return res;
    }


    /**
     * Returns the line through (x0, y0) and (x1, y1) as K and B; equal x values give slope 0, so B
     * becomes y0 and no division by zero occurs, and otherwise the slope is rounded to 6 decimals
     * by MathUtil.division.
     */
    private static Map<String, Double> calculateKAndB(int x0, int x1, double y0, double y1) {
        Map<String, Double> res = new HashMap<>();
        double k = x1 == x0 ? 0.0 : MathUtil.division(y1 - y0, x1 - x0, 6);
        double b = y0 - k * x0;
        res.put("K", k);
        res.put("B", b);
        return res;
    }

    /**
     * Copies the identifiers from the input and the given values into a new result.
     * StrTarExpAdjFacUpLimit always comes from the input, and that is the value the rank loop
     * reads for match type "3".
     */
    private static NdAdvertResultV3Do  fillData(NdAdvertV3Info ndAdvertInfo,
                                              double         adjustFactor,
                                              double         ctrRectifyFactor,
                                              double         cvrRectifyFactor,
                                              double         rectifyCtr,
                                              double         rectifyCvr,
                                              double         exposureFactor,
                                              int            numOfBidNd,
                                              int            rankOfCurNdInCandis,
                                              String         curNdAdvertLevel,
                                              String         matchType,
                                              String         adExplore,
                                              String         endExplore,
                                              String         exploreStage){

        NdAdvertResultV3Do ndAdvertRes = new NdAdvertResultV3Do();
        ndAdvertRes.setAdvertId(ndAdvertInfo.getAdvertId());
        ndAdvertRes.setPlanId(ndAdvertInfo.getPlanId());
        ndAdvertRes.setSlotId(ndAdvertInfo.getSlotId());
        ndAdvertRes.setAppId(ndAdvertInfo.getAppId());
        ndAdvertRes.setAdvertType(ndAdvertInfo.getAdvertType());
        ndAdvertRes.setAdjustFactor(adjustFactor);
        ndAdvertRes.setCtrRectifyFactor(ctrRectifyFactor);
        ndAdvertRes.setCvrRectifyFactor(cvrRectifyFactor);
        ndAdvertRes.setRectifyCtr(rectifyCtr);
        ndAdvertRes.setRectifyCvr(rectifyCvr);
        ndAdvertRes.setExposureFactor(exposureFactor);
        ndAdvertRes.setNumOfBidNd(numOfBidNd);
        ndAdvertRes.setRankOfCurNdInCandis(rankOfCurNdInCandis);
        ndAdvertRes.setLevel(curNdAdvertLevel);
        ndAdvertRes.setMatchType(matchType);
        ndAdvertRes.setAdExplore(adExplore);
        ndAdvertRes.setEndExplore(endExplore);
        ndAdvertRes.setExploreStage(exploreStage);
        ndAdvertRes.setStrTarExpAdjFacUpLimit(ndAdvertInfo.getStrTarExpAdjFacUpLimit());
        return ndAdvertRes;
    }

}
