/*
 * Scores how strongly an advert or its support plan should be boosted when bidding, from
 * consumption and click counts, a budget-smoothing ratio and bid-rate statistics. For one
 * AdvertSupportInfoDo, costBias turns whole-advert and slot consumption into bias and confidence
 * weights, the two-argument circuitBreaker multiplies them into a score, and circuitBreakerNew
 * pairs that score with confidenceSupportFactor in a SupportDo. The four-argument biddingFactor
 * then blends a sigmoid of the budget ratio with biddingRateFactor, scaled by those two factors,
 * into the final multiplier; biddingFactor0 and the Double overload do the same without bid rates
 * or the confidence factor. Every method is static and keeps no state beyond the bucket and weight
 * tables read through getConfidenceWeight, and each map overload applies its single-item form per
 * key.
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
 * 广告扶持策略
 *
 */
public class NewAdvertSupport {

    /**
     * Each bucket array pairs index by index with the weight array after it; getConfidenceWeight
     * needs equal lengths and strictly increasing bounds, since it interpolates between
     * neighbours. The cost buckets are read with consume divided by 100, so a consume of 2550 maps
     * to 25, between 20 and 50, giving 0.3 + 0.5 * 5 / 30 ≈ 0.383.
     */
    static double[] costWeightBucket = new double[]{10, 20, 50, 100, 200, 500};
    static double[] costWeight = new double[]{0, 0.3, 0.8, 1, 1, 1.1};
    /**
     * Read with the ratio of consume to aFee, so these buckets are multiples of the promotion fee.
     */
    static double[] costEffectWeightBucket = new double[]{1, 2, 5, 10, 20, 50};
    static double[] costEffectWeight = new double[]{0, 0.3, 0.8, 1, 1, 1.1};
    /**
     * Used when costBias gets a type other than 1; a bias above the last bound of 5 falls back to
     * the default of 20 that costBias passes.
     */
    static double[] slotBiasBucket = new double[]{
        0,
        0.1, 0.2, 0.3, 0.4, 0.5, 0.6,
        1, 2, 3, 5,
    };
    static double[] slotBiasWeight = new double[]{
        0,
        1, 2, 3, 4, 5, 6,
        7, 8, 10, 16,
    };
    /**
     * Used for type 1 bias; a bias of 0.4 lies between 0.3 and 0.5 and interpolates to 0.5 + 0.5 *
     * 0.1 / 0.2 = 0.75, while any bias above 2 takes costBias's default of 2.
     */
    static double[] globalBiasBucket = new double[]{
        0,
        0.1, 0.2, 0.3, 0.5,
        1, 2
    };
    static double[] globalBiasWeight = new double[]{
        0.1,
        0.12, 0.18, 0.5, 1,
        1, 2
    };

    /**
     * Read by confidenceSupportFactor with slot consume divided by 100; above 200 the weight falls
     * back to 1.1.
     */
    static double[] absWeightBucket = new double[]{
        0, 10, 20, 50, 100, 200
    };
    static double[] absWeight = new double[]{
        0, 0.3, 0.5, 0.8, 1, 1.2
    };
    /**
     * Read with slot consume over aFee; a ratio of 5 sits on a bound and gives 0.8.
     */
    static double[] relWeightBucket = new double[]{
        0, 1, 2, 5, 10, 20
    };
    static double[] relWeight = new double[]{
        0, 0.3, 0.5, 0.8, 1, 1.2
    };

    /**
     * 计算广告或扶持计划的熔断率
     *
     * @param supportAdvert 广告或扶持计划的消耗，落地页点击数, 该活动推广费用, 该活动扶持落地页消耗,该活动扶持落地页点击次数
     * @return 熔断率score；扶持类型为1时返回0.5，若不满足条件返回null
     */
    public static Double circuitBreaker(AdvertSupportInfoDo supportAdvert) {
        // Type 1 yields a fixed 0.5 and is not scored; type 0 is scored only with a positive aFee;
        // any other type value, or type 0 without a positive fee, returns null.
        Double ret = null;
        if (AssertUtil.isEmpty(supportAdvert)) {
            return ret;
        }
        AdvertSupportInfoDo adDo = supportAdvert;
        // A null support type is not scored and leaves ret as null.
        if (adDo != null && adDo.getAdvertSupportType() != null && adDo.getAdvertSupportType().intValue() == 1) {
            ret = 0.5D;
        }
        if (adDo != null && adDo.getAFee() != null && adDo.getAFee() > 0 && adDo.getAdvertSupportType() != null && adDo.getAdvertSupportType().intValue() == 0) {
            // Whole-advert figures use the type 1 (global) tables and slot figures the slot
            // tables, both measured against the same aFee.
            BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getLandingPageClickPV(), adDo.getAFee(), 1);
            BiasAndConfidenceDo adSlotBias = costBias(adDo.getSlotConsume(), adDo.getSlotLandingPageClickPV(), adDo.getAFee(), 2);
            Double breakerScore = circuitBreaker(adBias, adSlotBias);
            // A score up to 1.0 is kept; a larger one only when the advert bias is under 0.1, a
            // random draw times 5 exceeds the slot bias, and a second independent draw exceeds
            // 0.95, so at most about one time in twenty; otherwise ret stays null.
            if (breakerScore <= 1.0D) {
                ret = breakerScore;
            } else if (adBias.getBias() < 0.1D && Math.random() * 5.0D > adSlotBias.getBias() && Math.random() > 0.95D) {
                ret = breakerScore;
            }
        }
        return ret;
    }

    /**
     * 批量计算广告或扶持计划的熔断率
     *
     * @param supportAdvertMap 广告或扶持计划的消耗，落地页点击数, 该活动推广费用map
     * @return 熔断率score，不满足条件的target不放入map
     */
    public static <T> Map<T, Double> circuitBreaker(Map<T, AdvertSupportInfoDo> supportAdvertMap) {
        Map<T, Double> ret = new HashMap<>();
        if (AssertUtil.isEmpty(supportAdvertMap)) {
            return ret;
        }
        for (Map.Entry<T, AdvertSupportInfoDo> entry : supportAdvertMap.entrySet()) {
            AdvertSupportInfoDo adDo = entry.getValue();

            // Unlike the single-item version, this loop does not check the support type. Entries
            // without a positive aFee or that fail the score rule are left out of the map.
            if (adDo != null && adDo.getAFee() != null && adDo.getAFee() > 0) {
                // Scoring and the random acceptance match the single-item overload, so repeated
                // calls with equal input can return different maps.
                BiasAndConfidenceDo adBias = costBias(adDo.getConsume(), adDo.getLandingPageClickPV(), adDo.getAFee(), 1);
                BiasAndConfidenceDo adSlotBias = costBias(adDo.getSlotConsume(), adDo.getSlotLandingPageClickPV(), adDo.getAFee(), 2);
                Double breakerScore = circuitBreaker(adBias, adSlotBias);
                if (breakerScore <= 1.0D) {
                    ret.put(entry.getKey(), breakerScore);
                } else if (adBias.getBias() < 0.1D && Math.random() * 5.0D > adSlotBias.getBias() && Math.random() > 0.95D) {
                    ret.put(entry.getKey(), breakerScore);
                }
            }
        }
        return ret;
    }


    /**
     * 基于广告与扶持的偏差与置信度计算熔断率
     *
     * @param adBias     AdBias实时数据
     * @param adSlotBias SlotBias实时数据
     * @return 熔断率score，保留3位小数
     */
    public static Double circuitBreaker(BiasAndConfidenceDo adBias, BiasAndConfidenceDo adSlotBias) {
        Double breakerScore = 0.0D;
        // Each term multiplies the advert and slot values, so any zero, such as a cost weight of
        // 0, makes the score 0. Bias factors 0.75 and 3, cost weights 0.383 and 1, and effect
        // weights 0.8 and 1 give 0.75 * 3 * 0.383 * 0.8 ≈ 0.689.
        Double biasFactor = adBias.getBiasFactor() * adSlotBias.getBiasFactor();
        Double confidenceCostWeight = adBias.getConfidenceCostWeight() * adSlotBias.getConfidenceCostWeight();
        Double confidenceEffectWeight = adBias.getConfidenceCostEffectWeight() * adSlotBias.getConfidenceCostEffectWeight();
        breakerScore = biasFactor * confidenceCostWeight * confidenceEffectWeight;

        return DataUtil.formatDouble(breakerScore, 3);
    }

    /**
     * 对于输入value，基于bucketList及weightList分段线性插值计算权重
     *
     * @param value         偏差、费用、费效、总消耗，转化数
     * @param bucketList    box存储桶
     * @param weightList    权重
     * @param defaultWeight 默认权重
     * @return 输入value对应的权重
     */
    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList, double defaultWeight) {
        // A value at or below the first bound takes the first weight, a value between two bounds
        // is interpolated linearly, and a value above the last bound, or a call with null, empty
        // or mismatched arrays, returns defaultWeight.
        double ret = defaultWeight;
        if (bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {

            double lastWeight = weightList[0];
            double lastBound = bucketList[0];
            for (int i = 0; i < bucketList.length; i++) {
                double bound = bucketList[i];
                if (value <= bound) {
                    double curWeight = weightList[i];
                    double curBound = bucketList[i];
                    if (i > 0) {
                        // Linear interpolation from the previous bound's weight; equal
                        // neighbouring bounds would make the divisor zero.
                        ret = (lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound));
                    } else {
                        ret = curWeight;
                    }
                    break;
                }
                // Remember this pair as the lower end of the next segment.
                lastWeight = weightList[i];
                lastBound = bucketList[i];
            }
        }

        // Every path, including the default, passes through DataUtil.formatDouble with 3 places.
        return DataUtil.formatDouble(ret, 3);
    }

    /**
     * 计算广告计划扶持的bidding factor
     *
     * @param supportAdvertCircuitBreakerMap 熔断率score
     * @param budgetSmoothFactorMap          预算平滑数据
     * @param statCVRMap                     历史转化率的平滑转化率
     * @param preCVRMap                      预测模型预测的转化率
     * @return target, gross bidding factor
     */
    public static <T> Map<T, Double> biddingFactor0(Map<T, Double> supportAdvertCircuitBreakerMap,
        Map<T, BudgetSmoothDo> budgetSmoothFactorMap, Map<T, Double> statCVRMap, Map<T, Double> preCVRMap) {

        Map<T, Double> ret = new HashMap<>();
        // budgetSmoothFactorMap is not part of this check; a key missing from another map gives a
        // null argument, and biddingFactor returns 1.0 when AssertUtil reports any argument empty.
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

    /**
     * 计算广告计划扶持的bidding factor
     *
     * @param breakerScore   熔断率score
     * @param budgetSmoothDo 预算平滑数据
     * @param statCVR        历史转化率的平滑转化率
     * @param preCVR         预测模型预测的转化率
     * @return gross bidding factor
     */
    public static Double biddingSupportFactor(Double breakerScore, BudgetSmoothDo budgetSmoothDo,
        Double statCVR, Double preCVR) {
        return biddingFactor(breakerScore, budgetSmoothDo, statCVR, preCVR);
    }


    /**
     * 计算广告计划扶持的bidding factor
     *
     * @param breakerScore   熔断率score
     * @param budgetSmoothDo 预算平滑数据
     * @param statCVR        历史转化率的平滑转化率
     * @param preCVR         预测模型预测的转化率
     * @return gross bidding factor
     */
    public static Double biddingFactor(Double breakerScore, BudgetSmoothDo budgetSmoothDo,
        Double statCVR, Double preCVR) {
        Double ret = 1.0;

        if (AssertUtil.isAnyEmpty(breakerScore, budgetSmoothDo, statCVR, preCVR)) {
            return ret;
        }

        // 1.0 is the neutral multiplier, returned when the ratio is missing or at least 0.99 or
        // the breaker score is at least 0.99.
        Double ratio = budgetSmoothDo.getRatio();
        //4. 计算主要因素：预算平滑扶持主导，数据扶持辅助
        if (ratio == null || ratio >= 0.99 || breakerScore >= 0.99) {
            return ret;
        }
        //预算平滑
        double smoothFactor1 = MathBase.sigmoidWithZoomAndIntervalMap(0.8 - ratio, 0.8, 2, 8);

        //按熔断率平滑扶持系数
        double smoothFactor = 1 + (smoothFactor1-1)
            * MathBase.noiseSmoother(1.5 - breakerScore,0.1,1.0);

        // smoothFactor1 is MathBase.sigmoidWithZoomAndIntervalMap of 0.8 - ratio; the noise
        // smoother of 1.5 - breakerScore only scales its distance from 1, so a smoother result of
        // 0 gives exactly 1 and a result of 1 keeps smoothFactor1. The result is formatted to 4
        // places.
        ret = DataUtil.formatDouble(smoothFactor, 4);

        return ret;
    }

    /**
     * 广告或广告计划扶持效果的偏差与置信度(累计)
     *
     * @param consume             消耗
     * @param landingPageClickPV  落地页点击数
     * @param aFee                这段时间中, 支付推广费用
     * @param type                1广告, 其他为扶持
     */
    public static BiasAndConfidenceDo costBias(Long consume, Long landingPageClickPV, long aFee, int type) {
        // The bias factor and both confidence weights are set only when aFee is positive;
        // otherwise ret carries just consume, which may still be null, with bias and confidence of
        // 0.
        BiasAndConfidenceDo ret = new BiasAndConfidenceDo();
        Double bias = 0.0D;
        Double confidence = 0.0D;
        // These defaults are what getConfidenceWeight returns once a value passes the last bucket,
        // so a slot bias above 5 gets 20.
        Double costConfidenceWeight = 1.1D;
        Double costEffectConfidenceWeight = 1.1D;
        Double globalBiasFactor = 2D;
        Double slotBiasFactor = 20.0D;

        //1. 计算偏差
        if (aFee > 0L) {
            if (consume == null) {
                consume = 0L;
            }
            if (landingPageClickPV == null) {
                landingPageClickPV = 0L;
            }
            // Consume of 0 or 1 gives bias 0; consume without clicks gives consume / aFee; with
            // clicks the bias is consume / (aFee * clicks) - 1, how far cost exceeds one aFee per
            // click. Consume 3000, aFee 1000 and 2 clicks give 1.5 - 1 = 0.5. Confidence is
            // consume / aFee in both scored cases.
            if (consume <= 1L) {
                //无消耗未被扶持
                bias = 0.0D;
                confidence = 0.0D;
            } else if (landingPageClickPV == null || landingPageClickPV < 1L) {
                //未产生pv
                bias = DataUtil.division(consume, aFee, 3);
                //1. 计算置信度(用置信度来衡量扶持的刚性：消费量)
                confidence = DataUtil.division(consume, aFee, 2);
            } else {
                //产生落地页点击, 偏差为消耗相对aFee * click_pv的超出比例
                bias = DataUtil.division(consume, aFee * landingPageClickPV, 3) - 1.0D;
                //1. 计算置信度(用置信度来衡量扶持的刚性：消费量)
                confidence = DataUtil.division(consume, aFee, 2);
            }
            //2. 计算扶持系数
            if (type == 1) {
                //广告全局数据
                globalBiasFactor =
                    getConfidenceWeight(bias, globalBiasBucket, globalBiasWeight, globalBiasFactor);
                ret.setBiasFactor(globalBiasFactor);
            } else {
                //slot数据
                slotBiasFactor =
                    getConfidenceWeight(bias, slotBiasBucket, slotBiasWeight, slotBiasFactor);
                ret.setBiasFactor(slotBiasFactor);
            }

            //3. 计算置信度权重
            //3.1: consume
            costConfidenceWeight = getConfidenceWeight(consume / 100, costWeightBucket, costWeight, costConfidenceWeight);
            //3.2: confidence
            costEffectConfidenceWeight = getConfidenceWeight(confidence, costEffectWeightBucket, costEffectWeight, costEffectConfidenceWeight);
            // consume / 100 is long division, so 2550 becomes 25 before the cost weight is looked
            // up; any consume below 1100 truncates to at most 10, gets a cost weight of 0 and so
            // zeroes the breaker score.
            ret.setConfidenceCostWeight(costConfidenceWeight);
            ret.setConfidenceCostEffectWeight(costEffectConfidenceWeight);
        }
        ret.setConsume(consume);
        ret.setBias(bias);
        ret.setConfidence(confidence);

        return ret;
    }



    /**
     * 计算广告计划扶持的bidding factor
     *
     * @param supportDo           熔断系数与置信度系数
     * @param budgetSmoothDo      预算平滑数据
     * @param biddingStatDo       出价率统计数据
     * @param advertSupportInfoDo 广告扶持信息
     * @return gross bidding factor
     */
    public static Double biddingSupportFactor(SupportDo supportDo, BudgetSmoothDo budgetSmoothDo, BiddingStatDo biddingStatDo,
        AdvertSupportInfoDo advertSupportInfoDo) {
        return biddingFactor(supportDo, budgetSmoothDo, biddingStatDo, advertSupportInfoDo);
    }

    /**
     * 批量计算广告计划扶持的bidding factor
     *
     * @param supportDoMap           熔断系数与置信度系数
     * @param budgetSmoothDoMap      预算平滑数据
     * @param biddingStatDoMap       出价率统计数据
     * @param advertSupportInfoDoMap 广告扶持信息
     */
    public static <T> Map<T, Double> biddingFactor(Map<T, SupportDo> supportDoMap,
        Map<T, BudgetSmoothDo> budgetSmoothDoMap, Map<T, BiddingStatDo> biddingStatDoMap,
        Map<T, AdvertSupportInfoDo> advertSupportInfoDoMap) {

        Map<T, Double> ret = new HashMap<>();
        // All four maps must be non-empty; keys come only from supportDoMap, and a key absent from
        // the others still gets the default from biddingFactor.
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
     * 主扶持系数：由熔断系数、置信度系数、预算平滑与出价率系数计算得到
     *
     * @param supportDo           熔断系数与置信度系数
     * @param budgetSmoothDo      预算平滑数据
     * @param biddingStatDo       出价率统计数据
     * @param advertSupportInfoDo 广告扶持信息
     * @return Double            gross bidding factor
     */
    public static Double biddingFactor(SupportDo supportDo, BudgetSmoothDo budgetSmoothDo, BiddingStatDo biddingStatDo,
        AdvertSupportInfoDo advertSupportInfoDo) {

        Double ret = 1.0;
        // A null advertSupportInfoDo or a null type keeps the default of 1.0. Type 1 defaults to
        // 2.0 instead of 1.0.
        if(advertSupportInfoDo != null && advertSupportInfoDo.getAdvertSupportType() != null
            && advertSupportInfoDo.getAdvertSupportType()==1){
            ret = 2.0;
        }
        if (AssertUtil.isAnyEmpty(supportDo, budgetSmoothDo, biddingStatDo)) {
            return ret;
        }

        Double ratio = budgetSmoothDo.getRatio();
        Double circuitBreakerFactor = supportDo.getCircuitBreakerFactor();
        Double confidenceSupportFactor = supportDo.getConfidenceSupportFactor();
        // biddingRateFactor never returns null and gives 1 when the statistics are incomplete.
        Double biddingRateFactor = biddingRateFactor(biddingStatDo);

        if (AssertUtil.isAnyEmpty(ratio, circuitBreakerFactor, confidenceSupportFactor, biddingRateFactor)) {
            return ret;
        }

        //4. 计算主要因素：预算平滑扶持主导，数据扶持辅助
        if (circuitBreakerFactor >= 0.99) {
            // A circuit-breaker factor of 0.99 or more means no boost beyond the default, which is
            // 2.0 for type 1.
            return ret;
        }
        //预算平滑
        ratio = ratio < 0.99 ? ratio : 0.99;
        // Unlike the Double overload, a ratio at or above 0.99 is clamped to 0.99 rather than
        // ending the calculation.
        double smoothFactor1 = MathBase.sigmoidWithZoomAndIntervalMap(0.8 - ratio, 0.8, 2, 8);
        // The larger of the sigmoid term and the bid-rate factor wins, so a low relative bid rate
        // can raise the boost when the sigmoid term is small.
        double smoothFactor2 = Math.max(smoothFactor1, biddingRateFactor);

        //按熔断率与置信度系数平滑扶持系数
        double smoothFactor = 1 + (smoothFactor2 - 1)
            * MathBase.noiseSmoother(1.5 - circuitBreakerFactor, 0.1, 1.0) * confidenceSupportFactor;

        // The distance from 1 is scaled by the noise smoother of 1.5 - circuitBreakerFactor and by
        // confidenceSupportFactor, so a confidence factor of 0 yields exactly 1.0. Reaching here
        // replaces the 2.0 default of type 1, whose factors circuitBreakerNew fixes at 0.5 and
        // 1.0.
        ret = DataUtil.formatDouble(smoothFactor, 4);

        return ret;
    }

    /**
     * 计算扶持熔断率:基于广告计划落地页历史消耗、pv,当前广告推广费用
     *
     * @param supportAdvertMap map<adverId, supportAdvert>
     * @return map: <adverId, supportDo>
     */
    public static <T> Map<T, SupportDo> circuitBreakerNew(Map<T, AdvertSupportInfoDo> supportAdvertMap) {
        Map<T, SupportDo> ret = new HashMap<>();
        if (AssertUtil.isEmpty(supportAdvertMap)) {
            return ret;
        }
        for (Map.Entry<T, AdvertSupportInfoDo> entry : supportAdvertMap.entrySet()) {
            T key = entry.getKey();
            // A null map value is skipped.
            AdvertSupportInfoDo supportAdvert = supportAdvertMap.get(key);
            if (supportAdvert == null) {
                continue;
            }
            SupportDo supportDo = new SupportDo();
            // Adverts whose type is not 0, a null type included, keep a fixed breaker factor of
            // 0.5 and confidence factor of 1.0 without being scored.
            Double circuitBreakerFactor = 0.5D;
            Double confidenceSupportFactor = 1.0D;
            if(supportAdvert.getAdvertSupportType()!=null && supportAdvert.getAdvertSupportType()==0){
                circuitBreakerFactor = circuitBreaker(supportAdvert);
                confidenceSupportFactor = confidenceSupportFactor(supportAdvert);
            }

            // confidenceSupportFactor never returns null, so only a null from circuitBreaker, for
            // a type 0 advert without a positive aFee or with a rejected score above 1, drops the
            // key.
            if (circuitBreakerFactor != null && null != confidenceSupportFactor) {
                supportDo.setCircuitBreakerFactor(circuitBreakerFactor);
                supportDo.setConfidenceSupportFactor(confidenceSupportFactor);
                ret.put(entry.getKey(), supportDo);
            }
        }

        return ret;
    }

    /**
     * 计算扶持熔断率
     *
     * @param supportAdvert 基于广告计划落地页历史消耗、pv,当前广告推广费用
     * @return circuitBreakerFactor:熔断系数，confidenceSupportFactor:置信度系数
     */
    public static SupportDo circuitBreakerNew(AdvertSupportInfoDo supportAdvert) {
        // Same defaults and filtering as the map overload; null means the input was empty or the
        // type 0 score came back null.
        SupportDo ret = null;
        if (AssertUtil.isEmpty(supportAdvert)) {
            return ret;
        }
        SupportDo supportDo = new SupportDo();
        Double circuitBreakerFactor = 0.5D;
        Double confidenceSupportFactor = 1.0D;
        if(supportAdvert.getAdvertSupportType()!=null && supportAdvert.getAdvertSupportType()==0) {
            circuitBreakerFactor = circuitBreaker(supportAdvert);
            confidenceSupportFactor = confidenceSupportFactor(supportAdvert);
        }
        if (circuitBreakerFactor != null && null != confidenceSupportFactor) {
            ret = new SupportDo();
            ret.setCircuitBreakerFactor(circuitBreakerFactor);
            ret.setConfidenceSupportFactor(confidenceSupportFactor);
        }

        return ret;
    }

    /**
     * 置信度系数计算：消费越多置信度越高系数越低
     */
    public static Double confidenceSupportFactor(AdvertSupportInfoDo supportAdvert) {
        // Returns 1.0 unchanged when the input is empty or aFee is missing or not positive.
        Double confidenceSupportFactor = 1.0D;
        Double absConfidenceWeight = 1.1D;
        Double relConfidenceWeight = 1.1D;
        if (AssertUtil.isAnyEmpty(supportAdvert)) {
            return confidenceSupportFactor;
        }

        Long slotConsume = supportAdvert.getSlotConsume();
        Long aFee = supportAdvert.getAFee();
        Double confidence = 0.0D;
        if (aFee != null && aFee > 0L) {
            if (slotConsume == null) {
                slotConsume = 0L;
            }
            if (slotConsume <= 1L) {
                //无消耗未被扶持
                confidence = 0.0D;
            } else {
                //1. 计算置信度(用置信度来衡量扶持的刚性：消费量)
                confidence = DataUtil.division(slotConsume, aFee, 2);
            }

           // slotConsume / 100 truncates as a long; slotConsume 5000 with aFee 1000 gives an
           // absolute weight of 0.8 (50 is a bound) and a relative weight of 0.8 for confidence 5,
           // so the factor is 1 - 0.64 = 0.36.
           absConfidenceWeight = getConfidenceWeight(slotConsume/100, absWeightBucket, absWeight, 1.1D);
           relConfidenceWeight = getConfidenceWeight(confidence, relWeightBucket, relWeight, 1.1D);
            Double confidenceFactor = absConfidenceWeight * relConfidenceWeight;
            // Once absolute times relative weight reaches 1, for example slotConsume 20000 with
            // aFee 1000 giving 1.2 * 1.2, the factor is floored at 0.
            confidenceSupportFactor = Math.max(0D, 1 - confidenceFactor);

        }
        return confidenceSupportFactor;
    }

    /**
     * 出价率系数计算：出价率相对越高系数越低，相对越低系数越高
     */
    public static Double biddingRateFactor(BiddingStatDo biddingStatDo){
        // Stays 1 whenever any of the four rate records, or any of their times and rates, is
        // reported empty.
        Double biddingRateFactor = 1D;
        Double maxBiddingRateFactor = 2.0D;
        if(AssertUtil.isAnyEmpty(biddingStatDo)){
            return biddingRateFactor;
        }

        BiddingRateDo advertAndPlanBiddingRateDo = biddingStatDo.getAdvertAndPlanBiddingRateDo();
        BiddingRateDo advertBiddingRateDo = biddingStatDo.getAdvertBiddingRateDo();
        BiddingRateDo tradeBiddingBiddingRateDo = biddingStatDo.getTradeBiddingBiddingRateDo();
        BiddingRateDo globalBiddingBiddingRateDo = biddingStatDo.getGlobalBiddingBiddingRateDo();
        if(AssertUtil.isAnyEmpty(advertAndPlanBiddingRateDo,
                                    advertBiddingRateDo,
                                    tradeBiddingBiddingRateDo,
                                    globalBiddingBiddingRateDo)){
            return  biddingRateFactor;
        }
        Long advertAndPlanBiddingTimes = advertAndPlanBiddingRateDo.getBiddingTimes();
        Long advertBiddingTimes = advertBiddingRateDo.getBiddingTimes();
        Long tradeBiddingTimes = tradeBiddingBiddingRateDo.getBiddingTimes();
        Long globalBiddingTimes = globalBiddingBiddingRateDo.getBiddingTimes();

        Double advertAndPlanBiddingRate = advertAndPlanBiddingRateDo.getRate();
        Double advertBiddingRate = advertBiddingRateDo.getRate();
        Double tradeBiddingRate = tradeBiddingBiddingRateDo.getRate();
        Double globalBiddingRate = globalBiddingBiddingRateDo.getRate();

        if(AssertUtil.isAnyEmpty(
            advertAndPlanBiddingTimes,
            advertBiddingTimes,
            tradeBiddingTimes,
            globalBiddingTimes,
            advertAndPlanBiddingRate,
            advertBiddingRate,
            tradeBiddingRate,
            globalBiddingRate)){
            return biddingRateFactor;
        }
        //广告计划出价率相对广告、券品、全局出价率的比值加权
        double planAdvertBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, advertBiddingRate, 4);
        double planTradeBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, tradeBiddingRate, 4);
        double planGlobalBiddingRateRatio = DataUtil.division(advertAndPlanBiddingRate, globalBiddingRate, 4);
        // Weighted mean of the plan's rate relative to the advert (0.1), trade (0.6) and global
        // (0.3) rates; the weights sum to 1, so a plan bidding exactly at every reference rate
        // gives 1.
        double averageBiddingRateRatio =
            0.1 * planAdvertBiddingRateRatio + 0.6 * planTradeBiddingRateRatio + 0.3* planGlobalBiddingRateRatio;
        // Only with more than 500 plan bids, more than 1000 for each reference, and an average
        // ratio of at most 1.5 is the factor set to 2 - avg / 1.5, falling linearly from 2 at
        // ratio 0 to 1 at ratio 1.5; 0.75 gives 1.5. Otherwise it stays 1.
        if(advertAndPlanBiddingTimes > 500L
            && advertBiddingTimes > 1000L
            && tradeBiddingTimes > 1000L
            && globalBiddingTimes > 1000L
            && averageBiddingRateRatio <= 1.5D){
            //出价率相对值越低，系数越大
            biddingRateFactor = maxBiddingRateFactor - (maxBiddingRateFactor-1.0D) / 1.5D  * averageBiddingRateRatio;
        }

        return biddingRateFactor;
    }






}
