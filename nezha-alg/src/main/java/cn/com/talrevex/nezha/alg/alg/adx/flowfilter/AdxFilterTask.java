/*
 * Derives a per-interval traffic filter rate from hourly and daily stats and the previous run's
 * rates. The generic method first builds per-interval ROI and CTR maps and sums costs, exposures
 * and clicks over the key range. It then picks an overall ROI baseline and maps each interval's
 * ROI, relative to that baseline, to a filter step. That step is smoothed with the last rate, and
 * all ratios and totals are also returned for inspection. Keys are integers internally but strings
 * in the filter maps.
 */
package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 创意分区间流量过滤（区间 1..6）：各区间的ROI（广告消耗/adx消耗）与CTR按近1小时和当天统计，
 * 区间ROI与创意整体ROI（当天置信取当天，否则取近1小时）之比越低，过滤比例越高，
 * 与上次的过滤比例各半平滑；消耗不置信的区间沿用上次比例
 */
public class AdxFilterTask {

    private static final Logger logger = LoggerFactory.getLogger(AdxFilterTask.class);

    public static AdxFilterInfoDo getFilterInfo(AdxFlowInfoDo flowInfoDo, AdxFilterInfoDo lastFilterInfoDo) {
        return getFilterInfo(flowInfoDo, lastFilterInfoDo, 1, 6);
    }

    /**
     * Both firstKey and lastKey are inclusive; stat entries outside that range are ignored
     * everywhere.
     */
    static AdxFilterInfoDo getFilterInfo(AdxFlowInfoDo flowInfoDo, AdxFilterInfoDo lastFilterInfoDo, int firstKey, int lastKey) {
        AdxFilterInfoDo ret = new AdxFilterInfoDo();
        try {
            AdxFlowInfoDo info = Optional.ofNullable(flowInfoDo).orElse(new AdxFlowInfoDo());
            Map<Integer, AdxIndexStatDo> hourStats = Optional.ofNullable(info.getPreIntervalHourStats()).orElse(new HashMap<>());
            Map<Integer, AdxIndexStatDo> dayStats = Optional.ofNullable(info.getPreIntervalDayStats()).orElse(new HashMap<>());
            Map<String, Double> lastFilterMap = lastFilterInfoDo == null || lastFilterInfoDo.getFilterMap() == null
                    ? new HashMap<>() : lastFilterInfoDo.getFilterMap();

            Map<Integer, Double> roiHourInterval = new HashMap<>();
            Map<Integer, Double> roiDayInterval = new HashMap<>();
            Map<Integer, Double> ctrHourInterval = new HashMap<>();
            Map<Integer, Double> ctrDayInterval = new HashMap<>();
            long[] hourSum = new long[4];
            long[] daySum = new long[4];
            for (int key = firstKey; key <= lastKey; key++) {
                roiHourInterval.put(key, roi(hourStats.get(key)));
                roiDayInterval.put(key, roi(dayStats.get(key)));
                ctrHourInterval.put(key, AdxIndexStatDo.getStatCtr(hourStats.get(key)));
                ctrDayInterval.put(key, AdxIndexStatDo.getStatCtr(dayStats.get(key)));
                add(hourSum, hourStats.get(key));
                add(daySum, dayStats.get(key));
            }
            // Requires summed adx cost strictly above 1000; exactly 1000 falls back to the hour
            // ROI as baseline.
            boolean dayConfident = daySum[0] > 1000;
            Double roiHour = DataUtil.division(hourSum[1], hourSum[0], 6);
            Double roiDay = DataUtil.division(daySum[1], daySum[0], 6);
            Double currentMinRoi = dayConfident ? roiDay : roiHour;

            Map<String, Double> filterMap = new HashMap<>();
            for (int key = firstKey; key <= lastKey; key++) {
                Double lastRate = lastFilterMap.get(String.valueOf(key));
                // Interval ROIs from roi() are null when the interval's cost is not confident; a
                // null diff below leaves the last rate in place.
                Double roi = MathUtil.mean(roiHourInterval.get(key), roiDayInterval.get(key), 0.3);
                Double diff = DataUtil.division(roi, currentMinRoi);
                Double rate = lastRate;
                if (diff != null) {
                    // Steps: diff below 0.5 gives 0.8, below 0.7 gives 0.5, below 0.9 gives 0.2,
                    // else 0. Example: interval ROI 0.6 against baseline 1.0 gives 0.5, and with a
                    // last rate of 0.2 the half-and-half mean is 0.35.
                    double newRate = diff < 0.5 ? 0.8 : diff < 0.7 ? 0.5 : diff < 0.9 ? 0.2 : 0.0;
                    rate = DataUtil.formatDouble(MathUtil.mean(newRate, lastRate, 0.5), 3);
                }
                // A missing rate becomes 0.0, so every key in the range is present in the output
                // map; a kept last rate is not re-rounded.
                filterMap.put(String.valueOf(key), rate == null ? 0.0 : rate);
            }
            ret.setFilterMap(filterMap);
            ret.setCurrentMinRoi(currentMinRoi);
            ret.setDayConfident(dayConfident);
            ret.setRoiHour(roiHour);
            ret.setRoiDay(roiDay);
            // CTR here is clicks over exposures, indexes 3 and 2 of the sums.
            ret.setCtrHour(DataUtil.division(hourSum[3], hourSum[2], 6));
            ret.setCtrDay(DataUtil.division(daySum[3], daySum[2], 6));
            ret.setRoiHourInterval(roiHourInterval);
            ret.setRoiDayInterval(roiDayInterval);
            ret.setCtrHourInterval(ctrHourInterval);
            ret.setCtrDayInterval(ctrDayInterval);
        } catch (Exception e) {
            logger.error("AdxFilterTask.getFilterInfo error:", e);
        }
        return ret;
    }

    /** 消耗置信（adx消耗超过1000）时的ROI，否则为空 */
    private static Double roi(AdxIndexStatDo stat) {
        return AdxIndexStatDo.isCostConfidence(stat)
                ? DataUtil.division(AdxIndexStatDo.getAdCost(stat), AdxIndexStatDo.getAdxCost(stat), 6) : null;
    }

    /** adx消耗、广告消耗、曝光、点击 */
    private static void add(long[] sum, AdxIndexStatDo stat) {
        sum[0] += AdxIndexStatDo.getAdxCost(stat);
        sum[1] += AdxIndexStatDo.getAdCost(stat);
        sum[2] += AdxIndexStatDo.getExpCnt(stat);
        sum[3] += AdxIndexStatDo.getClickCnt(stat);
    }
}
