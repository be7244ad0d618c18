/*
 * Computes a bid premium multiplier for an advert that is being boosted, plus the helper scores
 * behind it. biddingFactor asks circuitBreakerNew for a breaker score. That score comes from
 * costBias, run once on the advert's own spend and conversions (type 1) and once on the app-level
 * figures (type 2), with the two results multiplied together by
 * circuitBreaker(BiasAndConfidenceDo, BiasAndConfidenceDo). When that score is under 0.99,
 * biddingFactor blends supportRatio with the budget smoothing ratio to place the premium between
 * the advert's lower and upper limits. Every bucket lookup goes through getConfidenceWeight, which
 * reads the static bound and weight tables shared by all callers.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.BiasAndConfidenceDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.KaAdvertSupportInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

/**
 * 单广告助攻相关
 */
public class KaAdvertSupport {

    // 消耗权重
    static double[] costWeightBucket = new double[]{50,200,500,1000,2000};
    /**
     * Bounds and weights pair up by index, and getConfidenceWeight needs each pair of arrays to be
     * of equal length with ascending bounds. These map consume/100 to a weight that rises from 0
     * at 50 to 1 at 1000.
     */
    static double[] costWeight = new double[]{0,0.3,0.8,1,1};

    /**
     * Weights for the confidence value that costBias derives as consume divided by the target fee;
     * a spend of 20 times the fee gives 0.3.
     */
    static double[] costEffectWeightBucket = new double[]{10,20,50,100,200};
    static double[] costEffectWeight = new double[]{0,0.3,0.8,1,1};

    /**
     * Slot-level bias weights: a bias of 0.4 maps to 4, and anything above 5 falls back to the
     * default of 20 that costBias passes.
     */
    static double[] slotBiasBucket = new double[]{0,0.1,0.2,0.3,0.4,0.5,0.6,1,2,3,5};
    static double[] slotBiasWeight = new double[]{0,1,2,3,4,5,6,7,8,10,16};

    /**
     * Advert-level bias weights: bias 0.4 interpolates between 0.3 and 0.5 to 0.75, and bias above
     * 2 falls back to the default 2.0.
     */
    static double[] globalBiasBucket = new double[]{0,0.1,0.2,0.3,0.5,1,2};
    static double[] globalBiasWeight = new double[]{0.1,0.12,0.18,0.5,1,1,2};

    /**
     * Falling weights for the share of the launch limit already used; using the whole limit gives
     * 0, and ratios past 1 get the 0.1 default that supportRatio passes.
     */
    static double[] supportRatioBucket = new double[]{0,0.1,0.2,0.3,0.5,0.8,1};
    static double[] supportRatioWeight = new double[]{1,0.8,0.6,0.3,0.1,0.1,0};

    /**
     * 熔断因子，无法计算时取0.5
     * @param supportInfo
     * @return
     */
    public static Double circuitBreakerNew(KaAdvertSupportInfo supportInfo) {
        // Falls back to 0.5 when no score can be computed; since that is under the 0.99 threshold
        // in biddingFactor, a premium is still computed.
        Double ret = 0.5;
        if (AssertUtil.isEmpty(supportInfo)) {
            return ret;
        }

        Double circuitBreakerFactor = circuitBreaker(supportInfo);
        if (circuitBreakerFactor != null) {
            ret = circuitBreakerFactor;
        }
        return ret;
    }

    /**
     * 不要求进入助攻状态
     * @param supportInfo
     * @return
     */
    public static Double circuitBreaker(KaAdvertSupportInfo supportInfo) {
        // Stays null unless the support cost is positive, so costBias always takes the branch that
        // sets the bias and confidence factors multiplied later.
        Double ret = null;
        if (AssertUtil.isEmpty(supportInfo)) {
            return ret;
        }

        KaAdvertSupportInfo adDo = supportInfo;
        if (adDo != null && adDo.getSupportCost() != null && adDo.getSupportCost().intValue() > 0) {
            BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getConvertPV(), adDo.getSupportCost().intValue(), 1);
            BiasAndConfidenceDo adSlotBias = costBias(adDo.getAppConsume(), adDo.getAppConvertPV(),
                    adDo.getSupportCost().intValue(), 2);
            Double breakerScore = circuitBreaker(adBias, adSlotBias);
            ret = breakerScore;
        }
        return ret;
    }

    public static Double circuitBreaker(BiasAndConfidenceDo adBias, BiasAndConfidenceDo adSlotBias) {
        Double breakerScore = 0d;
        // Multiplies the advert-level and app-level bias factors and both pairs of confidence
        // weights. Any zero weight zeroes the score, such as a consume of at most 5000 in either
        // object (consume/100 of 50 or less). The product can exceed 1; for example, bias factors
        // 1 and 16 with full confidence give 16.
        Double biasFactor = adBias.getBiasFactor() * adSlotBias.getBiasFactor();
        Double confidenceCostWeight = adBias.getConfidenceCostWeight() * adSlotBias.getConfidenceCostWeight();
        Double confidenceEffectWeight = adBias.getConfidenceCostEffectWeight() * adSlotBias.getConfidenceCostEffectWeight();
        breakerScore = biasFactor * confidenceCostWeight * confidenceEffectWeight;
        return DataUtil.formatDouble(breakerScore, 3);
    }

    /**
     * Turns spend and conversions against a target fee into a bias and two confidence weights; the
     * factors on the result are set only when aFee is positive.
     */
    public static BiasAndConfidenceDo costBias(Long consume, Long landingPageClickPV, long aFee, int type) {
        BiasAndConfidenceDo ret = new BiasAndConfidenceDo();
        Double bias = 0d;
        Double confidence = 0d;
        Double costConfidenceWeight = 1.1;
        Double costEffectConfidenceWeight = 1.1;
        Double globalBiasFactor = 2.0;
        Double slotBiasFactor = 20.0;
        if (aFee > 0) {
            if (consume == null) {
                consume = 0l;
            }
            if (landingPageClickPV == null) {
                landingPageClickPV = 0l;
            }
            // Bias and confidence of 0 hit the first bucket of every table, giving weight 0
            // everywhere except the advert-level bias table, which gives 0.1.
            if (consume <= 1) { //1为了兼容已有数据及消耗为1分的样本
                bias = 0d;
                confidence = 0d;
            } else if (landingPageClickPV==null || landingPageClickPV < 1) { //无指标信息，统一认为是零转化
                // With no conversions the whole spend counts as overrun: consume 3000 against fee
                // 1000 gives bias 3.
                bias = DataUtil.division(consume, (long) aFee, 3);
                confidence = DataUtil.division(consume, (long) aFee, 2);
            } else {
                // Cost per conversion relative to the fee, minus one: consume 3000, fee 1000 and 2
                // conversions give 0.5. A cost below the fee gives a negative bias, which lands in
                // the first bucket.
                bias = DataUtil.division(consume, (long) aFee * landingPageClickPV, 3) - 1;
                confidence = DataUtil.division(consume, (long) aFee, 2);
            }

            if (type == 1) {
                globalBiasFactor = getConfidenceWeight(bias, globalBiasBucket, globalBiasWeight, globalBiasFactor);
                ret.setBiasFactor(globalBiasFactor);
            } else {
                slotBiasFactor = getConfidenceWeight(bias, slotBiasBucket, slotBiasWeight, slotBiasFactor);
                ret.setBiasFactor(slotBiasFactor);
            }

            // consume/100 is long division, so 12399 becomes 123 before the lookup.
            costConfidenceWeight = getConfidenceWeight(consume/100, costWeightBucket, costWeight, costConfidenceWeight);
            costEffectConfidenceWeight = getConfidenceWeight(confidence, costEffectWeightBucket, costEffectWeight, costEffectConfidenceWeight);
            ret.setConfidenceCostWeight(costConfidenceWeight);
            ret.setConfidenceCostEffectWeight(costEffectConfidenceWeight);
        }
        ret.setConsume(consume);
        ret.setBias(bias);
        ret.setConfidence(confidence);
        return ret;
    }

    /**
     * 助攻溢价系数
     * @param budgetSmoothDo
     * @param advertSupportInfoDo
     * @param expNum 实验号
     * @return
     */
    public static Double biddingFactor(BudgetSmoothDo budgetSmoothDo, KaAdvertSupportInfo advertSupportInfoDo, String expNum) {
        // Neutral multiplier 1.0, returned for missing inputs and for breaker scores of 0.99 or
        // more.
        Double ret = 1.0;
        if (AssertUtil.isAnyEmpty(advertSupportInfoDo, budgetSmoothDo)) {
            return ret;
        }
        Double circuitBreakerFactor = KaAdvertSupport.circuitBreakerNew(advertSupportInfoDo);
        // A missing budget ratio counts as 0.9.
        Double ratio = budgetSmoothDo.getRatio() == null ? 0.9 : budgetSmoothDo.getRatio();
        if (AssertUtil.isAnyEmpty(ratio, circuitBreakerFactor)) {
            return advertSupportInfoDo.getLowerLimit();
        }

        if (circuitBreakerFactor < 0.99) {
            // Capping the ratio at 0.99 keeps 1 - ratio at least 0.01.
            ratio = ratio < 0.99 ? ratio : 0.99;
            double supportRatio = KaAdvertSupport.supportRatio(advertSupportInfoDo);
            // Half comes from the support ratio and half from the unspent budget share. Example:
            // supportRatio 0.8 and ratio 0.6 give 0.4 + 0.2 = 0.6, which with limits 1.0 and 1.5
            // puts smoothFactor at 1.3 before MathBase.noiseSmoother is applied with those same
            // limits.
            double factor = (0.5 * supportRatio) + (0.5 * (1.0 - ratio));
            double smoothFactor = advertSupportInfoDo.getLowerLimit() + (advertSupportInfoDo.getUpperLimit() - advertSupportInfoDo.getLowerLimit()) * factor;
            smoothFactor = MathBase.noiseSmoother(smoothFactor, advertSupportInfoDo.getLowerLimit(), advertSupportInfoDo.getUpperLimit());
            /**
             * 强制exp号调价，cvr达成较好，则提价
             */
            if ("exp".equals(expNum) && advertSupportInfoDo.getIsWhite()) {
                // preCvr / cvrLimit is 0.0 when either value is null or the limit is zero, and is
                // then clamped to [0.7, 1.5]. The second noiseSmoother call uses 1.0 rather than
                // the lower limit as its floor.
                double factor1 = KaAdvertSupport.division(advertSupportInfoDo.getPreCvr(), advertSupportInfoDo.getCvrLimit());
                factor1 = Math.max(Math.min(factor1, 1.5), 0.7);
                smoothFactor *= factor1;
                smoothFactor = MathBase.noiseSmoother(smoothFactor, 1.0, advertSupportInfoDo.getUpperLimit());
            }
            ret = DataUtil.formatDouble(smoothFactor, 4);
        }
        return ret;
    }

    /**
     * Returns 0.0 instead of dividing by null or by zero.
     */
    public static Double division(Double v1, Double v2) {
        return (v1 == null || v2 == null || v2 == 0)
                ? 0.0
                : v1 / v2;
    }

    public static Double supportRatio(KaAdvertSupportInfo advertSupportInfoDo) {
        // 1 is the weight for an unused limit, returned when the info or either launch count is
        // missing.
        double ret = 1l;
        if (AssertUtil.isAnyEmpty(advertSupportInfoDo)) {
            return ret;
        }
        if (advertSupportInfoDo.getSupportLaunch() == null || advertSupportInfoDo.getAppSupportLaunch() == null) {
            return ret;
        }
        // Adding 1 to each limit keeps a limit of 0 from dividing by zero.
        double advertRatio = advertSupportInfoDo.getSupportLaunch() / (advertSupportInfoDo.getAdvertLaunchLimit() + 1.0);
        double appRatio = advertSupportInfoDo.getAppSupportLaunch() / (advertSupportInfoDo.getAppLaunchLimit() + 1.0);

        double advertRatioWeight = getConfidenceWeight(advertRatio, supportRatioBucket, supportRatioWeight, 0.1);
        double appRatioWeight = getConfidenceWeight(appRatio, supportRatioBucket, supportRatioWeight, 0.1);

        // The app share weighs 0.7 and the advert share 0.3: app ratio 0.25 gives 0.45 and advert
        // ratio 0.05 gives 0.9, for 0.315 + 0.27 = 0.585.
        double ratioWeight = 0.7 * appRatioWeight + 0.3 * advertRatioWeight;
        return ratioWeight;
    }

    /**
     * 置信度因子，按分桶线性插值
     * @param value
     * @param defaultValue
     * @return
     */
    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList, double defaultValue) {
        // Values at or below the first bound take its weight, and values between two bounds are
        // interpolated linearly. Values above the last bound keep defaultValue, as do table arrays
        // that are null, empty or of unequal length.
        double ret = defaultValue;
        if (bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {
            double lastWeight = weightList[0];
            double lastBound = bucketList[0];
            for (int i = 0; i < bucketList.length; i ++) {
                double bound = bucketList[i];
                if (value <= bound) {
                    double curWeight = weightList[i];
                    double curBound = bucketList[i];
                    if (i > 0) {
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound)  / (curBound - lastBound);
                    } else {
                        ret = curWeight;
                    }
                    break;
                } else {
                    lastWeight = weightList[i];
                    lastBound = bucketList[i];
                }
            }
        }
        // The result, the default included, goes through DataUtil.formatDouble with precision 3.
        return DataUtil.formatDouble(ret, 3);
    }

    /**
     * Prints sample lookups: 0.75 and 4.0 for bias 0.4, then 0.8 for a cost of 500 and 0.8 for a
     * cost effect of 50.
     */
    public static void main(String[] args) {
        double i = getConfidenceWeight(0.4, globalBiasBucket, globalBiasWeight, 2.0);
        System.out.println(i);
        double slotWeight = getConfidenceWeight(0.4, slotBiasBucket, slotBiasWeight, 2.0);
        System.out.println(slotWeight);

        double costWeightValue = getConfidenceWeight(500.0, costWeightBucket, costWeight, 1.1);
        double costEffectWeightValue = getConfidenceWeight(50.0, costEffectWeightBucket, costEffectWeight, 1.1);
        System.out.println(costWeightValue);
        System.out.println(costEffectWeightValue);
    }
}
