/*
 * Computes OCPX bidding control values from windowed ad statistics: posterior rates, a cold-start
 * flag, the c, pc and fc bid factors, a floor-price threshold and a deep-conversion factor. The
 * two getPidFactor entry points derive a timeType from the package info and dispatch to
 * updatePidFactor or updatePidFactor2. Those summarize the minute, hour and day windows through
 * getStatusVo or getStatusVo2, blend the pcvr bias by confidence weight, feed cost bias to
 * pid.update and bound the results. Each public method writes its results into the params object
 * it receives; only getStatusVo, getStatusVo2 and stdwithBoundary return a value.
 */
package cn.com.talrevex.nezha.compute.biz.ocpx.control;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.compute.biz.dto.stat.AdStatusVo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatOffLineBaseDo;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;
import cn.com.talrevex.nezha.compute.core.util.MathUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * 新的controller：
 * 1、增加新用户流量的c因子控制
 * 2、修改pc因子检测
 */
public class OcpxModelBaseBo2 {

    /**
     * Shared empty instance that updatePidFactor substitutes for a null minute or hour window, so
     * the exposure-count checks read defaults instead of dereferencing null.
     */
    private static StatBaseDo statBaseDoTmp = new StatBaseDo();

    /**
     * Advert ids listed here force timeType 2 (day window only), overriding the deep-control and
     * backend-type rule in both getPidFactor overloads.
     */
    private static List<Long> dayAdList = Arrays.asList(72260L, 70386L, 72186L, 72214L);

    private static List<Long> deepTradeList = Arrays.asList(15L, 21L);

    //后验数据
    public static void runStat(StatBaseDo statBaseDo, AdControlParams controlParams) {
        // Null stats leave every field untouched, including the update time.
        if (statBaseDo != null) {
            // Each rate comes from StatBaseDo with null as the last argument; the cvr indices used
            // are 0, 2 and 3.
            controlParams.setCtr(StatBaseDo.getCtr(statBaseDo, null));
            controlParams.setCvr0(StatBaseDo.getCvr(statBaseDo, 0, null));
            controlParams.setCvr2(StatBaseDo.getCvr(statBaseDo, 2, null));
            controlParams.setCvr3(StatBaseDo.getCvr(statBaseDo, 3, null));
            controlParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
        }
    }

    //后验数据的冷启动状态
    public static void getColdStart(StatBaseDo adAndSlotStatBaseDo, StatBaseDo slotStatBaseDo, AdControlParams adAndSlotControlParams, SlotControlParams slotControlParams) {

        // Reset first, so an ad-slot window that is missing or has matured clears a cold-start
        // flag left from a previous run.
        adAndSlotControlParams.setIsColdStart(false);
        if (adAndSlotStatBaseDo != null) {
            // 100 clicks or fewer counts as cold start: 100 gives true, 101 leaves false. The
            // update time is stamped only when the flag is set here.
            if (adAndSlotStatBaseDo.getClickCnt() <= 100L) {
                adAndSlotControlParams.setIsColdStart(true);
                adAndSlotControlParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
            }
        }
        // The slot average fee is filled independently of the ad-slot check, so either part can
        // update without the other.
        if (slotStatBaseDo != null) {
            slotControlParams.setAvgFee(StatBaseDo.getAvgFee(slotStatBaseDo));
            slotControlParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
        }

    }

    //c因子pid
    public static void getPidFactor(PID pid, StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour, StatBaseDo statBaseDoDay,
                                    int dimType, OcpxControlParams pidParams, OcpxControlParams baseParams, PackageInfo adPackageInfo) {
        if (adPackageInfo == null) {
            return;
        }
        // timeType 0 uses minute, hour and day windows; 1 drops the minute window from the PID
        // input; 2 uses the day window only. A deep control type or a positive backend type gives
        // 1, and dayAdList membership then overrides it to 2.
        int timeType = 0;
        if (adPackageInfo.getDeepControlType() != null || adPackageInfo.getBackendType() > 0) {
            timeType = 1;
        }
        if (dayAdList.contains(adPackageInfo.getAdvertId())) {
            timeType = 2;
        }
        updatePidFactor(pid, statBaseDoMin, statBaseDoHour, statBaseDoDay, timeType, dimType, pidParams, baseParams, adPackageInfo);
    }


    /**
     * Same timeType derivation as the overload above, plus a controlType that selects the update
     * routine.
     */
    public static void getPidFactor(int controlType, int dimType, PID pid, StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour, StatBaseDo statBaseDoDay,
                                    OcpxControlParams pidParams, OcpxControlParams baseParams, PackageInfo adPackageInfo) {
        if (adPackageInfo == null) {
            return;
        }
        int timeType = 0;
        if (adPackageInfo.getDeepControlType() != null || adPackageInfo.getBackendType() > 0) {
            timeType = 1;
        }
        if (dayAdList.contains(adPackageInfo.getAdvertId())) {
            timeType = 2;
        }

        //只算新用户控制
        if (controlType > 1 && controlType != 4) {
            updatePidFactor2(controlType, pid, statBaseDoMin, statBaseDoHour, statBaseDoDay, timeType, dimType, pidParams, baseParams, adPackageInfo);
        } else {
            updatePidFactor(pid, statBaseDoMin, statBaseDoHour, statBaseDoDay, timeType, dimType, pidParams, baseParams, adPackageInfo);
        }
    }


    //c因子pid更新
    public static void updatePidFactor(PID pid, StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour, StatBaseDo statBaseDoDay,
                                       int timeType, int dimType, OcpxControlParams pidParams, OcpxControlParams baseParams, PackageInfo adPackageInfo) {
        if (adPackageInfo == null) {
            return;
        }

        //同步系统基因因子
        if (!(pidParams.getCFactor() != null && pidParams.getCConf() != null && pidParams.getCConf())) {
            if (baseParams != null) {
                pidParams.setCFactor(baseParams.getCFactor());
            }
        }

        Double factor = (pidParams.getCFactor() == null ? 1.0 : pidParams.getCFactor());
        Double pcFactor = (pidParams.getPcFactor() == null ? 1.0 : pidParams.getPcFactor());
        //重置因子计算控制
        if (adPackageInfo.getReseted() != null && adPackageInfo.getReseted().equals(2L)) {
            factor = 1.0;
            pcFactor = 1.0;
        }

        //日志回流优化消耗
        long aFee = adPackageInfo.getOldConvertCost();
        // Only the minute and hour windows are replaced, because their getOcpcExpCnt is read
        // unguarded below; a null day window is passed to StatBaseDo and getStatusVo as is.
        if (statBaseDoHour == null) {
            statBaseDoHour = statBaseDoTmp;
        }
        if (statBaseDoMin == null) {
            statBaseDoMin = statBaseDoTmp;
        }
        //优化消耗不稳定因子计算
        if ((!(StatBaseDo.isCostConfidence(statBaseDoDay, aFee)) && !(StatBaseDo.isCostDiffConfidence(statBaseDoDay, aFee))) || (statBaseDoHour.getOcpcExpCnt() < 10) || (statBaseDoMin.getOcpcExpCnt() < 10)) {
            factor = factor + (1.0 - factor) * 0.2;
            pcFactor = pcFactor + (1.0 - pcFactor) * 0.2;
            pidParams.setCConf(false);
            pidParams.setCFactor(DataUtil.formatDouble(factor, 4));
            pidParams.setPcFactor(DataUtil.formatDouble(pcFactor, 4));
            return;
        }

        //优化消耗稳定因子计算
        Double target = 0.001;
        int cvrType = adPackageInfo.getBackendType().intValue();
        //多个周期检查是否pcvr异常
        AdStatusVo statusVoMin = getStatusVo(statBaseDoMin, aFee, cvrType, 300);
        AdStatusVo statusVoHour = getStatusVo(statBaseDoHour, aFee, cvrType, 300);
        AdStatusVo statusVoDay = getStatusVo(statBaseDoDay, aFee, cvrType, 400);

        double pcvrBiasMerge = 0.0;
        // Confidence-weighted mean of the three pcvr biases; the +0.01 keeps the denominator
        // non-zero when every window is empty. Example: minute w 0.5 bias 0.2, hour w 1 bias 0.1,
        // day w 0 gives 0.2 / 1.51 ≈ 0.132, then ×max(0, 1) stays 0.132.
        if (timeType == 0) {
            pcvrBiasMerge = (1.0 * statusVoMin.confidenceWeight * statusVoMin.pCvrBias + 1.0 * statusVoHour.confidenceWeight * statusVoHour.pCvrBias
                    + 1.0 * statusVoDay.confidenceWeight * statusVoDay.pCvrBias) / (1.0 * statusVoMin.confidenceWeight + 1.0 * statusVoHour.confidenceWeight + 1.0 * statusVoDay.confidenceWeight + 0.01);
            //抑制二审pc量波动
            pcvrBiasMerge = Math.max(statusVoDay.confidenceWeight, statusVoHour.confidenceWeight) * pcvrBiasMerge;
            //异常拦截，频繁波动检查
            if (((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias < 0)) || ((statusVoMin.confidenceWeight > 0.1) && (statusVoMin.pCvrBias < 0))) {
                pcvrBiasMerge = Math.min(pcvrBiasMerge, 0.0);
            }
            if (((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias > 0)) || ((statusVoMin.confidenceWeight > 0.1) && (statusVoMin.pCvrBias > 0))) {
                pcvrBiasMerge = Math.max(pcvrBiasMerge, 0.0);
            }
        }
        // Blends only the minute and hour windows but still scales by the larger of the day and
        // hour weights; only the hour window's sign is enforced.
        if (timeType == 1) {
            pcvrBiasMerge = (1.0 * statusVoMin.confidenceWeight * statusVoMin.pCvrBias + 1.0 * statusVoHour.confidenceWeight * statusVoHour.pCvrBias)
                    / (1.0 * statusVoMin.confidenceWeight + 1.0 * statusVoHour.confidenceWeight + 0.01);
            //抑制二审pc量波动
            pcvrBiasMerge = Math.max(statusVoDay.confidenceWeight, statusVoHour.confidenceWeight) * pcvrBiasMerge;
            //异常拦截，频繁波动检查
            if ((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias < 0)) {
                pcvrBiasMerge = Math.min(pcvrBiasMerge, 0.0);
            }
            if ((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias > 0)) {
                pcvrBiasMerge = Math.max(pcvrBiasMerge, 0.0);
            }
        }
        // Day window only: its bias is scaled by its own weight, with no sign checks.
        if (timeType == 2) {
            pcvrBiasMerge = statusVoDay.confidenceWeight * statusVoDay.pCvrBias;
        }

        //多个周期检查是否需要调整c因子
        //历史均值
        double factorAvg = StatBaseDo.getCFactorAvg(statBaseDoHour);
        //pid
        double signal = 0.0;
        // The pid.update arity follows timeType: three, two or one cost-bias windows. Its returned
        // signal is added unchanged to the factor.
        if (timeType == 0) {
            signal = pid.update(target, statusVoMin.costBias, statusVoHour.costBias, statusVoDay.costBias, factor, 0.5);
        }
        if (timeType == 1) {
            signal = pid.update(target, statusVoHour.costBias, statusVoDay.costBias, factor, 0.5);
        }
        if (timeType == 2) {
            signal = pid.update(target, statusVoDay.costBias, factor, 0.5);
        }
        // Example: factor 0.9, avg 1.0, signal 0.02 gives 0.01 + 0.99 × 0.91 + 0.02 ≈ 0.931. With
        // factor and avg both 1.0 and no signal, the result stays 1.0.
        factor = 0.01 + 0.99 * (0.9 * factor + 0.1 * factorAvg) + signal;

        //极度异常拦截，频繁波动检查
        if (statusVoDay.costBias < 0) {
            factor = Math.max(factor, 0.8);
        }
        if (statusVoDay.costBias > 0) {
            factor = Math.min(factor, 0.95);
        }

        //阀值
        factor = MathUtil.stdwithBoundary(factor, 0.45, 1.05);

        //pc因子检查pcvr波动问题
        double pcFactorLowBound = 0.25;
        double pcFactorUpBound = 3.0;
        // For positive backend types, a negative merged bias moves 0.05 toward zero without
        // crossing it: -0.03 becomes 0 and -0.2 becomes -0.15.
        if ((pcvrBiasMerge < 0) && (adPackageInfo.getBackendType() > 0)) {
            pcvrBiasMerge = Math.min(0, pcvrBiasMerge + 0.05);
        }
        // Trade tags 16 and 6 get a further 0.1 on top of the step above, again stopping at 0.
        if (((adPackageInfo.getNewTradeTagId() == 16L) || (adPackageInfo.getNewTradeTagId() == 6L)) && (pcvrBiasMerge < 0)) {
            pcvrBiasMerge = Math.min(0, pcvrBiasMerge + 0.1);
        }
        //基准
        Double pcFactorBound = 1.0 / (1.0 + pcvrBiasMerge);
        //历史均值
        if ((statusVoDay.costBias >= -0.05) && (statusVoDay.costBias <= 0.05)) {
            pcFactor = pcFactor * 0.9 + 0.1;
        }
        // Outside the band: new = pc - 0.3 × costBias, then pc = 0.1 + 0.5 × bound + 0.4 × new.
        // Example: pc 1.0, costBias 0.2, bound 0.8 gives 0.876. fee1 30000 gives level 3, so low =
        // max(0.85, 0.8) = 0.85 and up = 1.0. A cost bias above 0.05 with a bound above 1 pins the
        // result to 1.
        if ((statusVoDay.costBias < -0.05) || (statusVoDay.costBias > 0.05)) {
            Double pcFactorNew = pcFactor - 0.3 * statusVoDay.costBias;
            pcFactor = (0.1 + 0.5 * pcFactorBound + 0.4 * pcFactorNew);
            if (pcFactorBound <= 1.0) {
                // The level is rounded fee1 in units of 10000, capped at 16, so the lower limit
                // never drops below 0.2 from this term.
                long boundLowLevel = Math.min(Math.round(statusVoDay.fee1 / 10000.0), 16L);
                pcFactorLowBound = Math.max(1 - 0.05 * (boundLowLevel), pcFactorBound);
                pcFactorUpBound = 1.0;
            }
            if (pcFactorBound > 1.0) {
                pcFactorLowBound = 1.0;
                pcFactorUpBound = Math.min(3.0, pcFactorBound);
            }
            if (statusVoDay.costBias > 0.05) {
                pcFactorUpBound = 1.0;
            }
        }

        // Local clamp: a value at or below the low limit returns the low limit, and a value above
        // the high limit returns the high limit.
        pcFactor = stdwithBoundary(pcFactor, pcFactorLowBound, pcFactorUpBound);

        // CConf true marks the factor as confirmed, so the next run keeps it instead of copying
        // baseParams. This path rounds to 3 decimals; the unstable path rounds to 4. fcFactor is
        // fixed at 1.0.
        pidParams.setCConf(true);
        pidParams.setCFactor(DataUtil.formatDouble(factor, 3));
        pidParams.setPcFactor(DataUtil.formatDouble(pcFactor, 3));
        //老用户不管
        pidParams.setFcFactor(DataUtil.formatDouble(1.0, 3));
        pidParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    //c因子pid更新
    public static void updatePidFactor2(int controlType, PID pid, StatBaseDo statBaseDoMin, StatBaseDo statBaseDoHour,
                                        StatBaseDo statBaseDoDay, int timeType, int dimType, OcpxControlParams pidParams,
                                        OcpxControlParams baseParams, PackageInfo adPackageInfo) {
        if (adPackageInfo == null) {
            return;
        }

        //参数配置
        double defaultCFactor = 0.8;
        double cFactorUpBound = 1.05;
        double cFactorLowBound = 0.3;
        if (controlType == 2) {
            defaultCFactor = 0.8;
        } else if (controlType == 3) {
            defaultCFactor = 0.7;
        }
        double fastTarget = 0.0;
        if (controlType == 2) {
            fastTarget = 0.0;
        } else if (controlType == 3) {
            fastTarget = 0.01;
        }
        double defaultFcFactor = 1.0;
        if (controlType == 2) {
            defaultFcFactor = 1.1;
        } else if (controlType == 3) {
            defaultFcFactor = 1.2;
        }
        double fcFactorUpBound = 1.0;
        if (controlType == 2) {
            fcFactorUpBound = 1.15;
        } else if (controlType == 3) {
            fcFactorUpBound = 1.3;
        }
        double fcFactorLowBound = 1.0;

        //如果包含DEF和DEN按照正常c因子调整逻辑进行
        if (adPackageInfo.getDeepCvrType() != null && adPackageInfo.getDeepFee() != null) {
            fcFactorUpBound = 1.0;
        }

        //同步系统基因因子
        if (!(pidParams.getCFactor() != null && pidParams.getCConf() != null && pidParams.getCConf())) {
            if (baseParams != null) {
                pidParams.setCFactor(baseParams.getCFactor());
            }
        }

        // The per-type defaults replace the 1.0 defaults used in updatePidFactor when no stored
        // value exists.
        Double factor = (pidParams.getCFactor() == null ? defaultCFactor : pidParams.getCFactor());
        Double pcFactor = (pidParams.getPcFactor() == null ? 1.0 : pidParams.getPcFactor());
        Double fcFactor = (pidParams.getFcFactor() == null ? defaultFcFactor : pidParams.getFcFactor());
        //重置因子计算控制
        if (adPackageInfo.getReseted() != null && adPackageInfo.getReseted().equals(2L)) {
            factor = defaultCFactor;
            pcFactor = 1.0;
            fcFactor = defaultFcFactor;
        }

        //日志回流优化消耗
        long aFee = adPackageInfo.getOldConvertCost();
        // Cost target raised by the fast target, e.g. 1000 with 0.01 gives about 1010. For
        // controlType 2 it equals aFee.
        long fastAFee = DataUtil.multiply(adPackageInfo.getOldConvertCost(), 1 + fastTarget);

        // A fresh empty StatBaseDo replaces each null window, the day window included, so the
        // dimType-aware confidence checks always receive an object.
        statBaseDoMin = Optional.ofNullable(statBaseDoMin).orElse(new StatBaseDo());
        statBaseDoHour = Optional.ofNullable(statBaseDoHour).orElse(new StatBaseDo());
        statBaseDoDay = Optional.ofNullable(statBaseDoDay).orElse(new StatBaseDo());

        //优化消耗不稳定因子计算，因子向默认值回归
        if ((!(StatBaseDo.isCostConfidence2(statBaseDoDay, aFee, dimType)) && !(StatBaseDo.isCostDiffConfidence2(statBaseDoDay, aFee, dimType))) || (statBaseDoHour.getOcpcExpCnt() < 10) || (statBaseDoMin.getOcpcExpCnt() < 10)) {
            factor = factor + (defaultCFactor - factor) * 0.2;
            pcFactor = pcFactor + (1.0 - pcFactor) * 0.2;
            fcFactor = fcFactor + (defaultFcFactor - fcFactor) * 0.2;
            factor = MathUtil.stdwithBoundary(factor, cFactorLowBound, cFactorUpBound);
            fcFactor = MathUtil.stdwithBoundary(fcFactor, fcFactorLowBound, fcFactorUpBound);
            pidParams.setCConf(false);
            pidParams.setCFactor(DataUtil.formatDouble(factor, 4));
            pidParams.setPcFactor(DataUtil.formatDouble(pcFactor, 4));
            pidParams.setFcFactor(DataUtil.formatDouble(fcFactor, 4));
            return;
        }


        //优化消耗稳定因子计算
        Double target = 0.001;
        int cvrType = adPackageInfo.getBackendType().intValue();
        //多个周期检查是否pcvr异常
        AdStatusVo statusVoMin = getStatusVo2(statBaseDoMin, aFee, cvrType, 300, fastAFee, fastTarget, dimType);
        AdStatusVo statusVoHour = getStatusVo2(statBaseDoHour, aFee, cvrType, 300, fastAFee, fastTarget, dimType);
        AdStatusVo statusVoDay = getStatusVo2(statBaseDoDay, aFee, cvrType, 400, fastAFee, fastTarget, dimType);

        double pcvrBiasMerge = 0.0;
        if (timeType == 0) {
            pcvrBiasMerge = (1.0 * statusVoMin.confidenceWeight * statusVoMin.pCvrBias + 1.0 * statusVoHour.confidenceWeight * statusVoHour.pCvrBias
                    + 1.0 * statusVoDay.confidenceWeight * statusVoDay.pCvrBias) / (1.0 * statusVoMin.confidenceWeight + 1.0 * statusVoHour.confidenceWeight + 1.0 * statusVoDay.confidenceWeight + 0.01);
            //抑制二审pc量波动
            pcvrBiasMerge = Math.max(statusVoDay.confidenceWeight, statusVoHour.confidenceWeight) * pcvrBiasMerge;
            //异常拦截，频繁波动检查
            if (((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias < 0)) || ((statusVoMin.confidenceWeight > 0.1) && (statusVoMin.pCvrBias < 0))) {
                pcvrBiasMerge = Math.min(pcvrBiasMerge, 0.0);
            }
            if (((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias > 0)) || ((statusVoMin.confidenceWeight > 0.1) && (statusVoMin.pCvrBias > 0))) {
                pcvrBiasMerge = Math.max(pcvrBiasMerge, 0.0);
            }
        }
        if (timeType == 1) {
            pcvrBiasMerge = (1.0 * statusVoMin.confidenceWeight * statusVoMin.pCvrBias + 1.0 * statusVoHour.confidenceWeight * statusVoHour.pCvrBias)
                    / (1.0 * statusVoMin.confidenceWeight + 1.0 * statusVoHour.confidenceWeight + 0.01);
            //抑制二审pc量波动
            pcvrBiasMerge = Math.max(statusVoDay.confidenceWeight, statusVoHour.confidenceWeight) * pcvrBiasMerge;
            //异常拦截，频繁波动检查
            if ((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias < 0)) {
                pcvrBiasMerge = Math.min(pcvrBiasMerge, 0.0);
            }
            if ((statusVoHour.confidenceWeight > 0.1) && (statusVoHour.pCvrBias > 0)) {
                pcvrBiasMerge = Math.max(pcvrBiasMerge, 0.0);
            }
        }
        if (timeType == 2) {
            pcvrBiasMerge = statusVoDay.confidenceWeight * statusVoDay.pCvrBias;
        }

        //pc因子检查pcvr波动问题
        double pcFactorLowBound = 0.25;
        double pcFactorUpBound = 3.0;
        // The same 0.05 nudge as updatePidFactor; there is no further step for trade tags 16 or 6
        // here.
        if ((pcvrBiasMerge < 0) && (adPackageInfo.getBackendType() > 0)) {
            pcvrBiasMerge = Math.min(0, pcvrBiasMerge + 0.05);
        }
        //基准
        Double pcFactorBound = 1.0 / (1.0 + pcvrBiasMerge);
        //历史均值
        if ((statusVoDay.costBias >= -0.05) && (statusVoDay.costBias <= 0.05)) {
            pcFactor = pcFactor * 0.9 + 0.1;
        }
        if ((statusVoDay.costBias < -0.05) || (statusVoDay.costBias > 0.05)) {
            Double pcFactorNew = pcFactor - 0.3 * statusVoDay.costBias;
            pcFactor = (0.1 + 0.5 * pcFactorBound + 0.4 * pcFactorNew);
            if (pcFactorBound <= 1.0) {
                long boundLowLevel = Math.min(Math.round(statusVoDay.fee1 / 10000.0), 16L);
                pcFactorLowBound = Math.max(1 - 0.05 * (boundLowLevel), pcFactorBound);
                pcFactorUpBound = 1.0;
            }
            if (pcFactorBound > 1.0) {
                pcFactorLowBound = 1.0;
                pcFactorUpBound = Math.min(3.0, pcFactorBound);
            }
            if (statusVoDay.costBias > 0.05) {
                pcFactorUpBound = 1.0;
            }
        }

        pcFactor = stdwithBoundary(pcFactor, pcFactorLowBound, pcFactorUpBound);


        //因子调整可能是新用户或者老用户影响，有一边到达限制就调整另一边
        //新用户流量
        double lastFcFactor = fcFactor;
        double fastSignal = 0.0;
        // The same pid object is called first for fc and then for c. Any state it keeps sees both
        // calls, in that order.
        if (timeType == 0) {
            fastSignal = pid.update(target, statusVoMin.fastCostBias, statusVoHour.fastCostBias, statusVoDay.fastCostBias, fcFactor, 0.5);
        }
        if (timeType == 1) {
            fastSignal = pid.update(target, statusVoHour.fastCostBias, statusVoDay.fastCostBias, fcFactor, 0.5);
        }
        if (timeType == 2) {
            fastSignal = pid.update(target, statusVoDay.fastCostBias, fcFactor, 0.5);
        }
        // fc has no history blend: fc 1.1 with no signal becomes 0.01 + 1.089 = 1.099.
        fcFactor = 0.01 + 0.99 * fcFactor + fastSignal;
        fcFactor = MathUtil.stdwithBoundary(fcFactor, fcFactorLowBound, fcFactorUpBound);

        //老用户流量
        //历史均值
        double factorAvg = StatBaseDo.getCFactorAvg(statBaseDoHour);
        //pid
        double signal = 0.0;
        if (timeType == 0) {
            signal = pid.update(target, statusVoMin.costBias, statusVoHour.costBias, statusVoDay.costBias, factor, 0.5);
        }
        if (timeType == 1) {
            signal = pid.update(target, statusVoHour.costBias, statusVoDay.costBias, factor, 0.5);
        }
        if (timeType == 2) {
            signal = pid.update(target, statusVoDay.costBias, factor, 0.5);
        }
        factor = 0.01 + 0.99 * (0.9 * factor + 0.1 * factorAvg) + signal;

        //极度异常拦截
        if ((lastFcFactor == fcFactorUpBound) && (statusVoDay.costBias < -0.1)) {
            factor = Math.max(factor, defaultCFactor);
        } else if ((lastFcFactor == fcFactorLowBound) && (statusVoDay.costBias > 0.1)) {
            factor = Math.min(factor, defaultCFactor);
        }

        //阀值
        factor = MathUtil.stdwithBoundary(factor, cFactorLowBound, cFactorUpBound);

        pidParams.setCConf(true);
        pidParams.setCFactor(DataUtil.formatDouble(factor, 3));
        pidParams.setPcFactor(DataUtil.formatDouble(pcFactor, 3));
        pidParams.setFcFactor(DataUtil.formatDouble(fcFactor, 3));
        pidParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    //底价更新
    public static void getFloorPriceParams(StatBaseDo statBaseDo, OcpxControlParams priceProtectParams, Long aFee) {
        // 12 is the ceiling for the threshold; a missing threshold starts at 0. The give-up
        // probability is set to 0.9 on every call.
        Long floorPrice = 12L;
        Long floorPriceThreshold = priceProtectParams.getFPriceThre();
        if (floorPriceThreshold == null) {
            floorPriceThreshold = 0L;
        }
        priceProtectParams.setFGiveUpProb(0.9);

        // Both cost checks must pass here, whereas updatePidFactor leaves its stable path only
        // when both fail. Example: threshold 10 plus diff 5 gives 15 and is clamped to 12; a total
        // of -3 returns 0.
        if (StatBaseDo.isCostConfidence(statBaseDo, aFee) && StatBaseDo.isCostDiffConfidence(statBaseDo, aFee)) {
            Long signal = StatBaseDo.getFloorPriceThreDiff(statBaseDo, aFee);
            floorPriceThreshold = floorPriceThreshold + signal;

            floorPriceThreshold = stdwithBoundary(floorPriceThreshold, 0L, floorPrice);

            priceProtectParams.setFConf(true);
            priceProtectParams.setFPriceThre(floorPriceThreshold);
            priceProtectParams.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
            return;
        }

        // Otherwise the threshold decays by Math.round(t × 0.75): 12 gives 9 and 3 gives 2, but 2
        // and 1 round back to themselves. FConf is true on both paths; the update time is stamped
        // only on the confident one.
        priceProtectParams.setFConf(true);
        floorPriceThreshold = Math.round(floorPriceThreshold * 0.75);
        priceProtectParams.setFPriceThre(floorPriceThreshold);
    }

    //新用户自动探索
    public static void getPriceExploreParams(StatBaseDo pkSlotStatBaseDo, StatBaseDo newTradeStatBaseDo, StatBaseDo slotStatBaseDo,
                                             OcpxControlParams priceExploreParams) {
        // Any empty stats or bid rate, or a null mean click fee, ends the method without writing
        // anything.
        if (AssertUtil.isAnyEmpty(pkSlotStatBaseDo, newTradeStatBaseDo, slotStatBaseDo)) {
            return;
        }
        //竞争胜率
        Double pkSlotBidRate = StatBaseDo.getBidRatio(pkSlotStatBaseDo);
        Double newTradeSlotBidRate = StatBaseDo.getBidRatio(newTradeStatBaseDo);
        Double slotBidRate = StatBaseDo.getBidRatio(slotStatBaseDo);
        if (AssertUtil.isAnyEmpty(pkSlotBidRate, newTradeSlotBidRate, slotBidRate)) {
            return;
        }

        //平均点击花费
        Double meanClickFee = DataUtil.division(slotStatBaseDo.getFees(), slotStatBaseDo.getClickCnt());
        if (meanClickFee == null) {
            return;
        }

        long pkSlotBidCnt = pkSlotStatBaseDo.getBidCnt();
        long newTradeSlotBidCnt = newTradeStatBaseDo.getBidCnt();
        // The pk-slot win rate is compared with the new-trade rate. When the new-trade bid count
        // barely exceeds the pk-slot count (relative gap below 0.0001, e.g. equal counts), the
        // slot-wide rate is used instead.
        Double bidStatus = DataUtil.division(pkSlotBidRate, newTradeSlotBidRate);
        if (DataUtil.division(newTradeSlotBidCnt - pkSlotBidCnt, newTradeSlotBidCnt) < 0.0001) {
            bidStatus = DataUtil.division(pkSlotBidRate, slotBidRate);
        }

        //对比
        if ((bidStatus != null) && (!(bidStatus > 0.5)) && (pkSlotStatBaseDo.getExpCnt() <= 1000L)) {
            Double explorePriceThreshold = 15.0;
            double exploreRate = 0.1;
            exploreRate = (1000L - pkSlotStatBaseDo.getExpCnt()) / 1000L * exploreRate;

            // Example: bidStatus 0.5 with mean fee 2.0 gives 3.0, then bounded between 1× and 2×
            // the mean fee.
            explorePriceThreshold = (2 - bidStatus) * meanClickFee;
            explorePriceThreshold = MathUtil.stdwithBoundary(explorePriceThreshold, meanClickFee, 2 * meanClickFee);
        }
    }

    //深度转化控制
    public static void getDeepFactor(int dimType, StatBaseDo pkSlotStatBaseDo, StatBaseDo pkStatBaseDo,
                                     StatBaseDo adSlotStatBaseDo, StatBaseDo adStatBaseDo, StatOffLineBaseDo pkSlotStatOffLineBaseDo,
                                     StatOffLineBaseDo pkStatOffLineBaseDo, StatOffLineBaseDo adSlotStatOffLineBaseDo, StatOffLineBaseDo adStatOffLineBaseDo,
                                     DeepControlParams params, PackageInfo adPackageInfo) {

        //一个过滤，推广计划是否包含深度转化目标
        if (!PackageInfo.deepValid(adPackageInfo)) {
            // Plans without a valid deep target get 1.0, with no update time.
            params.setDeepFactor(1.0);
            return;
        }

        Double factor = 1.0;
        Double factor1 = 1.0;
        Double factor2 = 1.0;

        //offline(日滚动)数据的因子计算
        int startType = adPackageInfo.getBackendType().intValue();
        int endType = adPackageInfo.getDeepCvrType().intValue();
        Double adDcvrOffLine = StatOffLineBaseDo.getDcvr(adStatOffLineBaseDo, startType, endType, null);
        Double adSlotDcvrOffLine = StatOffLineBaseDo.getDcvr(adSlotStatOffLineBaseDo, startType, endType, adDcvrOffLine);
        Double pkDcvrOffLine = StatOffLineBaseDo.getDcvr(pkStatOffLineBaseDo, startType, endType, adDcvrOffLine);
        Double pkSlotDcvrOffLine = StatOffLineBaseDo.getDcvr(pkSlotStatOffLineBaseDo, startType, endType, adSlotDcvrOffLine);
        if (pkSlotDcvrOffLine == null) {
            pkSlotDcvrOffLine = pkDcvrOffLine;
        }

        //factor算法，深度转化类型1:稳定模式，2:稳准模式, 3:激进模式
        //1:稳定模式，只有pc不能过度波动，df线日滚动
        if ((adPackageInfo.getDeepControlType() != null) && (!adPackageInfo.getDeepControlType().equals(1L)) && (endType <= 8)) {
            // Online dcvr for each level uses its offline counterpart as the fallback; a null slot
            // value is then replaced by the non-slot one.
            Double adDcvr = StatBaseDo.getDcvr(adStatBaseDo, startType, endType, adDcvrOffLine);
            Double adSlotDcvr = StatBaseDo.getDcvr(adSlotStatBaseDo, startType, endType, adSlotDcvrOffLine);
            if (adSlotDcvr == null) {
                adSlotDcvr = adDcvr;
            }
            Double pkDcvr = StatBaseDo.getDcvr(pkStatBaseDo, startType, endType, pkDcvrOffLine);
            Double pkSlotDcvr = StatBaseDo.getDcvr(pkSlotStatBaseDo, startType, endType, pkSlotDcvrOffLine);
            if (pkSlotDcvr == null) {
                pkSlotDcvr = pkDcvr;
            }

            // Ratio of pk-slot to pk dcvr, damped to 70%: 1.2 becomes 1.14.
            Double pkFactor1 = DataUtil.division(pkSlotDcvr, pkDcvr, 5);
            if (pkFactor1 != null) {
                factor1 = 1 + 0.7 * (pkFactor1 - 1);
            }
            Double adFactor2 = null;
            Double pkFactor2 = null;
            if (adSlotDcvr != null) {
                // Deep value over convert cost: deepFee 5000, dcvr 0.1, cost 400 gives 1.25. Each
                // side falls back to the other before the 0.3/0.7 blend.
                adFactor2 = (adPackageInfo.getDeepFee() * adSlotDcvr) / adPackageInfo.getOldConvertCost();
            }
            if (pkSlotDcvr != null) {
                pkFactor2 = (adPackageInfo.getDeepFee() * pkSlotDcvr) / adPackageInfo.getOldConvertCost();
            }
            if (pkFactor2 == null) {
                pkFactor2 = adFactor2;
            }
            if (adFactor2 == null) {
                adFactor2 = pkFactor2;
            }
            if ((adFactor2 != null) && (pkFactor2 != null)) {
                factor2 = adFactor2 * 0.3 + pkFactor2 * 0.7;
            }


            if (adPackageInfo.getPackageId().equals(0L) && adPackageInfo.getAdvertId().equals(62556L)) {
                System.out.println("f1=" + factor1 + ",f2=" + factor2);
            }
            //2:稳准模式, 只根据factor2控制
            if (adPackageInfo.getDeepControlType().equals(2L)) {
                factor = factor2;
                if (factor < 1) {
                    factor = 1 + 0.5 * (factor - 1);
                } else {
                    factor = 1 + 0.9 * (factor - 1);
                }
            }
            //3:激进模式, 是根据factor1，factor2共同控制，总体偏激进
            if (adPackageInfo.getDeepControlType().equals(3L)) {
                if (factor2 < 1) {
                    factor = Math.max(factor1, factor2);
                    factor = Math.min(factor, 1.03);
                } else {
                    factor = factor2;
                }
                if (factor < 0.9) {
                    factor = 1 + 0.7 * (factor - 0.9);
                    factor = Math.max(0.95, factor);
                } else if (factor < 1.0) {
                    factor = 1.0;
                } else {
                    factor = 1 + 0.9 * (factor - 1);
                }
            }
            // Both paths end in MathUtil.stdwithBoundary with 0.95 and 1.3.
            factor = MathUtil.stdwithBoundary(factor, 0.95, 1.3, 5);
        } else { //离线factor算法，局部计划和全量计划比例混合
            // Offline mix: ad ratio alone is used as is. Both ratios are averaged and damped to
            // 60% (ad 1.1, pk 1.3 gives 1.2, then 1.12). A pk ratio alone, or neither ratio,
            // leaves 1.0.
            Double adFactor = DataUtil.division(adSlotDcvrOffLine, adDcvrOffLine, 5);
            Double pkFactor = DataUtil.division(pkSlotDcvrOffLine, pkDcvrOffLine, 5);
            if ((adFactor != null) && (pkFactor == null)) {
                factor = adFactor;
            }
            if ((adFactor != null) && (pkFactor != null)) {
                factor = adFactor * 0.5 + pkFactor * 0.5;
                factor = 1 + 0.6 * (factor - 1);
            }
            factor = MathUtil.stdwithBoundary(factor, 0.95, 1.3, 5);
        }

        params.setDeepFactor(factor);
        params.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    //status 检查
    public static AdStatusVo getStatusVo(StatBaseDo statBaseDo, Long afee, int cvrType, int confidenceBase) {
        // Null stats or zero exposures return an unfilled vo; updatePidFactor then reads whatever
        // defaults AdStatusVo holds.
        AdStatusVo adStatusVo = new AdStatusVo();
        // The positive exposure count also guards the three average divisions below.
        if ((statBaseDo != null) && (statBaseDo.getOcpcExpCnt() > 0)) {
            //优化消耗偏差
            Double costBias = StatBaseDo.getCostBias(statBaseDo, afee, 0.0);
            //pcvr偏差
            Double pCvrBias = StatBaseDo.getPCvrBias(statBaseDo, cvrType, 0.0);
            //当量
            long ocpcFees = statBaseDo.getOcpcFees();
            // Example: 15000 fees with base 300 gives 15000 / 30000 = 0.5.
            double confidenceWeight = Math.min((ocpcFees + 0.0) / (confidenceBase * 100), 1.0);
            //pc因子均值
            Double pcFactorAvg = statBaseDo.getOcpcFactorSum() / statBaseDo.getOcpcExpCnt();
            //c因子均值
            Double cFactorAvg = statBaseDo.getSecondFactorSum() / statBaseDo.getOcpcExpCnt();
            //df因子均值
            Double dFactorAvg = statBaseDo.getDeepFactorSum() / statBaseDo.getOcpcExpCnt();

            adStatusVo.setExpCnt(statBaseDo.getOcpcExpCnt());
            adStatusVo.setCostBias(costBias);
            adStatusVo.setPCvrBias(pCvrBias);
            adStatusVo.setFee1(statBaseDo.getOcpcFees());
            adStatusVo.setFee2(statBaseDo.getOcpcFees2());
            adStatusVo.setFee3(statBaseDo.getOcpcFees3());
            adStatusVo.setConfidenceWeight(confidenceWeight);
            adStatusVo.setPcFactorAvg(DataUtil.formatDouble(pcFactorAvg, 2));
            adStatusVo.setCFactorAvg(DataUtil.formatDouble(cFactorAvg, 2));
            adStatusVo.setDFactorAvg(DataUtil.formatDouble(dFactorAvg, 2));
        }
        return adStatusVo;
    }

    //status 检查
    public static AdStatusVo getStatusVo2(StatBaseDo statBaseDo, Long afee, int cvrType, int confidenceBase,
                                           Long fastAFee, double fastTarget, int dimType) {
        AdStatusVo adStatusVo = new AdStatusVo();
        if ((statBaseDo != null) && (statBaseDo.getOcpcExpCnt() > 0)) {
            //优化消耗偏差
            Double costBias = StatBaseDo.getCostBias(statBaseDo, afee, 0.0);
            //pcvr偏差
            Double pCvrBias = StatBaseDo.getPCvrBias(statBaseDo, cvrType, 0.0);
            //新用户优化消耗偏差
            Double fastCostBias = StatBaseDo.getFastCostBias(statBaseDo, fastAFee, fastTarget, dimType, 0.0);
            // Fast fees scale by 1 + fastTarget: fees2 2000 with 0.01 gives 2020 after
            // double2Long.
            long fastFees2 = DataUtil.double2Long(statBaseDo.getOcpcFees2() * (1 + fastTarget));
            long fastFees3 = DataUtil.double2Long(statBaseDo.getOcpcFees3() * (1 + fastTarget));
            //当量
            long ocpcFees = statBaseDo.getOcpcFees();
            double confidenceWeight = Math.min((ocpcFees + 0.0) / (confidenceBase * 100), 1.0);
            //pc因子均值
            Double pcFactorAvg = statBaseDo.getOcpcFactorSum() / statBaseDo.getOcpcExpCnt();
            //c因子均值
            Double cFactorAvg = statBaseDo.getSecondFactorSum() / statBaseDo.getOcpcExpCnt();
            //df因子均值
            Double dFactorAvg = statBaseDo.getDeepFactorSum() / statBaseDo.getOcpcExpCnt();

            adStatusVo.setFastCostBias(fastCostBias);
            adStatusVo.setFastFee2(fastFees2);
            adStatusVo.setFastFee3(fastFees3);
            adStatusVo.setExpCnt(statBaseDo.getOcpcExpCnt());
            adStatusVo.setCostBias(costBias);
            adStatusVo.setPCvrBias(pCvrBias);
            adStatusVo.setFee1(statBaseDo.getOcpcFees());
            adStatusVo.setFee2(statBaseDo.getOcpcFees2());
            adStatusVo.setFee3(statBaseDo.getOcpcFees3());
            adStatusVo.setConfidenceWeight(confidenceWeight);
            adStatusVo.setPcFactorAvg(DataUtil.formatDouble(pcFactorAvg, 2));
            adStatusVo.setCFactorAvg(DataUtil.formatDouble(cFactorAvg, 2));
            adStatusVo.setDFactorAvg(DataUtil.formatDouble(dFactorAvg, 2));
        }
        return adStatusVo;
    }

    /**
     * Long clamp used for the floor-price threshold: 15 with bounds 0..12 gives 12, and -3 gives
     * 0.
     */
    public static long stdwithBoundary(long value, long lowB, long upB) {
        if (value <= lowB) {
            return lowB;
        } else if (value > upB) {
            return upB;
        }
        return value;
    }

    /**
     * Double clamp for pcFactor. A value equal to the low limit returns it through the first
     * branch, so the result is the same.
     */
    public static double stdwithBoundary(double value, double lowB, double upB) {
        if (value <= lowB) {
            return lowB;
        } else if (value > upB) {
            return upB;
        }
        return value;
    }

}
