/*
 * Turns an orient's spending trend into a give-up factor, then draws per key whether to give up.
 * costRatio compares current cost with the previous day's, each side weighted by cost-based
 * confidence. When the app has spent over 20000 it blends in the app-level trend, and it clamps
 * the result to 0.1–2.0. updateFactor multiplies the previous factor by that ratio, bounds it
 * around 0.6 with the configured limits and rounds it. cpcNegTagFilter runs these two in that
 * order, and giveUpControl compares each stored factor with a uniform random draw.
 */
package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CpcNegTagFilter {
   private static final Logger logger = LoggerFactory.getLogger(CpcAutoBidding.class);


    /**
     * Cost thresholds and their weights, index for index, so both arrays must keep the same length
     * for MathBase.getConfidenceWeight.
     */
    static  double[] costWeightBucket = {0, 5000, 10000, 20000, 50000, 100000};
    static double[] costWeight = {0.0, 0.1, 0.2, 0.4, 0.6, 1.0};

    public static FilterResult cpcNegTagFilter(CpcFilterInfo cpcFilterInfo, Double lastGiveupFactor,
                                               CpcNegTagParams cpcNegTagParams) {

        FilterResult ret = new FilterResult();

        // An empty cpcFilterInfo returns the fresh result with neither cost ratio nor factor set.
        if (AssertUtil.isEmpty(cpcFilterInfo)) {
            return ret;
        }

        if (Math.random() < 0.001) {
            logger.info("params cpcNegTagParams:{}", cpcNegTagParams);
        }


        // 根据消耗情况(当期消耗/前N天消耗)
        // 更新系数值
        try {
            // If costRatio throws, ret stays the fresh FilterResult without a cost ratio and still
            // goes on to updateFactor.
            ret = costRatio(cpcFilterInfo);
        } catch (Exception e) {
            logger.warn("costRatio happend error,cpcFilterInfo={}", JSON.toJSONString(cpcFilterInfo), e);
        }

        // 上一个周期产生的系数值
        if (lastGiveupFactor != null) {
            // The previous period's factor replaces any factor on ret, so updateFactor scales that
            // value; without it, updateFactor starts from 0.6.
            ret.setGiveupFactor(lastGiveupFactor);
        }
        updateFactor(ret, cpcNegTagParams);

        if (Math.random() < 0.001) {
            logger.info("cpcNegTagFilter{}, GiveupFactor:{}", cpcFilterInfo.getOrientId(), ret.getGiveupFactor());
        }

        return ret;

    }

    public static FilterResult costRatio(CpcFilterInfo cpcFilterInfo) {
        FilterResult ret = new FilterResult();
        Double costRatio = 1.0;
        Double orientCost = (double) cpcFilterInfo.costDay;
        Double orientCostLastDay = (double) cpcFilterInfo.costLastDay;
        Double orientCostHour = (double) cpcFilterInfo.costHour;
        Double orientCostLastHour = (double) cpcFilterInfo.costLastHour;

        Double orientAppCost = (double) cpcFilterInfo.appCostDay;
        Double orientAppCostLastDay = (double) cpcFilterInfo.appCostLastDay;
        Double orientAppCostHour = (double) cpcFilterInfo.appCostHour;
        Double orientAppCostLastHour = (double) cpcFilterInfo.appCostLastHour;

        Double costConfWeight = MathBase.getConfidenceWeight(orientCost, costWeightBucket, costWeight, 0.5);

        // With no cost on the previous day, the day ratio becomes 1.25 plus the confidence weight,
        // e.g. 1.25 + w instead of a division by zero.
        Double costDayRatio = orientCostLastDay!= 0 ? orientCost/orientCostLastDay :
                1 + 0.25 + costConfWeight;

        Double costHourRatio = orientCostLastHour!= 0? orientCostHour/orientCostLastHour : 1;

        Double appCostConfWeight = MathBase.getConfidenceWeight(orientAppCost, costWeightBucket, costWeight, 0.5);

        Double appCostDayRatio = orientAppCostLastDay!= 0 ? orientAppCost/orientAppCostLastDay :
                1 + 0.25 + appCostConfWeight ;

        Double appCostHourRatio = orientAppCostLastHour == 0 ? 1 : orientAppCostHour/orientAppCostLastHour;


        // Above 20000 app cost, the result is 0.3 of the orient term plus 0.7 of the app term.
        // E.g. orient 0.5×1.2 = 0.6 and app 1.0×0.9 = 0.9 give 0.18 + 0.63 = 0.81.
        if (orientAppCost > 20000) {
            costRatio = 0.3 *(costConfWeight * costDayRatio ) + 0.7 * (appCostConfWeight * appCostDayRatio);
        } else {
            costRatio = costConfWeight * costDayRatio;
        }


        // Clamped to [0.1, 2.0], e.g. 2.6 becomes 2.0 and 0.05 becomes 0.1.
        costRatio = Math.min( Math.max(0.1, costRatio), 2.0);


        ret.setCostRatio(costRatio);


        return ret;
    }

    /**
     * cpcNegTagParams is read before the null check, so it must be non-null. The cost ratio must
     * also be set, since it is unboxed in the comparisons below.
     */
    public static void updateFactor(FilterResult filterResult, CpcNegTagParams cpcNegTagParams) {

        Double ret = 0.5;

        Double totalLearnRate = cpcNegTagParams.totalLearnRate;
        Double giveUpLowerLimit = cpcNegTagParams.giveUpLowerLimit;
        Double giveUpUpperLimit = cpcNegTagParams.giveUpUpperLimit;
        Double ratioLimit = cpcNegTagParams.ratioLimit;

        if (filterResult == null) {
            return;
        }
        // 上期系数值, 计算后更新本期系数值

        // 计算后
        Double costRatio = filterResult.getCostRatio();

        // 计算前
        Double giveUpFactor  = filterResult.getGiveupFactor();
        if (giveUpFactor == null) {
            giveUpFactor = 0.6;
        }

        // At or above ratioLimit, the product is smoothed between 0.6 and the upper limit; below
        // it, between the lower limit and 0.6. A NaN ratio matches neither branch and leaves 0.5.
        // E.g. factor 0.6, ratio 1.5 and limit 1.0 give 0.9 before smoothing.
        if (costRatio >= ratioLimit) {
            ret = giveUpFactor * costRatio;
            ret = MathBase.noiseSmoother(ret, 0.6, giveUpUpperLimit);
        }

        if (costRatio < ratioLimit) {
            ret = giveUpFactor * costRatio;
            ret = MathBase.noiseSmoother(ret, giveUpLowerLimit, 0.6);
        }
        ret = DataUtil.formatDouble(ret, 3);
        filterResult.setGiveupFactor(ret);

    }

    /**
     * Gives up a key when a uniform draw in [0,1) is at most its factor, so a factor of 0.3 gives
     * up about 30% of the time. A null factor never gives up, and every key gets an entry.
     */
    public static <T> Map<T, Boolean> giveUpControl(Map<T, FilterResult> filterResultMap) {
        Map<T, Boolean> ret = new HashMap<>();
        if (AssertUtil.isAnyEmpty(filterResultMap)) {
            return ret;
        }
        for (Map.Entry<T, FilterResult> entry: filterResultMap.entrySet()) {
            T key = entry.getKey();
            FilterResult filterResult = entry.getValue();
            Double giveupFactor = filterResult.getGiveupFactor();
            Random r = new Random();
            Double x = r.nextDouble();
            Boolean giveUp = false;
            if (giveupFactor!= null && x <= giveupFactor){
                giveUp = true;
            }
            if (giveUp != null) {
                ret.put(key, giveUp);
            }
        }
        return ret;
    }

}
