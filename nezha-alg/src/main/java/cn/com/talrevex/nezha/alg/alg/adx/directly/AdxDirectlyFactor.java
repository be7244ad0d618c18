/*
 * Computes bid adjustment factors for ADX ad slots from statistics over several time windows. The
 * first getExploreFactor takes a control request holding slot and per-advert stats for three
 * windows, and updates the previous factor object in place: getFactor tunes an ROI factor toward a
 * target share rate, getSucRateFactor sets a success-rate exploration factor, and getCpcPrice
 * smooths a CPC price. The second getExploreFactor takes one idea's strategy stats and the
 * previous explore result, and builds per-level explore factors and flow rates. It works in a
 * normal, a try or a rebuild mode, held in tryLabel, and also echoes the stats it used. Both entry
 * points catch any exception, log it and return a default-constructed object; the only shared
 * state is the logger.
 */
package cn.com.talrevex.nezha.alg.alg.adx.directly;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxBaseStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxControlReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxDirecetlySlotDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorSubDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxSubStatDo;
import cn.com.talrevex.nezha.alg.common.model.ocpxControl.PidController;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定向资源位系数模块
 */
public class AdxDirectlyFactor {

    private static final Logger logger = LoggerFactory.getLogger(AdxDirectlyFactor.class);

    /**
     * Returns the request's previous factor object after mutating it. If anything throws, such as
     * a getter on a null sub-stat, the result is a new empty AdxMeiTuanFactorDo, even though the
     * request's own factor object may already be partly updated.
     */
    public static AdxMeiTuanFactorDo getExploreFactor(AdxControlReqDo adxControlReqDo) {
        AdxMeiTuanFactorDo ret = new AdxMeiTuanFactorDo();
        try {
            // Missing top-level parts are replaced with empty objects, so only nested nulls can
            // still fail here.
            AdxStatDo adxStatDo = Optional.ofNullable(adxControlReqDo.getAdxStatDo()).orElse(new AdxStatDo());
            AdxDirecetlySlotDo adxDirecetlySlotDo = Optional.ofNullable(adxControlReqDo.getAdxDirecetlySlotDo()).orElse(new AdxDirecetlySlotDo());
            AdxMeiTuanFactorDo lastAdxRoiFactor = Optional.ofNullable(adxControlReqDo.getLastAdxRoiFactor()).orElse(new AdxMeiTuanFactorDo());
            Integer strategyId = Optional.ofNullable(adxControlReqDo.getStrategyId()).orElse(1);

            // Sub-stat 1 serves as the minute window, 2 as the day window and 3 as the
            // last-three-days window for both slot totals and per-advert maps.
            AdxSubStatDo adxSubStatDo1 = adxStatDo.getAdxSubStatDo1();
            AdxBaseStatDo slotStatMins = adxSubStatDo1.getSlotStat();
            Map<Long, AdxBaseStatDo> adStatMins = adxSubStatDo1.getSlotAdvertStat();

            AdxSubStatDo adxSubStatDo2 = adxStatDo.getAdxSubStatDo2();
            AdxBaseStatDo slotStatDay = adxSubStatDo2.getSlotStat();
            Map<Long, AdxBaseStatDo> adStatDay = adxSubStatDo2.getSlotAdvertStat();

            AdxSubStatDo adxSubStatDo3 = adxStatDo.getAdxSubStatDo3();
            AdxBaseStatDo slotStatLast3Days = adxSubStatDo3.getSlotStat();
            Map<Long, AdxBaseStatDo> adStatLast3Days = adxSubStatDo3.getSlotAdvertStat();

            Map<Long, Double> advertShareRateMap = AdxDirecetlySlotDo.getAdvertShareRateMap(adxDirecetlySlotDo);
            Double shareRate = AdxDirecetlySlotDo.getShareRate(adxDirecetlySlotDo);

            //获得resourceId探索系数
            AdxMeiTuanFactorSubDo slotFactorDo = lastAdxRoiFactor.getSlotFactorDo();
            // The slot-level factor is updated before any advert. It gets the ROI factor against
            // the slot share rate, then the success-rate factor from the minute window versus
            // three days.
            getFactor(slotStatMins,slotStatDay,shareRate,slotFactorDo);
            getSucRateFactor(slotStatMins,slotStatLast3Days,slotFactorDo);
            //获得adId探索系数
            if (!AssertUtil.isAllNotEmpty(advertShareRateMap, adStatMins, adStatDay)) {
            } else {
                Map<Long, AdxMeiTuanFactorSubDo> slotAdvFactorDoMap = lastAdxRoiFactor.getSlotAdvFactorDoMap();
                // Adverts are driven by the share-rate map, so an advert with stats but no
                // share-rate entry is skipped. A null or negative advert share rate falls back to
                // the slot share rate. Adverts get an ROI factor and a CPC price but no
                // success-rate factor.
                advertShareRateMap.forEach((adId, adshareRate) -> {
                    if (adshareRate == null || adshareRate < 0){
                        adshareRate = shareRate;
                    }

                    AdxBaseStatDo adxBaseStatDoMins = adStatMins.get(adId);
                    AdxBaseStatDo adxBaseStatDoDay = adStatDay.get(adId);
                    // The three-day map is optional; without it the CPC price is merged from
                    // minute stats alone.
                    AdxBaseStatDo adxBaseStat3Days = adStatLast3Days != null ? adStatLast3Days.get(adId) : null;
                    // An advert seen for the first time gets a fresh sub-object, and the put below
                    // stores it so the next call continues from it.
                    AdxMeiTuanFactorSubDo adxMeiTuanFactorSubDo = slotAdvFactorDoMap.getOrDefault(adId, new AdxMeiTuanFactorSubDo());

                    getFactor(adxBaseStatDoMins,adxBaseStatDoDay,adshareRate,adxMeiTuanFactorSubDo);
                    getCpcPrice(adxBaseStatDoMins,adxBaseStat3Days,adxMeiTuanFactorSubDo);
                    slotAdvFactorDoMap.put(adId, adxMeiTuanFactorSubDo);

                });
            }
            ret = lastAdxRoiFactor;

        } catch (Exception e) {
            logger.error("AdxDirectlyFactor.getExploreFactor" + e);
        }
        return ret;
    }
    /**
     * 输出roi/shareRate roi系数
     * 输出是否足够置信
     */

    public static void getFactor(AdxBaseStatDo StatMins, AdxBaseStatDo StatDay, Double shareRate, AdxMeiTuanFactorSubDo adxMeiTuanFactorSubDo){
        // Any missing input leaves the factor object exactly as it was.
        if (AssertUtil.isAnyEmpty(StatMins, StatDay,shareRate,adxMeiTuanFactorSubDo)) {
            return ;
        }
        // When the target share rate has changed since the last call, the factor resets to 1.0 and
        // records the new target without using this round's stats. On the first call the stored
        // share rate is null, so adjustment proceeds.
        if (adxMeiTuanFactorSubDo.getShareRate() != null
                && !adxMeiTuanFactorSubDo.getShareRate().equals(shareRate)) {
            adxMeiTuanFactorSubDo.setRoiFactor(1.0);
            adxMeiTuanFactorSubDo.setShareRate(shareRate);
            adxMeiTuanFactorSubDo.setConfident(true);
            return;
        } else if (StatMins.getAdxFee() < 1000L) { //流量太小
            adxMeiTuanFactorSubDo.setConfident(false);
            return;
        }


        Double roiFactor = adxMeiTuanFactorSubDo.getRoiFactor();
        if (roiFactor == null) {
            roiFactor = 1.0;
        }

        Double shareRateMins = AdxBaseStatDo.getShareRate(StatMins);
        Double shareRateDay = AdxBaseStatDo.getShareRate(StatDay);

        //基于PID调整
        PidController pidController = new PidController();
        // The PID signal, computed from target, minute and day share rates, scales the previous
        // factor multiplicatively.
        double signal = pidController.runPid(shareRate, shareRateMins, shareRateDay);
        roiFactor = roiFactor * (1 + signal);

        //基于日数据闭环调节
        if ((shareRateDay/shareRate - 1) > 0.1) {
            roiFactor = roiFactor + (0.8 - roiFactor) * 0.5;
        } else if ((shareRateDay/shareRate - 1) < -0.1) {
            roiFactor = roiFactor + (1.2 - roiFactor) * 0.5;
        }

        // Bounded using 0.8 and 1.2, the same limits the day loop pulls toward.
        roiFactor = MathUtil.stdwithBoundary(roiFactor, 0.8, 1.2);

        adxMeiTuanFactorSubDo.setRoiFactor(roiFactor);
        adxMeiTuanFactorSubDo.setShareRate(shareRate);
        adxMeiTuanFactorSubDo.setConfident(true);
    }

    /**
     * 输出sucRate探索系数
     */
    public static void getSucRateFactor(AdxBaseStatDo StatMins, AdxBaseStatDo StatLast3Days, AdxMeiTuanFactorSubDo adxMeiTuanFactorSubDo){
        // The factor object itself is not checked here, so callers must supply a non-null one.
        if (AssertUtil.isAnyEmpty(StatMins, StatLast3Days)) {
            return;
        }

        //计算探索系数sucFactor,根据成功率变化趋势调整
        Double sucRateMins = AdxBaseStatDo.getSucRate(StatMins);
        Double sucRateDay = AdxBaseStatDo.getSucRate(StatLast3Days);
        if (sucRateMins == null || sucRateDay == null){
            return;
        }
        // The relative drop of the minute success rate from the three-day rate, to 3 decimals.
        // Example: three-day 0.5 and minute 0.4 give (0.5 - 0.4) / 0.5 = 0.2; a minute rate above
        // the three-day rate gives a negative value.
        Double sucFactor = DataUtil.division(sucRateDay - sucRateMins,sucRateDay,3);

        // A low minute success rate forces at least 0.1, so exploration continues even when the
        // rate is not falling.
        if (sucRateMins < 0.4) {
            sucFactor = Math.max(sucFactor, 0.1);
        }

        // Uses the JVM default time zone's hour, so results depend on the server clock.
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY); //返回当前小时(24小时制)
        if (DataUtil.between(curHour, 11d, 13d) || DataUtil.between(curHour, 17d, 19d)) { //如果时间段为11-13或17-19时
            // In the two peak windows the factor is quadrupled before bounding. Example: 0.2
            // becomes 0.8, then is bounded down to 0.5.
            sucFactor = 4 * sucFactor;
        }
        sucFactor = MathUtil.stdwithBoundary(sucFactor, 0.0, 0.5);

        adxMeiTuanFactorSubDo.setSucFactor(sucFactor);
    }

    public static void getCpcPrice(AdxBaseStatDo StatMins, AdxBaseStatDo StatLast3Days, AdxMeiTuanFactorSubDo adxMeiTuanFactorSubDo){
        // Runs when at least one window is present; getMergePrice receives the other as null.
        if (AssertUtil.isAllEmpty(StatMins, StatLast3Days)) {
            return;
        }
        //设置广告点击CPC报价
        Double avgPrice = adxMeiTuanFactorSubDo.getCpcPrice();
        if (avgPrice == null) {
            // 30.0 seeds both the missing previous price and a missing stat price, and is also the
            // lower bound below.
            avgPrice = 30.0;
        }
        Double statPrice = AdxBaseStatDo.getMergePrice(StatMins,StatLast3Days);
        System.out.println();
        if (statPrice == null){
            statPrice = 30.0;
        }

        // Exponential smoothing with weight 0.2 on the new stat price. Example: previous 50 and
        // stat 70 give 0.8 * 50 + 0.2 * 70 = 54, inside the 30 to 80 bounds.
        avgPrice = 0.8 * avgPrice + 0.2 * statPrice;
        avgPrice = MathUtil.stdwithBoundary(avgPrice, 30.0, 80.0);

        adxMeiTuanFactorSubDo.setCpcPrice(avgPrice);
    }

    /**
     * With no idea info, every level keeps its defaults: base 1.0 plus steps -0.05, 0 and 0.05,
     * flow rates 0.2, 0.6 and 0.2, and zero last ROI and success rate.
     */
    public static AdxDirectlyFactorDo getExploreFactor(AdxDirectlyIdeaDo directlyIdeaInfo, AdxDirectlyFactorDo lastDirectlyFactorInfo) {
        AdxDirectlyFactorDo ret = new AdxDirectlyFactorDo();
        try {
            //1.celue 基础信息
            Double minRoi = 1.0D;
            Double defaultFactor = 1.0D;
            Double lowerLimit = 0.3D;
            Double upperLimit = 1.7D;
            // Index k of the step, flow and last-stat arrays belongs to level code k + 1; level
            // zero has no slot.
            Double[] stepList = {
                    -0.05D,0D,0.05D
            };
            // Thresholds for StrategyBid.bucket, which chooses how far the base may move from how
            // far minute ROI is from minRoi.
            Double[] diffList = {
                    0.02D,0.05D,0.08D,0.1D,0.15D,0.2D,0.3D
            };

            // Only the first strategy's stats feed every calculation below.
            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();
            //梯度数（不含第0档）
            int levelSize = AdxLevel.values().length - 1;
            Double baseValue = defaultFactor;
            Double[] baseFlowRate = {
                    0.2D,0.6D,0.2D
            };
            Double[] lastRealRoi = {
                    0D,0D,0D
            };
            Double[] lastRealSucRate = {
                    0D,0D,0D
            };

            //构造map
            Map<String, Double> factorMap = new HashMap<>(levelSize);
            Map<String, Double> flowRateMap = new HashMap<>(levelSize);
            Map<String, Double> lastRoiMap = new HashMap<>(levelSize);
            Map<String, Double> lastSucRateMap = new HashMap<>(levelSize);

            // 0 is normal mode, 1 is try mode (a level barely winning and spending), and 2 is
            // rebuild mode (no minute bids at all).
            Long tryLabel = 0L;
            Long lastTryLabel = 0L;


            //mins stat
            Long bidCntMs = 0L;
            Long sucCntMs = 0L;
            Long adxConsumeMs = 0L;
            Long advertConsumeMs = 0L;
            Double roiMs = 0D;
            Double sucRateMs = 0D;

            //day stat
            Long bidCntDay = 0L;
            Long sucCntDay = 0L;
            Long adxConsumeDay = 0L;
            Long advertConsumeDay = 0L;
            Double roiDay = 0D;
            Double sucRateDay = 0D;


            if (AssertUtil.isNotEmpty(directlyIdeaInfo)) {

                Integer feeType = directlyIdeaInfo.getFeeType();
                minRoi = AdxStatData.nullToMinDefault(directlyIdeaInfo.getMinRoi(), 1.0D);

                //统计数据
                    //7.归并今天的数据 //得到第一条策略数据，然后再转换为map
                ArrayList<AdxStrategyDo> StrategyMsDoList = directlyIdeaInfo.getStrategyMsDoList();
                Map<String, Long> strategyMsIndex = AdxStatData.getStrategyStatData(strategy, StrategyMsDoList);
                    //8.归并今天的数据 //得到第一条策略数据，然后再转换为map
                ArrayList<AdxStrategyDo> StrategyDayDoList = directlyIdeaInfo.getStrategyDayDoList();
                Map<String, Long> strategyDayIndex = AdxStatData.getStrategyStatData(strategy, StrategyDayDoList);

                    //9.获取得到mins数据
                    //9.1.bid 各梯度求和
                Map<String, Long> bidCntLevelMs = AdxStatData.getlevelIndexStat(strategy, AdxIndex.BID.getCode(), StrategyMsDoList);
                    //9.2.bidSuc 各梯度求和
                Map<String, Long> sucCntLevelMs = AdxStatData.getlevelIndexStat(strategy, AdxIndex.BID_SUC.getCode(), StrategyMsDoList);
                    //9.3.adxConsume 各梯度求和
                Map<String, Long> adxConsumeLevelMs = AdxStatData.getlevelIndexStat(strategy, AdxIndex.ADX_CONSUME.getCode(), StrategyMsDoList);
                    //9.4.advertConsume 各梯度求和
                Map<String, Long> advertConsumeLevelMs = AdxStatData.getlevelIndexStat(strategy, AdxIndex.ADVERT_CONSUME.getCode(), StrategyMsDoList);
                    //9.5.scuRate 各梯度求和
                Map<String, Double> sucRateLevelMs = AdxStatData.getLevelSucRate(bidCntLevelMs, sucCntLevelMs);
                    //9.6.roi 各梯度求和
                Map<String, Double> roiRealLevelMs = AdxStatData.getLevelRoi(adxConsumeLevelMs, advertConsumeLevelMs, minRoi);
                // The rectified per-level ROI is reported as the last real ROI, except in try
                // mode, where the unrectified values are reported instead.
                Map<String, Double> roiLevelMs = AdxStatData.getRoiFactorRectify(roiRealLevelMs, adxConsumeLevelMs, lastDirectlyFactorInfo);

                    //10.获取mins数据
                bidCntMs = strategyMsIndex.get(AdxIndex.BID.getCode());
                sucCntMs = strategyMsIndex.get(AdxIndex.BID_SUC.getCode());
                adxConsumeMs = strategyMsIndex.get(AdxIndex.ADX_CONSUME.getCode());
                advertConsumeMs = strategyMsIndex.get(AdxIndex.ADVERT_CONSUME.getCode());
                sucRateMs = AdxStatData.getSucRate(strategyMsIndex, 50L);
                roiMs = AdxStatData.getRoi(strategyMsIndex, minRoi);

                    //11.获取day数据
                bidCntDay = strategyDayIndex.get(AdxIndex.BID.getCode());
                sucCntDay = strategyDayIndex.get(AdxIndex.BID_SUC.getCode());
                adxConsumeDay = strategyDayIndex.get(AdxIndex.ADX_CONSUME.getCode());
                advertConsumeDay = strategyDayIndex.get(AdxIndex.ADVERT_CONSUME.getCode());
                sucRateDay = AdxStatData.getSucRate(strategyDayIndex, 50L);
                roiDay = AdxStatData.getRoi(strategyDayIndex, minRoi);
                //12.获取平台流量
                Map<String, Long> resoMapInfo = directlyIdeaInfo.getResourceIndexMap();
                Double resoSucRateMs = AdxStatData.getSucRate(resoMapInfo, 50L);

                //逻辑处理

                //手动重建 新手标出价
                if(bidCntMs == 0){
                    tryLabel = 2L;
                }else if (sucRateLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode())<0.02 && adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode())< 100L){
                    tryLabel = 1L;
                }else if(sucRateLevelMs.get(AdxLevel.ADX_LEVEL_TWO.getCode())<0.02 && adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_TWO.getCode())< 100L && roiRealLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode())< minRoi*0.95){
                    tryLabel = 1L;
                }




                //12. 计算探索系数的步长 以及流量占比
                baseValue = defaultFactor;
                // lowValue and uppValue keep these names as they stand: lowValue feeds level three
                // and uppValue feeds level one, both 0.05 from the base.
                Double lowValue = baseValue + 0.05;
                Double uppValue = baseValue - 0.05;

                //11.1修改系数step
                Double diff = DataUtil.division(roiMs, minRoi, 3);
                //1》策略最新一次的minroi和数据库保存minroi一致
                //2》 当前时间(HHmm)不在00:00-00:19之间
                //3》 当天有出价
                Double lastMinRoi = AdxStatData.nullToDefault(directlyIdeaInfo.getLastMinRoi(), 1.0D);
                Long currentTime = DataUtil.string2Long(LocalDateUtil.getCurrentLocalDateTime("HHmm"));
                // The base resets to the default when minRoi changed since last time, when the
                // clock is unreadable, during 00:00 to 00:19, or when there were no bids today.
                if (minRoi.compareTo(lastMinRoi) != 0 || currentTime == null || (currentTime >= 0 && currentTime < 20) || bidCntDay == 0) {
                    baseValue = defaultFactor;
                } else {
                    Double incre1 = 1.0D;

                    // The previous levels restore the base (level two) and both neighbours. incre1
                    // is the ratio of the best level's last factor to that base, so it pulls
                    // toward the best-performing level.
                    if (AssertUtil.isNotEmpty(lastDirectlyFactorInfo)) {
                        Map<String, Double> lastFactorMap = lastDirectlyFactorInfo.getFactorExploreMap();
                        String bestLevel = AdxStatData.selectBestLevel(bidCntLevelMs, adxConsumeLevelMs, advertConsumeLevelMs);
                        lastTryLabel = AdxStatData.nullToDefault(lastDirectlyFactorInfo.getTryLabel(), 0L);
                        if (AssertUtil.isNotEmpty(lastFactorMap)) {
                            if (lastFactorMap.get(AdxLevel.ADX_LEVEL_TWO.getCode()) != null) {
                                baseValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_TWO.getCode());
                                lowValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_THR.getCode());
                                uppValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_ONE.getCode());
                            }
                            if (lastFactorMap.get(bestLevel) != null) {
                                incre1 = DataUtil.division(lastFactorMap.get(bestLevel), baseValue, 3);
                            }
                        }
                    }

                    // Rebuild mode pulls the base 20% of the way back to default. Example: 1.3
                    // becomes 1.3 - 0.2 * 0.3 = 1.24.
                    if (tryLabel == 2L) {
                        Double baseDiff = baseValue - defaultFactor;
                        baseValue = baseValue - 0.2D * baseDiff;
                    } else {
                        Double weight1 = 1.0D;
                        // The pull toward the best level is dropped when the minute success rate
                        // is under 0.02 or under 2% of the resource rate, or when ROI is under 60%
                        // of target; otherwise it is weighted 0.5, 0.8 or 1.0 as ROI nears target.
                        if (sucRateMs < 0.02 || sucRateMs < 0.02D*resoSucRateMs) {
                            weight1 = 0.0D;
                        } else {
                            if (diff < 0.6) {
                                weight1 = 0.0D;
                            } else  {
                                weight1 = diff < 0.8 ? 0.5D : diff < 0.9 ? 0.8D : 1.0D;
                            }
                        }

                        Double incre2 = 1.0D;
                        if (roiMs > 0) {
                            // Aims minute ROI at 98% of minRoi. Example: minRoi 1.0 and roiMs 1.4
                            // give 0.7. Fee type 1 first blends day and minute ROI through
                            // getRemainStableRoi; with no positive minute ROI the value stays 1.0.
                            incre2 = DataUtil.division(0.98 * minRoi, roiMs, 3);
                            if (feeType != null && feeType == 1) {
                                Double roiStable = StrategyBid.getRemainStableRoi(roiDay, roiMs, minRoi, 0.97D);
                                incre2 = DataUtil.division(0.98 * minRoi, roiStable, 3);
                            }
                        }

                        Double weight2 = 1.0D;
                        if (sucRateMs < 0.02 || sucRateMs < 0.02D*resoSucRateMs) {
                            weight2 = 0.0D;
                        } else {
                            weight2 = 1.0D;
                        }

                        //加上给定范围
                        Double remainStableLimit = StrategyBid.getRemainStableLimit(roiDay, minRoi, sucRateDay, resoSucRateMs, DataUtil.toDouble(adxConsumeDay));
                        incre1 = AdxStatData.getNormalValue(incre1, 1.0D, 0.9D, 1.1D);
                        // incre1 may move at most 10%, and incre2 at most remainStableLimit, which
                        // comes from day ROI, success rates and day spend.
                        incre2 = AdxStatData.getNormalValue(incre2, 1.0D, 1.0D - remainStableLimit, 1.0D + remainStableLimit);

                        // Each adjustment contributes half its deviation. When weight1 is zero,
                        // incre2 counts in full instead. Example: incre1 1.1 and incre2 0.9 with
                        // both weights 1 give 1.0; with weight1 0 and incre2 0.9 the result is
                        // 0.9.
                        Double incre = 1.0D + 0.5D * (incre1 - 1.0D) * weight1 + 0.5D * (incre2 - 1.0D) * weight2;
                        if (weight1 == 0.0D) {
                            incre = 1.0D + (incre2 - 1.0D) * weight2;
                        }

                        Double coeff = StrategyBid.bucket(Math.abs(diff - 1.0D), diffList);

                        // Only normal mode applies incre, within base times 1 ± coeff; try and
                        // rebuild modes leave the base as set above.
                        if (tryLabel == 0) {
                            baseValue = AdxStatData.getNormalValue(baseValue * incre, defaultFactor, baseValue * (1.0D - coeff), baseValue * (1.0D + coeff));
                        }
                        // On leaving try mode, the base jumps to the previous level-one factor and
                        // discards the incre step just computed.
                        if (lastTryLabel == 1L && tryLabel == 0L){
                            baseValue = uppValue;
                        }


                        // Every base path ends bounded with 0.3 and 1.7 and rounded to 6 decimals.
                        baseValue = DataUtil.formatDouble(AdxStatData.getNormalValue(baseValue, defaultFactor, lowerLimit, upperLimit), 6);
                    }
                }

                //计算探索系数的步长 以及流量占比
                if (tryLabel == 2L) {
                    Double uppDiff = uppValue - defaultFactor;
                    stepList[0] = uppValue - 0.2D * uppDiff - baseValue;
                    Double lowDiff = lowValue - defaultFactor;
                    stepList[2] = lowValue - 0.2D * lowDiff - baseValue;
                }else if (tryLabel == 1L) {
                    // Try mode places level three at its previous factor. Level one is lowered by
                    // a blend of 0.4 spend step and 0.6 ROI step, and its offset is capped at 0 so
                    // it never exceeds the base.
                    stepList[2] = lowValue - baseValue;
                    Double stepCon = AdxStatData.getTryUppStepCon(adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode()),roiRealLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode()),0.1D);
                    Double uppDiff = DataUtil.division(roiRealLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode()), minRoi, 3);
                    Double stepRoi = uppDiff < 0.8 ? -0.1D : uppDiff < 0.95 ? -0.07D : uppDiff < 1.05 ? 0.05D : uppDiff < 1.2 ? 0.07D : 0.1D;
                    // With no minute spend, both steps are 0.15.
                    if(adxConsumeMs == 0){
                        stepCon = 0.15D;
                        stepRoi = 0.15D;
                    }
                    stepList[0] = Math.min(uppValue - baseValue - (0.4*stepCon + 0.6*stepRoi),0D);
                }else {
                    // Normal mode widens or narrows each side by ROI ratio. Example: diff 1.25
                    // makes step 0 equal to -0.05 - 0.03 = -0.08, and diff 0.6 makes step 2 equal
                    // to 0.05 + 0.05 = 0.10.
                    stepList[0] -= diff < 1.05 ? -0.03D : diff < 1.1 ? -0.02D : diff < 1.2 ? 0D : diff < 1.3 ? 0.03D : 0.05D;
                    stepList[2] += diff < 0.7 ? 0.05D : diff < 0.8 ? 0.03D : diff < 0.9 ? 0D : diff < 0.95 ? -0.02D : -0.03D;
                }

                //探索系数的流量占比
                if(tryLabel == 2L){
                    baseFlowRate[0] = 0.2D;
                    baseFlowRate[2] = 0.2D;
                }else if(tryLabel == 1L){
                    Double tryDiff = DataUtil.division(roiRealLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode()), minRoi, 3);
                    baseFlowRate[0] = AdxStatData.getTryFlowRate(tryDiff,adxConsumeLevelMs.get(AdxLevel.ADX_LEVEL_ONE.getCode()),lastDirectlyFactorInfo);
                    // In try mode, level three gets no traffic once level one takes more than 80%.
                    baseFlowRate[2] = baseFlowRate[0] > 0.8?0D:0.2D;
                }else {
                    // Normal mode: ROI below 90% of target shifts traffic to level three, and
                    // above 110% to level one. Near target each side gets 0.1. The bands 0.9 to
                    // 0.95 and 1.05 to 1.1 fall through to 0.15 each.
                    if (diff < 0.9) {
                        baseFlowRate[0] = 0.1D;
                        baseFlowRate[2] = diff < 0.8 ? 0.3D : 0.2D;
                    } else if (diff > 1.1) {
                        baseFlowRate[0] = diff < 1.2 ? 0.2D : 0.3D;
                        baseFlowRate[2] = 0.1D;
                    } else if (diff > 0.95 && diff < 1.05) {
                        baseFlowRate[0] = 0.1D;
                        baseFlowRate[2] = 0.1D;
                    } else {
                        baseFlowRate[0] = 0.15D;
                        baseFlowRate[2] = 0.15D;
                    }
                }

                // Level two takes the remainder. Example: 0.1 and 0.3 leave 0.6.
                baseFlowRate[1] = DataUtil.formatDouble(1.0 - baseFlowRate[2] - baseFlowRate[0], 3);

                // Level codes 1 and up are looked up by their decimal string and written to slot i
                // - 1.
                for (int i = 1; i < AdxLevel.values().length; i++) {
                    lastRealRoi[i - 1] = roiLevelMs.get(DataUtil.Integer2String(i));
                    lastRealSucRate[i - 1] = sucRateLevelMs.get(DataUtil.Integer2String(i));
                    //如果处于试探状态，需要拿到最近的真实roi数据为roiReal
                    if (tryLabel == 1L){
                        lastRealRoi[i - 1] = roiRealLevelMs.get(DataUtil.Integer2String(i));
                    }
                }

            }

            //13 探索系数赋值到map中，部分数据截取三位
            for (AdxLevel adxLevel : AdxLevel.values()) {
                String key = adxLevel.getCode();
                //滤除AdxLeveZer
                if (key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    continue;
                }
                // The level code parsed as a number gives the array slot, so codes must be 1-based
                // integers matching the arrays.
                int i = DataUtil.toInt(DataUtil.string2Long(key));
                //设置步长
                Double factor = DataUtil.formatDouble(AdxStatData.getNormalValue(baseValue + stepList[i - 1], defaultFactor, lowerLimit, upperLimit), 6);
                Double flowRate = DataUtil.formatDouble(baseFlowRate[i - 1], 3);
                Double lastRoi = lastRealRoi[i - 1];
                Double lastSucRate = lastRealSucRate[i - 1];

                factorMap.put(key, factor);
                flowRateMap.put(key, flowRate);
                lastRoiMap.put(key, lastRoi);
                lastSucRateMap.put(key, lastSucRate);
            }

            // tryLabel and the factor map are what getTryLabel and getFactorExploreMap return when
            // this result is passed back as lastDirectlyFactorInfo on the next call.
            ret.setFactorExploreMap(factorMap);
            ret.setFactorFlowRateMap(flowRateMap);
            ret.setLastRealRoiMap(lastRoiMap);
            ret.setLastSucRateMap(lastSucRateMap);
            ret.setTryLabel(tryLabel);
            ret.setCurrentMinRoi(minRoi);
            ret.setRoiDay(roiDay);
            ret.setSucDay(sucRateDay);
            ret.setBidCntDay(bidCntDay);
            ret.setSucCntDay(sucCntDay);
            ret.setAdxConsumeDay(adxConsumeDay);
            ret.setAdvertConsumeDay(advertConsumeDay);
            ret.setRoiMs(roiMs);
            ret.setSucMs(sucRateMs);
            ret.setBidCntMs(bidCntMs);
            ret.setSucCntMs(sucCntMs);
            ret.setAdxConsumeMs(adxConsumeMs);
            ret.setAdvertConsumeMs(advertConsumeMs);
        } catch (Exception e) {
            logger.error("AdxDirectlyFactor.getExploreFactor error:" + e);
        }
        return ret;
    }
}
