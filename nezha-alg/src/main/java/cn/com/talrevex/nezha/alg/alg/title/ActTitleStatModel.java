/*
 * Per-visit ratios of an activity title's stats. Every method divides its numerator by visitPv + 1
 * and returns null for a null record or field, or when a count does not clear its strict floor.
 */
package cn.com.talrevex.nezha.alg.alg.title;

import cn.com.talrevex.nezha.alg.alg.vo.title.ActTitleStatDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

/**
 * 活动标题的统计指标（样本不足时为null）
 */
public class ActTitleStatModel {

    /** 消耗 / 访问，访问与消耗都需超过 300 */
    public static Double getRpm(ActTitleStatDo statDo) {
        Double ret = null;
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getChargeFees() != null && statDo.getChargeFees() > 300L) {
            // The +1 keeps the result just under the plain ratio, e.g. chargeFees 1000 and visitPv
            // 499 give 1000 / 500 = 2.
            ret = DataUtil.division(statDo.getChargeFees(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    /** 参与 / 访问，访问超过 300 且参与超过 100 */
    public static Double getJpv(ActTitleStatDo statDo) {
        Double ret = null;
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getJoinPv() != null && statDo.getJoinPv() > 100L) {
            // At the floors, joinPv 101 and visitPv 301 give 101 / 302 ≈ 0.334.
            ret = DataUtil.division(statDo.getJoinPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    /** 点击 / 访问，访问超过 300 且点击超过 100 */
    public static Double getCpv(ActTitleStatDo statDo) {
        Double ret = null;
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getClickPv() != null && statDo.getClickPv() > 100L) {
            ret = DataUtil.division(statDo.getClickPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }

    /** 转化 / 访问，访问超过 300 且转化超过 10 */
    public static Double getApv(ActTitleStatDo statDo) {
        Double ret = null;
        if (statDo != null && statDo.getVisitPv() != null && statDo.getVisitPv() > 300L
                && statDo.getConvertPv() != null && statDo.getConvertPv() > 10L) {
            // Conversions need only more than 10, so this ratio is available on far sparser data
            // than revenue.
            ret = DataUtil.division(statDo.getConvertPv(), statDo.getVisitPv() + 1, 5);
        }
        return ret;
    }
}
