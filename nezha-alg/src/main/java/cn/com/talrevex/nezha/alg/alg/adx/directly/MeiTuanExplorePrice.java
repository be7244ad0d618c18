/*
 * Recalibrates per-level explore price factors from the previous round's factors and per-level
 * explore results. updatePriceExploreList fills null inputs, gets a new map from getResultMap, and
 * falls back to fixed defaults when that map is empty. getResultMap takes the best-effect level
 * from getBestKey and derives a base factor, step and repeat counter from the last map in
 * getFactorMap. It then spreads factors around level 3. The counter carries over between rounds
 * only through the "idx" entry, which is read back from lastPriceExploreMap.
 */
package cn.com.talrevex.nezha.alg.alg.adx.directly;

import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.priceExploreLevelEnum;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.ExplorePriceDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeiTuanExplorePrice {
    private static final Logger logger = LoggerFactory.getLogger(MeiTuanExplorePrice.class);


    /**
     * 校准当前 探索价格
     */
    public static Map<String, Double> updatePriceExploreList(List<ExplorePriceDo> priceExploreDoList, Map<String, Double> lastPriceExploreMap, Double liftFactor, Double realFloorPrice) {

        if (lastPriceExploreMap == null) {
            lastPriceExploreMap = new HashMap<>();
        }
        if (liftFactor == null) {
            liftFactor = 1.0;
        }
        if (realFloorPrice == null) {
            realFloorPrice = 1.0;
        }

        int profitStart = priceExploreLevelEnum.profitLevelStart.getIndex();
        int profitEnd = priceExploreLevelEnum.profitLevelEnd.getIndex();

        // getResultMap returns a new map that is empty only when the list size differs from
        // profitEnd, and defaultResultMap then fills that same map in place.
        Map<String, Double> consumeResultMap = getResultMap(priceExploreDoList, lastPriceExploreMap, liftFactor, realFloorPrice, profitStart, profitEnd);

        if (AssertUtil.isEmpty(consumeResultMap)) {
            defaultResultMap(consumeResultMap, profitStart, profitEnd);
        }

        return consumeResultMap;
    }

    /**
     * The last level gets 2.0 and every other level gets (i + 1) * 0.5, so indexes 1 and 2 give
     * 1.0 and 1.5; no "idx" entry is written, so the next round's counter starts at 0.
     */
    public static void defaultResultMap(Map<String, Double> resultMap, int start, int end) {

        for (int i = start; i <= end; i++) {
            double defaultValue;
            if (i == end) {
                defaultValue = 2.0;
            } else {
                defaultValue = (i + 1) * 0.5;
            }

            resultMap.put(i + "", defaultValue);
        }

    }

    public static Map<String, Double> getResultMap(List<ExplorePriceDo> priceExploreDoList, Map<String, Double> lastPriceExploreMap, Double liftFactor, Double realFloorPrice, int start, int end) {

        Map<String, Double> retMap = new HashMap<>();

        // Only a list of exactly end entries is used; any other size leaves retMap empty for the
        // caller's default fill.
        if (priceExploreDoList.size() == end) {

            String bestKey = getBestKey(priceExploreDoList, liftFactor);

            Map<String, Double> factorMap = getFactorMap(bestKey, lastPriceExploreMap);

            double bestFactor = factorMap.getOrDefault("bestFactor", 2.0);
            double stepSize = factorMap.getOrDefault("stepSize", 0.5);
            double idx = factorMap.getOrDefault("idx", 0.0);

            for (int level = start; level <= end; level++) {
                double factor;
                if (level == end) {
                    factor = bestFactor;
                } else {
                    // Level 3 gets bestFactor and each level away from it moves one stepSize, e.g.
                    // bestFactor 2.0 and stepSize 0.5 give level 1 = 1.0 and level 4 = 2.5, while
                    // the end level is pinned to bestFactor.
                    factor = bestFactor + (level - 3) * stepSize;
                }
                retMap.put(level + "", factor);
            }
            retMap.put("idx", idx);

            // 探索品的价格校准，日志
            logger.info("updatePriceExploreList, curPriceMap {}, lastPriceMap{}, priceDoList{}, bestKey{}, liftFactor{}", retMap, lastPriceExploreMap, priceExploreDoList, bestKey, liftFactor);

        } else {
            logger.info("updatePriceExploreList input data error {}", priceExploreDoList);
        }

        return retMap;
    }


    /**
     * Needs at least four entries or subList throws; the strict > keeps the earliest entry on
     * ties, and "-1" is returned when no entry has an effect.
     */
    public static String getBestKey(List<ExplorePriceDo> priceExploreDoList, Double liftFactor) {
        double bestEffect = Double.NEGATIVE_INFINITY;
        String bestKey = "-1";
        for (ExplorePriceDo levelDo : priceExploreDoList.subList(0, 4)) {
            if (AssertUtil.isNotEmpty(levelDo)) {
                String key = levelDo.getLevel();
                Double effect = ExplorePriceDo.getEffect(levelDo, liftFactor);

                if (AssertUtil.isNotEmpty(effect)) {
                    if (effect > bestEffect) {
                        bestEffect = effect;
                        bestKey = key;
                    }
                }
            }
        }
        return bestKey;
    }

    /**
     * idx counts consecutive rounds in which the best level's last factor exactly equals last
     * round's level-3 factor; at 4 or 5 the step becomes idx * 0.05 and a base of 2.0 or more
     * drops to 1.4, and from 6 on the base is 1.2 with step 0.1.
     */
    public static Map<String, Double> getFactorMap(String bestKey, Map<String, Double> lastPriceExploreMap) {

        Map<String, Double> tmpMap = new HashMap<>();

        double upper = 3.0;
        double lower = 1.0;
        double minStepSize = 0.05;
        double bestFactor = MathUtil.stdwithBoundary(lastPriceExploreMap.getOrDefault(bestKey, 2.0), lower, upper);
        double oldBase = lastPriceExploreMap.getOrDefault("3", 2.0);
        double idx = lastPriceExploreMap.getOrDefault("idx", 0.0);
        if (bestFactor == oldBase) {
            idx++;
        } else idx = 0;
        double stepSize;
        if (idx >= 6) {
            stepSize = 0.1;
            bestFactor = 1.2;
        } else if (idx >= 4) {
            bestFactor = bestFactor >= 2.0 ? 1.4 : bestFactor;
            stepSize = idx * minStepSize;
        } else {
            double stepSizeU;
            // The cap is half the room toward upper if the factor rose and toward lower otherwise,
            // at most 0.5: bestFactor 2.6 over oldBase 2.0 gives a cap of 0.2 and a candidate step
            // of 0.6 / 1.5 = 0.4.
            if (bestFactor - oldBase > 0) {
                stepSizeU = Math.min((upper - bestFactor) / 2.0, 0.5);
            } else {
                stepSizeU = Math.min((bestFactor - lower) / 2.0, 0.5);
            }
            stepSize = MathUtil.stdwithBoundary(Math.abs(bestFactor - oldBase) / 1.5, minStepSize, stepSizeU);
        }

        tmpMap.put("bestFactor", bestFactor);
        tmpMap.put("stepSize", stepSize);
        tmpMap.put("idx", idx);

        return tmpMap;
    }

}
