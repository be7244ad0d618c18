/*
 * Updates bid multipliers ("factor") for ADX bidding at the resource level and the creative level,
 * and refreshes smoothed stats such as arpu, launch PV, CTR, CPM and click value. run walks a map
 * from resource to creatives. For each resource and each creative it loads the stored factor state
 * and the stats, and hands them to runFactor. runFactor calls getFactor once for the entity and
 * once per app id found in the short-window stats; the entity's own factor serves as each app's
 * fallback. getFactor runs updateFactor only when both bid mode and target exist, then always runs
 * updateStatValue, and the updated state is written back into the AdxFactorDo that run returns.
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
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRoiFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxRoiFactor.class);

    public static AdxFactorDo run(AdxFactorReqDo adxFactorReqDo){
        // Starts from the factor state carried in the request, so earlier factors keep evolving in
        // place; when none is carried, an empty holder is used.
        AdxFactorDo adxFactorDo = Optional.ofNullable(adxFactorReqDo.getAdxFactorDo()).orElse(new AdxFactorDo());
        try{
            //遍历广告创意信息
            Map<Long, Map<Long, AdxIdeaDo>> resIdeaDoMap = adxFactorReqDo.getResIdeaDoMap();
            // Resource-level lookups and writes use level code 1 and creative-level ones use 0.
            // The resource level passes a blank AdxIdeaDo, so its bid mode and target come from an
            // empty object.
            resIdeaDoMap.forEach((resId,adxIdeaDoMap) -> {
                String prefix1 = "resId=" + resId;
                //获取创意维度的状态信息和factor
                AdxFactorSubDo resFactorSubDo = adxFactorDo.getFactorSubDo(resId, 1);
                AdxStatDo resStatDo = adxFactorReqDo.getStatDo(resId, 1);
                runFactor(resFactorSubDo, resStatDo, new AdxIdeaDo(), prefix1);
                adxFactorDo.putFactorSubDo(resId,resFactorSubDo,1);
                //遍历投放信息
                adxIdeaDoMap.forEach((ideaId,adxIdeaDo) -> {
                    String prefix2 = "ideaId=" + ideaId;
                    //获取投放维度的状态信息和factor
                    AdxFactorSubDo ideaFactorSubDo = adxFactorDo.getFactorSubDo(ideaId,0);
                    AdxStatDo ideaStatDo = adxFactorReqDo.getStatDo(ideaId, 0);
                    runFactor(ideaFactorSubDo, ideaStatDo, adxIdeaDo, prefix2);
                    adxFactorDo.putFactorSubDo(ideaId,ideaFactorSubDo,0);
                });
            });
        }catch (Exception e){
            // An exception here stops the remaining entries, but the partly updated adxFactorDo is
            // still returned below.
            logger.error("AdxRoiFactor.run error:",e);
        }
        return adxFactorDo;
    }

    /**
     * Updates one entity's factor and its per-app factors from three stat windows. The creative
     * config is stored at the end so the next call can detect a change.
     */
    public static void runFactor(AdxFactorSubDo adxFactorSubDo, AdxStatDo adxStatDo, AdxIdeaDo adxIdeaDo, String prefix){
        try{
            //判断参数是否满足
            if(AssertUtil.isAnyEmpty(adxFactorSubDo,adxStatDo,adxIdeaDo)){
                return;
            }
            adxIdeaDo = adxIdeaDo == null ? new AdxIdeaDo() : adxIdeaDo;
            //获取出价模式、出价
            Integer bidMode = adxIdeaDo.getBidMode();
            Double target = AdxIdeaDo.getTarget(adxIdeaDo);

            boolean reset = false;
            // A reset is triggered only when bid mode and target are both present, a config was
            // stored by an earlier call, and that config differs from the current one by equals.
            // On the first call the stored config is null, so no reset happens.
            if(bidMode != null && target != null && adxFactorSubDo.getAdxIdeaDo() != null && !adxIdeaDo.equals(adxFactorSubDo.getAdxIdeaDo())){
                reset = true;
            }
            //获取投放维度的状态信息
            AdxStatSubDo statSubDoMins = adxStatDo.getStatSubDo1();
            // statSubDo1 is the short window (logged as "20mins" in updateFactor), statSubDo2 is
            // the day and statSubDo3 is three days. All three must be non-null here, or the catch
            // below ends the update.
            AdxStatBaseDo statBaseDoMins = statSubDoMins.getAdxStatBaseDo();
            AdxStatSubDo statSubDoDay = adxStatDo.getStatSubDo2();
            AdxStatBaseDo statBaseDoDay = statSubDoDay.getAdxStatBaseDo();
            AdxStatSubDo statSubDo3Day = adxStatDo.getStatSubDo3();
            AdxStatBaseDo statBaseDo3Days = statSubDo3Day.getAdxStatBaseDo();
            //获取投放维度的factor
            AdxFactorBaseDo factorBaseDo = adxFactorSubDo.getFactorBaseDo();
            //更新出价因子
            prefix = prefix + ",bidMode=" + bidMode + ",target=" + target;
            // The entity level has no fallback factor, so its simple stats change only when the
            // day's cost is confident.
            getFactor(prefix, target, factorBaseDo, null,
                    bidMode, statBaseDoMins, statBaseDoDay, statBaseDo3Days, reset);
            //获取app维度的状态信息
            Map<String, AdxStatBaseDo> adxStatBaseDoMap = statSubDoMins.getAdxStatBaseDoMap();
            if(AssertUtil.isNotEmpty(adxStatBaseDoMap)){
                boolean finalReset = reset;
                String finalPrefix = prefix;
                // Only apps present in the short-window map get updated. Their day and three-day
                // stats are looked up by the same app id and may be absent. Each app falls back to
                // the entity factorBaseDo already updated just above.
                adxStatBaseDoMap.forEach((appId,appStatBaseDo) -> {
                    String prefix1 = finalPrefix + ",appId=" + appId;
                    //获取app维度的factorDo
                    AdxFactorBaseDo appFactor = adxFactorSubDo.getAppFactor(appId);
                    AdxStatBaseDo appStatBaseDoDay = statSubDoDay.getStatBaseDo(appId);
                    AdxStatBaseDo appStatBaseDo3Days = statSubDo3Day.getStatBaseDo(appId);
                    getFactor(prefix1, target, appFactor, factorBaseDo,
                            bidMode, appStatBaseDo, appStatBaseDoDay, appStatBaseDo3Days, finalReset);
                    adxFactorSubDo.putAppFactor(appId,appFactor);
                });
            }
            // Remembers the config used this time; comparing against it on the next call is what
            // drives the reset.
            adxFactorSubDo.setAdxIdeaDo(adxIdeaDo);
            adxFactorSubDo.setFactorBaseDo(factorBaseDo);
        }catch (Exception e){
            logger.error("AdxRoiFactor.runFactor error:",e);
        }
    }

    public static void getFactor(String prefix, Double target,
                                 AdxFactorBaseDo factorBaseDo, AdxFactorBaseDo factorBaseDo2, Integer bidMode,
                                 AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay, AdxStatBaseDo statBaseDo3Days,
                                 boolean reset){
        if(target != null && bidMode != null){
            updateFactor(prefix, target, factorBaseDo, bidMode, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, reset);
        }
        updateStatValue(factorBaseDo,factorBaseDo2,adxStatBaseDo,statBaseDoDay);

    }

    /**
     * Moves the factor by a PID signal plus an asymmetric pull based on the day's error, then
     * bounds it. There are two early exits: a reset, and too little data.
     */
    public static void updateFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo, Integer bidMode,
                                    AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay, AdxStatBaseDo statBaseDo3Days,
                                    boolean reset){
        try{
            factorBaseDo = factorBaseDo == null ? new AdxFactorBaseDo() : factorBaseDo;
            double factor = factorBaseDo.getFactor();
            // A changed config restarts the factor at 1 and marks it confident, skipping the
            // controller entirely.
            if(reset){
                factor = 1d;
                factorBaseDo.setConfidence(true);
                factorBaseDo.setFactor(factor);
                return;
            }
            // When neither the day's cost nor the short-window impressions are confident, the
            // factor drifts 10% toward 1 and is marked not confident. Example: a factor of 2.0
            // becomes 2.0 + (1 − 2.0) × 0.1 = 1.9.
            if(!AdxStatBaseDo.isCostConfidence(statBaseDoDay) && !AdxStatBaseDo.isImpConfidence(adxStatBaseDo)){
                factor = factor + (1 - factor)*0.1;
                factorBaseDo.setConfidence(false);
                factorBaseDo.setFactor(factor);
                return;
            }
            // Real value is ROI when bid mode is 1 and CPC for any other mode. A window without
            // enough spend falls back to the target itself, so that window contributes zero error.
            Double realValueMins = getRealValue(adxStatBaseDo, bidMode, target);
            Double realValueDay = getRealValue(statBaseDoDay, bidMode, target);
            Double realValue3Days = getRealValue(statBaseDo3Days, bidMode, target);

            Double costWeigh = getCostWeigh(adxStatBaseDo, statBaseDoDay);
            PidController pidController = new PidController();
            // The cost weight tells the controller how much day spend outweighs short-window
            // spend; the returned signal is added directly to the factor.
            double signal = pidController.runPid2(target, realValueMins, realValueDay, realValue3Days, costWeigh);
            factor = factor + signal;
            // Adds an extra pull on top of the PID step. Example with target 1.0 and factor 1.0: a
            // day value of 1.3 gives an excess of 0.3 > 0.2, so the factor becomes 1.0 + (0.2 −
            // 1.0) × 0.02 = 0.984. A day value of 0.9 gives −0.1 < −0.05, so it becomes 1.0 + (3.0
            // − 1.0) × 0.1 = 1.2.
            if(realValueDay/target - 1 > 0.2){
                factor = factor + (0.2 - factor)*0.02;
            }else if (realValueDay/target - 1 < -0.05){
                factor = factor + (3.0 - factor)*0.1;
            }

            // Keeps the factor bounded by 0.2 and 3.0, the same values the pulls above aim toward.
            factor = MathUtil.stdwithBoundary(factor, 0.2, 3d);
            logger.info("prefix={}, 20mins={}, day={}, 3days={}, factorDo={}",
                    prefix, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, factorBaseDo);
            factorBaseDo.setConfidence(true);
            factorBaseDo.setFactor(factor);
        }catch (Exception e){
            logger.error("AdxRoiFactor.updateFactor error:",e);
        }
    }

    /**
     * Smooths five simple stats. With a confident day cost it blends in new stats; otherwise, when
     * a parent factor is given, it blends toward the parent with weight 0.9; with neither, the
     * values stay as they were.
     */
    public static void updateStatValue(AdxFactorBaseDo factorBaseDo, AdxFactorBaseDo factorBaseDo2, AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        try{
            //获取简单统计值
            Double arpu = factorBaseDo.getArpu();
            Double launchPv = factorBaseDo.getLaunchPv();
            Double statCtr = factorBaseDo.getStatCtr();
            Double cpm = factorBaseDo.getCpm();
            Double clickValue = factorBaseDo.getClickValue();

            //如果统计的花费充足，则加权平均得到统计值
            if(AdxStatBaseDo.isCostConfidence(statBaseDoDay)){
                arpu = getArpu(arpu, adxStatBaseDo, statBaseDoDay);
                launchPv = getLaunchPv(launchPv, adxStatBaseDo, statBaseDoDay);
                statCtr = getStatCtr(statCtr, adxStatBaseDo, statBaseDoDay);
                cpm = getStatCpm(cpm, adxStatBaseDo, statBaseDoDay);
                clickValue = getStatClickValue(clickValue, adxStatBaseDo, statBaseDoDay);
            }else if(factorBaseDo2 != null){
                arpu = MathUtil.mean(arpu, factorBaseDo2.getArpu(),0.9);
                launchPv = MathUtil.mean(launchPv, factorBaseDo2.getLaunchPv(),0.9);
                statCtr = MathUtil.mean(statCtr, factorBaseDo2.getStatCtr(),0.9);
                cpm = MathUtil.mean(cpm, factorBaseDo2.getCpm(),0.9);
                clickValue = MathUtil.mean(clickValue, factorBaseDo2.getClickValue(),0.9);
            }
            factorBaseDo.setArpu(arpu);
            factorBaseDo.setLaunchPv(launchPv);
            factorBaseDo.setStatCtr(statCtr);
            factorBaseDo.setCpm(cpm);
            factorBaseDo.setClickValue(clickValue);
        }catch (Exception e){
            // An exception before the setters leaves all five stored values untouched, and it is
            // logged at info level, not at error level.
            logger.info("AdxRoiFactor.updateStatValue:",e);
        }
    }

    /**
     * Two-stage blend: the short window and the day are mixed with weight 0.8, then the previous
     * value and that mix are mixed again with weight 0.8.
     */
    public static Double getArpu(Double arpu,AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        Double arpu1 = AdxStatBaseDo.getStatArpu(adxStatBaseDo);
        Double arpu2 = AdxStatBaseDo.getStatArpu(statBaseDoDay);
        Double statArpu = MathUtil.mean(arpu1, arpu2, 0.8);
        arpu = MathUtil.mean(arpu, statArpu, 0.8);
        return arpu;
    }

    public static Double getLaunchPv(Double launchPv,AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        Double launchPv1 = AdxStatBaseDo.getStatLaunchPv(adxStatBaseDo);
        Double launchPv2 = AdxStatBaseDo.getStatLaunchPv(statBaseDoDay);
        Double statlaunchPv = MathUtil.mean(launchPv1, launchPv2, 0.8);
        launchPv = MathUtil.mean(launchPv, statlaunchPv, 0.8);
        return launchPv;
    }
    /**
     * Uses the same two-stage blend as getArpu, then bounds CTR by 0.0 and 0.2. The bound is
     * applied only to a non-null result.
     */
    public static Double getStatCtr(Double ctr,AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        Double ctr1 = AdxStatBaseDo.getStatCtr(adxStatBaseDo);
        Double ctr2 = AdxStatBaseDo.getStatCtr(statBaseDoDay);
        Double statCtr = MathUtil.mean(ctr1, ctr2, 0.8);
        ctr = MathUtil.mean(ctr, statCtr, 0.8);
        if(ctr != null){
            ctr = MathUtil.stdwithBoundary(ctr, 0.0,0.2);
        }
        return ctr;
    }
    /**
     * Unlike the other stats, the second stage uses weight 0.2. CPM is then bounded by 30 and
     * 3000.
     */
    public static Double getStatCpm(Double cpm,AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        Double cpm1 = AdxStatBaseDo.getStatCpm(adxStatBaseDo);
        Double cpm2 = AdxStatBaseDo.getStatCpm(statBaseDoDay);
        Double statCpm = MathUtil.mean(cpm1, cpm2, 0.8);
        cpm = MathUtil.mean(cpm, statCpm, 0.2);
        cpm = MathUtil.stdwithBoundary(cpm, 30d, 3000d);
        return cpm;
    }

    public static Double getStatClickValue(Double clickValue,AdxStatBaseDo adxStatBaseDo, AdxStatBaseDo statBaseDoDay){
        Double cv1 = AdxStatBaseDo.getStatClickValue(adxStatBaseDo);
        Double cv2 = AdxStatBaseDo.getStatClickValue(statBaseDoDay);
        Double statCv = MathUtil.mean(cv1, cv2, 0.8);
        clickValue = MathUtil.mean(clickValue, statCv, 0.8);
        return clickValue;
    }


    /**
     * Returns ADX spend divided by advertiser spend, rounded to 3 decimals. It requires
     * adxConsume2 above 1000; otherwise it returns null, which makes getRealValue fall back to the
     * target.
     */
    public static Double getRoi(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if(adxStatBaseDo != null){
            Long advertConsume = adxStatBaseDo.getAdvertConsume();
            Double adxConsume = adxStatBaseDo.getAdxConsume2();
            if(adxConsume != null && adxConsume > 1000) {
                ret = DataUtil.division(adxConsume, advertConsume, 3);
            }
        }
        return ret;
    }

    /**
     * Returns ADX spend per click, rounded to 3 decimals, under the same spend floor of 1000 as
     * getRoi.
     */
    public static Double getCpc(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if(adxStatBaseDo != null){
            Long click = adxStatBaseDo.getClick();
            Double adxConsume = adxStatBaseDo.getAdxConsume2();
            if(adxConsume != null && adxConsume > 1000) {
                ret = DataUtil.division(adxConsume, click, 3);
            }
        }
        return ret;
    }

    /**
     * Takes the log of the ratio of day spend to short-window spend (adxConsume3). A missing
     * window gives 1, and the result is bounded by 1 and 10, so the weight never drops below 1.
     */
    public static double getCostWeigh(AdxStatBaseDo adxStatBaseDoMin, AdxStatBaseDo adxStatBaseDoDay){
        Double ret = null;
        if(AssertUtil.isAllNotEmpty(adxStatBaseDoMin, adxStatBaseDoDay)){
            ret = MathUtil.division(adxStatBaseDoDay.getAdxConsume3(), adxStatBaseDoMin.getAdxConsume3(), 3);
            ret = MathUtil.log(ret);
        }

        if(ret == null){
            ret = 1d;
        }
        ret = MathUtil.stdwithBoundary(ret, 1.0,10.0);
        return ret;
    }

    public static Double getRealValue(AdxStatBaseDo adxStatBaseDo, Integer bidMode, Double defaultValue){
        Double ret = null;
        if(AssertUtil.isAllNotEmpty(adxStatBaseDo, bidMode)){
            ret = bidMode == 1 ? getRoi(adxStatBaseDo) : getCpc(adxStatBaseDo);
        }
        if(ret == null){
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Averages the given values, skipping nulls. Example: (2.0, null, 4.0) gives sum 6 over count
     * 2 = 3.0.
     */
    public static Double getStatValue(Double... values){
        Double ret = null;
        double sum = 0.;
        int cnt = 0;
        for(Double v : values){
            if(v != null){
                sum += v;
                cnt += 1;
            }
        }
        // Averages only the non-null values. With none, the count is zero and the result is 0.
        ret = MathUtil.division(sum, cnt, 3);
        return ret;
    }
}
