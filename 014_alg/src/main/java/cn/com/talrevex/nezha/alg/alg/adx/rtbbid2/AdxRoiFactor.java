/*
 * Computes a bid multiplier for an ad idea and keeps it in an AdxFactorBaseDo. run validates the
 * request, leaves the factor alone when the last day's cost is not confident, and otherwise either
 * resets the factor to 1.0 (when the stored idea differs from the incoming one) or moves it by a
 * PID signal built from 20-minute, 1-day and 3-day statistics. limitFactor then nudges the factor
 * for win rate, and the result is clamped to [0.2, 3]. After that the smoothed ARPU, launch PV,
 * CTR, CPM and click value are refreshed, and the incoming idea is stored so the next run on the
 * same object can detect a change.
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

    public static AdxFactorBaseDo run(AdxFactorReqDo adxFactorReqDo){

        // An invalid request yields null, unlike the low-confidence path below, which always
        // returns an object.
        if (!valid(adxFactorReqDo)){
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
        // Used only as a log label; appId is added when present.
        String prefix = appId == null ?
                "ideaId" + adxIdeaDo.getIdeaId() + ",bidMode" + bidMode + ",target" + target :
                "ideaId" + adxIdeaDo.getIdeaId() + ",appId" + appId + ",bidMode" + bidMode + ",target" + target;

        // On this path stats are not refreshed and the idea is not stored, so an existing factor
        // comes back unchanged.
        if (!AdxIndexStatDo.isCostConfidence(last1DayStat)){//置信，置信不够时，返回默认的adxfactor
            // Logs about 0.2% of these calls to limit log volume.
            if (Math.random() < 0.002){
                logger.info("AdxFactorBaseDo.run adxIndexStatDo is not Confidence, ideaId{}", adxIdeaDo.getIdeaId());
            }
            if (factorBaseDo == null){
                factorBaseDo = new AdxFactorBaseDo();
            }
            return factorBaseDo;
        }

        // A reset needs a previously stored idea that no longer equals the incoming one; a fresh
        // or idea-less object never resets.
        boolean reset = false;
        if (factorBaseDo == null){
            factorBaseDo = new AdxFactorBaseDo();
        } else if (factorBaseDo.getAdxIdeaDo() != null ){
            reset = !adxIdeaDo.equals(factorBaseDo.getAdxIdeaDo());
        }

        //update factor
        updateFactor(prefix, target, factorBaseDo, bidMode, last20MinStat, last1DayStat, last3DayStat, reset);

        //update arpu,pv,ctr ...
        updateStatValue(factorBaseDo, last20MinStat, last1DayStat);

        //update adxIdea
        factorBaseDo.setAdxIdeaDo(adxIdeaDo);
        return factorBaseDo;
    }

    //pid控制factor
    public static void updateFactor(String prefix, Double target, AdxFactorBaseDo factorBaseDo, Integer bidMode, AdxIndexStatDo adxStatBaseDo,
                                    AdxIndexStatDo statBaseDoDay, AdxIndexStatDo statBaseDo3Days, boolean reset){
        try{
            double factor = factorBaseDo.getFactor();
            // A reset skips the PID step, but run still stores the new idea afterwards, so the
            // next call does not reset again.
            if (reset){
                logger.warn("roitask reset prefix{}, factorBaseDo{}", prefix, factorBaseDo);
                factorBaseDo.setFactor(1.0);
                return;
            }

            // A missing window, or one whose statistic cannot be computed, is fed to the PID as
            // exactly the target value.
            Double realValueMins = getRealValue(adxStatBaseDo, bidMode, target);
            Double realValueDay = getRealValue(statBaseDoDay, bidMode, target);
            Double realValue3Days = getRealValue(statBaseDo3Days, bidMode, target);

            //获取消耗权重
            Double costWeigh = AdxIndexStatDo.getCostWeigh(adxStatBaseDo, statBaseDoDay);
            //获取赢率状态
            boolean winRateStatus = AdxIndexStatDo.getWinRateStatus(adxStatBaseDo, statBaseDoDay) ;

            //PID计算，结果为正数，则调高factor；反之，调低factor
            PidController pidController = new PidController();
            double signal = pidController.runPid2(target,realValueMins, realValueDay, realValue3Days, costWeigh);
            factor += signal;
            // setFactor is only reached at the end, so an exception anywhere in this block leaves
            // the stored factor unchanged.
            factor = limitFactor(factor, realValueDay, target, statBaseDoDay.getAdxConsume2(), winRateStatus);

            // Applied after limitFactor, so its floor of 1.0 survives, because 1.0 lies inside
            // [0.2, 3].
            factor = MathUtil.stdwithBoundary(factor, 0.2, 3.0); // [0.2,3]
            factorBaseDo.setFactor(factor);
            logger.info("roitask prefix{}, 20mins{}, day{}, 3days{}, factorDo{}",
                    prefix, adxStatBaseDo, statBaseDoDay, statBaseDo3Days, factorBaseDo);
        }catch (Exception e){
            logger.error("AdxRoiFactor.updateFactor error:", e);
        }
    }

    /**
     * Moves the factor part of the way toward 0.2 or 3.0 depending on how the daily value compares
     * with target. Example: factor 1.2, day value 0.8, target 1.0 gives a ratio minus one of -0.2,
     * so ret = 1.2 + 1.8*0.03 = 1.254, and the floor leaves it at 1.254.
     */
    public static double limitFactor(double factor, Double realValueDay, Double target, Double adxCost, boolean winRateStatus){
        double ret = factor;
        // If any input is null, the factor passes through untouched.
        if (AssertUtil.isAnyEmpty(realValueDay, target, adxCost)){
            return ret;
        }

        //控制赢率
        if (realValueDay > 3 && adxCost > 50000){
            // Uses the absolute daily value rather than the ratio, and pulls the factor 10% of the
            // way toward 0.2.
            ret = factor + (0.2-factor) * 0.1;
        } else if (realValueDay/target - 1 > 0.2 && adxCost > 10000){
            // Example: factor 0.5, value 1.5, target 1.0, cost 20000 gives 0.5 - 0.3*0.01 = 0.497,
            // then min(0.497, 1.0) keeps 0.497.
            ret = factor + (0.2-factor) * 0.01;
            ret = Math.min(ret, 1.0);
        } else if (realValueDay/target - 1 < - 0.05 ) {
            ret = factor + (3.0-factor) * 0.03;
        }
        // When the value is within 5% above target, or below it, or when winRateStatus is true,
        // this floor overrides any downward pull.
        if (realValueDay/target - 1 < 0.05 || winRateStatus){                   //factor不能低于1
            ret= Math.max(ret, 1.0);
        }

        return ret;
    }

    //更新统计值：arpu, pv, ctr ...
    public static void updateStatValue(AdxFactorBaseDo factorBaseDo, AdxIndexStatDo adxStatBaseDo, AdxIndexStatDo statBaseDoDay){
        if (factorBaseDo == null){
            factorBaseDo = new AdxFactorBaseDo();
        }
        try{

            Double arpu = factorBaseDo.getArpu();
            Double launchPv = factorBaseDo.getLaunchPv();
            Double statCtr = factorBaseDo.getStatCtr();
            Double cpm = factorBaseDo.getCpm();
            Double clickValue = factorBaseDo.getClickValue();

            // Each getter receives the previous value, so the new value builds on it; when
            // confidence is low the old values are written back unchanged.
            if (AdxIndexStatDo.isCostConfidence(statBaseDoDay)){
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

        } catch (Exception e){
            logger.info("AdxRoiFactor.updateStatValue:", e);
        }
    }


    /**
     * bidMode 2 selects CPC and any other non-null mode selects ROI; null inputs or a null
     * statistic fall back to defaultValue.
     */
    public static Double getRealValue(AdxIndexStatDo adxStatBaseDo, Integer bidMode, Double defaultValue){
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(adxStatBaseDo, bidMode)){
            ret = bidMode == 2 ?
                     AdxIndexStatDo.getCpc(adxStatBaseDo) : AdxIndexStatDo.getRoi(adxStatBaseDo);
        }
        if (ret == null){
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Requires the request, idea, stats, bidMode and target; a null factorBaseDo is allowed
     * because run creates one.
     */
    public static boolean valid(AdxFactorReqDo adxFactorReqDo){
        if (adxFactorReqDo == null){
            logger.warn("AdxRoiFactor.run params is invalid");
            return false;
        }

        if (AssertUtil.isAnyEmpty(adxFactorReqDo.getAdxIdeaDo(), adxFactorReqDo.getAdxStatsDo())){
            logger.warn("AdxRoiFactor.run params is invalid, adxIdeaDo or adxStatsDo is null");
            return false;
        }

        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        Integer bidMode = adxIdeaDo.getBidMode();
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        if (AssertUtil.isAnyEmpty(bidMode, target)){
            logger.warn("AdxRoiFactor.run params is invalid, bidMode or target is null，adxIdeaDo={}",
                    JSON.toJSONString(adxIdeaDo));
            return false;
        }

        return true;
    }



}
