/*
 * Decides, for a batch of advert/orientation candidates, which ones get exploration traffic, and
 * records a reason for each decision. explore first applies one random gate to the whole batch,
 * based on the app's 7-day CPM and conversion rate. It then filters each candidate by exposure
 * caps and by its share of explore spend, and applies a second random gate per orientation.
 * Survivors are scored with AdExploreUcb.calcUcb, and the top scorers are returned with a bid
 * factor built from getConfidenceWeight and adjustFactor.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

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
     * Returns null when AssertUtil reports any argument empty. App-level data is read from the
     * first element, so the batch is expected to share one app. Results come in this order:
     * rejections in input order, then explored items by descending UCB score, then the GIVEUP4
     * leftovers.
     */
    public static List<ExploreResult> explore(List<ExploreInfo> exploreInfos, ExploreParams exploreParams, AdExploreUcbData adExploreUcbData) {
        if(AssertUtil.isAnyEmpty(exploreInfos, exploreParams, adExploreUcbData) ){
            return null;
        }
        // Logs the parameters on roughly one call in ten thousand to keep log volume small.
        if(Math.random()<0.0001){
            logger.info("params AdvertExplore:{}",exploreParams.toString());
        }

        //传进探索的公共参数
        double minprob = exploreParams.getMinProb();   //流量探索概率
        double appf1 = exploreParams.getAppf1();   //流量消耗乘数因子
        double appf2 = exploreParams.getAppf2();   //流量转化乘数因子
        double expratio = exploreParams.getExpratio();  //账户探索消耗/总消耗
        double bidfactor = exploreParams.getBidfactor();    //bid乘数因子
        double afeefactor = exploreParams.getAfeefactor();  //afee乘数因子
        double ucblimit = exploreParams.getUcblimit();  //objUcb选取最小值
        double cvr0limit = exploreParams.getCvr0limit();
        double cvr3limit = exploreParams.getCvr3limit();
        // longValue drops any fractional part before the limit is widened back to double.
        double ocpcConsumeLimit = exploreParams.getOcpcConsumeLimit().longValue();
        List<Integer> convbucket = exploreParams.getConvbucket();
        List<Integer> cntbucket = exploreParams.getCntbucket();
        List<Double> cvrBucket = exploreParams.getCvrBucket();
        List<Double> reFactor = exploreParams.getReFactor();
        List<Double> biasBucket = exploreParams.getBiasBucket();
        List<Double> factorBucket = exploreParams.getFactorBucket();
        //探索结果
        List<ExploreResult> exploreResultList = new ArrayList<>();
        //待探索节点
        List<ExploreInfo> exploreSubList = new ArrayList<>();


        // minprob acts as the floor of the app-level explore probability.
        double appProb = minprob;  //第一层流量探索的最小值

        double cpm = 0;
        // CPM is computed only when 7-day consume exceeds 1000 and exposure exceeds 100; otherwise
        // it stays 0, so sparse data cannot raise the probability through this term.
        if(exploreInfos.get(0).appDataInfo.data7Day.consume>1000
                && exploreInfos.get(0).appDataInfo.data7Day.exposure>100){
            cpm = AdExploreUcb.division(exploreInfos.get(0).appDataInfo.data7Day.consume, exploreInfos.get(0).appDataInfo.data7Day.exposure);
        }

        double appCvr  = 0;
        // Uses conversion type 0 and requires more than 5 conversions and more clicks than
        // conversions, so appCvr stays below 1.
        if(exploreInfos.get(0).appDataInfo.data7Day.conv!=null &&
                exploreInfos.get(0).appDataInfo.data7Day.conv.get(0)!=null &&
                exploreInfos.get(0).appDataInfo.data7Day.conv.get(0)>5 &&
                exploreInfos.get(0).appDataInfo.data7Day.click> exploreInfos.get(0).appDataInfo.data7Day.conv.get(0)){
            appCvr = AdExploreUcb.division(exploreInfos.get(0).appDataInfo.data7Day.conv.get(0), exploreInfos.get(0).appDataInfo.data7Day.click);
        }
        // Example: appf1=0.001 and cpm=50 give 0.05; appf2=2 and appCvr=0.1 give 0.2; the max is
        // 0.2; with minprob=0.3, appProb becomes 0.3, and it is capped at 1.
        double appProb1 = appf1 * cpm;
        double appProb2 = Math.max(appProb1, appf2 * appCvr);

        appProb = Math.min(Math.max(appProb2, appProb),1);
        Random r = new Random();
        // With probability 1-appProb the whole batch is rejected; each candidate is recorded as
        // GIVEUP0 with cpm_appCvr.
        if(r.nextDouble() > appProb){
            for(ExploreInfo exploreInfo: exploreInfos) {
                HashMap<String, Object> giveUpReason = new HashMap<>();
                giveUpReason.put(ReasonType.GIVEUP0.getName(),cpm+"_"+appCvr);
                exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));
            }
            return exploreResultList;
        }


        for(ExploreInfo exploreInfo : exploreInfos){
            //判断账户探索消耗是否超过限制
           double exploreRatio = AdExploreUcb.division(exploreInfo.appAdvertInfo.advertExploreConsume, exploreInfo.appAdvertInfo.advertOcpcConsume);
           // Despite its name, this is the app's 3-day conversion count for the candidate's
           // conversion type; it selects the exposure cap.
           long appExposeTime = exploreInfo.appDataInfo.data3Day.conv.getOrDefault(exploreInfo.convertType,0L);
           double cnt =getCntLimit(appExposeTime, convbucket, cntbucket);
           // The orientation's 3-day conversion rate counts only with at least 5 conversions;
           // below that it is 0.
           double cvr =  exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType, 0L) >= 5 ? AdExploreUcb.division(exploreInfo.appOrientConv3day.getOrDefault(exploreInfo.convertType,0L), exploreInfo.appOrientClick3day) : 0;
           double cvrlimit = exploreInfo.convertType==0 ? cvr0limit : cvr3limit;

            //推广单曝光量大于门槛值
            if(exploreInfo.appAdvertInfo.data3day.exposure > cnt){
                HashMap<String, Object> giveUpReason = new HashMap<>();
                if(exploreInfo.appAdvertInfo.data3day.ocpcConsume>=ocpcConsumeLimit && cvr> cvrlimit){
                    giveUpReason.put(ReasonType.EXPLOIT.getName(),exploreInfo.appAdvertInfo.data3day.ocpcConsume);
                    exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));
                    continue;
                }
                giveUpReason.put(ReasonType.GIVEUP2.getName(),exploreInfo.appAdvertInfo.data3day.exposure+"_"+appExposeTime);
                exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));

                continue;

            }
            // The explore-budget check applies only once explore consume exceeds 3000 and its
            // share of OCPC consume exceeds expratio, with the same EXPLOIT override.
            if(exploreInfo.appAdvertInfo.advertExploreConsume>3000 && exploreRatio > expratio ){
                HashMap<String, Object> giveUpReason = new HashMap<>();
                if(exploreInfo.appAdvertInfo.data3day.ocpcConsume>=ocpcConsumeLimit && cvr> cvrlimit){
                    giveUpReason.put(ReasonType.EXPLOIT.getName(),exploreInfo.appAdvertInfo.data3day.ocpcConsume);
                    exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));
                    continue;
                }
                giveUpReason.put(ReasonType.GIVEUP1.getName(),exploreRatio);
                exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));

                continue;
            }

            // The defaults are orientProb1=0.1 and bid=0; they change only for conversion type 0
            // with trade conversion data.
            double orientProb1 = 0.1;
            double bid = 0;
            double afee;
            double orientProb2;

            // Example: target 20 and tradeCvr 0.05 give bid 1.0. With at least 5 trade conversions
            // and bidfactor 0.3, orientProb1 is 0.3; with fewer conversions bid is still set (and
            // logged), but orientProb1 stays 0.1.
            if (exploreInfo.convertType==0 && exploreInfo.appTradeInfo.data3day.conv!=null && exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType)!=null){
            double tradeCvr = AdExploreUcb.division(exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType), exploreInfo.appTradeInfo.data3day.click);
            bid = exploreInfo.target * tradeCvr;
            orientProb1 = exploreInfo.appTradeInfo.data3day.conv.get(exploreInfo.convertType) >= 5 ? bid * bidfactor : 0.1; }

             // afee is the target itself, so orientProb2 scales the target by afeefactor.
             afee =  exploreInfo.target ;
            orientProb2 = afee * afeefactor;
            double orientProb =  Math.max(orientProb1, orientProb2);

            //相似流量提高探索概率
            if (exploreInfo.isSimiFlow==1.0) {
                orientProb = Math.min(orientProb * 1.25, 1);
            }

            // Clamping to [0.1, 1] gives every candidate reaching this point at least a 10%
            // chance; for example 0.04 becomes 0.1 and 1.3 becomes 1.
            orientProb = Math.max(Math.min(orientProb, 1d),0.1);
            Random r2 = new Random();
            // Losing the draw records GIVEUP3 with bid_afee.
            if(r2.nextDouble() > orientProb){
                HashMap<String, Object> giveUpReason = new HashMap<>();
                giveUpReason.put(ReasonType.GIVEUP3.getName(),bid+"_"+afee);
                exploreResultList.add(new ExploreResult(exploreInfo.getAdvertId(), exploreInfo.getOrientationId(), giveUpReason, null));
            }else {
                exploreSubList.add(exploreInfo);
            }

        }


        if(exploreSubList!=null && exploreSubList.size()>0) {
            // UCB is computed once, using the first survivor's app 3-day data, and the results are
            // looked up by accountId.
            Map<Long, UcbResult> ucbMap = AdExploreUcb.calcUcb(exploreSubList.get(0).appDataInfo.data3Day, adExploreUcbData, exploreParams);

            for (ExploreInfo exploreInfo : exploreSubList) {
                // A score of 0 and info " " are used when the map has no entry for the conversion
                // type.
                exploreInfo.setUcbScore(ucbMap.get(exploreInfo.accountId).getObjUcb().getOrDefault(exploreInfo.convertType,0d));
                exploreInfo.setObjUcbInfo(ucbMap.get(exploreInfo.accountId).getObjUcbInfo().getOrDefault(exploreInfo.convertType," "));
            }

            // Keeps scores at or above ucblimit, orders them from highest to lowest, and caps the
            // explored set at 50.
            List<ExploreInfo> res = exploreSubList.stream()
                    .filter(exploreInfo1 -> exploreInfo1.getUcbScore() >= ucblimit)    //ucb分值不低于门槛值
                    .sorted(Comparator.comparing(ExploreInfo::getUcbScore).reversed())
                    .limit(50)
                    .collect(Collectors.toList());

            // The app 3-day cvr counts only with at least 10 type-0 conversions; otherwise it is
            // 1. The conversion count comes from the sub-list's first element and the click count
            // from the batch's first element.
            long conv = exploreSubList.get(0).appDataInfo.data3Day.conv.getOrDefault(0,0L);
            double appCvr3day = conv >= 10 ? AdExploreUcb.division(conv, exploreInfos.get(0).appDataInfo.data3Day.click) : 1;
            //置信度转换
            Double[] cvrBucket1 = new Double[cvrBucket.size()];
            Double[] reFactor1 = new Double[reFactor.size()];
            cvrBucket1= cvrBucket.toArray(cvrBucket1);
            reFactor1 = reFactor.toArray(reFactor1);

            //偏离系数转换
            Double[] biasBucket1 = new Double[biasBucket.size()];
            Double[] factorBucket1 = new Double[factorBucket.size()];
            biasBucket1 = biasBucket.toArray(biasBucket1);
            factorBucket1 = factorBucket.toArray(factorBucket1);

            // reduceFactor is one batch-wide weight interpolated from the app cvr; it falls back
            // to 1.0 when the bucket and weight lengths differ.
            double reduceFactor = getConfidenceWeight(appCvr3day,cvrBucket1, reFactor1, 1.0);

            for (ExploreInfo info : res) {
                HashMap<String, Object> giveUpReason = new HashMap<>();
                giveUpReason.put(ReasonType.EXPLORE.getName(),"null");
                double factor = adjustFactor(info, biasBucket1, factorBucket1);
                // The factor never drops below 1.0. Example: 0.8×1.1=0.88 becomes 1.0, while
                // 1.5×0.9 stays 1.35.
                double factor1 = Math.max(factor * reduceFactor,1.0);
                exploreResultList.add(new ExploreResult(info.getAdvertId(), info.getOrientationId(), giveUpReason, factor1));
            }

            // Removing the explored items leaves the below-limit and over-50 candidates, which are
            // recorded as GIVEUP4 with their score and info.
            exploreSubList.removeAll(res);
            for (ExploreInfo info : exploreSubList) {
                HashMap<String, Object> giveUpReason = new HashMap<>();
                giveUpReason.put(ReasonType.GIVEUP4.getName(),info.ucbScore+"_"+info.objUcbInfo);
                exploreResultList.add(new ExploreResult(info.getAdvertId(),info.getOrientationId(),giveUpReason,null));
            }

        }


        return exploreResultList;
    }

    /**
     * The cost ratio is (consume/conversions)/target when there are at least 5 conversions, else
     * 1. Example: consume 6000 over 6 conversions is 1000; with target 800 the ratio is 1.25,
     * which is then mapped through the bias buckets.
     */
    public static double adjustFactor(ExploreInfo exploreInfo, Double[] biasBucket, Double[] factor) {
        double f = 1;
        long consume = exploreInfo.orientOcpcConsume;
        long conv = exploreInfo.orientConv.getOrDefault(exploreInfo.convertType, 0L);
        double cost = conv >= 5 ? AdExploreUcb.division(AdExploreUcb.division(consume, conv), exploreInfo.target) : 1;

        f = getConfidenceWeight(cost,biasBucket, factor, 1.0);


        return f;
    }

    /**
     * Returns 10 when any argument is empty. Otherwise it compares the count with the first three
     * bounds in turn, so convbucket needs three entries and cntbucket four. Example: bounds
     * [10,50,100] with count 30 return cntbucket[1].
     */
    public static Integer getCntLimit(Long convCnt,List<Integer> convbucket, List<Integer> cntbucket){

        if(AssertUtil.isAnyEmpty(convCnt,convbucket,cntbucket)){
            return 10;
        }
       if(convCnt <= convbucket.get(0)){
            return cntbucket.get(0);
       }
        if(convCnt <= convbucket.get(1)){
            return cntbucket.get(1);
        }
        if(convCnt <= convbucket.get(2)){
            return cntbucket.get(2);
        }
        return cntbucket.get(3);
    }


    /**
     * 威尔森置信度:将系统中的广告点击率/转化率/偏离系数转化为 含有置信度确定能力的值,主要用于控制流量
     * 威尔森置信度计算
     *
     * @param exposeCnt 曝光
     * @param clickCnt  点击
     */
    private static double calWilsonScore(long exposeCnt, long clickCnt) {
        // Zero exposure returns 0, which also avoids dividing by zero below.
        if (exposeCnt == 0) {
            return 0;
        }
        double ratio = (1.0 * clickCnt) / exposeCnt;
        double faithLevel = 0.99;
        double faithSquare = faithLevel * faithLevel;
        // This is the lower bound of the Wilson interval with z=0.99. Example: 100 exposures and
        // 10 clicks give about (0.1049-0.0301)/1.0098 ≈ 0.0741.
        return (ratio + faithSquare / (2 * exposeCnt) - faithLevel * Math.sqrt(4 * exposeCnt * ratio * (1 - ratio) + faithSquare) / (2 * exposeCnt)) / (1 + faithSquare / exposeCnt);
    }


    /**
     * 按分段阈值对权重做线性插值
     *
     * @param bucketList  threshold
     * @param weightList  confaction
     */
    public static Double getConfidenceWeight(Double value, Double[] bucketList, Double[] weightList, double defaultValue) {
        // Returns defaultValue when value is null, the buckets are empty, or the lengths differ. A
        // value at or below the first bound gets the first weight, one above the last bound gets
        // the last weight, and anything between is linearly interpolated. The result goes through
        // DataUtil.formatDouble with 3.
        Double ret = defaultValue;
        if (value != null && bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {
            double lastWeight = weightList[0];
            double lastBound = bucketList[0];
            int size = bucketList.length;
            for (int i = 0; i < size; i++) {
                double curWeight = weightList[i];
                double curBound = bucketList[i];
                double bound = bucketList[i];
                if (value <= bound) {
                    if (i > 0) {
                        // Reaching index i means value exceeded the previous bound and is at most
                        // curBound, so the denominator is positive. Example: bounds [1,2], weights
                        // [1.0,0.5], value 1.5 give 0.75.
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                        break;
                    } else {
                        ret = weightList[0];
                        break;
                    }

                } else {
                    // A value beyond every bound leaves the loop holding the last weight.
                    if (i == size - 1) {
                        ret = weightList[size - 1];
                    }
                    lastWeight = weightList[i];
                    lastBound = bucketList[i];
                }
            }

        }
        return DataUtil.formatDouble(ret, 3);

    }

    /**
     * Prints one division result and shows that removeAll drops every occurrence: b stays [1, 1,
     * 2, 3, 4] and a ends as [5].
     */
    public static void main(String[] args) {
        System.out.println(AdExploreUcb.division(2L, 10L));

        List<Integer> a = new ArrayList<>();
        List<Integer> b = new ArrayList<>();
        b.add(1);
        b.add(1);
        b.add(2);
        b.add(3);
        b.add(4);

        a.addAll(b);
        a.add(5);
        a.removeAll(b);

        System.out.println(b.toString());
        System.out.println(a.toString());
    }
}
