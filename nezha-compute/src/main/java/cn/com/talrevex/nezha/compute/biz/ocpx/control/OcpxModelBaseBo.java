/*
 * Static helpers that read StatBaseDo statistics and write OCPX control parameters: stat rates, a
 * cold-start flag, PID-driven C and pc factors, a floor-price threshold, price-explore values and
 * a deep-conversion factor. getPidFactor picks a task type per advert and hands off to
 * updatePidFactor. That method pulls the stored factors toward 1.0 when day or hour data lack
 * confidence. Otherwise it combines cost and pCvr biases with PID signals. The parameter objects
 * are changed in place, and values from earlier calls, such as CFactor, PcFactor, CConf and
 * FPriceThre, feed each new update, so every call builds on the previous one's output.
 */
package cn.com.talrevex.nezha.compute.biz.ocpx.control;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatBaseDo;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;
import cn.com.talrevex.nezha.compute.core.util.MathUtil;

import java.util.Arrays;
import java.util.List;

public class OcpxModelBaseBo {

    /**
     * Advert IDs that getPidFactor sends down the day-only path (task type 2); contains compares
     * them by Long equality.
     */
    private static List<Long> dayAdList = Arrays.asList(72260L,70386L,72186L,72214L);

    /**
     * 运行 DB 统计指标表
     * @param statBaseDo
     * @param controlParams
     */
    public static void runStat(StatBaseDo statBaseDo,AdControlParams controlParams){
        // With null stats, controlParams keeps whatever ctr and cvr values it already had.
        if(statBaseDo==null) return;

        // 添加 ctr等相关的统计指标
        controlParams.setCtr(StatBaseDo.getCtr(statBaseDo,null));
        controlParams.setCvr0(StatBaseDo.getCvr(statBaseDo,0,null));
        controlParams.setCvr2(StatBaseDo.getCvr(statBaseDo,2,null));
        controlParams.setCvr3(StatBaseDo.getCvr(statBaseDo,3,null));
    }

    /**
     * 获取冷启动数据
     * @param adAndSlotStatBaseDo
     * @param slotStatBaseDo
     * @param adAndSlotControlParams
     * @param slotControlParams
     */
    public static void getColdStart(StatBaseDo adAndSlotStatBaseDo,StatBaseDo slotStatBaseDo,
                                    AdControlParams adAndSlotControlParams, SlotControlParams slotControlParams){

        // Resetting to false first keeps a value from an earlier call from staying true, and
        // missing ad-slot stats therefore mean no cold start.
        adAndSlotControlParams.setIsColdStart(false);
        // Cold start holds while the ad-slot pair has at most 100 clicks: 100 clicks is cold, 101
        // is not.
        if(adAndSlotStatBaseDo!=null && adAndSlotStatBaseDo.getClickCnt()<=100L){
            adAndSlotControlParams.setIsColdStart(true);
        }

        // Without slot stats the slot's previous average fee is kept.
        if(slotStatBaseDo!=null){
            // 点击均价变更
            slotControlParams.setAvgFee(StatBaseDo.getAvgFee(slotStatBaseDo));
        }
    }

    /**
     * 获取 factor 因子相关数据
     * @param pid
     * @param statBaseDoHour
     * @param statBaseDoDay
     * @param dimType
     * @param pidParams
     * @param baseParams
     * @param adPackageInfo
     */
    public static void getPidFactor(PID pid, StatBaseDo statBaseDoHour,StatBaseDo statBaseDoDay,int dimType,
                                    OcpxControlParams pidParams,OcpxControlParams baseParams,PackageInfo adPackageInfo){

        if(adPackageInfo == null) return;

        // 这里有个 trick 可以快速的进行控制
        if(dayAdList.contains(adPackageInfo.getAdvertId()) ){
            // 如果这个广告在 list 之内的话，直接使用 日 数据进行控制
            updatePidFactor(pid,statBaseDoHour,statBaseDoDay,2,dimType,pidParams,baseParams,adPackageInfo);
        }
        else{
            // All other adverts use task type 1, which blends hour and day statistics.
            updatePidFactor(pid,statBaseDoHour,statBaseDoDay,1,dimType,pidParams,baseParams,adPackageInfo);
        }
    }

    /**
     *  控制因子的PID版本
     * @param pid
     * @param statBaseDoHour
     * @param statBaseDoDay
     * @param taskType
     * @param dimType
     * @param pidParams
     * @param baseParams
     * @param adPackageInfo
     */
    public static void updatePidFactor(PID pid, StatBaseDo statBaseDoHour,StatBaseDo statBaseDoDay, int taskType,int dimType,
                                    OcpxControlParams pidParams,OcpxControlParams baseParams,PackageInfo adPackageInfo){

        if(adPackageInfo == null) return;

        // 定义两个 factor，主要是用于更新 c 和 pc factor
        //   c 是PID控制的变量
        if((pidParams.getCFactor()==null || !pidParams.getCConf()) && baseParams != null){
            // 如果 C 不存在或不置信的话，直接使用基础参数的数据进行计算
            pidParams.setCFactor(baseParams.getCFactor());
        }

        // Missing factors start from the neutral value 1.0.
        Double factor = (pidParams.getCFactor()==null) ? 1.0 : pidParams.getCFactor();
        Double pcFactor = (pidParams.getPcFactor() == null) ? 1.0 : pidParams.getPcFactor();

        // 如果 PID 需要重置的话
        if(adPackageInfo.getReseted()!=null && adPackageInfo.getReseted().equals(2L)){
           // A reset flag of 2 restarts both factors from 1.0 before this round's update,
           // discarding the stored values.
           factor = 1.0;
           pcFactor = 1.0;
        }

        // aFee is passed to every confidence and cost-bias check below; the boxed cost is unboxed
        // into a long here.
        long aFee = adPackageInfo.getOldConvertCost();
        // An empty StatBaseDo stands in for missing hour stats so the count and fee getters below
        // can be called.
        if(statBaseDoHour==null) statBaseDoHour = new StatBaseDo();

        // 统计指标如果置信度不够高，直接向 1 消散
        // 优先判断日均的数据置信度
        if((!StatBaseDo.isCostConfidence(statBaseDoDay,aFee) && !StatBaseDo.isCostDiffConfidence(statBaseDoDay,aFee))
                || ( statBaseDoHour.getOcpcExpCnt()<20L && statBaseDoHour.getBidCnt()<100L) ){
            // Each factor moves 10% of the way toward 1.0: 0.6 becomes 0.64 and 1.5 becomes 1.45.
            // CConf false makes the next call reload CFactor from baseParams when they are given.
            factor = factor + (1.0-factor)*0.1;
            pcFactor = pcFactor + (1.0-pcFactor)*0.1;
            pidParams.setCConf(false);
            pidParams.setCFactor(DataUtil.formatDouble(factor,4));
            pidParams.setPcFactor(DataUtil.formatDouble(pcFactor,4));
        }else {

            // 计量成本偏差
            Double target = 0.001; // 目标值

            Double costBias = StatBaseDo.getCostBias(statBaseDoHour,aFee,0.0);
            Double pCvrBias = StatBaseDo.getPCvrBias(statBaseDoHour,adPackageInfo.getBackendType().intValue(),0.0);
            // 成本偏差有效值影响因子
            long ocpcFees = statBaseDoHour.getOcpcFees();
            // The hour weight grows linearly and reaches 1.0 at 15000 ocpc fees; 7500 gives 0.5.
            double confidenceWeight = Math.min( (ocpcFees+0.0)/(15000.0), 1.0);

            Double costBiasDay = StatBaseDo.getCostBias(statBaseDoDay,aFee,0.0);
            Double pCvrBiasDay = StatBaseDo.getPCvrBias(statBaseDoDay,adPackageInfo.getBackendType().intValue(),0.0);

            long ocpcFeesDay = statBaseDoDay.getOcpcFees();
            // The day weight saturates at 20000 fees; 5000 gives 0.25.
            double confidenceWeightDay = Math.min( (ocpcFeesDay+0.0)/(20000.0), 1.0);


            // 根据taskType合并不同的指标数据
            double pcvrBiasMerge = 0.0;
            if(taskType==1){
                // This is a confidence-weighted mean of the hour and day pCvr biases, scaled again
                // by the day weight; the 0.01 keeps the denominator positive when both weights are
                // zero. Weights 0.5 and 1.0 with biases 0.2 and 0.1 give 0.2/1.51 ≈ 0.132.
                pcvrBiasMerge = confidenceWeightDay * (1*confidenceWeight * pCvrBias  + 1*confidenceWeightDay*pCvrBiasDay)/(1.0*confidenceWeight + 1.0*confidenceWeightDay + 0.01);

            }

            if(taskType==2){
                // Day-only mode ignores the hour bias. Any other taskType leaves the merge at 0.0,
                // so pcFactorNew becomes 1.0.
                pcvrBiasMerge = confidenceWeightDay*pCvrBiasDay;
            }
            // A positive bias lowers the new pc factor: a merge of 0.2 gives 1/1.18 ≈ 0.847.
            Double pcFactorNew = 1.0/(1.0+(0.9)*pcvrBiasMerge);

            // 降低其学习率
            pcFactor = 0.2 + 0.2*pcFactor + 0.6*pcFactorNew;

            // After the 0.2 + 0.2·old + 0.6·new blend (old 1.0 and new 0.847 give 0.908), pcFactor
            // gets bounds 0.25 and 3.0 before the day-cost corrections below, which can move it
            // again.
            pcFactor = MathUtil.stdwithBoundary(pcFactor,0.25,3.0d);

            // When day cost is more than 5% over, pcFactor drops by the excess but not below 0.85:
            // a bias of 0.08 with pcFactor 0.95 gives 0.92.
            if(costBiasDay>0.05 && pcFactor>0.85){
                // 如果日的成本偏高，修正参数
                pcFactor = pcFactor - Math.min(costBiasDay-0.05,pcFactor - 0.85);
            }
            // Above 10% over, pcFactor is also capped at 1.0. The mirror rules raise it by at most
            // 0.1 when day cost is more than 5% under, and floor it at 1.0 beyond 10% under.
            if(costBiasDay>0.1){
                pcFactor = Math.min(pcFactor,1.0d);
            }
            if(costBiasDay<-0.05){
                pcFactor  = pcFactor + Math.min(-costBiasDay-0.05,0.1);
            }
            if(costBiasDay<-0.1){
                pcFactor = Math.max(pcFactor,1.0d);
            }

            // factorAvg is the hour stats' average C factor; it drives a second PID signal that is
            // blended in at 20%.
            double factorAvg = StatBaseDo.getCFactorAvg(statBaseDoHour);
            // Both signals stay 0.0 for any taskType other than 1 or 2. Type 1 calls the
            // five-argument update, which mixes the hour bias with the day bias weighted 3 to 1.
            double signal = 0.0;
            double signal2 = 0.0;

            // 根据taskType合并不同的指标数据
            if(taskType==1){
                // The first call uses the current factor, the second the average factor.
                signal = pid.update(target,costBias,costBiasDay,factor,0.5);
                // 均值统计的信号
                signal2 = pid.update(target,costBias,costBiasDay,factorAvg,0.5);
            }

            // Day-only mode uses the four-argument update, whose signal is just the scaled gap
            // between the target and the day bias.
            if(taskType==2){
                signal = pid.update(target,costBiasDay,factor,0.5);
                // 均值统计的信号
                signal2 = pid.update(target,costBiasDay,factorAvg,0.5);
            }

            // Each call pulls the factor 1% toward 1.0 and adds the signal: factor 1.0 with signal
            // 0.05 gives 1.06. factor2 applies the same step to factorAvg.
            factor = 0.01 + 0.99*factor + signal;
            double factor2 = 0.01 + 0.99*factorAvg + signal2;

            // Factor 1.06 and factor2 0.96 give 0.8·1.06 + 0.2·0.96 = 1.04.
            factor = 0.8*factor + 0.2*factor2;

            // 按日成本偏差的方向限制 factor
            if(costBiasDay<0){
                // Day cost under target keeps the factor at 0.8 or more; day cost over target caps
                // it at 1.0, so 1.04 becomes 1.0.
                factor = Math.max(factor,0.8);
            }
            if(costBiasDay>0){
                factor = Math.min(factor,1.0);
            }

            // 限制 factor 的取值范围
            factor = MathUtil.stdwithBoundary(factor,0.45d,1.40d);

            // Confident results are rounded to 3 decimals, while the decay branch keeps 4.
            pidParams.setCConf(true);
            pidParams.setCFactor(DataUtil.formatDouble(factor,3));
            pidParams.setPcFactor(DataUtil.formatDouble(pcFactor,3));
        }
    }

    /**
     * 价格保护机制的更新
     * @param statSlotAdBaseDo
     * @param priceProtectParams
     * @param aFee
     */
    public static void getFloorPriceParams(StatBaseDo statSlotAdBaseDo,OcpxControlParams priceProtectParams,Long aFee){
        // In the confident branch the threshold is kept within 0 and this value.
        Long floorPrice =12L;    // 直接选定为最高值
        Long floorPriceThreshold = priceProtectParams.getFPriceThre();

        if(floorPriceThreshold==null){
            // A missing stored threshold starts at 0.
            floorPriceThreshold = 0l;
        }

        // The give-up probability is set to 0.9 on every call, whichever branch runs.
        priceProtectParams.setFGiveUpProb(0.9);

        if(StatBaseDo.isCostConfidence(statSlotAdBaseDo,aFee) && StatBaseDo.isCostDiffConfidence(statSlotAdBaseDo,aFee)){
            // The signed diff is added to the stored threshold and the sum is clamped by the local
            // long stdwithBoundary: 10 + 5 gives 12, and 3 − 7 gives 0.
            Long signal = StatBaseDo.getFloorPriceThreDiff(statSlotAdBaseDo,aFee);

            floorPriceThreshold = floorPriceThreshold + signal;
            floorPriceThreshold = stdwithBoundary(floorPriceThreshold,0l,floorPrice);

            priceProtectParams.setFConf(true);
            priceProtectParams.setFPriceThre(floorPriceThreshold);
            return;
        }else{
            // 若没有足够的置信度，则直接开启流量保护
            priceProtectParams.setFConf(true);
            // 直接将阈值打 7.5 折
            floorPriceThreshold = Math.round(floorPriceThreshold * 0.75);
            // Math.round rounds half up, so 10 becomes 7.5 and then 8. Repeated calls stop
            // shrinking at 2, since 3 → 2.25 → 2 and 2 → 1.5 → 2.
            priceProtectParams.setFPriceThre(floorPriceThreshold);
        }
    }

    /**
     * 探索机制的更新
     * @param pkSlotStatBaseDo
     * @param newTradeStatBaseDo
     * @param statSlotAdBaseDo
     * @param priceExploreParams
     */
    public static void getPriceExploreParams(StatBaseDo pkSlotStatBaseDo,StatBaseDo newTradeStatBaseDo,StatBaseDo statSlotAdBaseDo,
    OcpxControlParams priceExploreParams){
        // The method returns early if any of the three stats is empty.
        if(AssertUtil.isAnyEmpty(pkSlotStatBaseDo,newTradeStatBaseDo,statSlotAdBaseDo)) return ;

        // 计算出胜出率
        Double pkSlotBidRate = StatBaseDo.getBidRatio(pkSlotStatBaseDo);
        Double newTradeSlotBidRate = StatBaseDo.getBidRatio(newTradeStatBaseDo);
        Double slotBidRate = StatBaseDo.getBidRatio(statSlotAdBaseDo);

        if(AssertUtil.isAnyEmpty(pkSlotBidRate,newTradeSlotBidRate,slotBidRate)) return;

        // 获取点击均价
        Double meanClickFee = DataUtil.division(statSlotAdBaseDo.getFees(),statSlotAdBaseDo.getClickCnt());
        // The mean click fee is fees over clicks; a null result ends the method.
        if(meanClickFee == null) return;

        long pkSlotBidCnt = pkSlotStatBaseDo.getBidCnt();
        long newTradeSlotBidCnt = newTradeStatBaseDo.getBidCnt();
        Double bidStatus = DataUtil.division(pkSlotBidRate,newTradeSlotBidRate);
        // 如果 pkSlot 和 newTrade 的竞价数几乎相同，改用广告位整体的胜出率
        if(DataUtil.division( (newTradeSlotBidCnt-pkSlotBidCnt),newTradeSlotBidCnt) < 0.0001){
            bidStatus = DataUtil.division( pkSlotBidRate,slotBidRate);
        }

        // 防止 division 返回 null
        if (bidStatus == null) return;
        // Exploration continues only while the pk slot wins at most half as often as the
        // comparison and has at most 1000 exposures.
        if(bidStatus>0.5 || pkSlotStatBaseDo.getExpCnt()>1000l) return;

        // 如果该广告位一直没有竞赛成功的话，尝试主动投放价格投放探索计划
        Double explorePriceThreshold = 15.0;
        double exploreRate =0.1;

        exploreRate =  (1000L - pkSlotStatBaseDo.getExpCnt()) / 1000L * exploreRate;
        explorePriceThreshold = (2.0-bidStatus) * meanClickFee;

        // The explore price rises as the relative win rate falls: bidStatus 0.3 with a mean fee of
        // 40 gives 1.7·40 = 68, kept within one to two times the mean fee.
        explorePriceThreshold = MathUtil.stdwithBoundary(explorePriceThreshold,meanClickFee,2*meanClickFee);

    }

    /**
     * 深度加强学习的相关参数更新
     * @param pkSlotStatBaseDo
     * @param pkStatBaseDo
     * @param adSlotStatBaseDo
     * @param adStatBaseDo
     * @param deepFactorParams
     * @param adPackageInfo
     */
    public static void getDeepFactor(StatBaseDo pkSlotStatBaseDo,StatBaseDo pkStatBaseDo,
                                     StatBaseDo adSlotStatBaseDo,StatBaseDo adStatBaseDo,
                                     DeepControlParams deepFactorParams,PackageInfo adPackageInfo){

        if(adPackageInfo == null) return;

        // Only packages with new trade tag 21 get a deep factor; all others return before any
        // stats are read.
        Double factor =null;
        // 通过订单调整参数
        if(adPackageInfo.getNewTradeTagId() == null || !adPackageInfo.getNewTradeTagId().equals(21L)) return;


        // 合并广告维度和配置维度的深度转化率系数
        Double adDcvr = StatBaseDo.getDcvr(adStatBaseDo,0,3,null);
        // The ad-level rate is computed first because it is the final argument of the other three
        // getDcvr calls.
        Double adSlotDcvr = StatBaseDo.getDcvr(adSlotStatBaseDo,0,3,adDcvr);
        Double pkDcvr =  StatBaseDo.getDcvr(pkStatBaseDo,0,3,adDcvr);
        Double pkSlotDcvr= StatBaseDo.getDcvr(pkSlotStatBaseDo,0,3,adDcvr);

        Double adFactor = null;
        // Each factor is a slot rate over its overall rate: 0.06 over 0.05 gives 1.2.
        if(adDcvr!=null && adSlotDcvr != null) adFactor = DataUtil.division(adSlotDcvr,adDcvr,5);

        Double pkFactor = null;
        if(pkDcvr!=null && pkSlotDcvr != null) pkFactor = DataUtil.division(pkSlotDcvr,pkDcvr,5);

        // With only adFactor, it is used unbounded. With both, their mean is bounded to 0.9 and
        // 1.2, so 1.3 and 1.0 give 1.15. pkFactor on its own is not used.
        if(adFactor!= null && pkFactor == null) factor = adFactor;
        if(adFactor!= null && pkFactor != null){
            factor = 0.5 * adFactor + 0.5 * pkFactor;
            factor = MathUtil.stdwithBoundary(factor,0.9,1.2);
        }

        // When no factor is found, the stored deep factor is left as it was.
        if(factor != null) deepFactorParams.setDeepFactor(factor);
    }

    /**
     * 将 value 限制在 [lowB, upB] 内
     * @param value
     * @param lowB
     * @param upB
     * @return
     */
    public static long stdwithBoundary(long value,long lowB,long upB){
        // Values at or below lowB return lowB and values above upB return upB: (15, 0, 12) gives
        // 12 and (−3, 0, 12) gives 0.
        return value <= lowB ? lowB : value > upB ? upB : value;
    }

}
