/*
 * Tunes a bid factor for each resource and each idea from ADX statistics, and keeps smoothed rates
 * such as arpu, ctr and cpm. run walks each resource and then each of its ideas. For each one it
 * loads the stored factor state and three stat windows and passes them to runFactor. runFactor
 * updates the whole-entity factor first, then one factor per appId found in the first window.
 * getFactor moves the factor using a PID signal and a pull toward fixed bounds when a bid mode and
 * target exist, and always calls updateStatValue. The factor objects are changed in place and
 * written back, so state carries across calls.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorSubDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxStatBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxStatSubDo;
import cn.com.talrevex.nezha.alg.common.model.ocpxControl.PidController;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static methods and a logger; all state that carries between runs lives in the factor
 * objects passed in.
 */
public class AdxRoiFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxRoiFactor.class);

    public static AdxFactorDo run(AdxFactorReqDo adxFactorReqDo) {
        // Reuses the factor state passed in so earlier factors carry forward; a null one starts
        // from a fresh AdxFactorDo.
        AdxFactorDo adxFactorDo = Optional.ofNullable(adxFactorReqDo.getAdxFactorDo()).orElse(new AdxFactorDo());
        // Any exception stops the loops but is only logged, so the caller gets back whatever
        // entries were updated before the failure.
        try {
            Map<Long, Map<Long, AdxIdeaDo>> resIdeaDoMap = adxFactorReqDo.getResIdeaDoMap();
            resIdeaDoMap.forEach((resId, adxIdeaDoMap) -> {
                String resPrefix = "resId=" + resId;
                // The trailing 1 selects resource-level entries, matched by the 0 used for
                // idea-level entries below.
                AdxFactorSubDo resFactorSubDo = adxFactorDo.getFactorSubDo(resId, 1);
                AdxStatDo resStatDo = adxFactorReqDo.getStatDo(resId, 1);
                // A resource runs with a newly constructed AdxIdeaDo rather than a real idea, so
                // its bid mode and target are whatever that default object yields.
                runFactor(resFactorSubDo, resStatDo, new AdxIdeaDo(), resPrefix);
                adxFactorDo.putFactorSubDo(resId, resFactorSubDo, 1);

                adxIdeaDoMap.forEach((ideaId, adxIdeaDo) -> {
                    String ideaPrefix = "ideaId=" + ideaId;
                    AdxFactorSubDo ideaFactorSubDo = adxFactorDo.getFactorSubDo(ideaId, 0);
                    AdxStatDo ideaStatDo = adxFactorReqDo.getStatDo(ideaId, 0);
                    runFactor(ideaFactorSubDo, ideaStatDo, adxIdeaDo, ideaPrefix);
                    adxFactorDo.putFactorSubDo(ideaId, ideaFactorSubDo, 0);
                });
            });
        } catch (Exception e) {
            logger.error("AdxRoiFactor.run error:", e);
        }
        return adxFactorDo;
    }

    public static void runFactor(AdxFactorSubDo adxFactorSubDo, AdxStatDo adxStatDo, AdxIdeaDo adxIdeaDo, String prefix) {
        try {
            // Skips the entity when the factor state, the stats or the idea is empty, leaving its
            // stored state untouched.
            if (AssertUtil.isAnyEmpty(adxFactorSubDo, adxStatDo, adxIdeaDo)) {
                return;
            }
            if (adxIdeaDo == null) {
                adxIdeaDo = new AdxIdeaDo();
            }
            Integer bidMode = adxIdeaDo.getBidMode();
            Double target = AdxIdeaDo.getTarget(adxIdeaDo);
            boolean reset = false;
            // A reset needs a bid mode, a target and a stored idea from the last run that differs
            // from this one; a first run, with nothing stored, never resets.
            if (bidMode != null && target != null) {
                if (adxFactorSubDo.getAdxIdeaDo() != null &&
                        !adxIdeaDo.equals(adxFactorSubDo.getAdxIdeaDo())) {
                    reset = true;
                }
            }
            // The first window serves as the short window, the second as the day and the third as
            // three days, matching how updateFactor uses them.
            AdxStatSubDo statSubDoMins = adxStatDo.getStatSubDo1();
            AdxStatBaseDo statBaseDoMins = statSubDoMins.getAdxStatBaseDo();
            AdxStatSubDo statSubDoDay = adxStatDo.getStatSubDo2();
            AdxStatBaseDo statBaseDoDay = statSubDoDay.getAdxStatBaseDo();
            AdxStatSubDo statSubDo3Day = adxStatDo.getStatSubDo3();
            AdxStatBaseDo statBaseDo3Days = statSubDo3Day.getAdxStatBaseDo();

            AdxFactorBaseDo factorBaseDo = adxFactorSubDo.getFactorBaseDo();
            // The whole-entity factor is updated first with no parent, because the app loop below
            // uses this updated object as the parent for its stat fallback.
            getFactor(prefix, target, factorBaseDo, null, bidMode, statBaseDoMins, statBaseDoDay, statBaseDo3Days, reset);

            Map<String, AdxStatBaseDo> adxStatBaseDoMap = statSubDoMins.getAdxStatBaseDoMap();
            if (AssertUtil.isNotEmpty(adxStatBaseDoMap)) {
                // Copied into an effectively final local so the lambda can read it.
                boolean finalReset = reset;
                // Only appIds present in the short window get updated; an app seen only in the day
                // or three-day windows is left as stored.
                adxStatBaseDoMap.forEach((appId, appStatBaseDo) -> {
                    String appPrefix = prefix + ",appId=" + appId;
                    AdxFactorBaseDo appFactor = adxFactorSubDo.getAppFactor(appId);
                    AdxStatBaseDo appStatBaseDoDay = statSubDoDay.getStatBaseDo(appId);
                    AdxStatBaseDo appStatBaseDo3Days = statSubDo3Day.getStatBaseDo(appId);
                    getFactor(appPrefix, target, appFactor, factorBaseDo, bidMode, appStatBaseDo,
                            appStatBaseDoDay, appStatBaseDo3Days, finalReset);
                    adxFactorSubDo.putAppFactor(appId, appFactor);
                });
            }
            // Storing the current idea lets the next run detect a change in it and reset the
            // factor.
            adxFactorSubDo.setAdxIdeaDo(adxIdeaDo);
            adxFactorSubDo.setFactorBaseDo(factorBaseDo);
        } catch (Exception e) {
            logger.error("AdxRoiFactor.runFactor error:", e);
        }

    }

    public static void getFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo, AdxFactorBaseDo parentFactorBaseDo,
                                 Integer bidMode, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay,
                                 AdxStatBaseDo statBaseDo3Days, boolean reset) {
        // Without both a target and a bid mode the factor stays as stored, and only the stat
        // values are refreshed.
        if (target != null && bidMode != null) {
            updateFactor(prefix, target, factorBaseDo, bidMode, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, reset);
        }
        updateStatValue(factorBaseDo, parentFactorBaseDo, adxStatBaseDo, statBaseDoDay);
    }

    public static void updateFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo, Integer bidMode,
                                    AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay,
                                    AdxStatBaseDo statBaseDo3Days, boolean reset) {
        try {
            if (factorBaseDo == null) {
                factorBaseDo = new AdxFactorBaseDo();
            }
            double factor = factorBaseDo.getFactor();
            // A reset puts the factor back to 1.0 and marks it confident, ignoring this run's
            // stats.
            if (reset) {
                factor = 1.0;
                factorBaseDo.setConfidence(true);
                factorBaseDo.setFactor(factor);
                return;
            }
            // Warm-up applies only when both the day cost check and the short-window impression
            // check fail. It moves the factor a tenth of the way to 1.0, so 0.5 becomes 0.55, and
            // marks it not confident.
            if (!AdxStatBaseDo.isCostConfidence(statBaseDoDay) && !AdxStatBaseDo.isImpConfidence(adxStatBaseDo)) {
                // 预热
                factor = factor + (1.0 - factor) * 0.1;
                factorBaseDo.setConfidence(false);
                factorBaseDo.setFactor(factor);
                return;
            }
            // Each window yields ROI or CPC by bid mode, or the target itself when it lacks data.
            Double realValueMins = getRealValue(adxStatBaseDo, bidMode, target);
            Double realValueDay = getRealValue(statBaseDoDay, bidMode, target);
            Double realValue3Days = getRealValue(statBaseDo3Days, bidMode, target);
            // 引入pid控制
            PidController pidController = new PidController();
            // The PID signal is added to the current factor, so the factor accumulates across
            // runs.
            double signal = pidController.runPid2(target, realValueMins, realValueDay, realValue3Days);
            factor = factor + signal;

            // 如果日内24小时roi值相较于目标，差距在10%以上，则回调一定比例的设定值
            if (realValueDay / target - 1 > 0.1) {
                factor = factor + (0.3 - factor) * 0.1;
            } else if (realValueDay / target - 1 < -0.1) {
                factor = factor + (1.2 - factor) * 0.1;
            }
            // The result goes through stdwithBoundary with limits 0.3 and 1.2, the same ends the
            // two pullbacks aim at.
            factor = MathUtil.stdwithBoundary(factor, 0.3, 1.2);

            logger.info("prefix={}, 20mins={}, day={}, 3days={}, factorDo={}",
                    prefix, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, factorBaseDo);
            factorBaseDo.setConfidence(true);
            factorBaseDo.setFactor(factor);
        } catch (Exception e) {
            logger.error("AdxRoiFactor.updateFactor error:", e);
        }
    }

    public static void updateStatValue(AdxFactorBaseDo factorBaseDo, AdxFactorBaseDo parentFactorBaseDo,
                                       AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay
    ) {
        try {
            Double arpu = factorBaseDo.getArpu();
            Double launchPv = factorBaseDo.getLaunchPv();
            Double statCtr = factorBaseDo.getStatCtr();
            Double cpm = factorBaseDo.getCpm();
            Double clickValue = factorBaseDo.getClickValue();
            // Own statistics are used only once the day window passes the cost check; each new
            // value comes from the short and day windows and is blended into the stored value.
            if (AdxStatBaseDo.isCostConfidence(statBaseDoDay)) {
                arpu = getArpu(arpu, adxStatBaseDo, statBaseDoDay);
                launchPv = getLaunchPv(launchPv, adxStatBaseDo, statBaseDoDay);
                statCtr = getStatCtr(statCtr, adxStatBaseDo, statBaseDoDay);
                cpm = getStatCpm(cpm, adxStatBaseDo, statBaseDoDay);
                clickValue = getStatClickValue(clickValue, adxStatBaseDo, statBaseDoDay);
            } else if (parentFactorBaseDo != null) {
                arpu = MathUtil.mean(arpu, parentFactorBaseDo.getArpu(), 0.9);
                launchPv = MathUtil.mean(launchPv, parentFactorBaseDo.getLaunchPv(), 0.9);
                statCtr = MathUtil.mean(statCtr, parentFactorBaseDo.getStatCtr(), 0.9);
                cpm = MathUtil.mean(cpm, parentFactorBaseDo.getCpm(), 0.9);
                clickValue = MathUtil.mean(clickValue, parentFactorBaseDo.getClickValue(), 0.9);
            }
            factorBaseDo.setArpu(arpu);
            factorBaseDo.setLaunchPv(launchPv);
            factorBaseDo.setStatCtr(statCtr);
            factorBaseDo.setCpm(cpm);
            factorBaseDo.setClickValue(clickValue);
        } catch (Exception e) {
            // Any failure is logged and the stored stat values stay as they were, since the
            // setters above are not reached.
            logger.info("AdxRoiFactor.updateStatValue:", e);
        }
    }

    /**
     * Two rounds of MathUtil.mean: the short-window and day arpu are combined with weight 0.9,
     * then that result is blended into the stored arpu with weight 0.1.
     */
    public static Double getArpu(Double arpu, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay) {
        Double arpu1 = AdxStatBaseDo.getStatArpu(adxStatBaseDo);
        Double arpu2 = AdxStatBaseDo.getStatArpu(statBaseDoDay);
        Double statArpu = MathUtil.mean(arpu1, arpu2, 0.9);
        arpu = MathUtil.mean(arpu, statArpu, 0.1);
        return arpu;
    }

    /**
     * Same two-round blend as getArpu, applied to launch pv.
     */
    public static Double getLaunchPv(Double launchPv, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay) {
        Double launchPv1 = AdxStatBaseDo.getStatLaunchPv(adxStatBaseDo);
        Double launchPv2 = AdxStatBaseDo.getStatLaunchPv(statBaseDoDay);
        Double statlaunchPv = MathUtil.mean(launchPv1, launchPv2, 0.9);
        launchPv = MathUtil.mean(launchPv, statlaunchPv, 0.1);
        return launchPv;
    }

    public static Double getStatCtr(Double ctr, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay) {
        Double ctr1 = AdxStatBaseDo.getStatCtr(adxStatBaseDo);
        Double ctr2 = AdxStatBaseDo.getStatCtr(statBaseDoDay);
        Double statCtr = MathUtil.mean(ctr1, ctr2, 0.9);
        ctr = MathUtil.mean(ctr, statCtr, 0.1);
        // Only ctr is bounded, passed to stdwithBoundary with limits 0 and 0.15, and only when the
        // blend produced a value.
        if(ctr!=null){
            ctr = MathUtil.stdwithBoundary(ctr,0d,0.15);
        }
        return ctr;
    }

    /**
     * Same two-round blend as getArpu, applied to cpm.
     */
    public static Double getStatCpm(Double cpm, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay) {
        Double cpm1 = AdxStatBaseDo.getStatCpm(adxStatBaseDo);
        Double cpm2 = AdxStatBaseDo.getStatCpm(statBaseDoDay);
        Double statCpm = MathUtil.mean(cpm1, cpm2, 0.9);
        cpm = MathUtil.mean(cpm, statCpm, 0.1);
        return cpm;
    }

    /**
     * Same two-round blend as getArpu, applied to click value.
     */
    public static Double getStatClickValue(Double clickValue, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay) {
        Double cv1 = AdxStatBaseDo.getStatClickValue(adxStatBaseDo);
        Double cv2 = AdxStatBaseDo.getStatClickValue(statBaseDoDay);
        Double statCv = MathUtil.mean(cv1, cv2, 0.9);
        clickValue = MathUtil.mean(clickValue, statCv, 0.1);
        return clickValue;
    }

    /**
     * Returns ADX consume divided by advertiser consume, so 4500 over 3000 gives 1.5, but only
     * when ADX consume exceeds 3000. Otherwise it returns null, which getRealValue replaces with
     * the target.
     */
    public static Double getRoi(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (adxStatBaseDo != null) {
            Long advertConsume = adxStatBaseDo.getAdvertConsume();
            Double adxConsume = adxStatBaseDo.getAdxConsume2();
            if (adxConsume != null && adxConsume > 3000.0) {
                ret = MathUtil.division(adxConsume, advertConsume, 3);
            }
        }
        return ret;
    }


    /**
     * Uses the same 3000 ADX consume threshold as getRoi, dividing ADX consume by clicks.
     */
    public static Double getCpc(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (adxStatBaseDo != null) {
            Long click = adxStatBaseDo.getClick();
            Double adxConsume = adxStatBaseDo.getAdxConsume2();
            if (adxConsume != null && adxConsume > 3000.0) {
                ret = MathUtil.division(adxConsume, click, 3);
            }
        }
        return ret;

    }

    public static Double getRealValue(AdxStatBaseDo adxStatBaseDo, Integer bidMode, Double defaultValue) {
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(adxStatBaseDo, bidMode)) {
            // Bid mode 1 selects ROI; every other non-empty mode selects CPC.
            ret = bidMode == 1 ? getRoi(adxStatBaseDo) : getCpc(adxStatBaseDo);
        }
        // A missing stat object, a missing bid mode or consume at or below the threshold all yield
        // the default.
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Averages only the non-null values, which count toward neither the sum nor the count; 2.0,
     * null and 4.0 give 3.0.
     */
    public static Double getStatValue(Double... values) {
        Double ret = null;
        double sum = 0.0;
        int cnt = 0;
        for (Double v : values) {
            if (v != null) {
                sum += v;
                cnt++;
            }
        }
        ret = MathUtil.division(sum, cnt, 3);
        return ret;
    }
}
