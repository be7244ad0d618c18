/*
 * Scores cost-controlled support adverts and turns the scores into bid multipliers. costBias
 * compares spend per landingPageClickPV with the fee aFee, at advert level (type 1) or plan level
 * (any other type), and maps the bias and the spend onto weights through getConfidenceWeight's
 * piecewise-linear bucket tables. circuitBreaker multiplies those weights into a breaker score.
 * circuitBreakerNew pairs that score with confidenceSupportFactor in a SupportDo, and
 * biddingFactor combines it with the budget consumption ratio and biddingRateFactor into a
 * multiplier, which stays at its baseline unless the breaker score is below 0.99. Map overloads
 * apply the single-item methods key by key and leave out keys that get no result. Every member is
 * static, and the only shared state is the bucket tables, which nothing here writes.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.AdvertSupportInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.BiasAndConfidenceDo;
import cn.com.talrevex.nezha.alg.alg.vo.BiddingRateDo;
import cn.com.talrevex.nezha.alg.alg.vo.BiddingStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SupportDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 新广告/计划扶持：熔断分值、置信因子与出价因子计算
 */
public class NewAdvertSupport {

    /**
     * Each bucket array below is paired index by index with the weight array after it and read
     * only through getConfidenceWeight, so each pair must keep equal lengths and ascending bounds.
     * These two map spend in hundreds of units onto a cost confidence weight.
     */
    static double[] costWeightBucket = {10, 20, 50, 100, 200, 500};
    static double[] costWeight = {0, 0.3, 0.8, 1.0, 1.0, 1.1};
    /**
     * Maps confidence, the spend-to-fee ratio, onto a weight: a ratio of 1 or less weighs 0, and a
     * ratio of 50 weighs 1.1.
     */
    static double[] costEffectWeightBucket = {1, 2, 5, 10, 20, 50};
    static double[] costEffectWeight = {0, 0.3, 0.8, 1.0, 1.0, 1.1};

    /**
     * Plan-level bias buckets. Any non-positive bias lands in the first bucket with weight 0,
     * which zeroes the whole breaker product.
     */
    static double[] slotBiasBucket = {0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 1, 2, 3, 5};
    static double[] slotBiasWeight = {0, 1, 2, 3, 4, 5, 6, 7, 8, 10, 16};

    /**
     * Advert-level bias buckets. A cost below target (bias ≤ 0) still weighs 0.1, and a bias above
     * 2.0 falls off the table and takes the default 2.0 that costBias passes in.
     */
    static double[] globalBiasBucket = {0, 0.1, 0.2, 0.3, 0.5, 1.0, 2.0};
    static double[] globalBiasWeight = {0.1, 0.12, 0.18, 0.5, 1.0, 1.0, 2.0};

    /**
     * Used by confidenceSupportFactor: absolute plan spend (slotConsume / 100) and relative spend
     * (slotConsume / aFee) each give a weight up to 1.2.
     */
    static double[] absWeightBucket = {0, 10, 20, 50, 100, 200};
    static double[] absWeight = {0, 0.3, 0.5, 0.8, 1.0, 1.2};
    static double[] relWeightBucket = {0, 1, 2, 5, 10, 20};
    static double[] relWeight = {0, 0.3, 0.5, 0.8, 1.0, 1.2};

    /**
     * @Param: [supportAdvert]
     * @Description: 根据整体成本偏差和计划成本偏差计算熔断分值；
     * 支持类型为1时固定返回0.5；分值不超过1时直接采用，超过1时仅在整体偏差较低的情况下按小概率采用
     */
    public static Double circuitBreaker(AdvertSupportInfoDo supportAdvert) {
        // The result stays null unless the support type is 1 or a score is adopted. This means
        // type 0 with a missing or non-positive aFee, or a rejected score above 1, yields null.
        Double ret = null;
        if (AssertUtil.isEmpty(supportAdvert)) {
            return ret;
        }
        AdvertSupportInfoDo adDo = supportAdvert;
        if (adDo != null && adDo.getAdvertSupportType() != null && adDo.getAdvertSupportType() == 1) { // 支持类型1，固定分值
            ret = 0.5;
        }
        // The aFee check comes before the costBias calls, which take aFee as a primitive long.
        if (adDo != null && adDo.getAFee() != null && adDo.getAFee() > 0 && adDo.getAdvertSupportType() != null && adDo.getAdvertSupportType() == 0) { // 需要控制成本
            BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getLandingPageClickPV(), adDo.getAFee(), 1); // 整体成本偏差
            BiasAndConfidenceDo adSlotBias = costBias(adDo.getSlotConsume(), adDo.getSlotLandingPageClickPV(), adDo.getAFee(), 2); // 计划成本偏差
            Double breakerScore = circuitBreaker(adBias, adSlotBias);
            if (breakerScore <= 1.0) { // 分值不超过1时直接采用
                ret = breakerScore;
            } else if (adBias.getBias() < 0.1 && Math.random() * 5 > adSlotBias.getBias() && Math.random() > 0.95) { // 整体偏差较低时，按小概率采用大于1的分值
                ret = breakerScore;
            }
        }
        return ret;
    }

    /**
     * Unlike the single-item version, this ignores the support type and gives no fixed 0.5. Keys
     * with a null value, a missing aFee or a non-positive aFee, or a rejected score above 1, are
     * absent from the result.
     */
    public static <T> Map<T, Double> circuitBreaker(Map<T, AdvertSupportInfoDo> supportAdvertMap) {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isEmpty(supportAdvertMap)) {
            return ret;
        }
        for (Map.Entry<T, AdvertSupportInfoDo> entry : supportAdvertMap.entrySet()) {
            AdvertSupportInfoDo adDo = entry.getValue();
            if (adDo == null || adDo.getAFee() == null || adDo.getAFee() <= 0) {
                continue;
            }
            BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getLandingPageClickPV(), adDo.getAFee(), 1); // 整体成本偏差
            BiasAndConfidenceDo adSlotBias = costBias(adDo.getSlotConsume(), adDo.getSlotLandingPageClickPV(), adDo.getAFee(), 2); // 计划成本偏差
            Double breakerScore = circuitBreaker(adBias, adSlotBias);
            if (breakerScore <= 1.0) { // 分值不超过1时直接采用
                ret.put(entry.getKey(), breakerScore);
            } else if (adBias.getBias() < 0.1 && Math.random() * 5 > adSlotBias.getBias() && Math.random() > 0.95) { // 整体偏差较低时，按小概率采用大于1的分值
                ret.put(entry.getKey(), breakerScore);
            }
        }
        return ret;
    }

    /**
     * The score is the product of the two bias factors and the four confidence weights. For
     * consume 3000, one click and aFee 1000, the advert bias factor is 1.0 and the plan bias
     * factor is 16, while each weight is about 0.467 (plain quotients assumed). The score is then
     * 16 × 0.467⁴ ≈ 0.76.
     */
    public static Double circuitBreaker(BiasAndConfidenceDo adBias, BiasAndConfidenceDo adSlotBias) {
        Double breakerScore = 0.0D;
        Double biasFactor = adBias.getBiasFactor() * adSlotBias.getBiasFactor();
        Double confidenceCostWeight = adBias.getConfidenceCostWeight() * adSlotBias.getConfidenceCostWeight();
        Double confidenceEffectWeight = adBias.getConfidenceCostEffectWeight() * adSlotBias.getConfidenceCostEffectWeight();
        breakerScore = biasFactor * confidenceCostWeight * confidenceEffectWeight;
        return DataUtil.formatDouble(breakerScore, 3);
    }

    /**
     * Piecewise-linear lookup. A value at or below the first bound gets the first weight, and a
     * value between two bounds is interpolated. For example, 0.15 in the advert bias table gives
     * 0.12 + 0.06 × 0.05 / 0.1 = 0.15. A value above the last bound, or tables that are null,
     * empty or of unequal length, return defaultValue.
     */
    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList, double defaultValue) {
        double ret = defaultValue;
        //参数合法
        if (bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {
            // These trail one bucket behind i so that the interpolation has the lower end of the
            // bracket. They start at index 0 only because the i == 0 branch never reads them.
            double lastWeight = weightList[0];
            double lastBound = bucketList[0];
            for (int i = 0; i < bucketList.length; i++) {
                double bound = bucketList[i];
                if (value <= bound) {
                    double curWeight = weightList[i];
                    double curBound = bucketList[i];
                    if (i > 0) { // 非首部区间，线性插值
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                    } else {
                        ret = curWeight;
                    }
                    break;
                }
                lastWeight = weightList[i];
                lastBound = bucketList[i];
            }
        }
        return DataUtil.formatDouble(ret, 3);
    }

    /**
     * 根据熔断分值和预算消耗比例，批量计算出价因子
     *
     * @param supportAdvertCircuitBreakerMap
     * @param budgetSmoothFactorMap
     * @param statCVRMap
     * @param preCVRMap
     * @return
     */
    public static <T> Map<T, Double> biddingFactor0(Map<T, Double> supportAdvertCircuitBreakerMap,
                                                    Map<T, BudgetSmoothDo> budgetSmoothFactorMap,
                                                    Map<T, Double> statCVRMap,
                                                    Map<T, Double> preCVRMap) {
        // Keys come from the breaker map, and a key missing from statCVRMap or preCVRMap gets 1.0
        // from biddingFactor. budgetSmoothFactorMap is not part of the emptiness check.
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isAnyEmpty(supportAdvertCircuitBreakerMap, statCVRMap, preCVRMap)) {
            return ret;
        }

        for (Map.Entry<T, Double> entry : supportAdvertCircuitBreakerMap.entrySet()) {
            T key = entry.getKey();
            Double breakerScore = entry.getValue();
            Double statCVR = statCVRMap.get(key);
            Double preCVR = preCVRMap.get(key);
            BudgetSmoothDo budgetSmoothDo = budgetSmoothFactorMap.get(key);
            Double factor = biddingFactor(breakerScore, budgetSmoothDo, statCVR, preCVR);
            if (factor != null) {
                ret.put(key, factor);
            }
        }
        return ret;
    }

    public static Double biddingSupportFactor(Double breakerScore, BudgetSmoothDo budgetSmoothDo, Double statCVR, Double preCVR) {
        return biddingFactor(breakerScore, budgetSmoothDo, statCVR, preCVR);
    }

    /**
     * Returns 1.0 when any input is empty, or when the budget ratio or the breaker score is 0.99
     * or more. This variant skips the speed-up for ratio ≥ 0.99, whereas the SupportDo variant
     * caps the ratio at 0.99.
     */
    public static Double biddingFactor(Double breakerScore, BudgetSmoothDo budgetSmoothDo, Double statCVR, Double preCVR) {
        Double ret = 1.0;
        if (AssertUtil.isAnyEmpty(breakerScore, budgetSmoothDo, statCVR, preCVR)) {
            return ret;
        }
        Double ratio = budgetSmoothDo.getRatio();
        if (ratio != null && ratio < 0.99 && breakerScore < 0.99) {
            // map:[-0.X -> 0.8]:平滑之后在[1,x]的范围
            double smoothFactor1 = MathBase.sigmoidWithZoomAndIntervalMap(0.8 - ratio, 0.8, 2.0, 8.0);

            // 按熔断分值对提速幅度做平滑
            double smoothFactor = 1.0 + (smoothFactor1 - 1.0) * MathBase.noiseSmoother(1.5 - breakerScore, 0.1, 1.0);
            // The lower the breaker score, the larger the argument to noiseSmoother, so the amount
            // by which smoothFactor1 exceeds 1 is scaled according to how far the score sits below
            // 1.5.
            ret = DataUtil.formatDouble(smoothFactor, 4);
        }
        return ret;
    }

    /**
     * @param consume, landingPageClickPV, aFee, type(1:整体，其他:计划)
     * @Description: 计算成本偏差bias、置信度confidence及对应的缩放因子和置信权重
     */
    public static BiasAndConfidenceDo costBias(Long consume, Long landingPageClickPV, long aFee, int type) {
        // When aFee ≤ 0, only consume, bias and confidence are set, and bias and confidence stay
        // 0.0. The bias factor and the two weights are then never set on the result.
        BiasAndConfidenceDo ret = new BiasAndConfidenceDo();
        Double bias = 0.0;
        Double confidence = 0.0;
        Double costConfidenceWeight = 1.1;
        Double costEffectConfidenceWeight = 1.1;
        Double globalBiasFactor = 2.0;
        Double slotBiasFactor = 20.0;
        if (aFee > 0) { // 有合法计划费用
            if (consume == null) {
                consume = 0L;
            }
            if (landingPageClickPV == null) {
                landingPageClickPV = 0L;
            }
            // Spend of 1 or less counts as no spend. Bias and confidence of 0 then place the plan
            // bias factor at weight 0 and both confidence weights at 0.
            if (consume <= 1) { // 无消耗
                bias = 0.0;
                confidence = 0.0;
            } else if (landingPageClickPV == null || landingPageClickPV < 1) { // 有消耗，没有转化数
                // With spend but no clicks, the bias is spend over one fee. For example, consume
                // 500 and aFee 1000 give a bias of 0.5.
                bias = DataUtil.division(consume, aFee, 3);
                confidence = DataUtil.division(consume, aFee, 2);
            } else { // 有消耗，有转化数
                // The bias is the cost per click relative to aFee minus 1. For example, consume
                // 3000, 2 clicks and aFee 1000 give 1.5 − 1 = 0.5, which is advert weight 1.0 and
                // plan weight 5.
                bias = DataUtil.division(consume, landingPageClickPV * aFee, 3) - 1.0;
                confidence = DataUtil.division(consume, aFee, 2);
            }
            // 计算缩放因子
            if (type == 1) { // 全局指标
                globalBiasFactor = getConfidenceWeight(bias, globalBiasBucket, globalBiasWeight, globalBiasFactor);
                ret.setBiasFactor(globalBiasFactor);
            } else {
                slotBiasFactor = getConfidenceWeight(bias, slotBiasBucket, slotBiasWeight, slotBiasFactor);
                ret.setBiasFactor(slotBiasFactor);
            }
            // 计算置信度
            costConfidenceWeight = getConfidenceWeight(consume / 100, costWeightBucket, costWeight, costConfidenceWeight);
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
     * 返回出价因子：熔断分值较低时，结合预算消耗比例、出价率因子和置信因子计算提速因子
     *
     * @return
     */
    public static Double biddingSupportFactor(SupportDo supportDo, BudgetSmoothDo budgetSmoothDo, BiddingStatDo biddingStatDo, AdvertSupportInfoDo advertSupportInfoDo) {
        return biddingFactor(supportDo, budgetSmoothDo, biddingStatDo, advertSupportInfoDo);
    }

    public static <T> Map<T, Double> biddingFactor(Map<T, SupportDo> supportDoMap,
                                                   Map<T, BudgetSmoothDo> budgetSmoothDoMap,
                                                   Map<T, BiddingStatDo> biddingStatDoMap,
                                                   Map<T, AdvertSupportInfoDo> advertSupportInfoDoMap) {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isAnyEmpty(supportDoMap, budgetSmoothDoMap, biddingStatDoMap, advertSupportInfoDoMap)) {
            return ret;
        }

        for (Map.Entry<T, SupportDo> entry : supportDoMap.entrySet()) {
            T key = entry.getKey();
            SupportDo supportDo = entry.getValue();
            BudgetSmoothDo budgetSmoothDo = budgetSmoothDoMap.get(key);
            BiddingStatDo biddingStatDo = biddingStatDoMap.get(key);
            AdvertSupportInfoDo advertSupportInfoDo = advertSupportInfoDoMap.get(key);
            Double factor = biddingFactor(supportDo, budgetSmoothDo, biddingStatDo, advertSupportInfoDo);
            if (factor != null) {
                ret.put(key, factor);
            }
        }
        return ret;
    }

    /**
     * @param supportDo          熔断因子和置信因子
     * @param budgetSmoothDo     预算消耗比例
     * @param biddingStatDo      出价统计
     * @param advertSupportInfoDo 扶持信息
     * @return
     */
    public static Double biddingFactor(SupportDo supportDo,
                                       BudgetSmoothDo budgetSmoothDo,
                                       BiddingStatDo biddingStatDo,
                                       AdvertSupportInfoDo advertSupportInfoDo) {
        // Support type 1 starts at 2.0, but that baseline survives only when an input is empty or
        // the breaker factor is 0.99 or more. circuitBreakerNew gives type 1 a factor of 0.5, so
        // with full inputs the computed value replaces 2.0.
        Double ret = 1.0;

        if (advertSupportInfoDo != null && advertSupportInfoDo.getAdvertSupportType() != null
                && advertSupportInfoDo.getAdvertSupportType() == 1) { // 支持类型1
            ret = 2.0;
        }

        // biddingRateFactor is computed before its empty check. It returns 1.0 by default rather
        // than null, so the fourth check in the second guard cannot stop the calculation.
        if (AssertUtil.isAnyEmpty(supportDo, budgetSmoothDo, biddingStatDo)) {
            return ret;
        }
        Double ratio = budgetSmoothDo.getRatio();
        Double circuitBreakerFactor = supportDo.getCircuitBreakerFactor();
        Double confidenceSupportFactor = supportDo.getConfidenceSupportFactor();
        Double biddingRateFactor = biddingRateFactor(biddingStatDo);
        if (AssertUtil.isAnyEmpty(ratio, circuitBreakerFactor, confidenceSupportFactor, biddingRateFactor)) {
            return ret;
        }

        if (circuitBreakerFactor < 0.99) {
            // map:[-0.X -> 0.8]:平滑之后在[1,x]的范围
            ratio = (ratio < 0.99) ? ratio : 0.99;
            double smoothFactor1 = MathBase.sigmoidWithZoomAndIntervalMap(0.8 - ratio, 0.8, 2.0, 8.0);

            // 取预算平滑因子与出价率因子的较大值
            double smoothFactor2 = Math.max(smoothFactor1, biddingRateFactor);

            // 提速幅度受熔断分值和置信因子共同调节
            double smoothFactor = 1.0 + (smoothFactor2 - 1.0) * MathBase.noiseSmoother(1.5 - circuitBreakerFactor, 0.1, 1.0) * confidenceSupportFactor;
            ret = DataUtil.formatDouble(smoothFactor, 4);
        }
        return ret;
    }

    /**
     * A support type other than 0, including null, gets the fixed pair 0.5 and 1.0. Type 0 uses
     * the computed pair, and a key is dropped when circuitBreaker returns null for it.
     */
    public static <T> Map<T, SupportDo> circuitBreakerNew(Map<T, AdvertSupportInfoDo> supportAdvertMap) {
        Map<T, SupportDo> ret = new HashMap<>();
        if (AssertUtil.isEmpty(supportAdvertMap)) {
            return ret;
        }
        for (Map.Entry<T, AdvertSupportInfoDo> entry : supportAdvertMap.entrySet()) {
            T key = entry.getKey();
            // The value is looked up again by key. A null value is skipped here.
            AdvertSupportInfoDo supportAdvert = supportAdvertMap.get(key);
            if (supportAdvert == null) {
                continue;
            }
            SupportDo supportDo = new SupportDo();
            Double circuitBreakerFactor = 0.5;
            Double confidenceSupportFactor = 1.0;
            if (supportAdvert.getAdvertSupportType() != null && supportAdvert.getAdvertSupportType() == 0) { // 需要控制成本
                circuitBreakerFactor = circuitBreaker(supportAdvert);
                confidenceSupportFactor = confidenceSupportFactor(supportAdvert);
            }
            if (circuitBreakerFactor != null && confidenceSupportFactor != null) {
                supportDo.setCircuitBreakerFactor(circuitBreakerFactor);
                supportDo.setConfidenceSupportFactor(confidenceSupportFactor);
                ret.put(entry.getKey(), supportDo);
            }
        }
        return ret;
    }

    /**
     * 根据熔断因子和置信因子构建支持指标
     *
     * @param supportAdvert 扶持信息
     * @return 熔断因子和置信因子，无法计算时为null
     */
    public static SupportDo circuitBreakerNew(AdvertSupportInfoDo supportAdvert) {
        // Returns null for empty input, or for type 0 when circuitBreaker yields null.
        // confidenceSupportFactor returns a non-null value on every path.
        SupportDo ret = null;
        if (AssertUtil.isEmpty(supportAdvert)) {
            return ret;
        }
        new SupportDo();
        Double circuitBreakerFactor = 0.5;
        Double confidenceSupportFactor = 1.0;
        if (supportAdvert.getAdvertSupportType() != null && supportAdvert.getAdvertSupportType() == 0) { // 需要控制成本
            circuitBreakerFactor = circuitBreaker(supportAdvert);
            confidenceSupportFactor = confidenceSupportFactor(supportAdvert);
        }
        if (circuitBreakerFactor != null && confidenceSupportFactor != null) {
            ret = new SupportDo();
            ret.setCircuitBreakerFactor(circuitBreakerFactor);
            ret.setConfidenceSupportFactor(confidenceSupportFactor);
        }
        return ret;
    }

    /**
     * 根据计划消耗计算置信因子
     *
     * @param supportAdvert
     * @return
     */
    public static Double confidenceSupportFactor(AdvertSupportInfoDo supportAdvert) {
        // The result lies between 0 and 1: little plan spend gives 1.0, which is full support, and
        // support shrinks as absolute and relative spend grow. A missing record, a missing aFee or
        // a non-positive aFee gives 1.0.
        Double confidenceSupportFactor = 1.0;
        Double absConfidenceWeight = 1.1;
        Double relConfidenceWeight = 1.1;
        if (AssertUtil.isAnyEmpty(supportAdvert)) {
            return confidenceSupportFactor;
        }
        Long slotConsume = supportAdvert.getSlotConsume();
        Long aFee = supportAdvert.getAFee();
        Double confidence = 0.0;
        if (aFee != null && aFee > 0L) { // 有合法计划费用
            if (slotConsume == null) {
                slotConsume = 0L;
            }
            if (slotConsume <= 1) { // 无消耗
                confidence = 0.0;
            } else {
                confidence = DataUtil.division(slotConsume, aFee, 2);
            }
            // For slotConsume 3000 and aFee 1000, the absolute weight is 0.5 + 0.3 × 10 / 30 = 0.6
            // and the relative weight (ratio 3) is also 0.6. The product is 0.36, so the factor is
            // 0.64.
            absConfidenceWeight = getConfidenceWeight(slotConsume / 100, absWeightBucket, absWeight, absConfidenceWeight);
            relConfidenceWeight = getConfidenceWeight(confidence, relWeightBucket, relWeight, relConfidenceWeight);
            Double confidenceFactor = absConfidenceWeight * relConfidenceWeight;
            // Both weights can reach 1.2, or 1.1 by default above the last bucket, so their
            // product can exceed 1. The floor at 0 keeps the factor from going negative.
            confidenceSupportFactor = Math.max(0.0, 1.0 - confidenceFactor);
        }
        return confidenceSupportFactor;
    }

    /**
     * Returns a value between 1.0 and 2.0. It stays 1.0 unless all four dimensions have counts and
     * rates, and the sample counts exceed 500 at plan level and 1000 elsewhere.
     */
    public static Double biddingRateFactor(BiddingStatDo biddingStatDo) {
        Double biddingRateFactor = 1.0;
        Double maxBiddingRateFactor = 2.0; // 最大出价率因子
        if (AssertUtil.isAnyEmpty(biddingStatDo)) {
            return biddingRateFactor;
        }

        BiddingRateDo advertAndPlanBiddingRateDo = biddingStatDo.getAdvertAndPlanBiddingRateDo(); // 广告计划维度
        BiddingRateDo advertBiddingRateDo = biddingStatDo.getAdvertBiddingRateDo(); // 广告维度
        BiddingRateDo tradeBiddingBiddingRateDo = biddingStatDo.getTradeBiddingBiddingRateDo(); // 行业维度
        BiddingRateDo globalBiddingBiddingRateDo = biddingStatDo.getGlobalBiddingBiddingRateDo(); // 全局维度

        if (AssertUtil.isAnyEmpty(advertAndPlanBiddingRateDo, advertBiddingRateDo, tradeBiddingBiddingRateDo, globalBiddingBiddingRateDo)) {
            return biddingRateFactor;
        }
        Long advertAndPlanBiddingTimes = advertAndPlanBiddingRateDo.getBiddingTimes(); // 出价次数
        Long advertBiddingTimes = advertBiddingRateDo.getBiddingTimes(); // 出价次数
        Long tradeBiddingTimes = tradeBiddingBiddingRateDo.getBiddingTimes(); // 出价次数
        Long globalBiddingTimes = globalBiddingBiddingRateDo.getBiddingTimes(); // 出价次数

        Double advertAndPlanBiddingRate = advertAndPlanBiddingRateDo.getRate();
        Double advertBiddingRate = advertBiddingRateDo.getRate();
        Double tradeBiddingRate = tradeBiddingBiddingRateDo.getRate();
        Double globalBiddingRate = globalBiddingBiddingRateDo.getRate();

        if (AssertUtil.isAnyEmpty(advertAndPlanBiddingTimes, advertBiddingTimes, tradeBiddingTimes,
                globalBiddingTimes, advertAndPlanBiddingRate, advertBiddingRate, tradeBiddingRate, globalBiddingRate)) {
            return biddingRateFactor;
        }

        double planAdvertBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, advertBiddingRate, 4); // 计划与广告之比
        double planTradeBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, tradeBiddingRate, 4); // 计划与行业之比
        double planGlobalBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, globalBiddingRate, 4); // 计划与全局之比

        // Each ratio compares the plan's rate with a wider dimension, and the industry dimension
        // carries most of the weight. A ratio below 1 means the plan bids less often than its
        // peers.
        double averageBiddingRateRatio = 0.1 * planAdvertBiddingRateRatio + 0.6 * planTradeBiddingRateRatio + 0.3 * planGlobalBiddingRateRatio;
        if (advertAndPlanBiddingTimes > 500 && advertBiddingTimes > 1000 && tradeBiddingTimes > 1000 && globalBiddingTimes > 1000
                && averageBiddingRateRatio <= 1.5) {
            // This is linear from 2.0 at an average ratio of 0 down to 1.0 at 1.5. For example, an
            // average of 0.75 gives 2 − 0.75 / 1.5 = 1.5, and an average above 1.5 leaves 1.0.
            biddingRateFactor = maxBiddingRateFactor - (maxBiddingRateFactor - 1) / 1.5 * averageBiddingRateRatio;
        }
        return biddingRateFactor;
    }
}
