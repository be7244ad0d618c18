/*
 * Computes ADX bids and the statistics that drive them. Three bid builders each return a map with
 * level, price and adxControlInfo. The first prices the bid at level zero with an ROI factor. The
 * other two draw an exploration level at random through flowSplit and bid with that level's price
 * or factor. Total and per-level success rates and ROI are derived from level value maps or a
 * single count map, then feed selectBestLevel, selectUpLimitFee and the two rectify methods that
 * rescale other levels' ROI against level two. The other helpers turn ROI ratios and media spend
 * into flow rates, steps and limits, and keep a bounded history with a decayed sum; all methods
 * are static and no field holds state.
 */
package cn.com.talrevex.nezha.alg.alg.adx;

import cn.com.talrevex.nezha.alg.alg.adx.rtbbid.AdxBidding;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxFactorExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxLevelDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPriceExplorationDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyBid {

    // 获取ROI策略出价
    public static Map<String, String> getStrategyFirBid(AdxDo adxDoInfo, AdxRoiFactorDo adxRoiFactorDoInfo, Map<String, Long> advertConsumeInfo) {
        // The factor starts at 1.0 so a price exists even with no ROI factor record, and
        // adxControlInfo stores the JSON of whichever factor was used last.
        Double roiFactor = 1.0;
        Map<String, String> retMap = new HashMap<>();
        // Level is always the ADX_LEVEL_ZER code here, unlike the exploration builders, where
        // flowSplit picks the level.
        String level = AdxLevel.ADX_LEVEL_ZER.getCode();
        Long price = AdxBidding.getAdxParPrice(adxDoInfo, roiFactor, advertConsumeInfo);
        // With a factor record, getAdxParPrice runs a second time with a factor from
        // AdxStatData.nullToDefault, using 1.0 as its fallback.
        if (AssertUtil.isNotEmpty(adxRoiFactorDoInfo)) {
            roiFactor = AdxStatData.nullToDefault(adxRoiFactorDoInfo.getAdxRoiFactor(), 1.0);
            price = AdxBidding.getAdxParPrice(adxDoInfo, roiFactor, advertConsumeInfo);
        }
        retMap.put("level", level);
        retMap.put("price", DataUtil.Long2String(price));
        retMap.put("adxControlInfo", JSONObject.toJSONString(roiFactor));
        return retMap;
    }

    // 获取价格探索策略出价
    public static Map<String, String> getStrategySecBid(AdxPriceExplorationDo priceExplorationDoInfo, Long defaultPrice, Long minPrice) {
        Map<String, String> retMap = new HashMap<>();
        String level = AdxLevel.ADX_LEVEL_TWO.getCode();
        // Without exploration data the caller's defaultPrice is bid under the level-two code.
        Long price = defaultPrice;
        if (AssertUtil.isNotEmpty(priceExplorationDoInfo)) {
            Map<String, Double> priceMap = priceExplorationDoInfo.getPriceExploreMap();
            Map<String, Double> FlowRateMap = priceExplorationDoInfo.getPriceFlowRateMap();
            // flowSplit returns the price as a double string, so it is parsed and converted back
            // to Long; for example, "1370.0" becomes 1370, as main shows for "1400.0".
            Map<String, String> result = flowSplit(FlowRateMap, priceMap, defaultPrice);
            level = result.get("level");
            price = DataUtil.double2Long(DataUtil.string2Double(result.get("price")));
        }
        retMap.put("level", level);
        retMap.put("price", DataUtil.Long2String(price));
        // Here adxControlInfo records the chosen price, whereas the other two builders record the
        // factor.
        retMap.put("adxControlInfo", JSONObject.toJSONString(price));
        return retMap;
    }

    // 获取调控因子策略出价
    public static Map<String, String> getStrategyThiBid(AdxDo adxDoInfo, AdxFactorExplorationDo factorExplorationDoInfo, Map<String, Long> advertConsumeInfo, Long minPrice) {
        Double roiFactor = 1.0;
        Map<String, String> retMap = new HashMap<>();
        String level = AdxLevel.ADX_LEVEL_TWO.getCode();
        // The price at factor 1.0 under the level-two code is what is returned when no factor
        // exploration record exists.
        Long price = AdxBidding.getAdxParPrice(adxDoInfo, roiFactor, advertConsumeInfo);
        if (AssertUtil.isNotEmpty(factorExplorationDoInfo)) {
            Map<String, Double> factorMap = factorExplorationDoInfo.getFactorExploreMap();
            Map<String, Double> FlowRateMap = factorExplorationDoInfo.getFactorFlowRateMap();
            // Passing roiFactor, a Double, selects the factor overload of flowSplit, with 1.0 as
            // its default factor.
            Map<String, String> result = flowSplit(FlowRateMap, factorMap, roiFactor);
            level = result.get("level");
            // The drawn factor is parsed from its string, passed through AdxStatData.nullToDefault
            // with 1.0, and then used to reprice the bid.
            roiFactor = AdxStatData.nullToDefault(DataUtil.string2Double(result.get("factor")), 1.0);
            price = AdxBidding.getAdxParPrice(adxDoInfo, roiFactor, advertConsumeInfo);
        }
        retMap.put("level", level);
        retMap.put("price", DataUtil.Long2String(price));
        retMap.put("adxControlInfo", JSONObject.toJSONString(roiFactor));
        return retMap;
    }

    // 获取 Level 和价格
    public static Map<String, String> flowSplit(Map<String, Double> flowRateMap, Map<String, Double> priceMap, Long defaultValue) {
        Map<String, String> retMap = new HashMap<>();
        // These defaults, the level-two code and defaultValue as a double, are returned when
        // either map is empty or the random draw lands beyond the last cumulative rate.
        String level = AdxLevel.ADX_LEVEL_TWO.getCode();
        Double price = DataUtil.toDouble(defaultValue);
        Double sumRate = 0.0;
        // There is one slot per level except ADX_LEVEL_ZER, and slot i-1 holds the cumulative rate
        // up to level code i, so the non-zero level codes must parse to the integers 1 through the
        // slot count.
        Double[] sumRateList = new Double[AdxLevel.values().length - 1];
        if (AssertUtil.isAllNotEmpty(flowRateMap, priceMap)) {
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    int i = DataUtil.toInt(DataUtil.string2Long(key));
                    // A missing rate counts as 0.0, and a negative rate also becomes 0.0, because
                    // nullToDefault keeps a value only when it exceeds the default.
                    sumRate += nullToDefault(flowRateMap.get(key), 0.0);
                    sumRateList[i - 1] = sumRate;
                }
            }
            // A uniform draw in [0,1) picks the first level whose cumulative bound reaches it.
            // With rates 1:0.2, 2:0.5 and 3:0.3 the bounds are 0.2, 0.7 and 1.0, so a draw of 0.55
            // lands on level 2. If the rates sum to 0.9, a draw of 0.95 matches nothing and the
            // defaults stand.
            double random = Math.random();
            for (int i = 0; i < sumRateList.length; i++) {
                double bound = sumRateList[i];
                if (random <= bound) {
                    // The level string is built from the slot index, not read from the enum, and
                    // it is the key looked up in priceMap, so price keys must be written the same
                    // way.
                    level = DataUtil.Integer2String(i + 1);
                    price = priceMap.get(level);
                    // A drawn level with no price falls back to defaultValue but keeps the drawn
                    // level.
                    if (price == null) {
                        price = DataUtil.toDouble(defaultValue);
                    }
                    break;
                }
            }
        }
        retMap.put("level", level);
        retMap.put("price", DataUtil.double2String(price));
        return retMap;
    }

    // 获取 Level 和因子
    public static Map<String, String> flowSplit(Map<String, Double> flowRateMap, Map<String, Double> factorMap, Double defaultValue) {
        Map<String, String> retMap = new HashMap<>();
        String level = AdxLevel.ADX_LEVEL_TWO.getCode();
        // This uses the same cumulative draw as the price overload; only the value looked up and
        // its fallback differ.
        Double factor = defaultValue;
        Double sumRate = 0.0;
        Double[] sumRateList = new Double[AdxLevel.values().length - 1];
        if (AssertUtil.isAllNotEmpty(flowRateMap, factorMap)) {
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    int i = DataUtil.toInt(DataUtil.string2Long(key));
                    sumRate += nullToDefault(flowRateMap.get(key), 0.0);
                    sumRateList[i - 1] = sumRate;
                }
            }
            double random = Math.random();
            for (int i = 0; i < sumRateList.length; i++) {
                double bound = sumRateList[i];
                if (random <= bound) {
                    level = DataUtil.Integer2String(i + 1);
                    // A missing factor for the drawn level goes through AdxStatData.nullToDefault
                    // with defaultValue.
                    factor = AdxStatData.nullToDefault(factorMap.get(level), defaultValue);
                    break;
                }
            }
        }
        retMap.put("level", level);
        // The factor is returned under the key "factor", which getStrategyThiBid reads back.
        retMap.put("factor", DataUtil.double2String(factor));
        return retMap;
    }

    // 获取 策略信息
    public static List<AdxLevelDo> getStrategyInfo(ArrayList<AdxStrategyDo> arrayListInfo, String strategyLabel) {
        // The result is an empty list unless a strategy matches; when several entries match, the
        // last one scanned wins.
        List<AdxLevelDo> ret = new ArrayList<>();
        if (AssertUtil.isNotEmpty(arrayListInfo)) {
            // The loop runs once per AdxStrategy constant and reads the list by position, so the
            // list needs at least that many entries, each non-null. strategyLabel must also be
            // non-null, since equals is called on it.
            for (int i = 0; i < AdxStrategy.values().length; i++) {
                AdxStrategyDo ind = arrayListInfo.get(i);
                if (strategyLabel.equals(ind.getStrategy())) {
                    ret = ind.getLevelDoList();
                }
            }
        }
        return ret;
    }

    // 获取 总的指标
    public static Long getSumLevelIndex(List<AdxLevelDo> levelListInfo, String indexLabel, Long defaultValue) {
        // Sums indexLabel across levels: non-negative values are added, missing or negative values
        // add nothing, and a null level entry adds defaultValue. For entries {bid:100}, {bid:-5}
        // and null with default 0, the sum is 100; an empty or null list gives 0.
        Long ret = 0L;
        if (AssertUtil.isNotEmpty(levelListInfo)) {
            for (AdxLevelDo levelDo : levelListInfo) {
                if (AssertUtil.isNotEmpty(levelDo)) {
                    Map<String, Long> valueMap = levelDo.getValueMap();
                    if (AssertUtil.isNotEmpty(valueMap)) {
                        if (valueMap.get(indexLabel) != null) {
                            if (valueMap.get(indexLabel) >= 0) {
                                ret += valueMap.get(indexLabel);
                            }
                        }
                    }
                } else {
                    ret += defaultValue;
                }
            }
        }
        return ret;
    }

    // 获取 指标
    public static Map<String, Long> getLevelIndex(List<AdxLevelDo> levelListInfo, String indexLabel, Long defaultValue) {
        // Puts one entry per non-zero level code; with an empty or null list every entry is
        // defaultValue, as main shows for a null list.
        Map<String, Long> retMap = new HashMap<>();
        Long val = defaultValue;
        for (AdxLevel adxLevel : AdxLevel.values()) {
            String key = adxLevel.getCode();
            if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                if (AssertUtil.isNotEmpty(levelListInfo)) {
                    // Level code i reads list position i, not i-1, so position 0 is never read and
                    // the list needs more entries than the highest code.
                    int i = DataUtil.toInt(DataUtil.string2Long(key));
                    // The value is reset per level so that a value found for one level never
                    // carries into the next.
                    val = defaultValue;
                    AdxLevelDo ind = levelListInfo.get(i);
                    if (AssertUtil.isNotEmpty(ind)) {
                        Map<String, Long> indMap = ind.getValueMap();
                        if (AssertUtil.isNotEmpty(indMap)) {
                            if (indMap.get(indexLabel) != null) {
                                // A negative value is treated like a missing one and leaves
                                // defaultValue.
                                if (indMap.get(indexLabel) >= 0) {
                                    val = indMap.get(indexLabel);
                                }
                            }
                        }
                    }
                }
                retMap.put(key, val);
            }
        }
        return retMap;
    }

    // 获取 成功率
    // 输入，List<AdxLevelDo> levelListInfo: 划分Level之后的所有特征
    // 输出，ret: 全局总的成功率
    public static Double getSucRate(List<AdxLevelDo> levelListInfo) {
        Double ret = 0.0;
        Long defaultValue = 0L;
        // At least 50 bids are needed before a rate is reported; below that the result is 0.0. For
        // 200 bids and 30 successes the rate is 0.15, which getNormalValue keeps inside [0,1].
        Long defaultCnt = 50L;
        if (AssertUtil.isNotEmpty(levelListInfo)) {
            Long bidCnt = getSumLevelIndex(levelListInfo, AdxIndex.BID.getCode(), defaultValue);
            Long sucCnt = getSumLevelIndex(levelListInfo, AdxIndex.BID_SUC.getCode(), defaultValue);
            if (bidCnt >= defaultCnt) {
                ret = getNormalValue(DataUtil.division(sucCnt, bidCnt, 6), 0.0, 0.0, 1.0);
            }
        }
        return ret;
    }
    // 获取 成功率
    // 输入，Map<String, Long> mapInfo: 划分Level之后的所有特征
    // 输出，ret: 全局总的成功率
    public static Double getSucRate(Map<String, Long> mapInfo) {
        Double ret = 0.0;
        Long defaultValue = 0L;
        Long defaultCnt = 50L;
        if (AssertUtil.isNotEmpty(mapInfo)) {
            // A missing count becomes 0, and so does a negative one, because this nullToDefault
            // keeps only values above the default.
            Long bidCnt = nullToDefault(mapInfo.get(AdxIndex.BID.getCode()), defaultValue);
            Long sucCnt = nullToDefault(mapInfo.get(AdxIndex.BID_SUC.getCode()), defaultValue);
            // The 50-bid threshold and [0,1] clamp match the list overload, but the counts come
            // straight from one map instead of being summed over levels.
            if (bidCnt >= defaultCnt) {
                ret = getNormalValue(DataUtil.division(sucCnt, bidCnt, 6), 0.0, 0.0, 1.0);
            }
        }
        return ret;
    }

    // 获取 各Level成功率
    // 输入，List<AdxLevelDo> levelListInfo: 划分Level之后的所有特征
    // 输出，retMap: 各Level成功率
    public static Map<String, Double> getLevelSucRate(List<AdxLevelDo> levelListInfo) {
        Map<String, Double> retMap = new HashMap<>();
        Double ret = 0.0;
        Long defaultValue = 0L;
        // The per-level threshold is 10 bids, lower than the 50 used for the total rate; a level
        // below it reports 0.0.
        Long defaultCnt = 10L;
        for (AdxLevel adxLevel : AdxLevel.values()) {
            String key = adxLevel.getCode();
            if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                if (AssertUtil.isNotEmpty(levelListInfo)) {
                    // Both per-level count maps are rebuilt on every pass of the loop; each holds
                    // all levels, and only the current key is read.
                    Map<String, Long> bidCnt = getLevelIndex(levelListInfo, AdxIndex.BID.getCode(), defaultValue);
                    Map<String, Long> sucCnt = getLevelIndex(levelListInfo, AdxIndex.BID_SUC.getCode(), defaultValue);
                    // getLevelIndex puts a value for every non-zero code, with a default of 0
                    // here, so get(key) returns a value for each key.
                    if (bidCnt.get(key) >= defaultCnt) {
                        ret = getNormalValue(DataUtil.division(sucCnt.get(key), bidCnt.get(key), 6), 0.0, 0.0, 1.0);
                        retMap.put(key, ret);
                    } else {
                        retMap.put(key, 0.0);
                    }
                } else {
                    retMap.put(key, 0.0);
                }
            }
        }
        return retMap;
    }

    // 获取 ROI
    // 输入，List<AdxLevelDo> levelListInfo: 划分Level之后的所有特征
    // 输出，ret: 全局总的ROI
    public static Double getRoi(List<AdxLevelDo> levelListInfo, Double targetRoi) {
        Double ret = 0.0;
        Long defaultValue = 0L;
        // This is the spend threshold and prior weight in ADX_CONSUME units; ROI is advertConsume
        // over adxConsume, multiplied by 10000 × 1000.
        Long defaultAdxConsume = 500000000L;
        // An empty or null input returns 0.0, not targetRoi.
        if (AssertUtil.isNotEmpty(levelListInfo)) {
            Long adxConsume = getSumLevelIndex(levelListInfo, AdxIndex.ADX_CONSUME.getCode(), defaultValue);
            Long advertConsume = getSumLevelIndex(levelListInfo, AdxIndex.ADVERT_CONSUME.getCode(), defaultValue);
            // With enough spend the raw ratio is used: adxConsume 12000000000 and advertConsume
            // 1400 give 1400 / 12000000000 × 10^7 ≈ 1.166667, the case main prints.
            if (adxConsume >= defaultAdxConsume) {
                ret = DataUtil.formatDouble(DataUtil.division(advertConsume, adxConsume, 13) * 10000.0 * 1000, 6);
            } else {
                // Below the threshold a prior of 500000000 spend at targetRoi is blended in. It
                // adds 500000000 × targetRoi / 10^7 to advertConsume (60 for targetRoi 1.2) and
                // 500000000 to adxConsume. With no data the result is exactly targetRoi, and it
                // moves toward the observed ratio as spend grows.
                ret = DataUtil.formatDouble(DataUtil.division(advertConsume + defaultAdxConsume * targetRoi / 1000 / 10000, adxConsume + defaultAdxConsume, 13) * 10000.0 * 1000, 6);
            }
        }
        return ret;
    }
    // 获取 ROI
    // 输入，Map<String, Long> mapInfo: 划分Level之后的所有特征
    // 输出，ret: 全局总的ROI
    public static Double getRoi(Map<String, Long> mapInfo, Double targetRoi) {
        Double ret = 0.0;
        Long defaultValue = 0L;
        Long defaultAdxConsume = 500000000L;
        if (AssertUtil.isNotEmpty(mapInfo)) {
            // Unlike the list overload, the values come straight from one map, and a missing or
            // negative spend counts as 0.
            Long adxConsume = nullToDefault(mapInfo.get(AdxIndex.ADX_CONSUME.getCode()), defaultValue);
            Long advertConsume = nullToDefault(mapInfo.get(AdxIndex.ADVERT_CONSUME.getCode()), defaultValue);
            // The threshold and prior are the same as in the list overload.
            if (adxConsume >= defaultAdxConsume) {
                ret = DataUtil.formatDouble(DataUtil.division(advertConsume, adxConsume, 13) * 10000.0 * 1000, 6);
            } else {
                ret = DataUtil.formatDouble(DataUtil.division(advertConsume + defaultAdxConsume * targetRoi / 1000 / 10000, adxConsume + defaultAdxConsume, 13) * 10000.0 * 1000, 6);
            }
        }
        return ret;
    }

    // 获取 各Level ROI
    // 输入，List<AdxLevelDo> levelListInfo: 划分Level之后的所有特征
    // 输出，retMap: 各Level ROI
    public static Map<String, Double> getLevelRoi(List<AdxLevelDo> levelListInfo, Double targetRoi) {
        Map<String, Double> retMap = new HashMap<>();
        Double ret = 0.0;
        Long defaultValue = 0L;
        // The per-level prior is half the total one, so a level with no spend adds 25 × targetRoi
        // to advertConsume and reports exactly targetRoi.
        Long defaultAdxConsume = 250000000L;
        for (AdxLevel adxLevel : AdxLevel.values()) {
            String key = adxLevel.getCode();
            if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                if (AssertUtil.isNotEmpty(levelListInfo)) {
                    Map<String, Long> adxConsume = getLevelIndex(levelListInfo, AdxIndex.ADX_CONSUME.getCode(), defaultValue);
                    Map<String, Long> advertConsume = getLevelIndex(levelListInfo, AdxIndex.ADVERT_CONSUME.getCode(), defaultValue);
                    if (adxConsume.get(key) >= defaultAdxConsume) {
                        ret = DataUtil.formatDouble(DataUtil.division(advertConsume.get(key), adxConsume.get(key), 13) * 10000.0 * 1000, 6);
                        retMap.put(key, ret);
                    } else {
                        ret = DataUtil.formatDouble(DataUtil.division(advertConsume.get(key) + defaultAdxConsume * targetRoi / 1000 / 10000, adxConsume.get(key) + defaultAdxConsume, 13) * 10000.0 * 1000, 6);
                        retMap.put(key, ret);
                    }
                } else {
                    // An empty list gives 0.0 for every level, not targetRoi.
                    retMap.put(key, 0.0);
                }
            }
        }
        return retMap;
    }

    // 空值用默认值填补
    public static Long nullToDefault(Long value, Long defaultValue) {
        // Returns the larger of value and defaultValue, and null gives the default. For example,
        // (-3, 0) gives 0 and (7, 0) gives 7, so callers that pass 0 as the default also floor
        // negatives.
        Long ret = defaultValue;
        if (value != null) {
            if (value > defaultValue) {
                ret = value;
            }
        }
        return ret;
    }

    // 空值用默认值填补
    public static Double nullToDefault(Double value, Double defaultValue) {
        // The same max-with-default rule applies to doubles; selectBestLevel and both rectify
        // methods use it to floor ratios, factors and prices at their defaults.
        Double ret = defaultValue;
        if (value != null) {
            if (value > defaultValue) {
                ret = value;
            }
        }
        return ret;
    }

    // 空值用默认值填补
    public static Long nullToDefault(Long value, Double defaultValue) {
        // The fallback is the default converted with DataUtil.double2Long, but the comparison uses
        // the double default directly.
        Long ret = DataUtil.double2Long(defaultValue);
        if (value != null) {
            if (value > defaultValue) {
                ret = value;
            }
        }
        return ret;
    }

    // 约束操控因子
    public static Double getNormalValue(Double value, Double defaultValue, Double lower, Double upper) {
        // Null gives defaultValue without clamping; any other value is clamped into [lower,
        // upper]. main passes 0.6 with bounds [0.7, 1.4] and gets 0.7.
        Double ret = defaultValue;
        if (value != null) {
            ret = value < lower ? lower : value > upper ? upper : value;
        }
        return ret;
    }

    /**
     * Snaps value to the first bound in bucketList at or above it, or to the last bound when value
     * is above it; null or empty input gives 0.0. For bounds {0.01, 0.02, 0.03}, 0.015 gives 0.02
     * and 0.05 gives 0.03. Only an ascending list makes this the next bound up.
     */
    public static Double bucket(Double value, Double[] bucketList) {
        Double ret = 0.0;
        if (value != null) {
            if (bucketList != null && bucketList.length > 0) {
                for (int i = 0; i < bucketList.length; i++) {
                    double bound = bucketList[i];
                    if (value <= bound) {
                        ret = bound;
                        break;
                    }
                }
                // When no bound reaches value the loop leaves ret at 0.0, so this branch supplies
                // the top bound.
                if (value > bucketList[bucketList.length - 1]) {
                    ret = bucketList[bucketList.length - 1];
                }
            }
        }
        return ret;
    }

    // 分桶,根据标准值分桶
    public static Long bucket(Double value, Double targetValue, Double[] bucketList) {
        // Returns an index, not a bound: value is compared with targetValue times each bound. The
        // result is the index before the first scaled bound above value, or the last index if
        // there is none. For bounds {0.8, 1.0, 1.2} and target 10, value 9 gives 0, 13 gives 2,
        // and 7 gives -1.
        long ret = 0L;
        if (value != null && targetValue != null) {
            if (bucketList != null && bucketList.length > 0) {
                ret = bucketList.length - 1;
                for (int i = 0; i < bucketList.length; i++) {
                    double bound = bucketList[i];
                    if (value < targetValue * bound) {
                        ret = i - 1;
                        break;
                    }
                }
            }
        }
        return ret;
    }

    // 获取置信权重 使用线性插值，超过上界后取最后一个权重
    // 输入，value : 数据值
    // 输入，bucketList : 数据分段
    // 输入，weightList : 分段对应的权重
    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList) {
        // Returns 0 when either list is null or empty, or when the two lengths differ.
        double ret = 0;
        if (bucketList != null && bucketList.length > 0) {
            if (weightList != null && weightList.length == bucketList.length) {
                double lastWeight = weightList[0];
                double lastBound = bucketList[0];
                for (int i = 0; i < bucketList.length; i++) {
                    double bound = bucketList[i];
                    // At the first bound above value, the weight is interpolated between the
                    // previous bound and this one; below the first bound the first weight is used.
                    // With bounds {0, 0.9, 1.1} and weights {1, 1.5, 4}, value 1.0 gives 1.5 + 2.5
                    // × 0.1 / 0.2 = 2.75, and main's -0.1 gives 1.0.
                    if (value < bound) {
                        double curWeight = weightList[i];
                        double curBound = bucketList[i];
                        if (i > 0) {
                            // Bounds must strictly increase, or curBound - lastBound is zero in
                            // this division.
                            ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                        } else {
                            ret = curWeight;
                        }
                        break;
                    }
                    lastWeight = weightList[i];
                    lastBound = bucketList[i];
                }
                // At or above the last bound the last weight applies, which is 4.0 in the example
                // above.
                if (value >= bucketList[bucketList.length - 1]) {
                    ret = weightList[weightList.length - 1];
                }
            }
        }
        return DataUtil.formatDouble(ret, 3);
    }

    // 选择最优Level
    // 输入，targetRoi : 目标ROI
    // 输入，realRoiLevel : 真实回收率
    // 输入，realSucRateLevel : 真实胜率
    // 输出，ret : 最优档位
    public static String selectBestLevel(Double targetRoi, Map<String, Double> realRoiLevel, Map<String, Double> realSucRateLevel) {
        // roiLimit is the ROI ratio that scores zero. It stays 0.95 unless 1.3 / targetRoi is
        // smaller, which happens for targetRoi above about 1.37; targetRoi 2.0 gives 0.65.
        Double roiLimit = 0.95;
        if (targetRoi != null && targetRoi > 1.0) {
            roiLimit = Math.min(DataUtil.division(1.3, targetRoi), 0.95);
        }
        String ret = AdxLevel.ADX_LEVEL_TWO.getCode();
        if (AssertUtil.isAllNotEmpty(realRoiLevel, realSucRateLevel)) {
            // Starting at -1.0 lets a qualifying level win even with a negative score. Levels with
            // a success rate of 0.01 or less are never chosen, and if none qualifies the level-two
            // code is returned.
            Double tmpScore = -1.0;
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    Double roi = realRoiLevel.get(key);
                    // sucRate is unboxed in the comparison below, so realSucRateLevel needs an
                    // entry for every non-zero level code.
                    Double sucRate = realSucRateLevel.get(key);
                    // The ratio roi / targetRoi is floored at 0.0 by nullToDefault.
                    Double roiDiff = nullToDefault(DataUtil.division(roi, targetRoi), 0.0);
                    // The score weighs ROI headroom by win rate. With targetRoi 1.0 and main's
                    // data, levels 1 to 3 score (1.99-0.95)×0.26 = 0.2704, 0.05 and 0.075, so
                    // level 1 is chosen. Ties keep the earlier level in enum order, because the
                    // comparison is strict.
                    Double score = (roiDiff - roiLimit) * sucRate;
                    if ((sucRate > 0.01) && (score > tmpScore)) {
                        ret = key;
                        tmpScore = score;
                    }
                }
            }
        }
        return ret;
    }

    // 计算最上限出价
    // 输入，priceMap : 预期价格
    // 输入，sucRateMap : 真实胜率
    // 输入，lastUpLimitPrice : 上次最高限价
    // 输出，ret : 最上限出价
    public static Double selectUpLimitFee(Map<String, Double> priceMap, Map<String, Double> sucRateMap, Double lastUpLimitPrice) {
        // The method starts from the previous cap and walks the levels in enum order, so the
        // result depends on that order.
        Double ret = lastUpLimitPrice;
        Double sucLimit = 0.95;
        if (AssertUtil.isAllNotEmpty(priceMap, sucRateMap)) {
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    Double sucRate = sucRateMap.get(key);
                    Double price = priceMap.get(key);
                    // A level missing either a rate or a price is skipped.
                    if (!AssertUtil.isAnyEmpty(sucRate, price)) {
                        // A level that wins less than 95% of the time and is priced above the
                        // current cap clears the cap to null.
                        if (sucRate < sucLimit) {
                            if (ret != null) {
                                if (price > ret) {
                                    ret = null;
                                }
                            }
                        }
                        // A level that wins at least 95% of the time lowers the cap to its price,
                        // or sets the cap when it is null. With a last cap of 1500, a level at
                        // 1400 with rate 0.96 gives 1400. main's rates are all below 0.95 and its
                        // prices below 1500, so it gets 1500 back.
                        if (sucRate >= sucLimit) {
                            if (ret != null) {
                                if (price < ret) {
                                    ret = price;
                                }
                            }
                            if (ret == null) {
                                ret = price;
                            }

                        }
                    }
                }
            }
        }
        return ret;
    }

    // 校正其他Level的ROI
    // 输入，roiMap : 各档位ROI
    // 输入，adxConsumeLevelMs : 各档位媒体预算
    // 输入，adxRoiControlDoInfo : 历史调控信息
    // 输出，ret : 校正后的各档位ROI
    public static Map<String, Double> getRoiFactorRectify(Map<String, Double> roiMap, Map<String, Long> adxConsumeLevelMs, AdxRoiControlDo adxRoiControlDoInfo) {
        Map<String, Double> retMap = new HashMap<>();
        // 2500000000 × 120 / 100 = 3000000000; only levels that spent less than this are rescaled.
        Long adxConsumeLimit = 2500000000L * 120 / 100; // 探索封顶预算
        Long adxConsumeBaseLimit = 250000000L; // 探索基础预算
        // Level two's ROI is the baseline, floored at 0.0.
        Double baseRoi = nullToDefault(roiMap.get(AdxLevel.ADX_LEVEL_TWO.getCode()), 0.0);
        for (AdxLevel adxLevel : AdxLevel.values()) {
            String key = adxLevel.getCode();
            if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                // Each non-zero level starts with its ROI from roiMap, which is null when the
                // level is absent.
                retMap.put(key, roiMap.get(key));
            }
        }
        // adxRoiControlDoInfo is dereferenced without a check, so callers must pass a non-null
        // record.
        AdxFactorExplorationDo lastFactorDoInfo = adxRoiControlDoInfo.getLastFactorExplorationDo();
        if (AssertUtil.isNotEmpty(lastFactorDoInfo)) {
            Map<String, Double> lastFactorMap = lastFactorDoInfo.getFactorExploreMap(); // 调控因子
            Double baseFactor = 1.0;
            if (AssertUtil.isNotEmpty(lastFactorMap)) {
                // nullToDefault keeps the level-two factor only when it is above 1.0, so the
                // divisor is never below 1.0.
                baseFactor = nullToDefault(lastFactorMap.get(AdxLevel.ADX_LEVEL_TWO.getCode()), 1.0);
            }
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    if (AssertUtil.isNotEmpty(adxConsumeLevelMs) && lastFactorMap != null) {
                        // Rescaling needs the level's spend under the cap and level two's spend of
                        // at least 250000000. Both lookups are unboxed, so adxConsumeLevelMs needs
                        // every non-zero code.
                        if (adxConsumeLevelMs.get(key) < adxConsumeLimit && adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_TWO.getCode()) >= adxConsumeBaseLimit) {
                            Double diff = DataUtil.division(lastFactorMap.get(key), baseFactor);
                            // ROI is taken as proportional to the factor: baseRoi 1.2, baseFactor
                            // 1.0 and a level factor of 1.1 give 1.32, rounded to 6 decimals.
                            Double roi = baseRoi * diff;
                            retMap.put(key, DataUtil.formatDouble(roi, 6));
                        }
                    }
                }
            }
        }
        return retMap;
    }

    // 校正其他Level的ROI
    // 输入，roiMap : 各档位ROI
    // 输入，adxConsumeLevelMs : 各档位媒体预算
    // 输入，adxRoiControlDoInfo : 历史调控信息
    // 输出，ret : 校正后的各档位ROI
    public static Map<String, Double> getRoiPriceRectify(Map<String, Double> roiMap, Map<String, Long> adxConsumeLevelMs, AdxRoiControlDo adxRoiControlDoInfo) {
        Map<String, Double> retMap = new HashMap<>();
        Long adxConsumeLimit = 2500000000L * 120 / 100; // 探索封顶预算
        Long adxConsumeBaseLimit = 250000000L; // 探索基础预算
        Double baseRoi = nullToDefault(roiMap.get(AdxLevel.ADX_LEVEL_TWO.getCode()), 0.0);
        for (AdxLevel adxLevel : AdxLevel.values()) {
            String key = adxLevel.getCode();
            if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                retMap.put(key, roiMap.get(key));
            }
        }
        // The gates and caps are the same as in getRoiFactorRectify; only the ratio differs, and
        // adxRoiControlDoInfo must again be non-null.
        AdxPriceExplorationDo lastPriceDoInfo = adxRoiControlDoInfo.getLastPriceExplorationDo();
        if (AssertUtil.isNotEmpty(lastPriceDoInfo)) {
            Map<String, Double> lastPriceMap = lastPriceDoInfo.getPriceExploreMap(); // 探索价格
            Double basePrice = 10.0;
            if (AssertUtil.isNotEmpty(lastPriceMap)) {
                // The base price is level two's last explored price, floored at 10.0.
                basePrice = nullToDefault(lastPriceMap.get(AdxLevel.ADX_LEVEL_TWO.getCode()), 10.0);
            }
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    if (AssertUtil.isNotEmpty(adxConsumeLevelMs) && lastPriceMap != null) {
                        if (adxConsumeLevelMs.get(key) < adxConsumeLimit && adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_TWO.getCode()) >= adxConsumeBaseLimit) {
                            // ROI is scaled by the base price over the level's price, so dearer
                            // levels get lower ROI: baseRoi 1.2 with 1370 for level two and 1400
                            // for this level gives about 1.174.
                            Double diff = DataUtil.division(basePrice, lastPriceMap.get(key));
                            Double roi = baseRoi * diff;
                            retMap.put(key, DataUtil.formatDouble(roi, 6));
                        }
                    }
                }
            }
        }
        return retMap;
    }

    // 获取基准档位置信
    // 输入，resoSucRate : 重标历史基准档位成功率
    // 输入，sucRateLevel : 真实基准档位成功率
    // 输入，adxConsumeLevel : 各档位媒体预算
    // 输出，ret : 基准档位是否置信(1/0)
    public static Long getBaseLevelConfident(Double resoSucRate, Map<String, Double> sucRateLevel, Map<String, Long> adxConsumeLevel) {
        Long ret = 0L;
        if (AssertUtil.isAllNotEmpty(sucRateLevel, resoSucRate, adxConsumeLevel)) {
            // All three conditions must hold for 1: level two's success rate above 0.05 and above
            // 20% of resoSucRate (above 0.08 when resoSucRate is 0.4), and level two's spend above
            // 2000000000. Otherwise, or when any input is empty, the result is 0. The level-two
            // entries are unboxed, so they must be present.
            if (sucRateLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode()) > 0.05 && sucRateLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode()) > resoSucRate * 0.2) {
                if (adxConsumeLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode()) > 2000000000L) {
                    ret = 1L;
                }
            }
        }
        return ret;
    }

    // 获取moji ROI限制
    // 输入，roi : ROI预测值
    // 输入，targetRoi : 目标ROI
    // 输入，sucRate : 成功率
    // 输入，resoSucRate : 重标历史基准档位成功率
    // 输出，ret : ROI上届
    public static Double getMojiRoiLimit(Double roi, Double targetRoi, Double sucRate, Double resoSucRate, Double adxConsume) {
        Double ret = 0.98;
        if (AssertUtil.isAllNotEmpty(roi, targetRoi, sucRate, resoSucRate, adxConsume)) {
            // The confidence gates match getBaseLevelConfident, with spend compared against 200.0;
            // 2000000000 divided by the 10000000 used elsewhere in this class is also 200. Input
            // that fails the gates keeps 0.98.
            if (sucRate > 0.05 && sucRate > resoSucRate * 0.2 && adxConsume > 200.0) {
                Double diff = DataUtil.division(roi, targetRoi);
                // More ROI headroom gives a tighter limit: a ratio above 1.05 gives 0.95, above
                // 1.0 gives 0.97, above 0.95 gives 0.98, and anything else 1.0. For example, roi
                // 1.08 over a target of 1.0 gives 0.95.
                ret = diff > 1.05 ? 0.95 : (diff > 1.0 ? 0.97 : (diff > 0.95 ? 0.98 : 1.0));
            }
        }
        return ret;
    }

    // 获取moji 剩媒体预算是否稳定
    // 输入，roi : ROI预测值
    // 输入，targetRoi : 目标ROI
    // 输入，sucRate : 成功率
    // 输入，resoSucRate : 重标历史基准档位成功率
    // 输出，ret : 媒体稳定限制
    public static Double getRemainStableLimit(Double roi, Double targetRoi, Double sucRate, Double resoSucRate, Double adxConsume) {
        Double ret = 0.2;
        if (AssertUtil.isAllNotEmpty(roi, targetRoi, sucRate, resoSucRate, adxConsume)) {
            if (sucRate > 0.05 && sucRate > resoSucRate * 0.2 && adxConsume > 200.0) {
                Double diff = DataUtil.division(roi, targetRoi);
                // Only ratios in (0.9, 1.1] give 0.2, and ratios on either side give 0.3; so 1.0
                // gives 0.2, while 1.2 and 0.8 both give 0.3.
                ret = diff > 1.1 ? 0.3 : (diff > 0.9 ? 0.2 : 0.3);
            }
        }
        return ret;
    }

    // 获取moji 剩媒体预算是否稳定的roi
    // 输入，roiDay : 上次日ROI
    // 输入，roiMs : 上次媒体ROI
    // 输入，targetRoi : 目标ROI
    // 输入，sMin : 剩媒体安全包
    // 输出，ret : 稳定ROI
    public static Double getRemainStableRoi(Double roiDay, Double roiMs, Double targetRoi, Double sMin) {
        Double ret = roiMs;
        if (AssertUtil.isAllNotEmpty(roiDay, roiMs, targetRoi, sMin)) {
            // Three bands trade daily ROI against media ROI: the lower daily ROI sits relative to
            // target, the higher media ROI must be. In a matching band, media ROI is raised to at
            // least targetRoi × sMin; for target 1.0, roiDay 0.99, roiMs 0.92 and sMin 0.95, the
            // result is 0.95. A roiDay of exactly 1.0 or 1.03 matches no band and returns roiMs.
            if (roiMs > targetRoi * 0.9 && roiDay > targetRoi * 0.98 && roiDay < targetRoi * 1.0) {
                ret = Math.max(roiMs, targetRoi * sMin);
            } else if (roiMs > targetRoi * 0.85 && roiDay > targetRoi * 1.0 && roiDay < targetRoi * 1.03) {
                ret = Math.max(roiMs, targetRoi * sMin);
            } else if (roiMs > targetRoi * 0.80 && roiDay > targetRoi * 1.03) {
                ret = Math.max(roiMs, targetRoi * sMin);
            }
        }
        return ret;
    }

    // 获取读取流量比例
    // 输入，roiMsDiff : 媒体ROI与目标ROI之比
    // 输入，adxConsumeTryMs : 探索流量媒体消耗
    // 输入，limit : 流量比例上限
    // 输出，ret : 尝试流量比例
    public static Double getTryFlowRate(Double roiMsDiff, Long adxConsumeTryMs, Double limit) {
        Double ret = 0.2;
        if (AssertUtil.isAllNotEmpty(roiMsDiff, adxConsumeTryMs, limit)) {
            // Spend is divided by 10000000 before the 200 and 1000 thresholds apply.
            Double adxConsumeMs = DataUtil.division(adxConsumeTryMs, 10000000L);
            if (roiMsDiff > 0.98) {
                // Media ROI above 0.98 of target adds 0.4 per unit of relative excess, capped so
                // the rate reaches at most limit; a ratio of 1.078 gives 0.2 + 0.04 = 0.24.
                ret += Math.min((DataUtil.division(roiMsDiff, 0.98) - 1.0) * 0.4, limit - 0.2);
            } else if (adxConsumeMs < 200.0) {
                // Low spend widens trial traffic: main's 300000000 scales to 30 and gives 0.2 +
                // 0.85 × 0.6 = 0.71.
                ret += (1 - DataUtil.division(adxConsumeMs, 200.0)) * 0.6; // 0.2 ~ 0.8
            } else if (adxConsumeMs > 1000.0) {
                ret = 0.1 - Math.min(DataUtil.division(adxConsumeMs, 1000.0) - 1.0, 1.0) * 0.1; // 0 ~ 0.1
            } else {
                ret = 0.2 - Math.min(DataUtil.division(adxConsumeMs - 200.0, 800.0), 1.0) * 0.1; // 0.1 ~ 0.2
            }
        }
        // The final clamp is [0.02, limit], so limit caps every branch, and a null result becomes
        // 0.2.
        return getNormalValue(ret, 0.2, 0.02, limit);
    }

    // 获取moji预测的总探索流量比例
    // 输入，roiDay : 上次日ROI
    // 输入，roiMs : 上次媒体ROI
    // 输入，adxConsumeTryMs : 展示消耗
    // 输出，ret : 尝试流量比例
    public static Double getMojiTryFlowRate(Double roiDay, Double roiMs, Double targetRoi, Long adxConsumeTryMs) {
        Double ret = 0.2;
        if (AssertUtil.isAllNotEmpty(roiDay, roiMs, targetRoi, adxConsumeTryMs)) {
            Double adxConsumeMs = DataUtil.division(adxConsumeTryMs, 10000000L);
            if (adxConsumeMs < 200.0) {
                ret = 0.2 + (1 - DataUtil.division(adxConsumeMs, 200.0)) * (0.6); // 0.2 ~ 0.8
            } else {
                Double tmpDiff1 = DataUtil.division(roiDay, targetRoi, 3);
                // Each ROI ratio maps to 0.20, 0.25, 0.30 or 0.35, with breaks at 0.95, 0.98 and
                // 1.10.
                Double tmpFlowRate1 = tmpDiff1 < 0.95 ? 0.20 : (tmpDiff1 < 0.98 ? 0.25 : (tmpDiff1 < 1.10 ? 0.30 : 0.35));
                Double tmpDiff2 = DataUtil.division(roiMs, targetRoi, 3);
                Double tmpFlowRate2 = tmpDiff2 < 0.95 ? 0.20 : (tmpDiff2 < 0.98 ? 0.25 : (tmpDiff2 < 1.10 ? 0.30 : 0.35));
                // Media ROI weighs 0.7 and daily ROI 0.3: a daily ratio of 1.0 (0.30) and a media
                // ratio of 0.96 (0.25) give 0.09 + 0.175 = 0.265.
                ret = DataUtil.formatDouble(0.3 * tmpFlowRate1 + 0.7 * tmpFlowRate2, 3);
            }
        }
        // The result is clamped to [0.2, 0.8]; the banded branch alone spans 0.20 to 0.35.
        return getNormalValue(ret, 0.2, 0.2, 0.8);
    }

    // 获取moji预测的每波常态探索流量比例
    // 输入，roiDay : 上次日ROI
    // 输入，roiMs : 上次媒体ROI
    // 输入，adxConsumeTryMs : 展示消耗
    // 输出，ret : 尝试流量比例
    public static Double getMojiNormalFlowRate(Double roiDay, Double roiMs, Double targetRoi, Long adxConsumeTryMs) {
        Double ret = 0.1;
        if (AssertUtil.isAllNotEmpty(roiDay, roiMs, targetRoi, adxConsumeTryMs)) {
            Double adxConsumeMs = DataUtil.division(adxConsumeTryMs, 10000000L);
            if (adxConsumeMs < 200.0) {
                ret = 0.1 + (1 - DataUtil.division(adxConsumeMs, 200.0)) * 0.2; // 0.1 ~ 0.3
            } else {
                Double tmpDiff1 = DataUtil.division(roiDay, targetRoi, 3);
                // The bands are 0.05 lower than in getMojiTryFlowRate, so the same ratios, 1.0
                // daily and 0.96 media, give 0.06 + 0.105 = 0.165.
                Double tmpFlowRate1 = tmpDiff1 < 0.95 ? 0.10 : (tmpDiff1 < 0.98 ? 0.15 : (tmpDiff1 < 1.10 ? 0.20 : 0.25));
                Double tmpDiff2 = DataUtil.division(roiMs, targetRoi, 3);
                Double tmpFlowRate2 = tmpDiff2 < 0.95 ? 0.10 : (tmpDiff2 < 0.98 ? 0.15 : (tmpDiff2 < 1.10 ? 0.20 : 0.25));
                ret = DataUtil.formatDouble(0.3 * tmpFlowRate1 + 0.7 * tmpFlowRate2, 3);
            }
        }
        // The result is clamped to [0.1, 0.3], which also bounds the low-spend branch.
        return getNormalValue(ret, 0.1, 0.1, 0.3);
    }

    // 获取正常roi的消耗
    // 输入，roi : ROI预测值
    // 输出，ret : 确定roi的消耗
    public static Double getConfidentAdxConsume(Double roi) {
        Double ret = 100.0;
        if (AssertUtil.isNotEmpty(roi)) {
            // Linear in ROI: 1.0 maps to 100 and 1.15 to 200, so main's 1.1 gives about 166.67;
            // values outside are clamped to [100, 200].
            ret = 100.0 + DataUtil.division(roi - 1.0, 1.15 - 1.0) * 100.0; // 100 ~ 200
        }
        return getNormalValue(ret, 100.0, 100.0, 200.0);
    }

    // 提升步长控制系数
    // 输入，adxConsume : 媒体消耗
    // 输入，roi : ROI
    // 输入，limit : 幅度限制
    // 输出，ret :步长控制系数
    public static Double getTryUppStepCon(Long adxConsume, Double roi, Double limit) {
        Double ret = 0.0;
        if (AssertUtil.isAllNotEmpty(adxConsume, roi, limit)) {
            // Spend is put in the same divided-by-10000000 units as the result of
            // getConfidentAdxConsume.
            Double consume = DataUtil.division(adxConsume, 10000000L);
            Double confidentConsume = getConfidentAdxConsume(roi);
            // Under confident spend the step is positive and shrinks to 0 as spend reaches it:
            // main's 30 at ROI 1.15 (confident 200) with limit 0.08 gives 0.85 × 0.08 = 0.068.
            // Above confident spend the step turns negative, reaching -limit at twice the
            // confident amount.
            if (consume <= confidentConsume) {
                ret = (1 - DataUtil.division(consume, confidentConsume)) * limit;
            } else {
                ret = Math.max(1 - DataUtil.division(consume, confidentConsume), -1.0) * limit;
            }
        }
        // The result is clamped to [-limit, limit] and rounded to 3 decimals.
        return DataUtil.formatDouble(getNormalValue(ret, 0.0, -limit, limit), 3);
    }

    // 获取时段内尝试流量
    // 输入，roiMsDiff : 媒体ROI与目标ROI之比
    // 输入，adxConsumeTryMs : 探索流量媒体消耗
    // 输入，adxRoiControlDoInfo : 历史调控信息
    // 输出，ret : 尝试流量
    public static Double getTryFlowRate(Double roiMsDiff, Long adxConsumeTryMs, AdxRoiControlDo adxRoiControlDoInfo) {
        Double ret = 0.2;
        Double lastRate = 0.2;
        // adxRoiControlDoInfo is dereferenced directly, so it must be non-null.
        AdxFactorExplorationDo lastFactorDoInfo = adxRoiControlDoInfo.getLastFactorExplorationDo();
        if (AssertUtil.isNotEmpty(lastFactorDoInfo)) {
            Map<String, Double> lastFlowRateMap = lastFactorDoInfo.getFactorFlowRateMap(); // 流量比例
            if (AssertUtil.isNotEmpty(lastFlowRateMap)) {
                // This is the last level-one flow rate, clamped to [0.02, 1.0]; absent data keeps
                // 0.2.
                lastRate = getNormalValue(lastFlowRateMap.get(AdxLevel.ADX_LEVEL_ONE.getCode()), lastRate, 0.02, 1.0);
            }
        }
        if (AssertUtil.isAllNotEmpty(roiMsDiff, adxConsumeTryMs)) {
            Double adxConsumeMs = nullToDefault(DataUtil.division(adxConsumeTryMs, 10000000L), 0.0);
            // The base rate scales the last rate by 200 over current spend, so spend of 400 turns
            // 0.2 into 0.1 and spend below 200 raises it, with a clamp of [0.02, 0.8].
            Double baseRate = getNormalValue(DataUtil.division(200.0, adxConsumeMs) * lastRate, lastRate, 0.02, 0.8);
            if (roiMsDiff > 0.98) {
                // Above 0.98 the rate moves from baseRate toward 1.0 by the relative excess,
                // reaching 1.0 at a ratio of 1.96; baseRate 0.1 with ratio 1.078 gives 0.1 + 0.1 ×
                // 0.9 = 0.19.
                ret = baseRate + Math.min(DataUtil.division(roiMsDiff, 0.98) - 1.0, 1.0) * (1.0 - baseRate);
            } else if (adxConsumeMs < 200.0) {
                // The remaining branches multiply baseRate by 1.0, 1.5 or 1.2 depending on the
                // spend band, and the final clamp is [0.02, 1.0].
                ret = baseRate;
            } else if (adxConsumeMs > 1000.0) {
                ret = baseRate * 1.5;
            } else {
                ret = baseRate * 1.2;
            }
        }
        return getNormalValue(ret, 0.2, 0.02, 1.0);
    }

    // 第一次调控步长
    // 输入，realConsumeMs : 实际消耗
    // 输入，confidentConsume : 置信消耗
    // 输出，ret : 第一次调控步长
    public static Double getFirTryStep(Double realConsumeMs, Double confidentConsume) {
        Double ret = 0.03;
        if (AssertUtil.isAllNotEmpty(realConsumeMs, confidentConsume)) {
            // The step shrinks as real spend approaches confident spend: main's 100 of 200 gives
            // 0.01 + 0.5 × 0.02 = 0.02. Spend above confident makes the term negative, and the
            // clamp raises it to 0.01.
            ret = 0.01 + Math.min(1.0 - realConsumeMs / confidentConsume, 1.0) * 0.02;
        }
        return getNormalValue(ret, 0.03, 0.01, 0.03);
    }

    // 获取时序暂存指标
    // 输入，lastDecay : 日记录
    // 输入，statMsData : 统计数据
    // 输入，times : 次数
    // 输出，ret : 时序数据
    public static ArrayList<Double> getDecay(ArrayList<Double> lastDecay, Double statMsData, Integer times) {
        ArrayList<Double> ret = new ArrayList<>();
        if (AssertUtil.isNotEmpty(lastDecay)) {
            // A non-empty lastDecay is reused, so the caller's list is appended to and trimmed in
            // place, and that same object is returned.
            ret = lastDecay;
        }
        if (AssertUtil.isNotEmpty(statMsData)) {
            // A null new value leaves the history as is; main passes null with two entries and a
            // limit of 4 and gets [12.0, 13.0] back.
            ret.add(statMsData);
        }
        if (AssertUtil.isNotEmpty(times)) {
            // The oldest entries are dropped from the front until at most times remain, so with
            // times 3, [a, b, c] plus d becomes [b, c, d]. A null times keeps every entry.
            if (ret.size() > times) {
                do {
                    ret.remove(0);
                } while (ret.size() > times);
            }
        }
        return ret;
    }

    // 获取时序暂存总的指标
    // 输入，lastDecayData : 上次衰减数据
    // 输入，adxConsumeMs : 当次消耗
    // 输出，ret : 衰减数据
    public static Double getSumDecayIndex(Double lastDecayData, Double adxConsumeMs) {
        // A null or negative spend becomes 0.0 through nullToDefault.
        adxConsumeMs = nullToDefault(adxConsumeMs, 0.0);
        Double ret = adxConsumeMs;
        // The decay rate falls as current spend rises: 0.5 above 1000, 0.7 above 200, otherwise
        // 0.9; main's 202.0 uses 0.7.
        Double decayRate = adxConsumeMs > 1000.0 ? 0.5 : (adxConsumeMs > 200.0 ? 0.7 : 0.9);
        if (AssertUtil.isAllNotEmpty(lastDecayData)) {
            // The previous sum enters through MathUtil.dot with the decay rate at 6 decimals and
            // is added to current spend; a null previous sum adds nothing.
            ret += MathUtil.dot(lastDecayData, decayRate, 6);
        }
        return DataUtil.formatDouble(ret, 6);
    }

    // 测试
    public static void main(String[] args) {
        // Prints sample results for most helpers; the flowSplit output varies between runs,
        // because it draws from Math.random.
        try {
            ArrayList<Double> al = new ArrayList<>();
            al.add(12.0);
            al.add(13.0);
            System.out.println("getDecay:" + JSON.toJSONString(getDecay(al, null, 4)));
            System.out.println("getSumDecayIndex:" + JSON.toJSONString(getSumDecayIndex(100.0, 202.0)));
            Map<String, Double> roiLevel = new HashMap<>();
            roiLevel.put("1", 1.99);
            roiLevel.put("2", 1.05);
            roiLevel.put("3", 1.1);
            Map<String, Double> priceMap = new HashMap<>();
            priceMap.put("1", 1320.0);
            priceMap.put("2", 1370.0);
            priceMap.put("3", 1400.0);
            Map<String, Double> sucRateLevel = new HashMap<>();
            sucRateLevel.put("1", 0.26);
            sucRateLevel.put("2", 0.5);
            sucRateLevel.put("3", 0.5);
            Map<String, Long> adxConsumeLevelMs = new HashMap<>();
            adxConsumeLevelMs.put("1", 13200000000L);
            adxConsumeLevelMs.put("2", 13700000000L);
            adxConsumeLevelMs.put("3", 14000000000L);
            Double targetRoi = 1.0;
            System.out.println("selectBestLevel:" + JSON.toJSONString(selectBestLevel(targetRoi, roiLevel, sucRateLevel)));
            System.out.println("selectUpLimitFee:" + JSON.toJSONString(selectUpLimitFee(priceMap, sucRateLevel, 1500.0)));
            Map<String, Long> map = new HashMap<>();
            map.put(AdxIndex.ADX_CONSUME.getCode(), 12000000000L);
            map.put(AdxIndex.ADVERT_CONSUME.getCode(), 1400L);
            // With null maps, selectBestLevel returns the level-two default code.
            System.out.println("selectBestLevel:" + JSON.toJSONString(selectBestLevel(1.1, null, null)));
            Map<String, Double> flowRateMap = new HashMap<>();
            flowRateMap.put("1", 0.20);
            flowRateMap.put("2", 0.50);
            flowRateMap.put("3", 0.30);
            Map<String, Double> flowPriceMap = new HashMap<>();
            flowPriceMap.put("1", 1320.0);
            flowPriceMap.put("2", 1370.0);
            flowPriceMap.put("3", 1400.0);
            System.out.println("PRICE:" + JSON.toJSONString(DataUtil.double2Long(DataUtil.string2Double("1400.0"))));
            System.out.println("flowSplit:" + JSON.toJSONString(flowSplit(flowRateMap, flowPriceMap, 1350L)));
            // Null lists exercise the empty-input defaults: a sum of 0, every level at the
            // default, and per-level rates and ROIs of 0.0.
            System.out.println("getSumLevelIndex:" + JSON.toJSONString(getSumLevelIndex(null, null, 1L)));
            System.out.println("getLevelIndex:" + JSON.toJSONString(getLevelIndex(null, null, 0L)));
            System.out.println("getLevelSucRate:" + JSON.toJSONString(getLevelSucRate(null)));
            System.out.println("getLevelRoi:" + JSON.toJSONString(getLevelRoi(null, 1.2)));
            System.out.println("getRoi:" + JSON.toJSONString(getRoi(map, 1.2)));
            Double roiFactor = getNormalValue(0.6, 1.0, 0.7, 1.4);
            System.out.println("getNormalValue:" + JSON.toJSONString(roiFactor));
            Double roiLimit = -0.1;
            double[] roiIntervel = new double[]{0.0, 0.9, 1.1};
            double[] roiWeight = new double[]{1.0, 1.5, 4.0};
            System.out.println("getConfidenceWeight:" + JSON.toJSONString(getConfidenceWeight(roiLimit, roiIntervel, roiWeight)));
            System.out.println("getTryFlowRate:" + JSON.toJSONString(getTryFlowRate(0.1, 300000000L, 0.8)));
            System.out.println("getConfidentAdxConsume:" + JSON.toJSONString(getConfidentAdxConsume(1.1)));
            System.out.println("getTryUppStepCon:" + JSON.toJSONString(getTryUppStepCon(300000000L, 1.15, 0.08)));
            System.out.println("getFirTryStep:" + JSON.toJSONString(getFirTryStep(100.0, 200.0)));
            int[] CLICK_VALUE_BUCKET = {1, 2, 3, 5, 7, 10, 20, 50, 100};
            double[] PRE_CTR_BUCKET = {0.002, 0.003, 0.005, 0.007, 0.01, 0.02, 0.03, 0.04, 0.05, 0.06, 0.07, 0.08, 0.09, 0.10};
            // This calls AdxStatData.bucket, not the bucket method of this class.
            System.out.println("AdxStatData.bucket:" + JSON.toJSONString(AdxStatData.bucket(0.032, PRE_CTR_BUCKET)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
