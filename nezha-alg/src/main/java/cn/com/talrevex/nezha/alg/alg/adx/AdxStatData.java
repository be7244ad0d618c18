/*
 * Static helpers that turn raw ADX counts into rates and fuse statistics with predictions. Window
 * statistics from AdxStatsDo become an AdxIndexStatsDo through adxIndexCompute and
 * indexStatCompute. Per-level value maps in AdxLevelDo lists are read by getLevelIndex, then
 * summed, divided or compared to pick a level. The fusion methods clamp a predicted value around
 * the statistic before weighting the two. Level keys are the AdxLevel codes other than
 * ADX_LEVEL_ZER, and ADX_LEVEL_TWO serves as the base level. The class keeps no state besides its
 * constants, and most helpers read missing counts as zero through nvl.
 */
package cn.com.talrevex.nezha.alg.alg.adx;

import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxLevelDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterCntDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * ADX 统计指标的计算与融合（时间窗口 "20min"、"1hour"、"2hour"、"1day"、"2day"、"3day"、"7day"；
 * 档位统计的键为 指标编码，带时间窗口时为 指标编码_时间窗口）
 */
public class AdxStatData {

    /** adx消耗超过该值（分）时统计置信 */
    private static final long CONFIDENT_ADX_CONSUME = 1000L;
    /** 点击超过该值时统计置信 */
    private static final long CONFIDENT_CLICK = 100L;

    // ------------------------------ 空值处理 ------------------------------

    public static Double nullToDefault(Double value, Double defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static Long nullToDefault(Long value, Long defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static Integer nullToDefault(Integer value, Integer defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** 空值或小于下限时取下限 */
    public static Double nullToMinDefault(Double value, Double minValue) {
        // NaN compares false with <, so a NaN value is returned unchanged rather than replaced by
        // the minimum.
        return value == null || value < minValue ? minValue : value;
    }

    /** 空值或小于下限时取下限 */
    public static Long nullToMinDefault(Long value, Long minValue) {
        return value == null || value < minValue ? minValue : value;
    }

    /** 依次取第一个非空值 */
    public static Double nullToDefaultList(Double value, Double[] defaultList) {
        // A non-null value wins immediately, and a null list hands back the null value; for
        // example, (null, {null, 0.3, 0.5}) gives 0.3.
        if (value != null || defaultList == null) {
            return value;
        }
        for (Double d : defaultList) {
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** 空值取默认值，否则约束在 [lower, upper] */
    public static Double getNormalValue(Double value, Double defaultValue, Double lower, Double upper) {
        if (value == null) {
            return defaultValue;
        }
        // A non-null value ignores defaultValue. For example, 1.4 with bounds [0, 1] gives 1.0.
        // The lower bound is checked first, so if lower exceeds upper, a value below lower still
        // gets lower.
        return value < lower ? lower : value > upper ? upper : value;
    }

    public static Double getNormalValue(Double value, Double defaultValue, Double lower, Double upper, int scale) {
        // Clamps first, then rounds the result to scale digits with DataUtil.formatDouble.
        return DataUtil.formatDouble(getNormalValue(value, defaultValue, lower, upper), scale);
    }

    public static boolean isLarger(Long value, long threshold) {
        return value != null && value > threshold;
    }

    // ------------------------------ 分桶 ------------------------------

    /** 第一个不小于 value 的边界下标；超过所有边界时为边界个数；空值为null */
    public static Integer bucket(Double value, int[] bucketList) {
        if (value == null || bucketList == null) {
            return null;
        }
        for (int i = 0; i < bucketList.length; i++) {
            // The boundaries must ascend for the first match to be the right bucket. For example,
            // 7.0 in {5, 10, 20} gives 1, and 25.0 gives 3.
            if (value <= bucketList[i]) {
                return i;
            }
        }
        return bucketList.length;
    }

    /** 第一个不小于 value 的边界下标；超过所有边界时为边界个数；空值为null */
    public static Integer bucket(Double value, double[] bucketList) {
        if (value == null || bucketList == null) {
            return null;
        }
        for (int i = 0; i < bucketList.length; i++) {
            if (value <= bucketList[i]) {
                return i;
            }
        }
        return bucketList.length;
    }

    /** 第一个不小于 value 的边界值；超过所有边界时取最后一个边界 */
    public static Double bucket(Double value, Double[] bucketList) {
        // Unlike the index variants, empty or null input gives 0.0 here, not null.
        if (value == null || bucketList == null || bucketList.length == 0) {
            return 0.0;
        }
        for (Double bound : bucketList) {
            if (value <= bound) {
                return bound;
            }
        }
        // A value above every bound is capped at the last one; for example, 9.0 in {1.0, 5.0, 8.0}
        // gives 8.0.
        return bucketList[bucketList.length - 1];
    }

    // ------------------------------ 指标计算 ------------------------------

    /** 原始统计 -> 计数与衍生指标（成功率、ctr、roi、rpm、点击价值、cpc、转化率、置信） */
    public static AdxIndexStatsDo adxIndexCompute(AdxIndexStatDo stat) {
        Map<String, Long> m = new HashMap<>();
        // The DO's static getters receive stat as it is, null included; only the preClickValue
        // read below checks for null itself.
        m.put(AdxIndex.BID.getCode(), AdxIndexStatDo.getBidCnt(stat));
        m.put(AdxIndex.BID_SUC.getCode(), AdxIndexStatDo.getBidSucCnt(stat));
        m.put(AdxIndex.CLICK.getCode(), AdxIndexStatDo.getClickCnt(stat));
        m.put(AdxIndex.ADX_CONSUME.getCode(), AdxIndexStatDo.getAdxCost(stat));
        m.put(AdxIndex.ADVERT_CONSUME.getCode(), AdxIndexStatDo.getAdCost(stat));
        // These three counts have no AdxIndex code, so plain string keys are used;
        // indexStatCompute reads back the same strings.
        m.put("exp", AdxIndexStatDo.getExpCnt(stat));
        m.put("advertLaunch", AdxIndexStatDo.getLaunchCnt(stat));
        m.put("advertClick", AdxIndexStatDo.getAdClickCnt(stat));
        AdxIndexStatsDo ret = indexStatCompute(m);
        // preClickValue bypasses the count map and is copied straight from the stat.
        ret.setPreClickValueSum(stat == null ? null : stat.getPreClickValue());
        return ret;
    }

    /** 指标编码 -> 值 的统计（见 AdxIndex，另有 exp、advertLaunch、advertClick） */
    public static AdxIndexStatsDo indexStatCompute(Map<String, Long> indexMap) {
        // A null map or a missing key counts as zero, so every count setter gets a number.
        Map<String, Long> m = indexMap == null ? Collections.emptyMap() : indexMap;
        long bid = nvl(m.get(AdxIndex.BID.getCode()));
        long suc = nvl(m.get(AdxIndex.BID_SUC.getCode()));
        long click = nvl(m.get(AdxIndex.CLICK.getCode()));
        long adxConsume = nvl(m.get(AdxIndex.ADX_CONSUME.getCode()));
        long advertConsume = nvl(m.get(AdxIndex.ADVERT_CONSUME.getCode()));
        long exp = nvl(m.get("exp"));
        long launch = nvl(m.get("advertLaunch"));
        long adClick = nvl(m.get("advertClick"));
        AdxIndexStatsDo ret = new AdxIndexStatsDo();
        ret.setBidCnt(bid);
        ret.setSucCnt(suc);
        ret.setExpCnt(exp);
        ret.setClickCnt(click);
        ret.setAdxConsume(adxConsume);
        ret.setAdvertConsume(advertConsume);
        ret.setAdvertLaunch(launch);
        ret.setAdvertClick(adClick);
        // Both thresholds are strict: a consume of exactly 1000 or exactly 100 clicks is not
        // confident, while 1001 or 101 is.
        ret.setConfident(adxConsume > CONFIDENT_ADX_CONSUME || click > CONFIDENT_CLICK);
        ret.setSucRate(DataUtil.division(suc, bid, 6));
        // ctr divides clicks by exposures, not by successful bids.
        ret.setCtr(DataUtil.division(click, exp, 6));
        ret.setRoi(DataUtil.division(advertConsume, adxConsume, 6));
        ret.setRpm(getRpm(bid, adxConsume, advertConsume));
        ret.setClickValue(DataUtil.division(advertConsume, click, 6));
        ret.setCpc(DataUtil.division(adxConsume, click, 6));
        ret.setLaunchPv(DataUtil.division(launch, click, 6));
        ret.setChargePv(DataUtil.division(adClick, click, 6));
        // Price per thousand exposures, rounded to a long. For example, consume 250 over 1000
        // exposures gives 250. With no exposures the price is null.
        ret.setPrice(exp > 0 ? Math.round(adxConsume * 1000.0 / exp) : null);
        return ret;
    }

    /** 取时间窗口的统计并计算指标；未知窗口按空统计 */
    public static AdxIndexStatsDo getAdxTimeIndex(AdxStatsDo stats, String time) {
        return adxIndexCompute(getTimeStat(stats, time));
    }

    /** 按 20min、1hour、1day、3day、7day 取第一个置信的窗口，都不置信时取 1day */
    public static AdxIndexStatsDo getConTimeIndex(AdxStatsDo stats) {
        // Windows are tried from shortest to longest, so the freshest confident one wins; 2hour
        // and 2day are never tried here.
        for (String time : new String[]{"20min", "1hour", "1day", "3day", "7day"}) {
            AdxIndexStatsDo ret = getAdxTimeIndex(stats, time);
            if (ret.getConfident()) {
                return ret;
            }
        }
        return getAdxTimeIndex(stats, "1day");
    }

    private static AdxIndexStatDo getTimeStat(AdxStatsDo stats, String time) {
        if (stats == null || time == null) {
            return null;
        }
        // The switch compares strings with equals, so names are case-sensitive and "1Day" falls to
        // default.
        switch (time) {
            case "20min": return stats.getLast20MinStat();
            case "1hour": return stats.getLast1HourStat();
            case "2hour": return stats.getLast2HourStat();
            case "1day": return stats.getLast1DayStat();
            case "2day": return stats.getLast2DayStat();
            case "3day": return stats.getLast3DayStat();
            case "7day": return stats.getLast7DayStat();
            default: return null;
        }
    }

    /** 千次请求收益：广告消耗 * 1000 / 请求数 */
    public static Double getRpm(Long bid, Long adxConsume, Long advertConsume) {
        // For example, an advert consume of 30 over 20000 bids gives 30·1000/20000 = 1.5.
        return DataUtil.division(advertConsume == null ? null : advertConsume * 1000, bid, 6);
    }

    /** 点击率的威尔逊下界 */
    public static Double getWilsonScore(Long click, Long exp) {
        // Arguments go to calWilsonScore as (exp, click); 1.96 is the z value of a two-sided 95%
        // interval.
        return DataUtil.calWilsonScore(exp, click, 1.96);
    }

    /** 某过滤状态在时间窗口（20min/1day）中的占比 */
    public static Double getFilterRate(Map<Integer, AdxFilterCntDo> filterCntMap, String time, int key) {
        if (filterCntMap == null || filterCntMap.isEmpty()) {
            return 0.0;
        }
        long total = 0;
        long hit = 0;
        for (Map.Entry<Integer, AdxFilterCntDo> e : filterCntMap.entrySet()) {
            AdxFilterCntDo cnt = e.getValue();
            // Any window other than "20min" reads the one-day count.
            long v = cnt == null ? 0 : nvl("20min".equals(time) ? cnt.getLast20MinCnt() : cnt.getLast1DayCnt());
            total += v;
            // Keys are compared to key after unboxing, and null keys add to the total but never to
            // hit. For example, counts {1: 30, 2: 70} with key 2 give 70/100 = 0.7.
            if (e.getKey() != null && e.getKey() == key) {
                hit += v;
            }
        }
        return total == 0 ? 0.0 : DataUtil.division(hit, total, 6);
    }

    // ------------------------------ 融合 ------------------------------

    /** 预估值约束在统计值的 [lower, upper] 倍后按 weight 与统计值加权；都为空取默认值 */
    public static Double getConValue(Double preValue, Double statValue, Double weight, Double lowerFactor, Double upperFactor, Double defaultValue) {
        // Without a statistic, the prediction is returned as it is, unclamped.
        if (statValue == null) {
            return preValue != null ? preValue : defaultValue;
        }
        if (preValue == null || weight == null) {
            return statValue;
        }
        // The clamp bounds scale with the statistic. For example, pre 0.10 and stat 0.02 with
        // factors [0, 4] clamp pre to 0.08, and weight 0.5 then gives 0.5·0.08 + 0.5·0.02 = 0.05.
        double pre = getNormalValue(preValue, statValue, statValue * lowerFactor, statValue * upperFactor);
        return DataUtil.formatDouble(weight * pre + (1 - weight) * statValue, 6);
    }

    public static Double getConCtr(Double preCtr, Double statCtr, Double weight, Double lowerFactor, Double upperFactor, Double defaultCtr) {
        return getConValue(preCtr, statCtr, weight, lowerFactor, upperFactor, defaultCtr);
    }

    /** 预估ctr约束在统计ctr的 [0, 4] 倍，默认 0.02 */
    public static Double getConCtr(Double preCtr, Double statCtr, Double weight) {
        return getConValue(preCtr, statCtr, weight, 0.0, 4.0, 0.02);
    }

    /** 预估点击价值约束在统计值的 [0, 2] 倍，默认 1.0 */
    public static Double getConClickValue(Double preClickValue, Double statClickValue, Double weight) {
        return getConValue(preClickValue, statClickValue, weight, 0.0, 2.0, 1.0);
    }

    /** 分钟roi与天roi以 0.7/0.3 融合，缺一取另一个 */
    public static Double getConRoi(AdxIndexStatsDo statsMs, AdxIndexStatsDo statsDay) {
        Double roiMs = statsMs == null ? null : statsMs.getRoi();
        Double roiDay = statsDay == null ? null : statsDay.getRoi();
        // For example, minute ROI 1.2 and day ROI 0.8 give 0.7·1.2 + 0.3·0.8 = 1.08, rounded to 6
        // digits.
        return DataUtil.formatDouble(MathUtil.mean(roiMs, roiDay, 0.7), 6);
    }

    /** 分钟cpc与天cpc按 weight 融合，缺一取另一个，都为空取目标cpc */
    public static Double getConCpc(AdxIndexStatsDo statsMs, AdxIndexStatsDo statsDay, Double targetCpc, double weight) {
        Double cpcMs = statsMs == null ? null : statsMs.getCpc();
        Double cpcDay = statsDay == null ? null : statsDay.getCpc();
        Double ret = MathUtil.mean(cpcMs, cpcDay, weight);
        return DataUtil.formatDouble(ret != null ? ret : targetCpc, 6);
    }

    /** 各档位cpc，以 10 个目标cpc的点击作先验 */
    public static Map<String, Double> getConCpcLevel(Map<String, Long> clickLevel, Map<String, Long> adxCostLevel, Double targetCpc) {
        Map<String, Double> ret = new HashMap<>();
        // Ten virtual clicks at the target cpc are added to each level. For example, 20 clicks
        // costing 300 with target 12 give (300 + 120)/(20 + 10) = 14.0. A level with no clicks
        // gets the target itself, and a null target is taken as 1.0.
        double prior = 10;
        double target = targetCpc == null ? 1.0 : targetCpc;
        for (String key : levelKeys()) {
            long click = nvl(clickLevel == null ? null : clickLevel.get(key));
            long cost = nvl(adxCostLevel == null ? null : adxCostLevel.get(key));
            ret.put(key, DataUtil.division(cost + prior * target, click + prior, 6));
        }
        return ret;
    }

    /** 点击价值档位的校正因子；不置信或无该档时为 1 */
    public static Double getClickValueRectifyFactor(Integer level, ClickValueRectifyDo rectifyDo) {
        if (level == null || rectifyDo == null || !rectifyDo.isConfident() || rectifyDo.getRectifyFactorMap() == null) {
            return 1.0;
        }
        Double factor = rectifyDo.getRectifyFactorMap().get(level);
        // Non-positive factors are ignored just like missing ones.
        return factor == null || factor <= 0 ? 1.0 : factor;
    }

    // ------------------------------ 策略与档位 ------------------------------

    public static List<AdxLevelDo> getStrategyInfo(Map<String, AdxStrategyDo> strategyMap, String strategy) {
        AdxStrategyDo strategyDo = strategyMap == null ? null : strategyMap.get(strategy);
        // Nothing found yields a fresh empty list, so callers can iterate without checking for
        // null.
        return strategyDo == null || strategyDo.getLevelDoList() == null ? new ArrayList<>() : strategyDo.getLevelDoList();
    }

    /** 某策略各档位求和的指标 */
    public static AdxIndexStatsDo getStrategyIndex(List<AdxLevelDo> levelList, String time) {
        Map<String, Long> sum = new HashMap<>();
        for (AdxIndex index : AdxIndex.values()) {
            long total = 0;
            for (Long v : getLevelIndex(levelList, index.getCode(), time, 0L).values()) {
                total += v;
            }
            sum.put(index.getCode(), total);
        }
        return indexStatCompute(sum);
    }

    /** 各档位（1..3）某窗口的指标值，缺失或为负时取默认值 */
    public static Map<String, Long> getLevelIndex(List<AdxLevelDo> levelList, String indexCode, String time, long defaultValue) {
        Map<String, Long> ret = new HashMap<>();
        // Value map keys are the index code alone, or code_window when a window is given, such as
        // "<code>_1day".
        String key = time == null ? indexCode : indexCode + "_" + time;
        for (String level : levelKeys()) {
            Long v = null;
            // The level code is parsed as the list position, so position i must hold level i. A
            // shorter list gives the default for the higher levels.
            int i = Integer.parseInt(level);
            if (levelList != null && i < levelList.size() && levelList.get(i) != null && levelList.get(i).getValueMap() != null) {
                v = levelList.get(i).getValueMap().get(key);
            }
            // Negative values are treated as missing and replaced by the default.
            ret.put(level, v == null || v < 0 ? defaultValue : v);
        }
        return ret;
    }

    /** 各档位某窗口的衍生指标：sucRate（成功/请求）或 cpc（adx消耗/点击） */
    public static Map<String, Double> getLevelIndex(List<AdxLevelDo> levelList, String derived, String time) {
        Map<String, Double> ret = new HashMap<>();
        boolean cpc = "cpc".equals(derived);
        // Numerator and denominator by name: "cpc" divides adx consume by clicks, and any other
        // name divides successes by bids.
        Map<String, Long> a = getLevelIndex(levelList, cpc ? AdxIndex.ADX_CONSUME.getCode() : AdxIndex.BID_SUC.getCode(), time, 0L);
        Map<String, Long> b = getLevelIndex(levelList, cpc ? AdxIndex.CLICK.getCode() : AdxIndex.BID.getCode(), time, 0L);
        for (String level : levelKeys()) {
            ret.put(level, DataUtil.division(a.get(level), b.get(level), 6));
        }
        return ret;
    }

    private static List<AdxLevelDo> getStrategyLevels(String strategy, List<AdxStrategyDo> strategyList) {
        if (strategyList != null) {
            for (AdxStrategyDo s : strategyList) {
                // The first strategy whose name equals the argument wins; a null argument never
                // matches.
                if (s != null && strategy != null && strategy.equals(s.getStrategy())) {
                    return s.getLevelDoList();
                }
            }
        }
        return null;
    }

    /** 某策略各指标在所有档位上的和 */
    public static Map<String, Long> getStrategyStatData(String strategy, ArrayList<AdxStrategyDo> strategyList) {
        List<AdxLevelDo> levels = getStrategyLevels(strategy, strategyList);
        Map<String, Long> ret = new HashMap<>();
        for (AdxIndex index : AdxIndex.values()) {
            ret.put(index.getCode(), StrategyBid.getSumLevelIndex(levels, index.getCode(), 0L));
        }
        return ret;
    }

    /** 某策略各档位的指标值 */
    public static Map<String, Long> getlevelIndexStat(String strategy, String indexCode, ArrayList<AdxStrategyDo> strategyList) {
        return getLevelIndex(getStrategyLevels(strategy, strategyList), indexCode, null, 0L);
    }

    /** 竞价成功率：请求不少于 minBidCnt 时为 成功/请求，否则 0 */
    public static Double getSucRate(Map<String, Long> indexMap, long minBidCnt) {
        if (indexMap == null) {
            return 0.0;
        }
        long bid = nvl(indexMap.get(AdxIndex.BID.getCode()));
        long suc = nvl(indexMap.get(AdxIndex.BID_SUC.getCode()));
        // For example, 40 bids against a minimum of 50 give 0.0 however many succeeded, while 200
        // bids with 50 successes give 0.25. The rate is clamped to [0, 1].
        return bid >= minBidCnt ? getNormalValue(DataUtil.division(suc, bid, 6), 0.0, 0.0, 1.0) : 0.0;
    }

    public static Double getRoi(Map<String, Long> indexMap, Double targetRoi) {
        return StrategyBid.getRoi(indexMap, targetRoi);
    }

    /** 各档位成功率（请求至少 50） */
    public static Map<String, Double> getLevelSucRate(Map<String, Long> bidLevel, Map<String, Long> sucLevel) {
        Map<String, Double> ret = new HashMap<>();
        for (String level : levelKeys()) {
            Map<String, Long> m = new HashMap<>();
            m.put(AdxIndex.BID.getCode(), bidLevel == null ? null : bidLevel.get(level));
            m.put(AdxIndex.BID_SUC.getCode(), sucLevel == null ? null : sucLevel.get(level));
            ret.put(level, getSucRate(m, 50L));
        }
        return ret;
    }

    /** 各档位ROI（消耗不足时以目标ROI为先验，同 StrategyBid.getRoi） */
    public static Map<String, Double> getLevelRoi(Map<String, Long> adxConsumeLevel, Map<String, Long> advertConsumeLevel, Double targetRoi) {
        Map<String, Double> ret = new HashMap<>();
        for (String level : levelKeys()) {
            Map<String, Long> m = new HashMap<>();
            m.put(AdxIndex.ADX_CONSUME.getCode(), adxConsumeLevel == null ? null : adxConsumeLevel.get(level));
            m.put(AdxIndex.ADVERT_CONSUME.getCode(), advertConsumeLevel == null ? null : advertConsumeLevel.get(level));
            ret.put(level, StrategyBid.getRoi(m, targetRoi));
        }
        return ret;
    }

    /** 以基准档(2)的ROI和上次各档因子之比校正其他档位ROI（同 StrategyBid.getRoiFactorRectify） */
    public static Map<String, Double> getRoiFactorRectify(Map<String, Double> roiMap, Map<String, Long> adxConsumeLevel, AdxDirectlyFactorDo lastFactorDo) {
        Map<String, Double> retMap = new HashMap<>();
        // 2,500,000,000 · 120 / 100 = 3,000,000,000, which fits in a long. Levels at or above it
        // keep their own ROI, and the base level needs at least 250,000,000 consumed before any
        // level is rescaled.
        long adxConsumeLimit = 2500000000L * 120 / 100;
        long adxConsumeBaseLimit = 250000000L;
        String base = AdxLevel.ADX_LEVEL_TWO.getCode();
        // A missing base ROI becomes 0.0, which then scales every rescaled level to 0.0.
        Double baseRoi = nullToDefault(roiMap.get(base), 0.0);
        for (String key : levelKeys()) {
            // Each level starts with its own ROI, which may be null.
            retMap.put(key, roiMap.get(key));
        }
        Map<String, Double> lastFactorMap = lastFactorDo == null ? null : lastFactorDo.getFactorExploreMap();
        if (lastFactorMap != null && !lastFactorMap.isEmpty() && adxConsumeLevel != null) {
            // The previous base factor is raised to at least 1.0 before it is used as the divisor.
            Double baseFactor = nullToMinDefault(lastFactorMap.get(base), 1.0);
            for (String key : levelKeys()) {
                Long consume = adxConsumeLevel.get(key);
                Long baseConsume = adxConsumeLevel.get(base);
                // For example, a last factor of 1.2 over a base factor of 1.0, with base ROI 0.9,
                // gives 0.9·1.2 = 1.08. The base level also passes through this loop, and its
                // ratio is 1 unless its last factor was below 1.0.
                Double diff = DataUtil.division(lastFactorMap.get(key), baseFactor);
                if (consume != null && baseConsume != null && diff != null
                        && consume < adxConsumeLimit && baseConsume >= adxConsumeBaseLimit) {
                    retMap.put(key, DataUtil.formatDouble(baseRoi * diff, 6));
                }
            }
        }
        return retMap;
    }

    /** 利润（广告消耗-adx消耗）最大的有请求档位，默认基准档 */
    public static String selectBestLevel(Map<String, Long> bidLevel, Map<String, Long> adxConsumeLevel, Map<String, Long> advertConsumeLevel) {
        String ret = AdxLevel.ADX_LEVEL_TWO.getCode();
        Long best = null;
        for (String level : levelKeys()) {
            // Levels without bids are skipped; if no level has bids, the base level is returned.
            if (bidLevel == null || nvl(bidLevel.get(level)) <= 0) {
                continue;
            }
            long profit = nvl(advertConsumeLevel == null ? null : advertConsumeLevel.get(level))
                    - nvl(adxConsumeLevel == null ? null : adxConsumeLevel.get(level));
            // Strictly greater wins, so on a tie the earlier level in levelKeys order is kept.
            if (best == null || profit > best) {
                best = profit;
                ret = level;
            }
        }
        return ret;
    }

    /** cpc最接近目标cpc的有点击档位，默认基准档 */
    public static String selectCpcBestLevel(Map<String, Long> bidLevel, Map<String, Long> clickLevel, Map<String, Long> adxCostLevel, Double targetCpc) {
        String ret = AdxLevel.ADX_LEVEL_TWO.getCode();
        Double best = null;
        for (String level : levelKeys()) {
            long click = nvl(clickLevel == null ? null : clickLevel.get(level));
            if (targetCpc == null || click <= 0 || bidLevel == null || nvl(bidLevel.get(level)) <= 0) {
                continue;
            }
            // Gap between the observed cpc and the target; for example, 500 consume over 40 clicks
            // is 12.5, which against target 12 gives 0.5.
            double diff = Math.abs(nvl(adxCostLevel == null ? null : adxCostLevel.get(level)) / (double) click - targetCpc);
            if (best == null || diff < best) {
                best = diff;
                ret = level;
            }
        }
        return ret;
    }

    public static Double getTryUppStepCon(Long adxConsume, Double roi, Double limit) {
        return StrategyBid.getTryUppStepCon(adxConsume, roi, limit);
    }

    /** 尝试流量（同 StrategyBid.getTryFlowRate），上次比例取上次因子探索的档位1流量 */
    public static Double getTryFlowRate(Double roiMsDiff, Long adxConsumeTryMs, AdxDirectlyFactorDo lastFactorDo) {
        Double lastRate = null;
        if (lastFactorDo != null && lastFactorDo.getFactorFlowRateMap() != null) {
            // The previous rate is the level-one entry of the last flow-rate map.
            lastRate = lastFactorDo.getFactorFlowRateMap().get(AdxLevel.ADX_LEVEL_ONE.getCode());
        }
        return getTryFlowRate(roiMsDiff, adxConsumeTryMs, lastRate);
    }

    /** 尝试流量：按探索消耗缩放上次比例，ROI超过目标时向 1 提升，约束在 [0.02, 1] */
    public static Double getTryFlowRate(Double roiMsDiff, Long adxConsumeTryMs, Double lastTryRate) {
        Double ret = 0.2;
        // The previous rate is clamped to [0.02, 1.0] and is 0.2 when absent.
        Double lastRate = getNormalValue(lastTryRate, 0.2, 0.02, 1.0);
        if (roiMsDiff != null && adxConsumeTryMs != null) {
            // Consume is scaled down by 10,000,000, so 2,000,000,000 becomes 200.0, the band edge
            // used below.
            Double adxConsumeMs = nullToDefault(DataUtil.division(adxConsumeTryMs, 10000000L), 0.0);
            Double scaled = DataUtil.division(200.0, adxConsumeMs);
            // More exploration spend shrinks the base rate. For example, a scaled consume of 400
            // gives 200/400 = 0.5, and a last rate of 0.3 then gives 0.15, which lies within
            // [0.02, 0.8].
            Double baseRate = getNormalValue(scaled == null ? null : scaled * lastRate, lastRate, 0.02, 0.8);
            // An ROI ratio above 0.98 moves the rate toward 1. For example, a ratio of 1.47 gives
            // 1.47/0.98 − 1 = 0.5, so 0.15 + 0.5·0.85 = 0.575, and a ratio of 1.96 or more reaches
            // 1.0. Otherwise the spend bands apply: under 200 keeps the base rate, over 1000
            // multiplies it by 1.5, and anything in between multiplies it by 1.2.
            if (roiMsDiff > 0.98) {
                ret = baseRate + Math.min(roiMsDiff / 0.98 - 1.0, 1.0) * (1.0 - baseRate);
            } else if (adxConsumeMs < 200.0) {
                ret = baseRate;
            } else if (adxConsumeMs > 1000.0) {
                ret = baseRate * 1.5;
            } else {
                ret = baseRate * 1.2;
            }
        }
        // The final clamp also bounds the 1.5× branch, which can reach 0.8·1.5 = 1.2 and is cut to
        // 1.0.
        return getNormalValue(ret, 0.2, 0.02, 1.0);
    }

    // ------------------------------ 其他 ------------------------------

    /** 按值降序 */
    public static Map<Long, Double> sortMapByValueDescend(Map<Long, Double> map) {
        Map<Long, Double> ret = new LinkedHashMap<>();
        if (map != null) {
            map.entrySet().stream()
                    .sorted((a, b) -> Double.compare(nvl(b.getValue()), nvl(a.getValue())))
                    .forEachOrdered(e -> ret.put(e.getKey(), e.getValue()));
        }
        return ret;
    }

    /** 按流量比例随机选取下标；比例为空时返回0 */
    public static Integer flowSplit(List<Double> flowRateList) {
        if (flowRateList == null || flowRateList.isEmpty()) {
            return 0;
        }
        double total = 0;
        for (Double r : flowRateList) {
            total += nvl(r);
        }
        // Picks index i with probability rate_i/total. For example, rates {0.2, 0.8} and a draw of
        // 0.5 leave 0.3 after the first step and go below zero at the second, returning 1.
        double random = ThreadLocalRandom.current().nextDouble() * total;
        for (int i = 0; i < flowRateList.size(); i++) {
            random -= nvl(flowRateList.get(i));
            if (random < 0) {
                return i;
            }
        }
        // Reached when every rate is null or zero: the draw is 0, subtracting zeros never makes it
        // negative, so the last index is returned.
        return flowRateList.size() - 1;
    }

    private static List<String> levelKeys() {
        List<String> ret = new ArrayList<>();
        for (AdxLevel level : AdxLevel.values()) {
            // Level zero is left out; the other codes keep their AdxLevel declaration order, which
            // the tie rules above depend on.
            if (level != AdxLevel.ADX_LEVEL_ZER) {
                ret.add(level.getCode());
            }
        }
        return ret;
    }

    private static long nvl(Long v) {
        return v == null ? 0L : v;
    }

    private static double nvl(Double v) {
        return v == null ? 0.0 : v;
    }
}
