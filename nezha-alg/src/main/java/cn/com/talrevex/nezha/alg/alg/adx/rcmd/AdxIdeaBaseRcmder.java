/*
 * Static helpers for weighting direct-buy creatives against the best creatives in the same flow.
 * ideaStatCompute first turns raw counts into confidence, ROI, CTR and profit eCPM.
 * getBestCtrAndProfitEcpm and getIdeaWeight read those fields, so they depend on it having run.
 * getIdeaWeight maps each creative's ratio to the flow's best into bucket weights. getMergeWeight
 * then combines the 20-minute and day weights, and getUpdateWeight blends the result with the
 * previous weight according to the time since the last update. updateHistoryRpm keeps decayed
 * running totals per creative and derives rpm from them.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaStatDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.List;
import java.util.Map;

/**
 * 直投流量多维度多算法素材排序
 */
public class AdxIdeaBaseRcmder {

    /**
     * ADX-side consume is divided by this to compare it with advertiser consume.
     */
    private static long ADX_MULTIPLIER = 10_000_000L;

    /**
     * Paired arrays: each bound holds the weight at the same index, and
     * MathBase.getConfidenceWeight maps a ratio to the best onto these weights.
     */
    static double[] ctrBucket = {0.5, 0.7, 0.8, 0.9, 0.95, 0.97, 1.0};
    static double[] ctrWeight = {0.5, 1.0, 2, 5, 10, 50, 100};

    static double[] pCpmBucket = {0.5, 0.7, 0.8, 0.9, 0.95, 0.97, 1.0};
    static double[] pCpmWeight = {0.5, 1.0, 2, 5, 10, 50, 100};

    /**
     * Used when the best profit eCPM is negative; the ratio is then held at 1.0 or more, and the
     * weights fall as the ratio grows.
     */
    static double[] pCpmBucket2 = {1.0, 1.1, 1.5, 2.0, 3.0};
    static double[] pCpmWeight2 = {100, 20, 5, 1, 0.5};

    static double[] pCpmBucket3 = {1.0, 1.1, 1.5, 2.0, 3.0};
    static double[] pCpmWeight3 = {100, 10, 5, 1, 0.5};

    /**
     * Minutes since the last update (1h, 6h, 1 day, 3 days) mapped to the learn ratio given to the
     * new weight, with 0.30 as the default.
     */
    static double[] updateDelayBucket = {60, 360, 1440, 60 * 72};
    static double[] updateDelayWeight = {0.30, 0.50, 0.70, 1.00};

    /**
     * 计算权重
     *
     * @param oldWeight      老权重
     * @param oldWeightSum   老权重总和
     * @param newWeight      新权重
     * @param newWeightSum   新权重总和
     * @param lastUpdateTime 上一次更新时间
     * @return (1 - learnRatio) * 归一化老权重 + learnRatio * 归一化新权重
     */
    public static Double getUpdateWeight(Double oldWeight, Double oldWeightSum, Double newWeight,
                                         Double newWeightSum, String lastUpdateTime) {
        Double ret = null;
        if (oldWeight != null) {
            Long delayMinutes = LocalDateUtil.getIntervalMinutes(lastUpdateTime, DateStyle.YYYYMMDDHHMMSS);
            Double learnRatio = MathBase.getConfidenceWeight(delayMinutes, updateDelayBucket, updateDelayWeight, 0.30D);
            // Both weights are normalised to percent of their sums. Old 20 of 100 gives 20 and new
            // 30 of 60 gives 50, so a learnRatio of 0.5 yields 35.
            Double newWeight2 = newWeight * 100 / newWeightSum;
            Double oldWeight2 = oldWeight * 100 / oldWeightSum;
            ret = (1.0D - learnRatio) * oldWeight2 + learnRatio * newWeight2;
        } else {
            // With no previous weight, the result is just the normalised new weight.
            ret = newWeight * 100 / newWeightSum;
        }
        return MathUtil.formatDouble(ret, 2);
    }

    /**
     * 综合合并小时/天级信息权重
     *
     * @param minWeight           小时级别权重
     * @param dayWeight           天级别权重
     * @param historyTimes        历史的曝光次数
     * @param currentTimes        当下的曝光次数
     * @param size                一次推荐系统中召回的广告数量
     * @param currentWeightRato   小时级别权重可信度系数
     */
    public static Double getMergeWeight(Double minWeight, Double dayWeight, Long historyTimes, Long currentTimes,
                                        Long size, Double currentWeightRato) {
        Double ret = null;
        // When only one window has a weight, that weight is used as is.
        if (dayWeight == null && minWeight != null) {
            ret = minWeight;
        }
        if (dayWeight != null && minWeight == null) {
            ret = dayWeight;
        }
        if (dayWeight == null && minWeight == null) {
            // With neither weight, more than 5 current exposures gives 1.0. Otherwise the equal
            // share 100/size is capped at 10, or at 5 if there were more than 5 historical
            // exposures. A size of 20 gives 5, and a size of 4 gives 25, capped to 10.
            if (currentTimes != null && currentTimes > 5) {
                ret = 1.0D;
            } else {
                Double limit = 10D;
                if (historyTimes != null && historyTimes > 5) {
                    limit = 5D;
                }
                ret = Math.min(100D / (size), limit);
            }
        }
        if (dayWeight != null && minWeight != null) {
            // Linear blend: a ratio of 0.3 with a day weight of 10 and a minute weight of 20 gives
            // 13.
            ret = (1.0D - currentWeightRato) * dayWeight + currentWeightRato * minWeight;
        }
        return ret;
    }

    /**
     * 从ctr和profit ecpm两个维度上计算素材权重
     *
     * @param adxIdeaStatDo         当前广告的统计值
     * @param adxBestIdeaStatDo     最好的广告统计值
     */
    public static Double getIdeaWeight(AdxIdeaStatDo adxIdeaStatDo, AdxIdeaStatDo adxBestIdeaStatDo) {
        Double ret = null;
        // Returns null unless the current creative is confident and a best stat exists.
        if (adxIdeaStatDo == null || !adxIdeaStatDo.getConfidence() || adxBestIdeaStatDo == null) {
            return ret;
        }
        Double bestCtr = adxBestIdeaStatDo.getCtr();
        Double bestProfitEcpm = adxBestIdeaStatDo.getProfitEcpm();
        Double ideaCtr = adxIdeaStatDo.getCtr();
        Double ideaProfitEcpm = adxIdeaStatDo.getProfitEcpm();

        boolean ideaConfidence = adxIdeaStatDo.getConfidence();
        Double ctrWeight = getCtrWeight(ideaCtr, bestCtr, ideaConfidence);
        Double profitCpmWeight = getProfitEcpmWeight(ideaProfitEcpm, bestProfitEcpm, ideaConfidence);
        if (ctrWeight != null && profitCpmWeight != null) {
            // The CTR weight is passed to MathBase.noiseSmoother with 0.6 and 1.2 times the profit
            // weight as bounds, then given 20% of the final weight.
            Double newCtrWeight = MathBase.noiseSmoother(ctrWeight, 0.6 * profitCpmWeight, 1.2 * profitCpmWeight);
            ret = 0.20 * newCtrWeight + 0.80 * profitCpmWeight;
        }

        return ret;
    }

    /**
     * 输出广告ctr对应的权重
     *
     * @param ctr           当前广告的预估ctr指标
     * @param bestCtr       最优广告的预估ctr指标
     * @param isConfidence  当前广告的数据样本是否具有充分的信心
     * @return  返回当前广告ctr对应的权重
     */
    public static Double getCtrWeight(Double ctr, Double bestCtr, boolean isConfidence) {
        Double ret = null;

        if (bestCtr == null || !isConfidence || ctr == null) {
            return ret;
        }

        // The ratio to the best CTR is capped at 1.0 before bucketing.
        Double ratio = DataUtil.division(ctr, bestCtr, 3);
        ret = MathBase.getConfidenceWeight(Math.min(ratio, 1.0), ctrBucket, ctrWeight);

        return ret;
    }

    /**
     * 输出广告profit ecpm对应的权重
     *
     * @param pCpm            当前广告的profit ecpm指标
     * @param bestPCpm        最优广告的profit ecpm指标
     * @param isConfidence    当前广告的数据样本是否具有充分的信心
     */
    public static Double getProfitEcpmWeight(Double pCpm, Double bestPCpm, boolean isConfidence) {
        Double ret = null;

        if (pCpm == null || !isConfidence || bestPCpm == null) {
            return ret;
        }

        // When the best is non-negative, 1e-6 keeps the divisor above zero. When the best is
        // negative, the ratio of two negatives is held at 1.0 or more; for example, -3 against -2
        // gives 1.5.
        if (bestPCpm >= 0) {
            Double ratio = DataUtil.division(pCpm, bestPCpm + 1e-6, 3);
            ret = MathBase.getConfidenceWeight(Math.min(ratio, 1.0), pCpmBucket, pCpmWeight);
        } else {
            Double ratio = DataUtil.division(pCpm, bestPCpm, 3);
            ret = MathBase.getConfidenceWeight(Math.max(ratio, 1.0), pCpmBucket2, pCpmWeight2);
        }

        return ret;
    }


    /**
     * 获取当前flow下置信素材中最佳的点击率和profit ecpm
     */
    public static AdxIdeaStatDo getBestCtrAndProfitEcpm(List<Long> ideaList, Map<Long, AdxIdeaStatDo> adxStatDoMap) {
        // Returns null for an empty map. The CTR or profit fields stay null if no listed creative
        // is confident, and ideaList must be non-null.
        AdxIdeaStatDo ret = new AdxIdeaStatDo();

        if (AssertUtil.isEmpty(adxStatDoMap)) {
            return null;
        }

        int size = ideaList.size();
        for (int i = 0; i < size; i++) {
            Long ideaId = ideaList.get(i);
            AdxIdeaStatDo adxIdeaStatDo = adxStatDoMap.get(ideaId);

            // Confidence, CTR and profit eCPM are read here, so ideaStatCompute must already have
            // filled them.
            if (adxIdeaStatDo != null && adxIdeaStatDo.getConfidence()) {
                if (ret.getCtr() == null || ret.getCtr() < adxIdeaStatDo.getCtr())
                    ret.setCtr(adxIdeaStatDo.getCtr());
                if (ret.getProfitEcpm() == null || ret.getProfitEcpm() < adxIdeaStatDo.getProfitEcpm())
                    ret.setProfitEcpm(adxIdeaStatDo.getProfitEcpm());
            }
        }

        return ret;
    }


    /**
     * 基础统计计算
     * @param adxIdeaStatDo 统计值类
     */
    public static void ideaStatCompute(AdxIdeaStatDo adxIdeaStatDo) {
        //基础统计计算
        if (adxIdeaStatDo != null) {
            boolean isConfidence = false;
            // Confidence needs enough bids, wins, exposures, clicks and spend on both sides; the
            // ADX threshold is in ADX units, that is, 50 after scaling.
            if (DataUtil.isLarger(adxIdeaStatDo.getBid(), 50L)
                    && DataUtil.isLarger(adxIdeaStatDo.getBidSuc(), 20L)
                    && DataUtil.isLarger(adxIdeaStatDo.getExp(), 10L)
                    && DataUtil.isLarger(adxIdeaStatDo.getClick(), 2L)
                    && DataUtil.isLarger(adxIdeaStatDo.getAdxConsume(), 50 * ADX_MULTIPLIER)
                    && DataUtil.isLarger(adxIdeaStatDo.getAdvertConsume(), 50L)) {
                isConfidence = true;
            }

            if (isConfidence) {
                // The ADX consume is divided as a long, so the fraction is truncated:
                // 1,234,567,890 becomes 123 before the ROI is computed.
                Double roi = MathUtil.division(adxIdeaStatDo.getAdvertConsume(), adxIdeaStatDo.getAdxConsume() / ADX_MULTIPLIER, 3);
                Double ctr = MathUtil.division(adxIdeaStatDo.getClick(), adxIdeaStatDo.getExp(), 4);
                // Profit is advertiser consume over 1.15 minus ADX cost; 230 and 150 give 200 -
                // 150 = 50.
                Double profit = adxIdeaStatDo.getAdvertConsume() / 1.15 - (adxIdeaStatDo.getAdxConsume() / ADX_MULTIPLIER);
                // Profit per thousand bids, reduced by the ROI penalty factor.
                Double pEcpm = MathUtil.division(profit * 1000 * roiPenaltyFactor(roi), adxIdeaStatDo.getBid(), 4);

                adxIdeaStatDo.setRoi(roi);
                adxIdeaStatDo.setCtr(ctr);
                adxIdeaStatDo.setProfitEcpm(pEcpm);
            }
            // Confidence is always written; a non-confident stat keeps whatever ROI, CTR and
            // profit eCPM it already had.
            adxIdeaStatDo.setConfidence(isConfidence);
        }
    }


    /**
     * ROI惩罚因子
     * roi < 1.5，惩罚因子为1
     * 1.5 <= roi < 2.0  惩罚因子为roi11 / roi
     * roi >= 2.0， 惩罚因子为roi21 / roi
     */
    public static double roiPenaltyFactor(Double roi) {
        // A null ROI or one below 1.5 gives 1. An ROI of 1.8 gives 1.77 / 1.8 ≈ 0.983, and an ROI
        // of 2.5 gives 2.35 / 2.5 = 0.94.
        double ret = 1.00D;

        if (roi != null) {
            // 如果1.5 <= roi < 2.0
            if (roi >= 1.5 && roi < 2.0) {
                double roi11 = 1.5 + (roi - 1.5) * 0.9;
                ret = roi11 / roi;
            }
            // 如果 roi >= 2.0
            if (roi >= 2.0) {
                double roi21 = 1.95 + (roi - 2.0) * 0.8;
                ret = roi21 / roi;
            }
        }
        return ret;
    }

    /**
     * Same bucketing as the profit eCPM weight, but with no confidence check and no 1e-6 offset on
     * the divisor.
     */
    public static Double getRpmWeight(Double rpm, Double bestRpm) {
        Double ret = null;
        if (rpm == null || bestRpm == null) {
            return ret;
        }

        Double ratio = DataUtil.division(rpm, bestRpm, 3);
        if (bestRpm >= 0) {
            ret = MathBase.getConfidenceWeight(Math.min(ratio, 1.0), pCpmBucket, pCpmWeight);
        } else {
            ret = MathBase.getConfidenceWeight(Math.max(ratio, 1.0), pCpmBucket2, pCpmWeight2);
        }
        return ret;
    }

    public static void updateHistoryRpm(AdxIdeaParamsDo adxIdeaParamsDo, AdxIdeaStatDo adxMinIdeaStatDo) {
        // Both objects must be present, or the stored totals stay untouched.
        if (!AssertUtil.isAllNotEmpty(adxIdeaParamsDo, adxMinIdeaStatDo)) {
            return;
        }

        /**
         * bidPv, adxConsume, advertConsume
         */
        Double decayFactor = getDecayFactor(adxMinIdeaStatDo.getAdvertConsume(), 500);
        // Each stored total is decayed, then the new 20-minute count is added.
        Long bidPv = merge(adxIdeaParamsDo.getBidPv(), adxMinIdeaStatDo.getBid(), decayFactor);
        Long adxConsume = merge(adxIdeaParamsDo.getAdxConsume(), adxMinIdeaStatDo.getAdxConsume(), decayFactor);
        Long adConsume = merge(adxIdeaParamsDo.getAdvertConsume(), adxMinIdeaStatDo.getAdvertConsume(), decayFactor);
        Double rpm = null;
        // Rpm is set only when all three totals pass 200 (the ADX total in scaled units) and is
        // reset to null otherwise. For example, 460 and 300 over 1000 bids gives (400 - 300) /
        // 1000 = 0.1.
        if (bidPv > 200 && adxConsume > 200 * ADX_MULTIPLIER && adConsume > 200) {
            rpm = DataUtil.formatDouble((adConsume / 1.15 - adxConsume / ADX_MULTIPLIER) / bidPv, 5);
        }

        adxIdeaParamsDo.setBidPv(bidPv);
        adxIdeaParamsDo.setAdxConsume(adxConsume);
        adxIdeaParamsDo.setAdvertConsume(adConsume);
        adxIdeaParamsDo.setRpm(rpm);

    }

    /**
     * A null count is treated as 0; the weighted sum is converted back to Long by
     * DataUtil.double2Long.
     */
    public static Long merge(Long v1, Long v2, Double decayFactor) {
        if (v1 == null) v1 = 0L;
        if (v2 == null) v2 = 0L;
        return DataUtil.double2Long(decayFactor * v1 + v2);
    }

    /**
     * The decay grows with consume up to the base: 250 of 500 gives 0.85, 500 or more gives 0.7,
     * and null gives 1.0.
     */
    public static Double getDecayFactor(Long value, long baseValue) {
        Double ret = 1.0;
        if (value != null)
            ret = 1.0 - 0.3 * Math.min((value + 0.0) / baseValue, 1.0);
        return ret;
    }
}
