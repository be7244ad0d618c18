/*
 * Adjusts a per-idea bid factor so the measured day value tracks the idea's target: CPC when
 * bidMode is 2, otherwise ROI. run validates the request and skips it when the stats are too thin.
 * It resets the factor to 1.0 when the idea has changed. Otherwise it calls updateFactor and then
 * updateStatValue on the same AdxFactorBaseDo, and stores the current idea on it. updateFactor
 * adds a PID signal built from 20-minute, 1-day and 3-day values, then nudges the result in
 * limitFactor. Every method is static, so the only state between runs lives in the returned
 * AdxFactorBaseDo.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import cn.com.talrevex.nezha.alg.common.model.ocpxControl.PidController;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRoiFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxRoiFactor.class);

    /**
     * Returns null when the request is invalid or too thin; otherwise returns the request's
     * AdxFactorBaseDo updated in place, or a new one when the request had none.
     */
    public static AdxFactorBaseDo run(AdxFactorReqDo adxFactorReqDo) {

        if (!valid(adxFactorReqDo)) {
            return null;
        }
        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        AdxFactorBaseDo factorBaseDo = adxFactorReqDo.getFactorBaseDo();
        AdxStatsDo adxStatsDo = adxFactorReqDo.getAdxStatsDo();

        Integer bidMode = adxIdeaDo.getBidMode();
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        AdxIndexStatDo last20MinStat = adxStatsDo.getLast20MinStat();
        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
        AdxIndexStatDo last3DayStat = adxStatsDo.getLast3DayStat();

        String appId = adxFactorReqDo.getAppId();
        String prefix = (appId == null) ? "ideaId" + adxIdeaDo.getIdeaId() + ",bidMode" + bidMode + ",target" + target :
                "ideaId" + adxIdeaDo.getIdeaId() + ",appId" + appId + ",bidMode" + bidMode + ",target" + target;

        // 由于流量少导致成本不够
        if (!AdxIndexStatDo.isCostConfidence(last1DayStat)
                && !AdxIndexStatDo.isImpConfidence(last20MinStat)) {
            // Reached only when both checks fail, so either a confident day cost or confident
            // 20-minute impressions is enough to continue.
            logger.warn("AdxFactorBaseDo.run adxIndexStatDo is not Confidence, ideaId{}", adxIdeaDo.getIdeaId());
            return null;
        }

        // 创意被修改过
        boolean reset = false;
        // With no stored factor object or no stored idea, reset stays false, so a first run never
        // resets.
        if (factorBaseDo != null && factorBaseDo.getAdxIdeaDo() != null) {
            reset = !adxIdeaDo.equals(factorBaseDo.getAdxIdeaDo());
        }

        if (factorBaseDo == null) {
            factorBaseDo = new AdxFactorBaseDo();
        }

        updateFactor(prefix, target, factorBaseDo, bidMode, last20MinStat, last1DayStat, last3DayStat, reset);
        updateStatValue(factorBaseDo, last20MinStat, last1DayStat);
        // Stored last so that the next run compares its idea against this one.
        factorBaseDo.setAdxIdeaDo(adxIdeaDo);

        return factorBaseDo;
    }

    // 更新因子
    public static void updateFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo,
                                    Integer bidMode,
                                    AdxIndexStatDo adxStatBaseDo,
                                    AdxIndexStatDo statBaseDoDay,
                                    AdxIndexStatDo statBaseDo3Days, boolean reset) {

        try {
            if (factorBaseDo == null) {
                factorBaseDo = new AdxFactorBaseDo();
            }
            double factor = factorBaseDo.getFactor();

            // A reset returns before any PID step, so this round's stats do not move the factor.
            if (reset) {
                logger.info("roitask reset prefix{}, factorBaseDo{}", prefix, factorBaseDo);
                factorBaseDo.setFactor(1.0);
                return;
            }

            // 计算真实ROI
            Double realValueMins = getRealValue(adxStatBaseDo, bidMode, target);
            // Each window falls back to the target when its stats or its value are missing.
            Double realValueDay = getRealValue(statBaseDoDay, bidMode, target);
            Double realValue3Days = getRealValue(statBaseDo3Days, bidMode, target);
            Double costWeigh = AdxIndexStatDo.getCostWeigh(adxStatBaseDo, statBaseDoDay);
            boolean winRateStatus = AdxIndexStatDo.getWinRateStatus(adxStatBaseDo, statBaseDoDay);

            // PID计算
            PidController pidController = new PidController();
            // A new PidController is built on each call; the only value carried between runs is
            // the factor kept in factorBaseDo.
            double signal = pidController.runPid2(target, realValueMins, realValueDay, realValue3Days, costWeigh);

            // 限定范围
            factor += signal;
            // When day stats are missing a null cost is passed, which makes limitFactor return the
            // factor unchanged.
            factor = limitFactor(factor, realValueDay, target,
                    statBaseDoDay == null ? null : statBaseDoDay.getAdxConsume2(), winRateStatus);
            // The same 0.2 and 3.0 that limitFactor pulls toward are passed here as the bounds.
            factor = MathUtil.stdwithBoundary(factor, 0.2, 3.0);
            factorBaseDo.setFactor(factor);

            logger.info("roitask prefix{}, 20mins{}, day{}, 3days{}, factorDo{}",
                    prefix, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, factorBaseDo);
        } catch (Exception e) {
            // setFactor runs only at the end, so an exception leaves the stored factor at its
            // previous value.
            logger.error("AdxRoiFactor.updateFactor error:", e);
        }
    }

    // 封底因子
    public static double limitFactor(double factor, Double realValueDay, Double target,
                                     Double adxCost, boolean winRateStatus) {
        // Only the first matching case applies. A day value above 3.0 with cost over 50000 moves
        // the factor 10% toward 0.2, e.g. 2.0 to 1.82. A day value more than 20% above target with
        // cost over 10000 moves it 1% toward 0.2 and caps it at 1.0, e.g. 2.0 to 1.0. A day value
        // more than 5% below target moves it 3% toward 3.0, e.g. 1.0 to 1.06.
        double ret = factor;
        // If the day value, target or day cost is missing, neither a nudge nor the floor is
        // applied.
        if (AssertUtil.isAnyEmpty(realValueDay, target, adxCost)) {
            return ret;
        }

        if (realValueDay > 3.0 && adxCost > 50000.0) {
            ret = factor + (0.2 - factor) * 0.10;
        } else if (realValueDay / target - 1 > 0.20 && adxCost > 10000.0) {
            factor += (0.2 - factor) * 0.01;
            ret = Math.min(factor, 1.0);
        } else if (realValueDay / target - 1 < -0.05) {
            ret = factor + (3.0 - factor) * 0.03;
        }

        // Floors at 1.0 when the day value is less than 5% above target, which includes any value
        // below a positive target, or when the win-rate status is true.
        if (realValueDay / target - 1 < 0.05 || winRateStatus) {
            ret = Math.max(ret, 1.0);
        }
        return ret;
    }

    public static void updateStatValue(AdxFactorBaseDo factorBaseDo, AdxIndexStatDo adxStatBaseDo, AdxIndexStatDo statBaseDoDay) {
        try {
            Double arpu = factorBaseDo.getArpu();
            Double launchPv = factorBaseDo.getLaunchPv();
            Double statCtr = factorBaseDo.getStatCtr();
            Double cpm = factorBaseDo.getCpm();
            Double clickValue = factorBaseDo.getClickValue();

            // Without a confident day cost, the five stored values are written back unchanged.
            if (AdxIndexStatDo.isCostConfidence(statBaseDoDay)) {
                arpu = AdxIndexStatDo.getArpu(arpu, adxStatBaseDo, statBaseDoDay);
                launchPv = AdxIndexStatDo.getLaunchPv(launchPv, adxStatBaseDo, statBaseDoDay);
                statCtr = AdxIndexStatDo.getStatCtr(statCtr, adxStatBaseDo, statBaseDoDay);
                cpm = AdxIndexStatDo.getStatCpm(cpm, adxStatBaseDo, statBaseDoDay);
                clickValue = AdxIndexStatDo.getStatClickValue(clickValue, adxStatBaseDo, statBaseDoDay);
            }

            factorBaseDo.setArpu(arpu);
            factorBaseDo.setLaunchPv(launchPv);
            factorBaseDo.setStatCtr(statCtr);
            factorBaseDo.setCpm(cpm);
            factorBaseDo.setClickValue(clickValue);
        } catch (Exception e) {
            // A failure while computing leaves all five fields as they were, because the writes
            // start only after all five values are computed.
            logger.info("AdxRoiFactor.updateStatValue:", e);
        }
    }

    // 用bidMode选择真实ROI
    public static Double getRealValue(AdxIndexStatDo adxStatBaseDo, Integer bidMode, Double defaultValue) {
        // bidMode 2 selects CPC and any other mode selects ROI. A missing stat, a missing bidMode
        // or a null result yields defaultValue; for example, bidMode 2 with no CPC returns the
        // target passed in by updateFactor.
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(adxStatBaseDo, bidMode)) {
            ret = (bidMode == 2)
                    ? AdxIndexStatDo.getCpc(adxStatBaseDo)
                    : AdxIndexStatDo.getRoi(adxStatBaseDo);
        }
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * run depends on these checks: after a true result it reads the idea, stats, bidMode and
     * target with no further null checks.
     */
    public static boolean valid(AdxFactorReqDo adxFactorReqDo) {
        if (adxFactorReqDo == null) {
            logger.error("AdxRoiFactor.run params is invalid");
            return false;
        }

        if (AssertUtil.isAnyEmpty(adxFactorReqDo.getAdxIdeaDo(), adxFactorReqDo.getAdxStatsDo())) {
            logger.error("AdxRoiFactor.run params is invalid, adxIdeaDo or adxStatsDo is null");
            return false;
        }

        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        Integer bidMode = adxIdeaDo.getBidMode();
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        if (AssertUtil.isAnyEmpty(bidMode, target)) {
            logger.error("AdxRoiFactor.run params is invalid, bidMode or target is null");
            return false;
        }
        return true;
    }
}
