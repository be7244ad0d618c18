/*
 * Derives tuning factors for deep-conversion targeting from counts held in DeepTargetInfo and
 * ConsumeInfo, writes the results into the object passed in and returns that object, or returns
 * null when AssertUtil deems it empty. getFactor sets selectFactor and sdkSelectFactor: above
 * THRESHOLD deep conversions, it raises the factor toward a score level from getPredLevelFactor
 * when the observed deep CVR is below target, and shrinks it when the CVR is at or above target.
 * getPredLevelFactor scans integer percent levels, using getLevelPostRatio to estimate the
 * post-to-sum ratio of everything scored above each level, and keeps the level whose estimate lies
 * closest to the target. getConsumeFactor turns spend, and its ratio to the last spend, into a
 * multiplier between 1 and 2 with the current tables, using the piecewise weights of
 * getConfidenceWeight. No state is kept between calls apart from the static tables in Constant.
 */
package cn.com.talrevex.nezha.alg.common.model.deeptarget;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeepTargetControl {

    private static final Logger logger = LoggerFactory.getLogger(DeepTargetControl.class);

    /**
     * These tables are static but not final, so any write to them changes every later call. Each
     * bucket array must stay ascending and match its weight array in length, or
     * getConfidenceWeight falls back to its default.
     */
    static class Constant {
        /**
         * getFactor adjusts the factors only when adDeepConvert is strictly greater than this
         * count.
         */
        static double THRESHOLD = 50d;
        static double minLevel = 5D;   // 最小分段
        static double minDeltaFactor = 0.5D;
        /**
         * In getConsumeFactor, costRatioBucket pairs with ratioWeight and costWeightBucket pairs
         * with costWeight.
         */
        static double[] costRatioBucket = {0d, 0.1d, 0.2d, 0.5d, 0.8d, 1f};
        static double[] ratioWeight = {0d, 0.1d, 0.2d, 0.5d, 0.8d, 1f};
        static double[] costWeightBucket = {0d, 10000d, 40000d, 80000d, 200000d, 300000d};
        static double[] costWeight = {0d, 0.1d, 0.2d, 0.5d, 0.6d, 1f};
    }


    /**
     * selectFactor and sdkSelectFactor are always equal on return. When adDeepConvert is at or
     * below THRESHOLD, or when targetCvr and adDCvr let neither branch run (for example both 0),
     * both factors reset to 0.02 instead of keeping the stored values.
     */
    public static DeepTargetInfo getFactor(DeepTargetInfo targetInfo) {
        if (AssertUtil.isEmpty(targetInfo)) {
            return null;
        }

        double selectFactor = 0.02;
        double sdkSelectFactor = 0.02;

        if (targetInfo.getAdDeepConvert() > Constant.THRESHOLD) {

            // A stored factor of exactly 0 means there is none yet, so the 0.02 default stands in
            // for it.
            double lastSelectFactor = targetInfo.getSelectFactor() != 0d ? targetInfo.getSelectFactor() : selectFactor;
            double lastSdkSelectFactor = targetInfo.getSdkSelectFactor() != 0d ? targetInfo.getSdkSelectFactor() : sdkSelectFactor;

            // Under-target case, as in main: with target 0.2 and adDCvr 0.067, getPredLevelFactor
            // returns level 20, so selectFactor = max(0.20, 0.02) = 0.2, then is capped at 0.85 ×
            // 0.2 = 0.17.
            if (targetInfo.getAdDCvr() < targetInfo.getTargetCvr() && targetInfo.getTargetCvr() > 0) {
                double ratio = targetInfo.getAdDCvr() / targetInfo.getTargetCvr();
                double factor = getPredLevelFactor(targetInfo.getPreDcvrSum(), targetInfo.getPreDcvrPost(), targetInfo.getTargetCvr());
                double absFt = getPredLevelFactor(targetInfo.getPreDcvrSum(), targetInfo.getPreDcvrPost(), targetInfo.getTargetCvr());

                // factor is a percent level, hence the division by 100 to put it on the rate
                // scale. The max keeps the factor from dropping below its last value, though the
                // cap on the next line can still pull it lower.
                selectFactor = Math.max(factor/100D, lastSelectFactor);
                selectFactor = Math.min(selectFactor, 0.85 * targetInfo.getTargetCvr());
                sdkSelectFactor = selectFactor;

            }

            // At or above target, ratio = targetCvr / adDCvr ≤ 1, so the factor shrinks by its
            // square root. For example, last 0.1, target 0.04 and adDCvr 0.16 give ratio 0.25 and
            // 0.1 × 0.5 = 0.05, which lies within [0.005, 0.09]. Each step is at most 90% of the
            // last value, and the 0.005 floor holds only while 0.9 × last is at least 0.005.
            if (targetInfo.getAdDCvr() >= targetInfo.getTargetCvr() && targetInfo.getAdDCvr() > 0) {
                double ratio = targetInfo.getTargetCvr() / targetInfo.getAdDCvr();
                selectFactor = lastSelectFactor * Math.sqrt(ratio);
                selectFactor = Math.min(Math.max(selectFactor, 0.005D), 0.9 * lastSelectFactor);

                sdkSelectFactor = lastSdkSelectFactor * ratio;
                sdkSelectFactor = Math.min(Math.max(sdkSelectFactor, 0.005D), 0.9 * lastSdkSelectFactor);

                sdkSelectFactor = selectFactor;
            }

        }

        targetInfo.setSelectFactor(selectFactor);
        targetInfo.setSdkSelectFactor(sdkSelectFactor);

        logger.info("pkg :{}, selectFactor :{}, sdkSelectFactor: {}", targetInfo.getPlanId(), selectFactor, sdkSelectFactor);

        return targetInfo;
    }


    /**
     * Estimates the post-to-sum ratio of everything scored above target, a percent value. Each map
     * key is a bin's upper bound, and bins are interval wide. Only the share (targetLevel −
     * target) / interval of target's own bin counts, assuming an even spread inside it, while
     * every higher bin counts in full. A zero sum divides by 1. Both maps must hold targetLevel
     * and every key in preLevel, because the Long values are unboxed.
     */
    private static Double getLevelPostRatio(double target, double interval, Set<Double> preLevel, Map<Double, Long> preDcvrSum, Map<Double, Long> preDcvrPost) {
        // Rounds up to the next multiple of interval: 20 stays 20 and 39 becomes 40, so for 19 bin
        // 20 counts 11826 × 1/5 = 2365.2 with main's data.
        double targetLevel = target % interval == 0 ?
                Math.floor(target / interval) * interval
                : Math.floor(target / interval) * interval + interval;

        double sum_preDcvrSum = preDcvrSum.get(targetLevel) * (targetLevel-target)/interval;
        double sum_preDcvrPost = preDcvrPost.get(targetLevel) * (targetLevel-target)/interval;

        for (Double level : preLevel) {
            if (targetLevel < level){
                sum_preDcvrSum += preDcvrSum.get(level);
                sum_preDcvrPost += preDcvrPost.get(level);
            }
        }

        double sum_preDcvrConvert = sum_preDcvrSum != 0 ? sum_preDcvrSum : 1D;
        return sum_preDcvrPost / sum_preDcvrConvert;
    }

    /**
     * Returns a percent level, not a rate. It picks the level whose getLevelPostRatio lies closest
     * to target. With main's data and target 0.2, minLevel is 20, its ratio is 644 / 6169 ≈ 0.104,
     * and lower levels only fold in bins with lower rates, so 20 is returned.
     */
    public static Double getPredLevelFactor(Map<Double, Long> preDcvrSum,
                                            Map<Double, Long> preDcvrPost,
                                            double target){

        // The 0.02 fallback becomes 0.0002 after getFactor divides it by 100, so the last factor
        // wins the max there.
        if (AssertUtil.isAnyEmpty(preDcvrSum, preDcvrPost, target)){
            return 0.02D;
        }

        double targetLevel;
        Set<Double> preLevel = preDcvrSum.keySet();
        double minLevel = Constant.minLevel;

        // Picks a level in [target × 100, target × 100 + 5). If no level matches, minLevel stays
        // at 5, and if several match, the last one in the key set's iteration order wins.
        for (Double level : preLevel) {
            double ratio = level - target * 100D;
            // 找到与目标层级差值在5以内的层级
            if (ratio >=0 && ratio < 5D){
                minLevel = level;
            }
        }

        int interval =5;
        int start = (int)minLevel;
        // targetLevel层级
        double ratio_minlevel = getLevelPostRatio(target*100D, interval, preLevel, preDcvrSum, preDcvrPost);
        // The baseline gap is measured at target × 100 itself and is credited to minLevel until
        // some level scores strictly closer, so ties keep minLevel.
        double minGap = Math.abs(target-ratio_minlevel);
        targetLevel = minLevel;
        // 逐层遍历，返回预估与目标差值最小的层级
        for (int i=start; i >0; i--){
            // i is already a percent level, counted down from start to 1. Values that are not
            // multiples of 5 take a partial bin.
            double postRatio = getLevelPostRatio(i, interval, preLevel, preDcvrSum, preDcvrPost);
            if (Math.abs(postRatio-target) < minGap){
                targetLevel = i;
                minGap = Math.abs(postRatio-target);
            }
        }

        return targetLevel;

    }


    /**
     * consumeFactor = 1 + spend weight × ratio weight. For consume 60000 and lastConsume 100000,
     * the spend weight is 0.2 + 0.3 × 20000 / 40000 = 0.35, the ratio 0.6 gives 0.5 + 0.3 × 0.1 /
     * 0.3 = 0.6, and the factor is 1 + 0.35 × 0.6 = 1.21.
     */
    public static ConsumeInfo getConsumeFactor(ConsumeInfo consumeInfo){

        if (AssertUtil.isEmpty(consumeInfo)){
            return null;
        }

        double costRatio = 1D;

        double consume = consumeInfo.getConsume();
        Double costConfWeight = getConfidenceWeight(consume, Constant.costWeightBucket, Constant.costWeight, 0.5);
        Double costDayRatio = consumeInfo.getLastConsume() != 0 ? consume / consumeInfo.getLastConsume() : costConfWeight;

        Double ratioWeight = getConfidenceWeight(costDayRatio, Constant.costRatioBucket, Constant.ratioWeight, 0.5);
        costRatio = 1 + costConfWeight * ratioWeight;
        consumeInfo.setConsumeFactor(costRatio);

        return consumeInfo;
    }



    /**
     * Piecewise-linear lookup over an ascending bucketList. Values at or below the first bound get
     * weightList[0], values above the last bound get the last weight, and values in between are
     * interpolated from the previous point. A null value, null or empty arrays, or arrays of
     * different lengths return defaultValue. The result passes through DataUtil.formatDouble with
     * 3.
     */
    public static Double getConfidenceWeight(Double value, double[] bucketList, double[] weightList, double defaultValue) {

        Double ret= defaultValue;

        if (value != null && bucketList != null && bucketList.length > 0 && weightList !=null && weightList.length == bucketList.length) {

            double lastWeight = weightList[0];
            double lastBound = bucketList[0];

            int size = bucketList.length;
            for (int i = 0; i < size; i++) {
                double curWeight = weightList[i];
                double curBound = bucketList[i];
                double bound = bucketList[i];
                if (value <= bound) {
                    if (i > 0) {
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                    } else {
                        ret = weightList[0];
                    }
                    break;
                } else if (i == size - 1) {
                    ret = weightList[size - 1];
                }

                lastWeight=weightList[i];
                lastBound=bucketList[i];
            }
        }
        return DataUtil.formatDouble(ret, 3);
    }


    /**
     * Step version of getConfidenceWeight with the same fallback rules. It returns the weight of
     * the first bound that is at least value, with no interpolation, so 60000 against
     * costWeightBucket gives 0.5 where the linear version gives 0.35.
     */
    public static Double getConfidenceWeight2(Double value, double[] bucketList, double[] weightList, double defaultValue) {

        Double ret= defaultValue;

        if (value != null && bucketList != null && bucketList.length > 0 && weightList !=null && weightList.length == bucketList.length) {

            int size = bucketList.length;
            for (int i = 0; i < size; i++) {
                double curWeight = weightList[i];
                double bound = bucketList[i];
                if (value <= bound) {
                    if (i > 0) {
                        ret = curWeight;
                    } else {
                        ret = weightList[0];
                    }
                    break;
                } else if (i == size - 1) {
                    ret = weightList[size - 1];
                }

            }
        }
        return DataUtil.formatDouble(ret, 3);
    }


    /**
     * Demonstration run: it prints 40 for rounding 39 up to a multiple of 5, prints the level
     * getPredLevelFactor picks for target 0.5 on sample bins, then runs getFactor with target 0.2
     * and observed 0.067, which ends with both factors at 0.17.
     */
    public static void main(String[] args) {
        double target = 39d;
        int interval =5;

        double targetLevel = target % interval == 0 ?
                Math.floor(target / interval) * interval
                : Math.floor(target / interval) * interval + interval;

        System.out.println(targetLevel);

        Map<Double, Long> preDcvrSum = new HashMap<>();
        Map<Double, Long> preDcvrPost = new HashMap<>();

        preDcvrSum.put(5d, 1322L);
        preDcvrSum.put(10d, 21725L);
        preDcvrSum.put(15d, 23613L);
        preDcvrSum.put(20d, 11826L);
        preDcvrSum.put(25d, 4702L);
        preDcvrSum.put(30d, 1096L);
        preDcvrSum.put(35d, 292L);
        preDcvrSum.put(40d, 61L);
        preDcvrSum.put(45d, 12L);
        preDcvrSum.put(50d, 5L);
        preDcvrSum.put(55d, 0L);
        preDcvrSum.put(60d, 1L);
        preDcvrSum.put(65d, 0L);
        preDcvrSum.put(70d, 0L);
        preDcvrSum.put(75d, 0L);
        preDcvrSum.put(80d, 0L);
        preDcvrSum.put(85d, 0L);
        preDcvrSum.put(90d, 0L);
        preDcvrSum.put(95d, 0L);
        preDcvrSum.put(100d, 0L);


        preDcvrPost.put(5d, 28L);
        preDcvrPost.put(10d, 992L);
        preDcvrPost.put(15d, 1575L);
        preDcvrPost.put(20d, 983L);
        preDcvrPost.put(25d, 467L);
        preDcvrPost.put(30d, 128L);
        preDcvrPost.put(35d, 42L);
        preDcvrPost.put(40d, 6L);
        preDcvrPost.put(45d, 1L);
        preDcvrPost.put(50d, 0L);
        preDcvrPost.put(55d, 0L);
        preDcvrPost.put(60d, 0L);
        preDcvrPost.put(65d, 0L);
        preDcvrPost.put(70d, 0L);
        preDcvrPost.put(75d, 0L);
        preDcvrPost.put(80d, 0L);
        preDcvrPost.put(85d, 0L);
        preDcvrPost.put(90d, 0L);
        preDcvrPost.put(95d, 0L);
        preDcvrPost.put(100d, 0L);


        double ret = getPredLevelFactor(preDcvrSum, preDcvrPost, 0.5D);
        System.out.println(ret);

        DeepTargetInfo info = new DeepTargetInfo();

        info.setTargetCvr(0.2D);
        info.setPreDcvrPost(preDcvrPost);
        info.setPreDcvrSum(preDcvrSum);
        info.setAdDeepConvert(1000L);
        info.setAdDCvr(0.067D);
        info.setSelectFactor(0d);
        info.setSdkSelectFactor(0d);

        info = getFactor(info);
        System.out.println(JSON.toJSONString(info));

    }


}
