/*
 * Produces three scaling factors for the third bid strategy, one per level, together with each
 * level's traffic share. From the recent window's per-level bid, win and consumption counts it
 * derives win rate, real ROI and rectified ROI for each level. It then picks a try label and moves
 * the level-two base factor according to that label. Levels 1 and 3 are spread around the base
 * with steps and shares that depend on the label and on ROI. The previous result's factor map
 * supplies the starting base, so chaining results lets the base drift from call to call.
 * Exceptions are logged, and the partly filled object is returned.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调控因子探索（策略3）：以上次基准档(2)因子为基准，按最优档位与近期ROI移动基准，
 * 档位1（因子小、出价高）与档位3（因子大、出价低）在基准两侧探索，并给出各档流量比例
 */
public class FactorExploration {

    private static final Logger logger = LoggerFactory.getLogger(FactorExploration.class);

    private static final String STRATEGY = "3";
    /**
     * Upper edges of the buckets of |ROI/target - 1|; the bucket chosen sets the largest
     * single-step move of the base.
     */
    private static final Double[] DIFF_LIST = {0.02, 0.05, 0.08, 0.1, 0.15, 0.2, 0.3};

    public static AdxFactorExplorationDo getExploreFactor(AdxRoiControlDo adxRoiControlDo) {
        AdxFactorExplorationDo ret = new AdxFactorExplorationDo();
        try {
            AdxRoiControlDo info = Optional.ofNullable(adxRoiControlDo).orElse(new AdxRoiControlDo());
            AdxFactorExplorationDo last = Optional.ofNullable(info.getLastFactorExplorationDo()).orElse(new AdxFactorExplorationDo());
            Map<String, Double> lastFactorMap = Optional.ofNullable(last.getFactorExploreMap()).orElse(new HashMap<>());
            Double minRoi = AdxStatData.nullToDefault(info.getMinRoi(), 1.0);
            ArrayList<AdxStrategyDo> msList = info.getStrategyMsDoList();
            Map<String, Long> ms = AdxStatData.getStrategyStatData(STRATEGY, msList);
            Map<String, Long> day = AdxStatData.getStrategyStatData(STRATEGY, info.getStrategyDayDoList());
            // Per-level counts come from the recent list only; the same-day list feeds only the
            // reported totals.
            Map<String, Long> bidLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.BID.getCode(), msList);
            Map<String, Long> sucLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.BID_SUC.getCode(), msList);
            Map<String, Long> adxConsumeLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.ADX_CONSUME.getCode(), msList);
            Map<String, Long> advertConsumeLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.ADVERT_CONSUME.getCode(), msList);
            Map<String, Double> sucRateLevel = AdxStatData.getLevelSucRate(bidLevel, sucLevel);
            Map<String, Double> roiRealLevel = AdxStatData.getLevelRoi(adxConsumeLevel, advertConsumeLevel, minRoi);
            // Rectified ROI drives the choice of the best level, while real ROI is kept for the
            // try case below.
            Map<String, Double> roiLevel = StrategyBid.getRoiFactorRectify(roiRealLevel, adxConsumeLevel, info);
            Double roiMs = StrategyBid.getRoi(ms, minRoi);
            // diff is recent ROI divided by the target, rounded to 3 decimals; 1.0 means on
            // target, and diff drives the steps and shares below.
            Double diff = DataUtil.division(roiMs, minRoi, 3);
            String one = AdxLevel.ADX_LEVEL_ONE.getCode();
            String two = AdxLevel.ADX_LEVEL_TWO.getCode();

            // 2: 近期无出价；1: 档位1成功率过低且几乎无消耗，需试探；0: 正常探索
            long tryLabel = 0L;
            if (ms.get(AdxIndex.BID.getCode()) == 0) {
                tryLabel = 2L;
            } else if (sucRateLevel.get(one) < 0.02 && adxConsumeLevel.get(one) < 100L) {
                tryLabel = 1L;
            }

            // Without a previous level-two factor, the base starts at a neutral 1.0.
            Double base = AdxStatData.nullToDefault(lastFactorMap.get(two), 1.0);
            if (tryLabel == 2L) {
                // With no recent bids, the base is pulled 20% back toward 1.0: for example, 1.5
                // becomes 1.4 and 0.8 becomes 0.84. With label 1 no branch moves the base.
                base = base - 0.2 * (base - 1.0);
            } else if (tryLabel == 0L) {
                // 向最优档位靠拢，同时以ROI偏差修正（ROI低于目标时因子变大），单步幅度按偏差分桶
                String best = StrategyBid.selectBestLevel(minRoi, roiLevel, sucRateLevel);
                Double incre1 = AdxStatData.getNormalValue(DataUtil.division(lastFactorMap.get(best), base, 3), 1.0, 0.9, 1.1);
                Double incre2 = AdxStatData.getNormalValue(DataUtil.division(0.98 * minRoi, roiMs, 3), 1.0, 0.8, 1.2);
                // incre averages the two deviations from 1; for example, incre1 = 1.05 and incre2
                // = 1.10 give 1.075.
                double incre = 1.0 + 0.5 * (incre1 - 1.0) + 0.5 * (incre2 - 1.0);
                Double coeff = StrategyBid.bucket(Math.abs(diff - 1.0), DIFF_LIST);
                // The bounds base*(1-coeff) and base*(1+coeff) limit the step; coeff is picked
                // from DIFF_LIST by how far diff lies from 1.
                base = AdxStatData.getNormalValue(base * incre, base, base * (1 - coeff), base * (1 + coeff));
            }
            // Under every label, the base ends up bounded by 0.3 and 1.7 and rounded to six
            // decimals.
            base = DataUtil.formatDouble(AdxStatData.getNormalValue(base, 1.0, 0.3, 1.7), 6);

            // 各档步长与流量：ROI高于目标时多探索出价高的档位1，低于目标时多探索档位3
            double[] steps = {-0.05, 0.0, 0.05};
            double[] rates = {0.2, 0.6, 0.2};
            if (tryLabel == 1L) {
                Double stepCon = StrategyBid.getTryUppStepCon(adxConsumeLevel.get(one), roiRealLevel.get(one), 0.1);
                // Level 1 steps further below the base by stepCon, and its offset is never
                // positive.
                steps[0] = Math.min(-0.05 - stepCon, 0.0);
                rates[0] = StrategyBid.getTryFlowRate(DataUtil.division(roiRealLevel.get(one), minRoi, 3), adxConsumeLevel.get(one), info);
                // When level 1 takes more than 0.8 of the traffic, level 3 gets none and level 2
                // takes the rest.
                rates[2] = rates[0] > 0.8 ? 0.0 : 0.2;
            } else if (tryLabel == 0L) {
                // Net level-1 offset: -0.02 when diff is below 1.05, -0.03 below 1.1, -0.05 below
                // 1.2, -0.08 below 1.3, and -0.10 otherwise. Higher ROI therefore pushes level 1
                // to a smaller factor.
                steps[0] -= diff < 1.05 ? -0.03 : diff < 1.1 ? -0.02 : diff < 1.2 ? 0.0 : diff < 1.3 ? 0.03 : 0.05;
                // Net level-3 offset: 0.10 when diff is below 0.7, 0.08 below 0.8, 0.05 below 0.9,
                // 0.03 below 0.95, and 0.02 otherwise. Lower ROI therefore pushes level 3 to a
                // larger factor.
                steps[2] += diff < 0.7 ? 0.05 : diff < 0.8 ? 0.03 : diff < 0.9 ? 0.0 : diff < 0.95 ? -0.02 : -0.03;
                // Worked shares: diff 1.25 gives 0.3, 0.6, 0.1; diff 1.0 gives 0.1, 0.8, 0.1; diff
                // 0.75 gives 0.1, 0.6, 0.3. A diff of exactly 0.9 or 1.1 falls to 0.15 for both
                // outer levels.
                rates[0] = diff < 0.9 ? 0.1 : diff > 1.1 ? (diff < 1.2 ? 0.2 : 0.3) : diff > 0.95 && diff < 1.05 ? 0.1 : 0.15;
                rates[2] = diff < 0.9 ? (diff < 0.8 ? 0.3 : 0.2) : diff > 1.1 ? 0.1 : diff > 0.95 && diff < 1.05 ? 0.1 : 0.15;
            }
            // Level 2 takes whatever levels 1 and 3 leave, so the three shares add to 1. With no
            // recent bids, the defaults 0.2, 0.6 and 0.2 stay.
            rates[1] = 1.0 - rates[0] - rates[2];

            Map<String, Double> factorMap = new HashMap<>();
            Map<String, Double> flowRateMap = new HashMap<>();
            Map<String, Double> lastRoiMap = new HashMap<>();
            for (int i = 1; i <= 3; i++) {
                String key = String.valueOf(i);
                // After its step is added, each level's factor is bounded to 0.3..1.7 again. Near
                // a bound two levels can therefore share one value: for example, a base of 1.7
                // gives level 3 the value 1.7 as well.
                factorMap.put(key, DataUtil.formatDouble(AdxStatData.getNormalValue(base + steps[i - 1], 1.0, 0.3, 1.7), 6));
                flowRateMap.put(key, DataUtil.formatDouble(rates[i - 1], 3));
                // In the try case the real per-level ROI is stored; otherwise the rectified ROI is
                // stored.
                lastRoiMap.put(key, tryLabel == 1L ? roiRealLevel.get(key) : roiLevel.get(key));
            }
            ret.setFactorExploreMap(factorMap);
            ret.setFactorFlowRateMap(flowRateMap);
            ret.setLastRealRoiMap(lastRoiMap);
            ret.setLastSucRateMap(sucRateLevel);
            ret.setTryLabel(tryLabel);
            ret.setRoiDay(StrategyBid.getRoi(day, minRoi));
            ret.setBidCntDay(day.get(AdxIndex.BID.getCode()));
            ret.setSucBidCntDay(day.get(AdxIndex.BID_SUC.getCode()));
            ret.setSucDay(AdxStatData.getSucRate(day, 50L));
            ret.setAdxConsumeDay(day.get(AdxIndex.ADX_CONSUME.getCode()));
            ret.setAdvertConsumeDay(day.get(AdxIndex.ADVERT_CONSUME.getCode()));
            ret.setRoiMs(roiMs);
            ret.setBidCntMs(ms.get(AdxIndex.BID.getCode()));
            ret.setSucBidCntMs(ms.get(AdxIndex.BID_SUC.getCode()));
            ret.setSucMs(AdxStatData.getSucRate(ms, 50L));
            ret.setAdxConsumeMs(ms.get(AdxIndex.ADX_CONSUME.getCode()));
            ret.setAdvertConsumeMs(ms.get(AdxIndex.ADVERT_CONSUME.getCode()));
        } catch (Exception e) {
            logger.error("FactorExploration.getExploreFactor error:", e);
        }
        return ret;
    }
}
