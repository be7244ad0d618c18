/*
 * Updates a per-idea bid factor for ad exchange bidding by comparing the idea's target with
 * observed CPC or ROI over 20-minute, one-day and three-day windows. run validates the request and
 * leaves the stored factor untouched until the one-day stats pass the cost-confidence check. It
 * resets the factor to 1.0 when the target differs from the one stored by the previous result;
 * otherwise it feeds the three window values to a PID controller. The PID signal is added to the
 * factor, then limitFactor and bounds of 0.2 and 3.0 shape it. One AdxFactorBaseDo carries the
 * factor, refreshed summary stats and the last idea between calls.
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

import com.alibaba.fastjson.JSON;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRoiFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxRoiFactor.class);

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
        // Log label used by updateFactor; appId is part of it only when the request carries one.
        String prefix = appId == null
                ? "ideaId" + adxIdeaDo.getIdeaId() + ",bidMode" + bidMode + ",target" + target
                : "ideaId" + adxIdeaDo.getIdeaId() + ",appId" + appId + ",bidMode" + bidMode + ",target" + target;

        // Without enough one-day cost the factor is not touched, and this branch never returns
        // null because an empty object is created when none was stored.
        if (!AdxIndexStatDo.isCostConfidence(last1DayStat)) {
            // Logs on roughly one call in 500.
            if (Math.random() < 0.002) {
                logger.info("AdxFactorBaseDo.run adxIndexStatDo is not Confidence, ideaId{}", adxIdeaDo.getIdeaId());
            }
            if (factorBaseDo == null) {
                factorBaseDo = new AdxFactorBaseDo();
            }
            return factorBaseDo;
        }

        boolean reset = false;
        if (factorBaseDo == null) {
            factorBaseDo = new AdxFactorBaseDo();
        } else {
            // A missing or changed target versus the idea stored by the previous run forces a
            // reset; with no stored idea, as on the first confident run, no reset happens.
            if (factorBaseDo.getAdxIdeaDo() != null) {
                Double lastTarget = AdxIdeaDo.getTarget(factorBaseDo.getAdxIdeaDo());
                if (AssertUtil.isAnyEmpty(lastTarget, target) || !target.equals(lastTarget)) {
                    reset = true;
                    logger.info("roitask reset target = {}, lastTarget = {}, adxIdeaDo = {}, factorBaseDo.getAdxIdeaDo() = {}"
                            , target, lastTarget, JSON.toJSONString(adxIdeaDo), JSON.toJSONString(factorBaseDo.getAdxIdeaDo()));
                }
            }
        }
        updateFactor(prefix, target, factorBaseDo, bidMode, last20MinStat, last1DayStat, last3DayStat, reset);
        updateStatValue(factorBaseDo, last20MinStat, last1DayStat);
        // The current idea is stored last so that the next call compares its target against this
        // one.
        factorBaseDo.setAdxIdeaDo(adxIdeaDo);
        return factorBaseDo;
    }

    public static void updateFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo, Integer bidMode,
                                    AdxIndexStatDo adxStatBaseDo, AdxIndexStatDo statBaseDoDay, AdxIndexStatDo statBaseDo3Days,
                                    boolean reset) {
        try {
            double factor = factorBaseDo.getFactor();
            // A reset skips the PID step for this call; the factor restarts from 1.0 and adapts
            // from the next call on.
            if (reset) {
                logger.warn("roitask reset prefix{}, factorBaseDo{}", prefix, factorBaseDo);
                factorBaseDo.setFactor(1.0);
                return;
            }

            // Each window falls back to the target when its stats or metric are missing, so that
            // window reports a value equal to the target.
            Double realValueMins = getRealValue(adxStatBaseDo, bidMode, target);
            Double realValueDay = getRealValue(statBaseDoDay, bidMode, target);
            Double realValue3Days = getRealValue(statBaseDo3Days, bidMode, target);

            Double costWeigh = AdxIndexStatDo.getCostWeigh(adxStatBaseDo, statBaseDoDay);
            boolean winRateStatus = AdxIndexStatDo.getWinRateStatus(adxStatBaseDo, statBaseDoDay);
            PidController pidController = new PidController();
            double signal = pidController.runPid2(target, realValueMins, realValueDay, realValue3Days, costWeigh);

            // The PID output is an additive step, e.g. factor 1.2 with signal -0.1 becomes 1.1
            // before limiting.
            factor += signal;
            factor = limitFactor(factor, realValueDay, target, statBaseDoDay.getAdxConsume2(), winRateStatus);
            factor = MathUtil.stdwithBoundary(factor, 0.2, 3.0);
            factorBaseDo.setFactor(factor);
            logger.info("roitask prefix{}, 20mins{}, day{}, 3days{}, factorDo{}", prefix, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, factorBaseDo);
        } catch (Exception e) {
            // A failure leaves the stored factor as it was, since setFactor runs only after every
            // computing step.
            logger.error("AdxRoiFactor.updateFactor error:", e);

        }
    }


    /**
     * At most one of three nudges applies, first match wins, then a floor of 1 applies; if the day
     * value, target or cost is missing the factor passes through unchanged.
     */
    public static double limitFactor(double factor, Double realValueDay, Double target, Double adxCost, boolean winRateStatus) {

        double ret = factor;
        if (AssertUtil.isAnyEmpty(realValueDay, target, adxCost)) {
            return ret;
        }

        // A day value above 3 with cost over 50000 pulls 10% of the way toward 0.2 regardless of
        // target: factor 1.5 gives 1.5 + (0.2 - 1.5) * 0.1 = 1.37.
        if (realValueDay > 3 && adxCost > 50000) {
            ret = factor + (0.2 - factor) * 0.1;
        } else if (realValueDay / target - 1 > 0.2 && adxCost > 10000) {
            // More than 20% over target with cost over 10000 pulls 1% toward 0.2 and caps at 1:
            // factor 1.5, day 1.3, target 1 gives min(1.487, 1) = 1.
            factor = factor + (0.2 - factor) * 0.01;
            ret = Math.min(factor, 1);
        } else if (realValueDay / target - 1 < -0.05) {
            // More than 5% under target moves 3% of the way toward 3: factor 1.0, day 0.9, target
            // 1 gives 1.06.
            ret = factor + (3 - factor) * 0.03;
        }

        // Unless the day value is at least 5% over target and winRateStatus is false, the result
        // never drops under 1, so downward pulls survive only in that case.
        if (realValueDay / target - 1 < 0.05 || winRateStatus) {
            ret = Math.max(ret, 1);
        }
        return ret;
    }

    /**
     * Refreshes five summary stats kept on the factor object through AdxIndexStatDo helpers, each
     * given the previous value and both windows; without one-day cost confidence the old values
     * are written back unchanged.
     */
    public static void updateStatValue(AdxFactorBaseDo factorBaseDo, AdxIndexStatDo adxStatBaseDo, AdxIndexStatDo statBaseDoDay) {
        if (factorBaseDo == null) {
            factorBaseDo = new AdxFactorBaseDo();
        }
        try {
            Double arpu = factorBaseDo.getArpu();
            Double launchPv = factorBaseDo.getLaunchPv();
            Double statCtr = factorBaseDo.getStatCtr();
            Double cpm = factorBaseDo.getCpm();
            Double clickValue = factorBaseDo.getClickValue();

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
            // A throwing helper skips all five setters, so the object keeps its previous values.
            logger.info("AdxRoiFactor.updateStatValue:", e);
        }
    }

    /**
     * Bid mode 2 reads CPC and any other mode reads ROI; missing stats, mode or metric yield
     * defaultValue.
     */
    public static Double getRealValue(AdxIndexStatDo adxStatBaseDo, Integer bidMode, Double defaultValue) {
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(adxStatBaseDo, bidMode)) {
            ret = bidMode == 2 ? AdxIndexStatDo.getCpc(adxStatBaseDo) : AdxIndexStatDo.getRoi(adxStatBaseDo);
        }
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Checks only the request, its idea and stats, and the idea's bid mode and target; the window
     * stats and the stored factor object may still be absent.
     */
    public static boolean valid(AdxFactorReqDo adxFactorReqDo) {
        if (adxFactorReqDo == null) {
            logger.warn("AdxRoiFactor.run params is invalid");
            return false;
        }
        if (AssertUtil.isAnyEmpty(adxFactorReqDo.getAdxIdeaDo(), adxFactorReqDo.getAdxStatsDo())) {
            logger.warn("AdxRoiFactor.run params is invalid, adxIdeaDo or adxStatsDo is null");
            return false;
        }
        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        Integer bidMode = adxIdeaDo.getBidMode();
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        if (AssertUtil.isAnyEmpty(bidMode, target)) {
            logger.warn("AdxRoiFactor.run params is invalid, bidMode or target is null，adxIdeaDo={}", JSON.toJSONString(adxIdeaDo));
            return false;
        }
        return true;
    }

}
