/*
 * Static helpers turn intercept statistics into per-visit ratios and combine counts using decay
 * factors. Each ratio method returns null unless the counts it needs pass minimum thresholds, so
 * sparse statistics yield no value. The divisor is a page-view count plus one. The decay-factor
 * helpers produce weights capped at 1, and mergeNew applies two such weights to two counts.
 */
package cn.com.talrevex.nezha.alg.alg.intercept;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.vo.ActInterceptStatDo;
import cn.com.talrevex.nezha.alg.feature.vo.PlugInterceptStatDo;

import java.io.Serializable;

public class InterceptStatModel implements Serializable {

    public static Double getRpm(PlugInterceptStatDo statDo) {
        Double ret = null;
        // Fees must exceed 300. visitPv is the preferred divisor, and joinPv is used only when
        // visitPv is missing or at most 300. For example, fees 1000 and visitPv 499 give 1000/500
        // = 2. If neither count passes, null is returned.
        if (statDo != null && statDo.getChargeFees() != null && statDo.getChargeFees() > 300L) {
            if (statDo.getVisitPv() != null && statDo.getVisitPv() > 300) {
                ret = DataUtil.division(statDo.getChargeFees(), statDo.getVisitPv() + 1, 5);
            } else if (statDo.getJoinPv() != null && statDo.getJoinPv() > 300) {
                ret = DataUtil.division(statDo.getChargeFees(), statDo.getJoinPv() + 1, 5);
            }
        }
        return ret;
    }

    public static Double getRpm(ActInterceptStatDo statDo) {
        Double ret = null;
        // Unlike the plug overload there is no joinPv fallback, so both visitPv and chargeFees
        // must exceed 300.
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getChargeFees() != null && statDo.getChargeFees() > 300L) {
            ret = DataUtil.division(statDo.getChargeFees(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    //jpv
    public static Double getJpv(ActInterceptStatDo statDo) {
        Double ret = null;
        // The join count needs only more than 100, for example joinPv 150 and visitPv 999 give
        // 150/1000 = 0.15.
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L && statDo.getJoinPv() != null
                && statDo.getJoinPv() > 100L) {
            ret = DataUtil.division(statDo.getJoinPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    //cpv
    public static Double getCpv(ActInterceptStatDo statDo) {
        Double ret = null;
        // Same shape as getJpv, with clickPv over 100 as the numerator.
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L && statDo.getClickPv() != null
                && statDo.getClickPv() > 100L) {
            ret = DataUtil.division(statDo.getClickPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    //apv
    public static Double getApv(ActInterceptStatDo statDo) {
        Double ret = null;
        // The conversion threshold is lower, more than 10, because it is checked against convertPv
        // instead of joinPv or clickPv.
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L && statDo.getConvertPv() != null
                && statDo.getConvertPv() > 10L) {
            ret = DataUtil.division(statDo.getConvertPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }


    public static Long mergeNew(Long v1, Long v2, Double decayFactor1, Double decayFactor2) {
        // Missing counts are treated as zero, so v1 null, v2 10 and factors 0.5 and 0.8 give 0.8 *
        // 10 = 8.
        if (v1 == null) {
            v1 = 0L;
        }
        if (v2 == null) {
            v2 = 0L;
        }
        return DataUtil.double2Long(decayFactor1 * v1 + decayFactor2 * v2);
    }




    /*
     * 随 visitPv 接近 basePv，从 1.0 线性下降到 0.7
     */
    public static Double getDecayFactor(Long visitPv, Long basePv) {
        Double ret = 1D;
        // A null visitPv keeps the full weight 1. For example, visitPv 50 and basePv 100 give 1 -
        // 0.3 * 0.5 = 0.85, and any visitPv at or above basePv gives 0.7.
        if (visitPv != null) {
            ret = 1 - 0.3 * Math.min((visitPv + 0D) / basePv, 1);
        }
        return ret;
    }

    /*
     * basePv / visitPv，最大为 1
     */
    public static Double getDecayFactorHistory(Long visitPv, Long basePv) {
        Double ret = 1D;
        // Adding 0D forces floating-point division so the ratio is not truncated. For example,
        // basePv 100 and visitPv 400 give 0.25, and a visitPv of 0 with a positive basePv gives
        // Infinity, which caps to 1.
        if (visitPv != null) {
            ret = Math.min((basePv + 0D) / visitPv, 1);
        }
        return ret;
    }

    /*
     * basePv / visitPv，最大为 1
     */
    public static Double getDecayFactorCurrent(Long visitPv, Long basePv) {
        Double ret = 1D;
        // Gives the same result as getDecayFactorHistory, with the Math.min arguments swapped.
        if (visitPv != null) {
            ret = Math.min(1, (basePv + 0D) / visitPv);
        }
        return ret;
    }
}
