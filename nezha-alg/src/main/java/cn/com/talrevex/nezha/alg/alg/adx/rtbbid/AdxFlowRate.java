/*
 * Computes traffic shares for the three bid strategies from the recent and same-day statistics in
 * one AdxRoiControlDo. For each strategy code "1" to "3" it takes ROI relative to the target and a
 * win rate in both windows and blends them into one score. Positive scores then become shares,
 * which are averaged with the previous shares when all three previous shares are present. The
 * intermediate per-strategy lists are returned as well, in strategy order. Exceptions are logged,
 * and the object is returned as filled so far.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFlowRateDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 三个出价策略（1 ROI因子、2 出价探索、3 因子探索）间的流量分配：
 * 各策略得分 = (融合ROI/目标ROI - 0.95) * 融合成功率（近期0.3、当天0.7），
 * 每个策略保底0.1，其余0.7按正得分占比分配，再与上次比例各半平滑
 */
public class AdxFlowRate {

    private static final Logger logger = LoggerFactory.getLogger(AdxFlowRate.class);

    public static AdxFlowRateDo getAdxFlowRate(AdxRoiControlDo adxRoiControlDo) {
        AdxFlowRateDo ret = new AdxFlowRateDo();
        try {
            // A null input is replaced by an empty control object, and a missing target ROI falls
            // back to 1.0.
            AdxRoiControlDo info = Optional.ofNullable(adxRoiControlDo).orElse(new AdxRoiControlDo());
            Double minRoi = AdxStatData.nullToDefault(info.getMinRoi(), 1.0);
            ArrayList<Double> scoreList = new ArrayList<>();
            ArrayList<Double> roiDiffMsList = new ArrayList<>();
            ArrayList<Double> sucRateMsList = new ArrayList<>();
            ArrayList<Double> roiDiffDayList = new ArrayList<>();
            ArrayList<Double> sucRateDayList = new ArrayList<>();
            double sumScore = 0.0;
            // The loop index is both the strategy code and the list position plus one, so the five
            // lists stay parallel: index 0 holds strategy "1".
            for (int s = 1; s <= 3; s++) {
                Map<String, Long> ms = AdxStatData.getStrategyStatData(String.valueOf(s), info.getStrategyMsDoList());
                Map<String, Long> day = AdxStatData.getStrategyStatData(String.valueOf(s), info.getStrategyDayDoList());
                Double roiDiffMs = DataUtil.division(StrategyBid.getRoi(ms, minRoi), minRoi, 6);
                Double roiDiffDay = DataUtil.division(StrategyBid.getRoi(day, minRoi), minRoi, 6);
                Double sucMs = AdxStatData.getSucRate(ms, 50L);
                Double sucDay = AdxStatData.getSucRate(day, 50L);
                double score = (MathUtil.mean(roiDiffMs, roiDiffDay, 0.3) - 0.95) * MathUtil.mean(sucMs, sucDay, 0.3);
                score = DataUtil.formatDouble(score, 6);
                roiDiffMsList.add(roiDiffMs);
                roiDiffDayList.add(roiDiffDay);
                sucRateMsList.add(sucMs);
                sucRateDayList.add(sucDay);
                scoreList.add(score);
                // Only positive scores enter the sum, so a strategy scoring zero or below keeps
                // just its 0.1 floor.
                sumScore += Math.max(score, 0.0);
            }
            double[] rates = new double[3];
            for (int i = 0; i < 3; i++) {
                // With a positive sum the shares add up to 0.3 + 0.7 = 1. Example: scores 0.2, 0.1
                // and -0.05 give a sum of 0.3 and shares 0.567, 0.333 and 0.1. With no positive
                // score, each strategy gets 1/3.
                rates[i] = sumScore > 0 ? 0.1 + 0.7 * Math.max(scoreList.get(i), 0.0) / sumScore : 1.0 / 3;
            }
            AdxFlowRateDo last = info.getAdxFlowRateDo();
            // Smoothing needs all three previous shares; if any is missing, the fresh shares are
            // used as they are.
            if (last != null && last.getFirFlowRate() != null
                    && last.getSecFlowRate() != null && last.getThiFlowRate() != null) {
                rates[0] = 0.5 * rates[0] + 0.5 * last.getFirFlowRate();
                rates[1] = 0.5 * rates[1] + 0.5 * last.getSecFlowRate();
                rates[2] = 0.5 * rates[2] + 0.5 * last.getThiFlowRate();
            }
            ret.setFirFlowRate(DataUtil.formatDouble(rates[0], 3));
            ret.setSecFlowRate(DataUtil.formatDouble(rates[1], 3));
            // The third share is the remainder of the two rounded shares, so the three stored
            // values add to 1 despite rounding.
            ret.setThiFlowRate(DataUtil.formatDouble(1.0 - ret.getFirFlowRate() - ret.getSecFlowRate(), 3));
            ret.setScoreList(scoreList);
            ret.setRoiDiffMsList(roiDiffMsList);
            ret.setSucRateMsList(sucRateMsList);
            ret.setRoiDiffDayList(roiDiffDayList);
            ret.setSucRateDayList(sucRateDayList);
        } catch (Exception e) {
            logger.error("AdxFlowRate.getAdxFlowRate error:", e);
        }
        return ret;
    }
}
