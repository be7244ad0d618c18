/*
 * Computes a bid control factor and a budget give-up rate for one ad idea from its last-day and
 * last-20-minute statistics. getPdControl compares the current target ROI, the clock and a
 * confidence check with the previous AdxPdControlDo. Only when all of them allow it does it move
 * the previous factor through getFactorUpdate, a piecewise step driven by actual ROI over target
 * ROI, and pick a give-up rate from the actual ROI. In every other case it returns 1.0 and 0.9. It
 * also copies both windows' statistics into the result for reporting.
 */
package cn.com.talrevex.nezha.alg.alg.adx.pddecision;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxPdControlRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdControlTask {
    private static final Logger logger = LoggerFactory.getLogger(PdControlTask.class);


    public static AdxPdControlDo getPdControl(AdxPdControlRequestDo pdControlRequestDo) {
        //返回值定义
        AdxPdControlDo ret = new AdxPdControlDo();
        try {
            // These defaults are what the caller gets when the request is empty or an exception is
            // thrown before the setters.
            Double controlFactor = 1.0;
            Double giveUpRate = 0.9;
            Double targetRoi = 1.1501;
            boolean isConfident = false;

            //边界设置
            Double lowerLimit = 0.5;
            Double upperLimit = 1.5;


            if (AssertUtil.isNotEmpty(pdControlRequestDo)) {
                //最近一天和最近20分钟的统计数据,有可能为空，所以还是需要提前初始化
                AdxStatsDo ideaStats = pdControlRequestDo.getIdeaStats();

                AdxIndexStatsDo ideaStatsDay = null;
                AdxIndexStatsDo ideaStatsMs = null;

                AdxIndexStatDo last1DayStat = null;
                AdxIndexStatDo last20MinStat = null;

                if (AssertUtil.isNotEmpty(ideaStats)) {
                    last1DayStat = ideaStats.getLast1DayStat();
                    last20MinStat = ideaStats.getLast20MinStat();
                }
                // adxIndexCompute is called even when a stat is null, so the later getters rely on
                // it returning an object.
                ideaStatsDay = AdxStatData.adxIndexCompute(last1DayStat);
                ideaStatsMs = AdxStatData.adxIndexCompute(last20MinStat);

                Double lastFactor = 1.0;
                Double lastGiveUpRate = 0.9;
                Double lastTargetRoi = 1.1501;

                // Without a previous decision, the last factor, give-up rate and target ROI fall
                // back to 1.0, 0.9 and 1.1501.
                AdxPdControlDo lastControlDo = pdControlRequestDo.getLastAdxPdControlInfo();
                if (AssertUtil.isNotEmpty(lastControlDo)) {
                    lastFactor = AdxStatData.nullToDefault(lastControlDo.getControlFactor(), 1.0);
                    lastGiveUpRate = AdxStatData.nullToDefault(lastControlDo.getGiveUpRate(), 0.9);
                    lastTargetRoi = AdxStatData.nullToDefault(lastControlDo.getTargetRoi(), 1.1501);
                }

                // The time is read as HHmm digits turned into a number, so 00:15 becomes 15 and
                // 00:20 becomes 20, which matches the check below.
                Long currentTime =  DataUtil.string2Long(LocalDateUtil.getCurrentLocalDateTime("HHmm"));
                targetRoi = AdxStatData.nullToMinDefault(pdControlRequestDo.getTargetRoi(), 1.1501);

                // Confidence needs a confident day window plus more than 100 bids and more than 50
                // ADX consume in the 20-minute window, as isLarger judges.
                if (ideaStatsDay.getConfident() //当天统计可信
                        && AdxStatData.isLarger(ideaStatsMs.getBidCnt(), 100L) //竞价样本超过100
                        && AdxStatData.isLarger(ideaStatsMs.getAdxConsume(), 50L)) {
                    isConfident = true;
                }

                //目标roi与上一次相同,且当前时间不早于00:20时才更新因子
                if (targetRoi.compareTo(lastTargetRoi) == 0
                        && currentTime != null
                        && (currentTime < 0 || currentTime >= 20L)
                        && isConfident) {
                    // actualRoi falls back from the 20-minute ROI to the combined ROI, then to the
                    // day ROI, and it may still end up empty.
                    Double conRoi = AdxStatData.getConRoi(ideaStatsMs,ideaStatsDay);
                    Double actualRoi = ideaStatsMs.getRoi();
                    //roi为空时依次使用组合roi和当天roi
                    if (AssertUtil.isEmpty(actualRoi)){
                        actualRoi = conRoi;
                        if (AssertUtil.isEmpty(actualRoi)){
                            actualRoi = ideaStatsDay.getRoi();
                        }
                    }

                    //折线算法--因子直接算好
                    controlFactor = getFactorUpdate(lastFactor, actualRoi, targetRoi, lowerLimit, upperLimit);
                    // The previous give-up rate is kept when actualRoi stays empty.
                    giveUpRate = lastGiveUpRate;

                    //预算放弃比例更新
                    if (AssertUtil.isNotEmpty(actualRoi)) {
                        // The first threshold is fixed at 1.15, not tied to targetRoi. Example
                        // with targetRoi 1.2: an ROI of 1.5 is below 1.8, so the give-up rate is
                        // 0.9.
                        if (actualRoi < 1.15) {
                            giveUpRate = 0.95;
                        } else if (actualRoi < 1.5 * targetRoi) {
                            giveUpRate = 0.9;
                        } else {
                            giveUpRate = 0.8;
                        }
                    }

                } else {
                    //不可信,或对应时段是样本稀疏时,直接返回默认值
                    controlFactor = 1.0;
                    // A changed target ROI also lands here, which resets the factor to 1.0 instead
                    // of carrying it over.
                    giveUpRate = 0.9;
                }

            //结果赋值
                ret.setBidCntDay(ideaStatsDay.getBidCnt());
                // The statistics are copied for both windows whether or not the factor was
                // updated.
                ret.setBidCntMs(ideaStatsMs.getBidCnt());

                ret.setSucCntDay(ideaStatsDay.getSucCnt());
                ret.setSucCntMs(ideaStatsMs.getSucCnt());

                ret.setAdxCostDay(ideaStatsDay.getAdxConsume());
                ret.setAdxCostMs(ideaStatsMs.getAdxConsume());

                ret.setAdConsumeDay(ideaStatsDay.getAdvertConsume());
                ret.setAdConsumeMs(ideaStatsMs.getAdvertConsume());

                ret.setRoiDay(ideaStatsDay.getRoi());
                ret.setRoiMs(ideaStatsMs.getRoi());

                ret.setRpmDay(ideaStatsDay.getRpm());
                ret.setRpmMs(ideaStatsMs.getRpm());

                ret.setSucDay(ideaStatsDay.getSucRate());
                ret.setSucMs(ideaStatsMs.getSucRate());

            }

            // For an empty request these fields still get set, with factor 1.0, give-up rate 0.9
            // and targetRoi 1.1501.
            ret.setControlFactor(controlFactor);
            ret.setGiveUpRate(giveUpRate);
            ret.setTargetRoi(targetRoi);
            ret.setConfidence(isConfident);

        } catch (Exception e) {
            logger.error("PdControlTask.getPdControl error", e);
        }
        return ret;
    }


    /**
     * Steps the bounded previous factor by an amount chosen from the ratio |realRoi / targetRoi|.
     * A ratio below 1 raises the factor and a ratio of 1 or more lowers it. The step grows from
     * 0.01 near 1 to at most 0.07 far from 1. The result is bounded again with getNormalValue and
     * formatted to 6 decimals; if either ROI is empty, only the bounded last value is returned.
     */
    public static Double getFactorUpdate(Double lastValue, Double realRoi, Double targetRoi, Double lower, Double upper) {
        //范围初始化,上下界
        Double ret = AdxStatData.getNormalValue(lastValue, 1.0, lower, upper);
        if (AssertUtil.isAllNotEmpty(realRoi, targetRoi)) {
            //折线分段缩放因子值
            Double diff = (Math.abs(DataUtil.division(realRoi, targetRoi, 3)));
            // Example: lastValue 1.0, realRoi 0.9, targetRoi 1.15 gives a ratio of 0.783. The step
            // is 0.04 + (1 − 0.783 / 0.85) × 0.03 ≈ 0.0424, so the factor becomes about 1.0424.
            if (diff < 0.85) {
                ret = ret + (0.040D + Math.min(1 - diff / 0.85, 1.0) * 0.030D);
            } else if (diff < 0.95) {
                ret = ret + (0.020D + Math.min(1 - (diff - 0.85) / (0.95 - 0.85), 1.0) * 0.020D);
            } else if (diff < 1.0) {
                ret = ret + (0.010D + Math.min(1 - (diff - 0.95) / (1.0 - 0.95), 1.0) * 0.010D);
            } else if (diff < 1.05) {
                // Example: a ratio of 1.1 falls in the next band, so the factor drops by 0.02 +
                // 0.5 × 0.02 = 0.03.
                ret = ret - (0.010D + Math.min((diff - 1.0) / (1.05 - 1.0), 1.0) * 0.010D);
            } else if (diff < 1.15) {
                ret = ret - (0.020D + Math.min((diff - 1.05) / (1.15 - 1.05), 1.0) * 0.020D);
            } else {
                ret = ret - (0.040D + Math.min(diff / 1.15D - 1.0, 1.0) * 0.030D);
            }
            //范围初始化
            ret = AdxStatData.getNormalValue(ret, 1.0, lower, upper);
        }
        // A factor that is null going in stays null only if getNormalValue returns null, so
        // formatDouble receives whatever the bounding step produced.
        return DataUtil.formatDouble(ret, 6);
    }
}
