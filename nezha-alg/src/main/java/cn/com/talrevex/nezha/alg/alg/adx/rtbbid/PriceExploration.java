/*
 * Produces three bid prices for the second bid strategy, one per level, together with each level's
 * traffic share. Per-level win rates and rectified ROI come from the recent window. A price cap is
 * derived from the previous prices, the win rates and the previous cap. The previous level-two
 * price is moved toward the best level and by the ROI gap, then scaled by 0.95, 1.0 and 1.05 for
 * levels 1 to 3. Statistics, cap and try label are set even when no prices are produced.
 * Exceptions are logged, and the partly filled object is returned.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPriceExplorationDo;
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
 * 出价探索（策略2）：以上次基准档(2)出价为基准，按最优档位与近期ROI移动基准，
 * 档位1（低价）与档位3（高价）在基准两侧探索，出价不超过成功率足够时的最低上限价；
 * 没有上次出价时不给出价格（出价取默认价）
 */
public class PriceExploration {

    private static final Logger logger = LoggerFactory.getLogger(PriceExploration.class);

    private static final String STRATEGY = "2";
    private static final Double[] DIFF_LIST = {0.02, 0.05, 0.08, 0.1, 0.15, 0.2, 0.3};

    public static AdxPriceExplorationDo getExplorePrice(AdxRoiControlDo adxRoiControlDo) {
        AdxPriceExplorationDo ret = new AdxPriceExplorationDo();
        try {
            AdxRoiControlDo info = Optional.ofNullable(adxRoiControlDo).orElse(new AdxRoiControlDo());
            AdxPriceExplorationDo last = Optional.ofNullable(info.getLastPriceExplorationDo()).orElse(new AdxPriceExplorationDo());
            // May be null; it is checked here before any entry is read.
            Map<String, Double> lastPriceMap = last.getPriceExploreMap();
            Double minRoi = AdxStatData.nullToDefault(info.getMinRoi(), 1.0);
            ArrayList<AdxStrategyDo> msList = info.getStrategyMsDoList();
            Map<String, Long> ms = AdxStatData.getStrategyStatData(STRATEGY, msList);
            Map<String, Long> day = AdxStatData.getStrategyStatData(STRATEGY, info.getStrategyDayDoList());
            Map<String, Long> bidLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.BID.getCode(), msList);
            Map<String, Long> sucLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.BID_SUC.getCode(), msList);
            Map<String, Long> adxConsumeLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.ADX_CONSUME.getCode(), msList);
            Map<String, Long> advertConsumeLevel = AdxStatData.getlevelIndexStat(STRATEGY, AdxIndex.ADVERT_CONSUME.getCode(), msList);
            Map<String, Double> sucRateLevel = AdxStatData.getLevelSucRate(bidLevel, sucLevel);
            Map<String, Double> roiLevel = StrategyBid.getRoiPriceRectify(
                    AdxStatData.getLevelRoi(adxConsumeLevel, advertConsumeLevel, minRoi), adxConsumeLevel, info);
            Double roiMs = StrategyBid.getRoi(ms, minRoi);
            Double diff = DataUtil.division(roiMs, minRoi, 3);
            // There are only two labels here: 2 when the strategy had no recent bids, and 0
            // otherwise. There is no level-1 try case.
            long tryLabel = ms.get(AdxIndex.BID.getCode()) == 0 ? 2L : 0L;
            Double upLimit = StrategyBid.selectUpLimitFee(lastPriceMap, sucRateLevel, last.getUpLimitBidFee());

            String two = AdxLevel.ADX_LEVEL_TWO.getCode();
            if (lastPriceMap != null && lastPriceMap.get(two) != null) {
                Double base = lastPriceMap.get(two);
                // With label 2, the previous base price is reused unchanged.
                if (tryLabel == 0L) {
                    // 向最优档位的价格靠拢，同时以ROI偏差修正（ROI高于目标时提价），单步幅度按偏差分桶
                    String best = StrategyBid.selectBestLevel(minRoi, roiLevel, sucRateLevel);
                    Double incre1 = AdxStatData.getNormalValue(DataUtil.division(lastPriceMap.get(best), base, 3), 1.0, 0.9, 1.1);
                    // This is the inverse of the factor version: ROI above target gives incre2
                    // above 1 and raises the price. For example, roiMs 1.2 against target 1.0
                    // gives 1.2/0.98 = 1.224 before the 0.8..1.2 bounds apply.
                    Double incre2 = AdxStatData.getNormalValue(DataUtil.division(roiMs, 0.98 * minRoi, 3), 1.0, 0.8, 1.2);
                    double incre = 1.0 + 0.5 * (incre1 - 1.0) + 0.5 * (incre2 - 1.0);
                    Double coeff = StrategyBid.bucket(Math.abs(diff - 1.0), DIFF_LIST);
                    // Unlike the factor, the base price has no fixed absolute range; only the
                    // coeff step limit applies, and the cap applies later per level.
                    base = AdxStatData.getNormalValue(base * incre, base, base * (1 - coeff), base * (1 + coeff));
                }
                double[] steps = {0.95, 1.0, 1.05};
                double[] rates = {0.2, 0.6, 0.2};
                // Low ROI favours the cheaper level 1 and high ROI favours the pricier level 3.
                // For example, diff 0.75 gives 0.3, 0.6, 0.1, and diff 1.15 gives 0.1, 0.7, 0.2.
                if (tryLabel == 0L) {
                    rates[0] = diff < 0.9 ? (diff < 0.8 ? 0.3 : 0.2) : diff > 1.1 ? 0.1 : diff > 0.95 && diff < 1.05 ? 0.1 : 0.15;
                    rates[2] = diff < 0.9 ? 0.1 : diff > 1.1 ? (diff < 1.2 ? 0.2 : 0.3) : diff > 0.95 && diff < 1.05 ? 0.1 : 0.15;
                }
                rates[1] = 1.0 - rates[0] - rates[2];
                Map<String, Double> priceMap = new HashMap<>();
                Map<String, Double> flowRateMap = new HashMap<>();
                for (int i = 1; i <= 3; i++) {
                    // Prices are rounded to whole units before capping. For example, a base of 200
                    // gives 190, 200 and 210, and a cap of 205 turns level 3 into 205.
                    double price = Math.round(base * steps[i - 1]);
                    // A null cap leaves the prices uncapped.
                    priceMap.put(String.valueOf(i), upLimit != null ? Math.min(price, upLimit) : price);
                    flowRateMap.put(String.valueOf(i), DataUtil.formatDouble(rates[i - 1], 3));
                }
                ret.setPriceExploreMap(priceMap);
                ret.setPriceFlowRateMap(flowRateMap);
            }
            // Despite its name, this field receives the rectified per-level ROI.
            ret.setLastRealRoiMap(roiLevel);
            ret.setLastSucRateMap(sucRateLevel);
            ret.setTryLabel(tryLabel);
            // The cap is stored so that a later computation can pass it back in as the previous
            // cap.
            ret.setUpLimitBidFee(upLimit);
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
            logger.error("PriceExploration.getExplorePrice error:", e);
        }
        return ret;
    }
}
