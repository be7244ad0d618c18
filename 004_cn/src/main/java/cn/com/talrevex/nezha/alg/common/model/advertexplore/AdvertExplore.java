/*
 * Decides for each candidate ad orientation in an app's traffic whether to explore it, exploit it
 * or give it up, and returns one ExploreResult per decision holding a reason map and, for explored
 * candidates, a bid factor. explore runs staged gates: an app-level random draw, per-advertiser
 * exposure and spend checks, a per-orientation random draw, then UCB scoring through
 * AdExploreUcb.calcUcb with a top-50 cut. explore2 follows the same path without either random
 * draw or the app reduce factor, and uses 14-day advertiser data. Explored factors come from
 * adjustFactorNew, which builds on the piecewise-linear interpolation in getConfidenceWeight. The
 * app-level data of the first list element is treated as applying to the whole list.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdvertExplore {
    private static final Logger logger = LoggerFactory.getLogger(AdvertExplore.class);

    /**
     * 基于ucb的广告探索
     */
    public static List<ExploreResult> explore(List<ExploreInfo> exploreInfos, ExploreParams exploreParams,
                                              AdExploreUcbData adExploreUcbData) {
        // Returns null, not an empty list, when AssertUtil reports any argument empty, so callers
        // must handle null.
        if (AssertUtil.isAnyEmpty(exploreInfos, exploreParams,adExploreUcbData)) {
            return null;
        }
        // Logs the full parameter set on about one call in ten thousand, to keep log volume low.
        if (Math.random() < 0.0001) {
            logger.info("params AdvertExplore:{}", exploreParams.toString());
        }
        // Every tuning value is read once from exploreParams; the list-typed ones are bucket
        // boundaries and the counts or factors paired with them.
        double minProb = exploreParams.getMinProb();
        double appf1 = exploreParams.getAppf1();
        double appf2 = exploreParams.getAppf2();
        double expratio = exploreParams.getExpratio();
        double bidfactor = exploreParams.getBidfactor();
        double afeefactor = exploreParams.getAfeefactor();
        double ucblimit = exploreParams.getUcblimit();
        double cvr0limit = exploreParams.getCvr0limit();
        double cvr3limit = exploreParams.getCvr3limit();
        double ocpcConsumeLimit = exploreParams.getOcpcConsumeLimit();
        List<Integer> convbucket = exploreParams.getConvbucket();
        List<Integer> cntbucket = exploreParams.getCntbucket();
        List<Double> cvrBucket = exploreParams.getCvrBucket();
        List<Double> reFactor = exploreParams.getReFactor();

        List<Double> biasBucket = exploreParams.getBiasBucket();
        List<Double> factorBucket = exploreParams.getFactorBucket();

        List<Double> expBiasBucket = exploreParams.getExpBiasBucket();
        List<Double> expFactorBucket = exploreParams.getExpFactorBucket();
        double biasWeight = exploreParams.getBiasWeight();
        double supportLimit = exploreParams.getSupportLimit();



        // exploreResultList gathers the decisions from every stage; exploreSubList holds only
        // candidates that passed every gate and wait for UCB ranking.
        List<ExploreResult> exploreResultList = new ArrayList<>();
        List<ExploreInfo> exploreSubList = new ArrayList<>();
        //流量侧转化率计算
        double appCvr = 0d;
        // The app conversion rate comes from the first element's 7-day data, read at conversion
        // key 0. It is computed only with more than 5 conversions and more clicks than
        // conversions, and otherwise stays 0.
        if ((exploreInfos.get(0).appDataInfo.data7Day.conv != null) &&
                (exploreInfos.get(0).appDataInfo.data7Day.conv.get(0) != null)
                && (exploreInfos.get(0).appDataInfo.data7Day.conv.get(0)>5)
                && (exploreInfos.get(0).appDataInfo.data7Day.click > exploreInfos.get(0).appDataInfo.data7Day.conv.get(0))) {
            appCvr = AdExploreUcb.division(exploreInfos.get(0).appDataInfo.data7Day.conv.get(0),
                    exploreInfos.get(0).appDataInfo.data7Day.click);
        }
        //考虑偏差值的placement粒度探索率
        double costBias = exploreInfos.get(0).appDataInfo.data7Day.costBias +1;
        // With 7-day consume above 2000 and a positive shifted bias, the probability is appf2
        // divided by the cube of the bias, capped at 1; otherwise it is 0.1. Example: appf2 0.5
        // and raw bias 0.25 give 0.5 / 1.25^3 = 0.256.
        double appProb2 = (exploreInfos.get(0).appDataInfo.data7Day.consume >2000 && costBias >0) ? Math.min(appf2/(costBias * costBias * costBias),1):0.1;
        // An app conversion rate above appf1 forces exploration with probability 1, overriding the
        // cost-bias result.
        double appProb = appCvr > appf1 ? 1d : appProb2;
        appProb = Math.min(appProb, 1);
        Random r = new Random();
        // When the uniform draw exceeds appProb, every input gets GIVEUP0 with the app conversion
        // rate and the method returns early, so no per-advertiser check runs.
        if (r.nextDouble() > appProb) {
            for (ExploreInfo exploreInfo : exploreInfos) {
                Map giveUpReason = new HashMap();
                giveUpReason.put(ReasonType.GIVEUP0.getName(), appCvr);
                ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                exploreResultList.add(exploreResult);
            }
            return exploreResultList;
        }
        // 广告主舍弃
        for (ExploreInfo exploreInfo : exploreInfos) {
            // Share of the advertiser's OCPC spend that went to exploration, compared against
            // expratio below.
            double exploreRatio =AdExploreUcb.division(exploreInfo.appAdvertInfo.advertExploreConsume, exploreInfo.appAdvertInfo.advertOcpcConsume);
            // Holds the app's 3-day conversion count for this candidate's convert type, 0 when
            // absent; it selects the exposure cap.
            long appExposeTime = exploreInfo.appDataInfo.data3Day.conv.getOrDefault(exploreInfo.convertType,0L);
            // getCntLimit returns an Integer, widened here to double for the exposure comparison.
            double cnt = getCntLimit(appExposeTime, convbucket, cntbucket);
            // The orientation conversion rate needs at least 5 conversions and is 0 otherwise, so
            // thinly converted orientations can never qualify for EXPLOIT.
            double cvr = exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType, 0L) >= 5 ?
                    AdExploreUcb.division(exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType,0L),
                    exploreInfo.appOrientClick3day):0d;
            // Convert type 0 is checked against cvr0limit and every other type against cvr3limit.
            double cvrlimit = exploreInfo.convertType == 0 ? cvr0limit : cvr3limit;
            // Exposure over the cap is checked first, so an advertiser that also overspends on
            // exploration is recorded under this branch. It becomes EXPLOIT when 3-day OCPC spend
            // reaches ocpcConsumeLimit and the conversion rate beats its limit. Otherwise it
            // becomes GIVEUP2 with "exposure_conversions".
            if (exploreInfo.appAdvertInfo.data3day.exposure > cnt) {
                Map giveUpReason = new HashMap();
                if (exploreInfo.appAdvertInfo.data3day.ocpcConsume >= ocpcConsumeLimit && cvr > cvrlimit) {
                    giveUpReason.put(ReasonType.EXPLOIT.getName(), exploreInfo.appAdvertInfo.data3day.ocpcConsume);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                } else {
                    giveUpReason.put(ReasonType.GIVEUP2.getName(), exploreInfo.appAdvertInfo.data3day.exposure+"_"+appExposeTime);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                }
            } else if (exploreInfo.appAdvertInfo.advertExploreConsume > 3000 && exploreRatio > expratio) {
                Map giveUpReason = new HashMap();
                if (exploreInfo.appAdvertInfo.data3day.ocpcConsume >= ocpcConsumeLimit && cvr > cvrlimit) {
                    giveUpReason.put(ReasonType.EXPLOIT.getName(), exploreInfo.appAdvertInfo.data3day.ocpcConsume);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);

                } else {
                    giveUpReason.put(ReasonType.GIVEUP1.getName(), exploreRatio);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                }
            } else {
                // bid stays 0 unless the convert type is 0 and industry conversion data exists, so
                // GIVEUP3 reasons show a 0 bid for other types.
                double bid = 0d;
                double orientProb1 = 0.1;//默认探索概率0.1
                if ((exploreInfo.convertType == 0) && (exploreInfo.appTradeInfo.data3day.conv != null)
                        && (exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType) != null)) {
                    // bid is the target times the industry 3-day conversion rate; it sets
                    // orientProb1 only when the industry has at least 5 conversions.
                    double tradeCvr = AdExploreUcb.division(exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType), exploreInfo.appTradeInfo.data3day.click);
                    bid = exploreInfo.target * tradeCvr;
                    //行业转化数不足5时仍取0.1
                    orientProb1= (exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType) >= 5)  ? bid * bidfactor : 0.1;
                }

                // The second probability scales the target directly. Example: target 10 and
                // afeefactor 0.02 give 0.2. With industry rate 0.05, bid is 0.5, and a bidfactor
                // of 0.3 gives 0.15, so the max is 0.2.
                double afee = exploreInfo.target;
                double orientProb2 = afee * afeefactor;
                double orientProb = Math.max(orientProb1,orientProb2);

                // 相似流量提高探索概率
                if (exploreInfo.isSimiFlow == 1d) {
                    orientProb = Math.min(orientProb * 1.25, 1d);
                }
                // Clamps to the range 0.1 to 1, so every candidate reaching this point keeps at
                // least a 10 percent chance.
                orientProb = Math.max(Math.min(orientProb, 1d),0.1);

                Random r2 = new Random();
                // Losing this draw gives GIVEUP3 with "bid_afee"; winning sends the candidate on
                // to UCB ranking.
                if (r2.nextDouble() > orientProb) {
                    Map giveUpReason = new HashMap();
                    giveUpReason.put(ReasonType.GIVEUP3.getName(), bid + "_" + afee);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                } else {
                    exploreSubList.add(exploreInfo);
                }
            }
        }
        if (exploreSubList != null && exploreSubList.size() > 0) {
            // calcUcb runs once, using the first candidate's app 3-day data. Its result is keyed
            // by account id and must hold an entry for every candidate's accountId, since the
            // lookups below dereference it directly.
            Map<Long, UcbResult> ucbMap = AdExploreUcb.calcUcb(exploreSubList.get(0).appDataInfo.data3Day, adExploreUcbData, exploreParams);
            for (ExploreInfo exploreInfo : exploreSubList) {
                // The UCB score and its description are picked by convert type, defaulting to 0
                // and a single space.
                exploreInfo.setUcbScore(ucbMap.get(exploreInfo.accountId).getObjUcb().getOrDefault(exploreInfo.convertType,0d));
                exploreInfo.setObjUcbInfo(ucbMap.get(exploreInfo.accountId).getObjUcbInfo().getOrDefault(exploreInfo.convertType," "));
            }
            // Keeps candidates scoring at least ucblimit, ranks them by descending score and keeps
            // at most 50. Those below the limit or past rank 50 become GIVEUP4 further down.
            List<ExploreInfo> res = exploreSubList.stream()
                    .filter(exploreInfo -> exploreInfo.getUcbScore() >= ucblimit)
                    .sorted(Comparator.comparing(ExploreInfo::getUcbScore).reversed()).limit(50L)
                    .collect(Collectors.toList());
            // The app 3-day conversion rate at key 0 needs at least 10 conversions. Otherwise it
            // is 1, which feeds the reduce-factor interpolation as a neutral default.
            long conv = exploreSubList.get(0).appDataInfo.data3Day.conv.getOrDefault(0,0L);
            double appCvr3day = conv>=10 ? AdExploreUcb.division(conv, exploreInfos.get(0).appDataInfo.data3Day.click):1d;

            // The bucket lists are copied into arrays because getConfidenceWeight takes Double
            // arrays.
            Double[] cvrBucket1 = new Double[cvrBucket.size()] ;
            Double[] reFactor1 = new Double[reFactor.size()] ;
            cvrBucket1 = cvrBucket.toArray(cvrBucket1);
            reFactor1 = reFactor.toArray(reFactor1);

            Double[] biasBucket1 = new Double[biasBucket.size()];
            Double[] factorBucket1 = new Double[factorBucket.size()];
            biasBucket1 = biasBucket.toArray(biasBucket1);
            factorBucket1 = factorBucket.toArray(factorBucket1);

            Double[] expbiasBucket1 = expBiasBucket.toArray(new Double[expBiasBucket.size()]);
            Double[] expFactorBucket1 = expFactorBucket.toArray(new Double[expFactorBucket.size()]);

            // A single reduce factor for the whole app, interpolated from the 3-day app conversion
            // rate over cvrBucket and reFactor, with a default of 1.
            double reduceFactor = getConfidenceWeight(appCvr3day,cvrBucket1,reFactor1, 1d);
            for (ExploreInfo info:res) {
                Map giveUpReason = new HashMap();
                // Explored results carry the literal string "null" as their reason value, not a
                // null reference.
                giveUpReason.put(ReasonType.EXPLORE.getName(), "null");
                double factor = adjustFactorNew(info, biasBucket1,factorBucket1,expbiasBucket1,expFactorBucket1,
                        biasWeight,supportLimit);
                // The final factor is floored at 1, so exploration never scales a bid down.
                // Example: factor 1.2 times reduce 0.8 gives 0.96, which becomes 1.0.
                double factor1 = Math.max(factor*reduceFactor, 1.0);
                ExploreResult exploreResult = new ExploreResult(info.getAdvertId(), info.getOrientationId(), giveUpReason,factor1);
                exploreResultList.add(exploreResult);
            }
            // removeAll drops every element equal to one in res, duplicates included, as main
            // shows, leaving only candidates that were not explored.
            exploreSubList.removeAll(res);
            for (ExploreInfo exploreInfo:exploreSubList) {
                Map giveUpReason = new HashMap();
                // GIVEUP4 records the UCB score and its description joined by an underscore.
                giveUpReason.put(ReasonType.GIVEUP4.getName(), exploreInfo.ucbScore + "_" + exploreInfo.objUcbInfo);
                ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                exploreResultList.add(exploreResult);
            }


        }
        return exploreResultList;

    }
    /**
     * Interpolates a factor from the orientation's cost per conversion relative to its target,
     * using biasBucket and factor. Fewer than 5 conversions gives a cost ratio of 1.
     */
    public static double adjustFactor(ExploreInfo exploreInfo, Double[] biasBucket, Double[] factor){
        double f =1d;
        long consume = exploreInfo.orientOcpcConsume;
        long conv = exploreInfo.orientConv.getOrDefault(exploreInfo.convertType, 0L);
        // Example: consume 600 over 6 conversions is 100, and a target of 80 gives a cost ratio of
        // 1.25.
        double cost = conv >=5 ? AdExploreUcb.division(AdExploreUcb.division(consume,conv), exploreInfo.target): 1d;
        //偏差值简单的分桶逻辑 存在一个相关性

        f = getConfidenceWeight(cost,biasBucket,factor, 1d);

        return f;
    }
    //这里把比较复杂的偏差值计算都放在里面
    public static double adjustFactorNew(ExploreInfo exploreInfo, Double[] biasBucket, Double[] factor,
                                         Double[] expBiasBucket, Double[] expFactor,
                                         Double biasWeight,Double supportLimit){
        double f = 1d;
        double f1,f2 =1d;
        long consume = exploreInfo.orientOcpcConsume;
        long conv = exploreInfo.orientConv.getOrDefault(exploreInfo.convertType, 0L);
        double cost = conv >=5 ? AdExploreUcb.division(AdExploreUcb.division(consume,conv), exploreInfo.target): 1d;
        //偏差值简单的分桶逻辑 存在一个相关性

        f1 = getConfidenceWeight(cost,biasBucket,factor, 1d);

        // 下面是偏差值逻辑
        double exploreCost = 1d;
        // The exploration cost ratio is exploreConsume over exploreAdjConsume, taken from the
        // first level with enough data. The orientation needs more than 3000, the advertiser more
        // than 5000, then the account more than 5000.
        if (exploreInfo.orientExpCost!=null && exploreInfo.orientExpCost.exploreAdjConsume>3000){
            exploreCost = AdExploreUcb.division(exploreInfo.orientExpCost.exploreConsume,
                    exploreInfo.orientExpCost.exploreAdjConsume);
        }else if (exploreInfo.appAdvertInfo.consume!=null && exploreInfo.appAdvertInfo.consume.exploreAdjConsume>5000){
            exploreCost = AdExploreUcb.division(exploreInfo.appAdvertInfo.consume.exploreConsume,
                    exploreInfo.appAdvertInfo.consume.exploreAdjConsume);
        }else if (exploreInfo.appAccountInfo.consume!=null && exploreInfo.appAccountInfo.consume.exploreAdjConsume>5000){
            exploreCost = AdExploreUcb.division(exploreInfo.appAccountInfo.consume.exploreConsume,
                    exploreInfo.appAccountInfo.consume.exploreAdjConsume);
        }else{
            // With no level having enough data, biasWeight becomes 1, so the blend reduces to f1
            // and f2 drops out.
            biasWeight = 1d;
        }
        // f2 is still computed, from the default ratio of 1, even when its weight is 0.
        f2 = getConfidenceWeight(exploreCost,expBiasBucket,expFactor, 1d);

        // Example: biasWeight 0.6, f1 1.1 and f2 1.4 give 0.66 + 0.56 = 1.22.
        f = biasWeight * f1 + (1-biasWeight) * f2;

        //如果有support标识探索消耗加大力度
        if (exploreInfo.supportWeight > 1d){
            // Support can only raise f, never lower it. Example: f 1.2, supportWeight 3 and
            // supportLimit 1.5 give min(1.8, 1.5) = 1.5, and max(1.2, 1.5) = 1.5.
            f= Math.max(f,Math.min(f*exploreInfo.supportWeight*0.5,supportLimit));
        }

        return  f;
    }
    /**
     * Maps a conversion count to an exposure cap. It needs at least 3 boundaries and 4 caps, and
     * each boundary is inclusive.
     */
    public static Integer getCntLimit(Long convCnt, List<Integer> convbucket, List<Integer> cntbucket) {
        if (AssertUtil.isAnyEmpty(convCnt, convbucket, cntbucket)) {
            // Any empty argument gives a cap of 10.
            return 10;
        }
        // Example: boundaries 10, 50, 200 with a count of 30 fall in the second bucket and return
        // cntbucket[1]; counts above 200 take cntbucket[3].
        if (convCnt <= convbucket.get(0)) {
            return cntbucket.get(0);
        } else if (convCnt <= convbucket.get(1)) {
            return cntbucket.get(1);
        } else if (convCnt <= convbucket.get(2)) {
            return cntbucket.get(2);
        } else {
            return cntbucket.get(3);
        }
    }

    /**
     * Piecewise-linear lookup that expects boundList in ascending order. Values at or below the
     * first bound return the first factor, values above the last bound return the last factor, and
     * values in between are interpolated between neighbours. A null value, missing or empty
     * arrays, or arrays of different length give defaultFactor.
     */
    public static Double getConfidenceWeight(Double value, Double[] boundList, Double[] factorList, double defaultFactor) {
        // 按分桶边界线性插值计算系数
        Double ret = defaultFactor;
        if (value != null && boundList != null && boundList.length > 0
                && factorList != null && factorList.length == boundList.length) {

            double lastFactor = factorList[0];
            double lastBound = boundList[0];
            int size = boundList.length;

            // 简单线性计算
            for (int i = 0; i < size; i++) {
                double curFactor = factorList[i];
                double curBound = boundList[i];
                if (value <= boundList[i]) {
                    if (i > 0) {
                        // Example: bounds 0.5, 1.0, 2.0 with factors 1.2, 1.0, 0.8 and value 1.5
                        // give 1.0 + (0.8 - 1.0) * 0.5 / 1.0 = 0.9.
                        ret = lastFactor + (curFactor-lastFactor) * (value-lastBound)/(curBound-lastBound);
                    } else {
                        ret = factorList[0];
                    }
                    break;
                } else if(i == size - 1) {
                    ret = factorList[size - 1];
                }

                // Carries the current pair forward as the lower end for the next interpolation
                // step.
                lastFactor = factorList[i];
                lastBound = boundList[i];
            }
        }
        // The result is passed to DataUtil.formatDouble with precision argument 3.
        return DataUtil.formatDouble(ret,3);
    }

    /**
     * Same staged decision as explore, minus the app-level and per-orientation random draws and
     * the app reduce factor. Exposure and OCPC spend are read from the advertiser's 14-day data
     * rather than 3-day data.
     */
    public static List<ExploreResult> explore2(List<ExploreInfo> exploreInfos, ExploreParams exploreParams,
                                              AdExploreUcbData adExploreUcbData) {
        // Returns null when any argument is empty, as explore does.
        if (AssertUtil.isAnyEmpty(exploreInfos, exploreParams,adExploreUcbData)) {
            return null;
        }
        if (Math.random() < 0.0001) {
            logger.info("params AdvertExplore2:{}", exploreParams.toString());
        }
        double expratio = exploreParams.getExpratio();
        double ucblimit = exploreParams.getUcblimit();
        double cvr0limit = exploreParams.getCvr0limit();
        double cvr3limit = exploreParams.getCvr3limit();
        double ocpcConsumeLimit = exploreParams.getOcpcConsumeLimit();
        List<Integer> convbucket = exploreParams.getConvbucket();
        List<Integer> cntbucket = exploreParams.getCntbucket();

        List<Double> biasBucket = exploreParams.getBiasBucket();
        List<Double> factorBucket = exploreParams.getFactorBucket();

        List<Double> expBiasBucket = exploreParams.getExpBiasBucket();
        List<Double> expFactorBucket = exploreParams.getExpFactorBucket();
        double biasWeight = exploreParams.getBiasWeight();
        double supportLimit = exploreParams.getSupportLimit();


        List<ExploreResult> exploreResultList = new ArrayList<>();
        List<ExploreInfo> exploreSubList = new ArrayList<>();
        // 广告主舍弃
        for (ExploreInfo exploreInfo : exploreInfos) {
            double exploreRatio =AdExploreUcb.division(exploreInfo.appAdvertInfo.advertExploreConsume, exploreInfo.appAdvertInfo.advertOcpcConsume);
            long appExposeTime = exploreInfo.appDataInfo.data3Day.conv.getOrDefault(exploreInfo.convertType,0L);
            double cnt = getCntLimit(appExposeTime, convbucket, cntbucket);
            double cvr = exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType, 0L) >= 5 ?
                    AdExploreUcb.division(exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType,0L),
                            exploreInfo.appOrientClick3day):0d;
            double cvrlimit = exploreInfo.convertType == 0 ? cvr0limit : cvr3limit;
            // The exposure cap is compared with 14-day exposure, while the cap itself still comes
            // from 3-day app conversions.
            if (exploreInfo.appAdvertInfo.data14day.exposure > cnt) {
                Map giveUpReason = new HashMap();
                if (exploreInfo.appAdvertInfo.data14day.ocpcConsume >= ocpcConsumeLimit && cvr > cvrlimit) {
                    giveUpReason.put(ReasonType.EXPLOIT.getName(), exploreInfo.appAdvertInfo.data14day.ocpcConsume);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                } else {
                    giveUpReason.put(ReasonType.GIVEUP2.getName(), exploreInfo.appAdvertInfo.data14day.exposure+"_"+appExposeTime);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                }
            } else if (exploreInfo.appAdvertInfo.advertExploreConsume > 3000 && exploreRatio > expratio) {
                Map giveUpReason = new HashMap();
                if (exploreInfo.appAdvertInfo.data14day.ocpcConsume >= ocpcConsumeLimit && cvr > cvrlimit) {
                    giveUpReason.put(ReasonType.EXPLOIT.getName(), exploreInfo.appAdvertInfo.data14day.ocpcConsume);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                } else {
                    giveUpReason.put(ReasonType.GIVEUP1.getName(), exploreRatio);
                    ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                    exploreResultList.add(exploreResult);
                }
            } else {
                // Every candidate passing both advertiser checks goes straight to UCB ranking with
                // no probability draw.
                exploreSubList.add(exploreInfo);
            }
        }
        if (exploreSubList != null && exploreSubList.size() > 0) {
            Map<Long, UcbResult> ucbMap = AdExploreUcb.calcUcb(exploreSubList.get(0).appDataInfo.data3Day, adExploreUcbData, exploreParams);
            for (ExploreInfo exploreInfo : exploreSubList) {
                exploreInfo.setUcbScore(ucbMap.get(exploreInfo.accountId).getObjUcb().getOrDefault(exploreInfo.convertType,0d));
                exploreInfo.setObjUcbInfo(ucbMap.get(exploreInfo.accountId).getObjUcbInfo().getOrDefault(exploreInfo.convertType," "));
            }
            List<ExploreInfo> res = exploreSubList.stream()
                    .filter(exploreInfo -> exploreInfo.getUcbScore() >= ucblimit)
                    .sorted(Comparator.comparing(ExploreInfo::getUcbScore).reversed()).limit(50L)
                    .collect(Collectors.toList());

            Double[] biasBucket1 = new Double[biasBucket.size()];
            Double[] factorBucket1 = new Double[factorBucket.size()];
            biasBucket1 = biasBucket.toArray(biasBucket1);
            factorBucket1 = factorBucket.toArray(factorBucket1);

            Double[] expbiasBucket1 = expBiasBucket.toArray(new Double[expBiasBucket.size()]);
            Double[] expFactorBucket1 = expFactorBucket.toArray(new Double[expFactorBucket.size()]);

            for (ExploreInfo info:res) {
                Map giveUpReason = new HashMap();
                giveUpReason.put(ReasonType.EXPLORE.getName(), "null");
                double factor = adjustFactorNew(info, biasBucket1,factorBucket1,expbiasBucket1,expFactorBucket1,
                        biasWeight,supportLimit);
                // Only the floor of 1 is applied here; there is no app-level reduce factor.
                double factor1 = Math.max(factor, 1.0);
                ExploreResult exploreResult = new ExploreResult(info.getAdvertId(), info.getOrientationId(), giveUpReason,factor1);
                exploreResultList.add(exploreResult);
            }
            // Leaves the candidates not explored, which become GIVEUP4 below.
            exploreSubList.removeAll(res);

            for (ExploreInfo exploreInfo:exploreSubList) {
                Map giveUpReason = new HashMap();
                giveUpReason.put(ReasonType.GIVEUP4.getName(), exploreInfo.ucbScore + "_" + exploreInfo.objUcbInfo);
                ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                exploreResultList.add(exploreResult);
            }


        }
        return exploreResultList;

    }

    /**
     * 指定应用内只对名单中的账户取流，其余放弃
     */
    public static List<ExploreResult> explore3(List<ExploreInfo> exploreInfos, Long appId) {
        if (AssertUtil.isAnyEmpty(exploreInfos)) {
            return null;
        }
        List<ExploreResult> exploreResultList = new ArrayList<>(exploreInfos.size());
        List<Long> appList = Lists.newArrayList(57045L, 70125L, 71092L, 73776L, 74035L, 78148L, 78899L, 79256L, 79957L, 80001L);
        List<Long> accList = Lists.newArrayList(27605L, 36873L, 22005L, 18125L, 35529L, 21563L, 37603L, 37647L, 36275L, 37149L, 35779L, 37224L, 25874L);
        // An app outside the list gets no result for any candidate, not a give-up per candidate.
        if (!appList.contains(appId)) {
            return exploreResultList;
        }
        for (ExploreInfo exploreInfo : exploreInfos) {
            Map giveUpReason = new HashMap();
            // EXPLOIT records 3-day OCPC spend, and GIVEUP0 records 0.
            if (accList.contains(exploreInfo.accountId)) {
                giveUpReason.put(ReasonType.EXPLOIT.getName(), exploreInfo.appAdvertInfo.data3day.ocpcConsume);
                ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                exploreResultList.add(exploreResult);
            } else {
                giveUpReason.put(ReasonType.GIVEUP0.getName(), 0d);
                ExploreResult exploreResult = new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null);
                exploreResultList.add(exploreResult);
            }

        }
        return exploreResultList;
    }

    /**
     * Prints division(2, 10), then shows that removeAll removes every copy of a matching element.
     * c stays [1, 1, 2, 3, 4] and b becomes [5], the behaviour relied on when pruning
     * exploreSubList.
     */
    public static void main(String[] args) {
        System.out.println(AdExploreUcb.division(2L,10L));
        List<Integer> b = new ArrayList<>();
        List<Integer> c = new ArrayList<>();
        c.add(1);
        c.add(1);
        c.add(2);
        c.add(3);
        c.add(4);
        b.addAll(c);
        b.add(5);
        b.removeAll(c);
        System.out.println(c.toString());
        System.out.println(b.toString());


    }
}
