/*
 * Holds ADX traffic statistics for fixed time windows, each an AdxIndexStatDo, plus static helpers
 * that turn them into derived figures. getMergeAvgPrice blends a one-day and a 20-minute average
 * price into a bounded value. The mergeStat helpers weight counts and costs from several windows
 * before dividing. The get helpers that take a timeType pick one window by a numeric code and read
 * a single counter from it. Each helper checks for a null holder and falls back to a default, an
 * empty object or null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

import java.io.Serializable;
import java.util.Optional;

/**
 * ADX实时流量数据对象
 *
 */
@Data
public class AdxStatsDo implements Serializable {



    private AdxIndexStatDo last20MinStat;

    private AdxIndexStatDo last1HourStat;

    private AdxIndexStatDo last2HourStat;

    private AdxIndexStatDo last1DayStat;

    private AdxIndexStatDo last2DayStat;

    private AdxIndexStatDo last3DayStat;

    private AdxIndexStatDo last7DayStat;

    private AdxIndexStatDo ResoDayStat;

    private AdxIndexStatDo Reso1DayStat;

    private AdxIndexStatDo Reso7DayStat;

    private AdxIndexStatDo Reso14DayStat;


    /*
    根据1天和20分钟的消耗和流量 获得一个集合均基的价格，用于控制流量的价格上限
    低于4块用4块 高于8块用8块
     */
    public static Long getMergeAvgPrice(AdxStatsDo ideaStats) {

        // Kept only when ideaStats is null; it still goes through the 400..800 boundary call below
        // like any other result.
        Long ret = 200L;
        if (ideaStats != null) {

            // Looks up the one-day and 20-minute windows by string key through AdxStatData, which
            // yields AdxIndexStatsDo objects rather than the AdxIndexStatDo fields held here.
            AdxIndexStatsDo adxIndexStatsDoDay = AdxStatData.getAdxTimeIndex(ideaStats, "1day");
            AdxIndexStatsDo adxIndexStatsDoDayMin = AdxStatData.getAdxTimeIndex(ideaStats, "20min");

            // A price is null when its window has 100 or fewer exposures. When both exist, the
            // 20-minute price gets weight 0.8: for example 500 and 700 blend to (long)(100 + 560)
            // = 660.
            Long price1 = getAvgPrice(adxIndexStatsDoDay);
            Long price2 = getAvgPrice(adxIndexStatsDoDayMin);
            // 都不为空则融合
            if (price1 == null) {
                // price2 may also be null here; that case reaches the 400 default below.
                ret = price2;
            } else if (price2 == null) {
                ret = price1;
            } else {
                // 20分钟的权重要相对大一些
                ret = (long) (0.2 * price1 + 0.8 * price2);
            }

        }

        if (ret == null) {
            ret = 400L;
        }
        // The double returned for bounds 400 and 800 is truncated back to long.
        ret = (long) MathUtil.stdwithBoundary(ret, 400D, 800D);

        return ret;
    }

    public static Long getAvgPrice(AdxIndexStatsDo adxIndexStatsDo) {
        Long ret = null;
        // Windows with 100 or fewer exposures yield null. Consume is scaled by 1000 before
        // dividing, giving cost per thousand exposures: consume 50 over 200 exposures gives 50000
        // / 200 = 250.
        if (adxIndexStatsDo != null && adxIndexStatsDo.getExpCnt() != null && adxIndexStatsDo.getExpCnt() > 100) {
            ret = MathUtil.division(adxIndexStatsDo.getAdxConsume().longValue() * 1000L, adxIndexStatsDo.getExpCnt());
        }
        return ret;
    }
    /**
     * Computes a smoothed per-thousand cost from weighted exposures and ad cost. mergeType picks
     * the windows and weights, and limit adds pseudo-exposures costing 10 each, pulling thin data
     * towards 10 * 1000.
     */
    public static Double mergeStatAdEcpm(AdxStatsDo adxStatsDo, long limit, int mergeType) {
        adxStatsDo = Optional.ofNullable(adxStatsDo).orElse(new AdxStatsDo());
        AdxIndexStatDo last1HourStat = adxStatsDo.getLast1HourStat();
        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
        AdxIndexStatDo last3DayStat = adxStatsDo.getLast3DayStat();
        AdxIndexStatDo last7DayStat = adxStatsDo.getLast7DayStat();
        // 融合不同时间段的样本
        double mergeExpCnt = 0;
        // Both sums stay zero when mergeType is not 1, 2 or 3, so the result is exactly the prior:
        // with limit 10, (0 + 100) * 1000 / (0 + 10) = 10000.
        double mergeAdCost = 0;

        // In every type the weights sum to 1. The same weights apply to exposures and cost, so the
        // division compares matching weighted sums.
        if (mergeType == 1) {
            double r1 = 0.5;
            double r2 = 0.3;
            double r3 = 0.2;
            mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(last1DayStat) + r2 * AdxIndexStatDo.getExpCnt(last3DayStat)
                    + r3 * AdxIndexStatDo.getExpCnt(last7DayStat);
            mergeAdCost = r1 * AdxIndexStatDo.getAdCost(last1DayStat) + r2 * AdxIndexStatDo.getAdCost(last3DayStat)
                    + r3 * AdxIndexStatDo.getAdCost(last7DayStat);
        } else if (mergeType == 2) {
            double r1 = 0.2;
            double r2 = 0.5;
            double r3 = 0.3;
            mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(last1HourStat) + r2 * AdxIndexStatDo.getExpCnt(last1DayStat)
                    + r3 * AdxIndexStatDo.getExpCnt(last3DayStat);
            mergeAdCost = r1 * AdxIndexStatDo.getAdCost(last1HourStat) + r2 * AdxIndexStatDo.getAdCost(last1DayStat)
                    + r3 * AdxIndexStatDo.getAdCost(last3DayStat);
        } else if (mergeType == 3) {
            // Type 3 uses only the one-day and three-day windows.
            double r1 = 0.7;
            double r2 = 0.3;
            mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(last1DayStat) + r2 * AdxIndexStatDo.getExpCnt(last3DayStat);
            mergeAdCost = r1 * AdxIndexStatDo.getAdCost(last1DayStat) + r2 * AdxIndexStatDo.getAdCost(last3DayStat);
        }

        // 保留三位
        Double ret = DataUtil.division((mergeAdCost + limit * 10) * 1000, (mergeExpCnt + limit), 3);

        // DataUtil.division rounds to three decimals. For example, limit 10, weighted cost 40 and
        // weighted exposures 90 give (40 + 100) * 1000 / 100 = 1400.0.
        return ret;
    }


    public static Double mergeStatAdEcpm(AdxStatsDo resoStats, AdxStatsDo adStatsDo) {
        resoStats = Optional.ofNullable(resoStats).orElse(new AdxStatsDo());
        adStatsDo = Optional.ofNullable(adStatsDo).orElse(new AdxStatsDo());
        // Both sides use mergeType 3 with limit 10, so they are smoothed alike before
        // MathUtil.mean combines them with weight 0.7 and the mean is formatted to three decimals.
        Double resoStatAdEcpm = mergeStatAdEcpm(resoStats, 10L, 3);
        Double adStatAdEcpm = mergeStatAdEcpm(adStatsDo, 10L, 3);


        // 这里最好还要有个上下限
        return DataUtil.formatDouble(MathUtil.mean(resoStatAdEcpm, adStatAdEcpm, 0.7), 3);
    }

    /**
     * Computes cost per click from the day, hour and 20-minute windows with caller-supplied
     * weights. Scaling all three weights by one factor leaves the ratio unchanged, but it moves
     * the thresholds below.
     */
    public static Double mergeStatClickValue(AdxStatsDo adxStatsDo, double dWeight, double hWeight,
                                             double mWeight) {

        adxStatsDo = Optional.ofNullable(adxStatsDo).orElse(new AdxStatsDo());
        AdxIndexStatDo last20MinStat = adxStatsDo.getLast20MinStat();
        AdxIndexStatDo last1HourStat = adxStatsDo.getLast1HourStat();
        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();


        double mergeClickCnt = dWeight * AdxIndexStatDo.getClickCnt(last1DayStat)
                + hWeight * AdxIndexStatDo.getClickCnt(last1HourStat) + mWeight
                * AdxIndexStatDo.getClickCnt(last20MinStat);

        double mergeAdCost = dWeight * AdxIndexStatDo.getAdCost(last1DayStat)
                + hWeight * AdxIndexStatDo.getAdCost(last1HourStat) + mWeight
                * AdxIndexStatDo.getAdCost(last20MinStat);
        Double ret = null;
        // Null unless merged clicks exceed 50 or merged cost exceeds 2000. For example, weights 1,
        // 1, 1 with clicks 20, 10, 30 and costs 600, 200, 400 give 1200 / 60 = 20.0.
        if (mergeClickCnt > 50 || mergeAdCost > 2000) {
            ret = DataUtil.division(mergeAdCost, mergeClickCnt, 5);
        }
        return ret;
    }

    /**
     * Computes click-through rate as weighted clicks over weighted exposures, using the same
     * windows and weight order as mergeStatClickValue.
     */
    public static Double mergeStatCtr(AdxStatsDo adxStatsDo, double dWeight, double hWeight,
                              double mWeight) {

        adxStatsDo = Optional.ofNullable(adxStatsDo).orElse(new AdxStatsDo());
        AdxIndexStatDo last20MinStat = adxStatsDo.getLast20MinStat();
        AdxIndexStatDo last1HourStat = adxStatsDo.getLast1HourStat();
        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();


        double mergeExpCnt = dWeight * AdxIndexStatDo.getExpCnt(last1DayStat)
                + hWeight * AdxIndexStatDo.getExpCnt(last1HourStat)
                + mWeight * AdxIndexStatDo.getExpCnt(last20MinStat);

        double mergeClickCnt = dWeight * AdxIndexStatDo.getClickCnt(last1DayStat)
                + hWeight * AdxIndexStatDo.getClickCnt(last1HourStat) + mWeight
                * AdxIndexStatDo.getClickCnt(last20MinStat);
        Double ret = null;
        // Null unless merged exposures exceed 100 or merged clicks exceed 50. The five-decimal
        // quotient is passed with bounds 0 and 1: 25 clicks over 1000 exposures gives 0.025.
        if (mergeExpCnt > 100 || mergeClickCnt > 50) {
            ret = MathUtil
                    .stdwithBoundary(DataUtil.division(mergeClickCnt, mergeExpCnt, 5), 0D, 1D);
        }
        return ret;
    }

    /**
     * Maps timeType 1 to 20 minutes, 2 to one hour, 3 to one day, 4 to three days and 5 to seven
     * days; a null holder returns 0.
     */
    public static Long getBidCnt(AdxStatsDo adxStatsDo, int timeType) {
        Long ret = 0L;
        if (adxStatsDo != null) {
            // Any other timeType keeps this empty AdxIndexStatDo, so the counter is read from a
            // blank object instead of a window.
            AdxIndexStatDo statDo = new AdxIndexStatDo();
            if (timeType == 1) {
                statDo = adxStatsDo.getLast20MinStat();
            } else if (timeType == 2) {
                statDo = adxStatsDo.getLast1HourStat();
            } else if (timeType == 3) {
                statDo = adxStatsDo.getLast1DayStat();
            } else if (timeType == 4) {
                statDo = adxStatsDo.getLast3DayStat();
            } else if (timeType == 5) {
                statDo = adxStatsDo.getLast7DayStat();
            }

            ret = AdxIndexStatDo.getBidCnt(statDo);

        }
        return ret;
    }

    /**
     * Same window selection and null handling as getBidCnt, reading AdxIndexStatDo.getBidSucCnt.
     */
    public static Long getBidSucCnt(AdxStatsDo adxStatsDo, int timeType) {
        Long ret = 0L;
        if (adxStatsDo != null) {
            AdxIndexStatDo statDo = new AdxIndexStatDo();
            if (timeType == 1) {
                statDo = adxStatsDo.getLast20MinStat();
            } else if (timeType == 2) {
                statDo = adxStatsDo.getLast1HourStat();
            } else if (timeType == 3) {
                statDo = adxStatsDo.getLast1DayStat();
            } else if (timeType == 4) {
                statDo = adxStatsDo.getLast3DayStat();
            } else if (timeType == 5) {
                statDo = adxStatsDo.getLast7DayStat();
            }
            ret = AdxIndexStatDo.getBidSucCnt(statDo);

        }
        return ret;
    }

    /**
     * Same window selection and null handling as getBidCnt, reading the exposure counter.
     */
    public static Long getExpCnt(AdxStatsDo adxStatsDo, int timeType) {
        Long ret = 0L;
        if (adxStatsDo != null) {
            AdxIndexStatDo statDo = new AdxIndexStatDo();
            if (timeType == 1) {
                statDo = adxStatsDo.getLast20MinStat();
            } else if (timeType == 2) {
                statDo = adxStatsDo.getLast1HourStat();
            } else if (timeType == 3) {
                statDo = adxStatsDo.getLast1DayStat();
            } else if (timeType == 4) {
                statDo = adxStatsDo.getLast3DayStat();
            } else if (timeType == 5) {
                statDo = adxStatsDo.getLast7DayStat();
            }
            ret = AdxIndexStatDo.getExpCnt(statDo);

        }
        return ret;
    }

    /**
     * Same window selection and null handling as getBidCnt, reading AdxIndexStatDo.getAdCost.
     */
    public static Long getAdCost(AdxStatsDo adxStatsDo, int timeType) {
        Long ret = 0L;
        if (adxStatsDo != null) {
            AdxIndexStatDo statDo = new AdxIndexStatDo();
            if (timeType == 1) {
                statDo = adxStatsDo.getLast20MinStat();
            } else if (timeType == 2) {
                statDo = adxStatsDo.getLast1HourStat();
            } else if (timeType == 3) {
                statDo = adxStatsDo.getLast1DayStat();
            } else if (timeType == 4) {
                statDo = adxStatsDo.getLast3DayStat();
            } else if (timeType == 5) {
                statDo = adxStatsDo.getLast7DayStat();
            }
            ret = AdxIndexStatDo.getAdCost(statDo);

        }
        return ret;
    }

    /**
     * Same selection as getBidCnt, but reads AdxIndexStatDo.getAdxCost, a different counter from
     * getAdCost above.
     */
    public static Long getAdxCost(AdxStatsDo adxStatsDo, int timeType) {
        Long ret = 0L;
        if (adxStatsDo != null) {
            AdxIndexStatDo statDo = new AdxIndexStatDo();
            if (timeType == 1) {
                statDo = adxStatsDo.getLast20MinStat();
            } else if (timeType == 2) {
                statDo = adxStatsDo.getLast1HourStat();
            } else if (timeType == 3) {
                statDo = adxStatsDo.getLast1DayStat();
            } else if (timeType == 4) {
                statDo = adxStatsDo.getLast3DayStat();
            } else if (timeType == 5) {
                statDo = adxStatsDo.getLast7DayStat();
            }
            ret = AdxIndexStatDo.getAdxCost(statDo);

        }
        return ret;
    }
}
