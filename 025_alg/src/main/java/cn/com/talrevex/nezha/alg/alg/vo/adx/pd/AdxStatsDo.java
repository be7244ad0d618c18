/*
 * Derives one ADX average price from per-window stats: getAvgPrice turns a window's consume and
 * exposure count into a price, and getMergeAvgPrice blends the 1-day and 20-minute prices, falls
 * back to 400 when neither qualifies, then bounds the result.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**
 * adx各时间粒度的统计数据，使用day级与20min级数据计算adx均价
 */
@Data
public class AdxStatsDo {
    private AdxIndexStatDo last20MinStat;
    private AdxIndexStatDo last1HourStat;
    private AdxIndexStatDo last1DayStat;
    private AdxIndexStatDo last3DayStat;
    private AdxIndexStatDo last7DayStat;

    /**
     * With null stats the 200 default skips merging and goes straight to bounding.
     */
    public static Long getMergeAvgPrice(AdxStatsDo ideaStats) {
        Long ret = 200L;
        if (ideaStats != null) {
            //获得day级与20min级的 stats
            AdxIndexStatsDo adxIndexStatsDoDay = AdxStatData.getAdxTimeIndex(ideaStats, "1day");
            AdxIndexStatsDo adxIndexStatsDoDayMin = AdxStatData.getAdxTimeIndex(ideaStats, "20min");

            // Either price is null when its window is missing or has 100 or fewer exposures.
            Long price1 = AdxStatsDo.getAvgPrice(adxIndexStatsDoDay);
            Long price2 = AdxStatsDo.getAvgPrice(adxIndexStatsDoDayMin);

            // For example, day 500 and 20-minute 600 give 0.2*500 + 0.8*600 = 580 before bounding.
            if (price1 == null) {
                // 如果day级别的数据没有,则使用min级别的数据
                ret = price2;
            } else if (price2 == null) {
                //如果 min级别的数据没有,则使用day级别的数据
                ret = price1;
            } else {
                //都有,则加权 day:min = 2:8
                ret = (long)(0.2 * price1 + 0.8 * price2);
            }
        }
        if (ret == null) {
            ret = 400L;
        }
        // Passes bounds 400 and 800 to MathUtil.stdwithBoundary and truncates its double result
        // back to long.
        ret = (long) MathUtil.stdwithBoundary(ret, 400.0, 800.0);
        return ret;
    }

    /**
     * Passes consume times 1000 and the exposure count to MathUtil.division, e.g. 30000 and 150
     * for consume 30 over 150 exposures.
     */
    public static Long getAvgPrice(AdxIndexStatsDo adxIndexStatsDo) {
        Long ret = null;
        if (adxIndexStatsDo != null) {
            // 样本数量大于100,则计算该时间粒度的平均价格
            if (adxIndexStatsDo.getExpCnt() != null && adxIndexStatsDo.getExpCnt() > 100) {
                // 均价
                ret = MathUtil.division(adxIndexStatsDo.getAdxConsume() * 1000, adxIndexStatsDo.getExpCnt());
            }
        }
        return ret;
    }
}
