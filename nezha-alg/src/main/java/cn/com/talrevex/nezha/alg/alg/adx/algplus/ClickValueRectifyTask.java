/*
 * Computes per-level click-value correction factors for a resource from hourly and daily per-level
 * stats, starting from the previous result's factors. getClickValueRectify first copies the last
 * factor map. It then totals clicks, ad cost and predicted click value across all levels of each
 * window, for reporting. Finally it recomputes a factor for each level present in either window
 * through levelFactor and the smoothing steps. The totals do not feed the factors; only the day
 * click total sets the confident flag.
 */
package cn.com.talrevex.nezha.alg.alg.adx.algplus;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.ClickValueRectifyReqDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 媒体分点击价值档位的校正因子：档位因子 = 广告消耗 / 预估点击价值之和（近1小时权重0.3、当天0.7），
 * 与上次因子各半平滑并约束在 [0.5, 2]；点击不足的窗口不参与，两个窗口都不足的档位沿用上次因子；
 * 当天点击超过100时置信
 */
public class ClickValueRectifyTask {

    private static final Logger logger = LoggerFactory.getLogger(ClickValueRectifyTask.class);

    public static ClickValueRectifyDo getClickValueRectify(ClickValueRectifyReqDo clickValueRectifyReqDo) {
        ClickValueRectifyDo ret = new ClickValueRectifyDo();
        try {
            ClickValueRectifyReqDo req = Optional.ofNullable(clickValueRectifyReqDo).orElse(new ClickValueRectifyReqDo());
            Map<Integer, AdxIndexStatDo> hourStats = Optional.ofNullable(req.getLevelHourStats()).orElse(new HashMap<>());
            Map<Integer, AdxIndexStatDo> dayStats = Optional.ofNullable(req.getLevelDayStats()).orElse(new HashMap<>());
            ClickValueRectifyDo last = req.getLastClickValueRectify();
            Map<Integer, Double> factorMap = new HashMap<>();
            // Seeding with the previous factors means a level whose new factor comes out null
            // keeps its old value rather than disappearing from the result.
            if (last != null && last.getRectifyFactorMap() != null) {
                factorMap.putAll(last.getRectifyFactorMap());
            }
            long clickHour = 0, clickDay = 0, consumeHour = 0, consumeDay = 0;
            double preHour = 0, preDay = 0;
            for (AdxIndexStatDo stat : hourStats.values()) {
                clickHour += AdxIndexStatDo.getClickCnt(stat);
                consumeHour += AdxIndexStatDo.getAdCost(stat);
                preHour += stat == null || stat.getPreClickValue() == null ? 0 : stat.getPreClickValue();
            }
            for (AdxIndexStatDo stat : dayStats.values()) {
                clickDay += AdxIndexStatDo.getClickCnt(stat);
                consumeDay += AdxIndexStatDo.getAdCost(stat);
                preDay += stat == null || stat.getPreClickValue() == null ? 0 : stat.getPreClickValue();
            }
            // Union of level keys from both windows, so a level seen in only one window is still
            // processed.
            Map<Integer, AdxIndexStatDo> levels = new HashMap<>(hourStats);
            levels.putAll(dayStats);
            for (Integer level : levels.keySet()) {
                // Minimum clicks are 20 for the hour window and 50 for the day window, compared
                // strictly: 20 hourly clicks gives no hourly factor, 21 does.
                Double factor = MathUtil.mean(levelFactor(hourStats.get(level), 20), levelFactor(dayStats.get(level), 50), 0.3);
                if (factor != null) {
                    factor = MathUtil.mean(factor, factorMap.get(level), 0.5);
                    factorMap.put(level, DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 0.5, 2.0), 6));
                }
            }
            ret.setRectifyFactorMap(factorMap);
            ret.setResoClickCntHour(clickHour);
            ret.setResoClickCntDay(clickDay);
            ret.setResoAdConsumeHour(consumeHour);
            ret.setResoAdConsumeDay(consumeDay);
            ret.setResoPreClickValueHour(DataUtil.formatDouble(preHour, 6));
            ret.setResoPreClickValueDay(DataUtil.formatDouble(preDay, 6));
            // Uses day clicks summed over all levels: 101 is confident, 100 is not.
            ret.setConfident(clickDay > 100);
        } catch (Exception e) {
            logger.error("ClickValueRectifyTask.getClickValueRectify error:", e);
        }
        return ret;
    }

    /** 点击超过 minClick 时的 广告消耗/预估点击价值之和，否则为空 */
    private static Double levelFactor(AdxIndexStatDo stat, long minClick) {
        if (AdxIndexStatDo.getClickCnt(stat) <= minClick || stat.getPreClickValue() == null) {
            return null;
        }
        // Example: ad cost 300 over predicted click value 200 gives 1.5, before the caller smooths
        // and bounds it.
        return DataUtil.division(AdxIndexStatDo.getAdCost(stat), stat.getPreClickValue(), 6);
    }
}
