/*
 * Updates the bid-scaling factor of the first bid strategy. It reads that strategy's recent and
 * same-day statistics and computes ROI for both windows. When the day's ADX consumption differs
 * from the value saved with the previous factor, it multiplies the previous factor by one plus a
 * PID signal. The result carries the new factor, that consumption marker and the raw statistics,
 * so passing it back as the last factor continues the series. Exceptions are logged, and the
 * partly filled object is returned.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxRoiFactorDo;
import cn.com.talrevex.nezha.alg.common.model.ocpxControl.PidController;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ROI调控因子（策略1）：近期与当天ROI相对目标ROI的偏差经PID调节上一次的因子；
 * 因子越大出价越低（出价 = ctr*cva*1000/(minRoi*因子)）
 */
public class AdxRoiFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxRoiFactor.class);

    public static AdxRoiFactorDo getAdxRoiFactor(AdxRoiControlDo adxRoiControlDo) {
        AdxRoiFactorDo ret = new AdxRoiFactorDo();
        try {
            AdxRoiControlDo info = Optional.ofNullable(adxRoiControlDo).orElse(new AdxRoiControlDo());
            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();
            Double minRoi = AdxStatData.nullToDefault(info.getMinRoi(), 1.0);
            Map<String, Long> ms = AdxStatData.getStrategyStatData(strategy, info.getStrategyMsDoList());
            Map<String, Long> day = AdxStatData.getStrategyStatData(strategy, info.getStrategyDayDoList());
            Double roiMs = StrategyBid.getRoi(ms, minRoi);
            Double roiDay = StrategyBid.getRoi(day, minRoi);
            Long adxConsumeDay = day.get(AdxIndex.ADX_CONSUME.getCode());

            AdxRoiFactorDo last = Optional.ofNullable(info.getLastAdxRoiFactorDo()).orElse(new AdxRoiFactorDo());
            // Without a previous factor the series starts at 1.0, which is a neutral scale.
            Double factor = AdxStatData.nullToDefault(last.getAdxRoiFactor(), 1.0);
            // 只有上次调控后有新的消耗才调节（ROI低于目标时信号为正，因子变大、出价变低）
            if (!adxConsumeDay.equals(last.getAdxConsumeTs())) {
                // A new controller is built on each call; its inputs are the target ROI and the
                // recent and same-day ROI.
                double signal = new PidController().runPid(minRoi, roiMs, roiDay);
                // Example: a previous factor of 1.2 with a signal of 0.1 gives 1.32, and with a
                // signal of -0.1 gives 1.08.
                factor = factor * (1 + signal);
            }
            // The factor goes through getNormalValue with fallback 1.0 and bounds 0.3 and 1.7,
            // then is rounded to six decimals.
            ret.setAdxRoiFactor(DataUtil.formatDouble(AdxStatData.getNormalValue(factor, 1.0, 0.3, 1.7), 6));
            // The day's consumption is stored as the marker that the next call compares against
            // before it adjusts again.
            ret.setAdxConsumeTs(adxConsumeDay);
            ret.setRoiDay(roiDay);
            // The fields from here on only report the statistics used; none of them feeds the
            // factor.
            ret.setBidCntDay(day.get(AdxIndex.BID.getCode()));
            ret.setSucBidCntDay(day.get(AdxIndex.BID_SUC.getCode()));
            ret.setSucDay(AdxStatData.getSucRate(day, 50L));
            ret.setAdxConsumeDay(adxConsumeDay);
            ret.setAdvertConsumeDay(day.get(AdxIndex.ADVERT_CONSUME.getCode()));
            ret.setRoiMs(roiMs);
            ret.setBidCntMs(ms.get(AdxIndex.BID.getCode()));
            ret.setSucBidCntMs(ms.get(AdxIndex.BID_SUC.getCode()));
            ret.setSucMs(AdxStatData.getSucRate(ms, 50L));
            ret.setAdxConsumeMs(ms.get(AdxIndex.ADX_CONSUME.getCode()));
            ret.setAdvertConsumeMs(ms.get(AdxIndex.ADVERT_CONSUME.getCode()));
        } catch (Exception e) {
            logger.error("AdxRoiFactor.getAdxRoiFactor error:", e);
        }
        return ret;
    }
}
