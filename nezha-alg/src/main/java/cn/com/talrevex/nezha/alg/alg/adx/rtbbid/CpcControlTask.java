/*
 * Computes, for one RTB strategy, per-level CPC control factors and traffic shares for the next
 * control round. getCpcControl reads the request's 20-minute and one-day statistics for the first
 * strategy and sets an exploration label with getTryLabel. It then derives a base factor,
 * getAdjustCoeff feeding getBaseValue, and per-level offsets and flow shares with getStep and
 * getFlowRate. The previous round's CpcControlDo, passed back inside the request, is the only
 * state between calls. Its factors, label, target CPC and flow rates seed the next round. Level
 * ONE is read as the lower arm, TWO as the base and THR as the upper arm.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.enums.AdxIndex;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxLevelDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxStrategyDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.CpcControlReqDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CpcControlTask {

    private static final Logger logger = LoggerFactory.getLogger(CpcControlTask.class);

    /**
     * Never throws. Any exception is logged and whatever was set on the result so far is returned,
     * which is an empty CpcControlDo if the failure comes before the setters. With an empty
     * request the defaults survive: factors go through getNormalValue from 0.95, 1.0 and 1.05,
     * flow rates are 0.2/0.6/0.2, the label is 0 and the target CPC is 1.
     */
    public static CpcControlDo getCpcControl(CpcControlReqDo cpcControlReqDo) {
        CpcControlDo ret = new CpcControlDo();
        try {
            // 控制因子相关
            Double defaultFactor = 1.;
            Double lowerFactor = 0.1;
            Double upperFactor = 1.9;
            Double targetCpc = 1.;
            Integer tryLabel = 0;  // 探索信号灯：0、1、2
            Double baseValue = defaultFactor;
            // Offsets added to the base factor for the lower, base and upper levels. The middle
            // entry is 0, so the base level carries the base factor itself.
            Double[] stepList = {-0.05, 0., 0.05};
            // Traffic shares for the lower, base and upper levels. getFlowRate keeps them summing
            // to 1 by deriving the middle share.
            Double[] flowRateList = {0.2, 0.6, 0.2};
            // Thresholds handed to AdxStatData.bucket to pick how far getAdjustCoeff may move from
            // 1.
            Double[] diffList = {0.02, 0.05, 0.08, 0.1, 0.15, 0.2, 0.3};

            // Sized for every level except the zero level, which the final loop skips.
            Integer len = AdxLevel.values().length - 1;
            Map<String, Double> factorMap = new HashMap<>(len);
            Map<String, Double> flowRateMap = new HashMap<>(len);
            Map<String, Double> cpcMap = new HashMap<>(len);

            // cpc请求统计数据
            Long bidCntMin = 0L, sucCntMin = 0L, clickCntMin = 0L, adxCostMin = 0L, adConsumeMin = 0L;
            Long bidCntDay = 0L, sucCntDay = 0L, clickCntDay = 0L, adxCostDay = 0L, adConsumeDay = 0L;
            Double cpcMin = null, sucMin = null, cpcDay = null, sucDay = null;
            Double conCpcMin = null;

            if (AssertUtil.isNotEmpty(cpcControlReqDo)) {
                // 指标主类计算
                AdxStatsDo resoStats = Optional.ofNullable(cpcControlReqDo.getResoStats()).orElse(new AdxStatsDo());
                AdxStatData.getAdxTimeIndex(resoStats, "20min");

                AdxStatsDo ideaStats = Optional.ofNullable(cpcControlReqDo.getIdeaStats()).orElse(new AdxStatsDo());
                AdxStatData.getAdxTimeIndex(ideaStats, "20min");
                AdxStatData.getAdxTimeIndex(ideaStats, "1day");

                // 计划出价相关指标计算
                Map<String, AdxStrategyDo> strategyInfo = cpcControlReqDo.getStrategyLevelStats();
                List<AdxLevelDo> firStrategyInfo = AdxStatData.getStrategyInfo(strategyInfo, AdxStrategy.ADX_STRATEGY_FIR.getCode());
                AdxIndexStatsDo strategyMinStats = AdxStatData.getStrategyIndex(firStrategyInfo, "20min");
                AdxIndexStatsDo strategyDayStats = AdxStatData.getStrategyIndex(firStrategyInfo, "1day");
                // 分档请求指标信息
                Map<String, Long> bidCntMinLevel = AdxStatData.getLevelIndex(firStrategyInfo, AdxIndex.BID.getCode(), "20min", 1L);
                Map<String, Long> clickCntMinLevel = AdxStatData.getLevelIndex(firStrategyInfo, AdxIndex.CLICK.getCode(), "20min", 1L);
                Map<String, Long> adxCostMinLevel = AdxStatData.getLevelIndex(firStrategyInfo, AdxIndex.ADX_CONSUME.getCode(), "20min", 1L);
                AdxStatData.getLevelIndex(firStrategyInfo, AdxIndex.ADVERT_CONSUME.getCode(), "20min", 1L);
                Map<String, Double> sucRateMinLevel = AdxStatData.getLevelIndex(firStrategyInfo, "sucRate", "20min");
                Map<String, Double> cpcMinLevel = AdxStatData.getLevelIndex(firStrategyInfo, "cpc", "20min");

                targetCpc = AdxStatData.nullToDefault(cpcControlReqDo.getTargetCpc(), 1.);  // 目标cpc
                // A null 20-minute bid count fails inside getTryLabel and ends in the catch block.
                tryLabel = getTryLabel(strategyMinStats.getBidCnt(), targetCpc, adxCostMinLevel, sucRateMinLevel, cpcMinLevel);

                // 上次决策相关信息
                Integer lastTryLabel = 0;
                Double lastTargetCpc = 1.;
                Double lastBaseValue = defaultFactor;
                Double lastLowValue = defaultFactor + stepList[0];
                Double lastUppValue = defaultFactor + stepList[2];
                Map<String, Double> lastFactorMap = new HashMap<>(len);
                Map<String, Double> lastFlowRateMap = new HashMap<>(len);
                String bestLevel = AdxLevel.ADX_LEVEL_TWO.getCode();

                CpcControlDo lastControlInfo = cpcControlReqDo.getCpcControlInfo();
                if (AssertUtil.isNotEmpty(lastControlInfo)) {
                    lastTargetCpc = AdxStatData.nullToDefault(lastControlInfo.getTargetCpc(), 1.);
                    lastTryLabel = AdxStatData.nullToDefault(lastControlInfo.getTryLabel(), 0);
                    lastFlowRateMap = lastControlInfo.getFlowRateMap();
                    lastFactorMap = lastControlInfo.getFactorMap();
                    if (AssertUtil.isNotEmpty(lastFactorMap)) {
                        lastBaseValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_TWO.getCode());
                        lastLowValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_ONE.getCode());
                        lastUppValue = lastFactorMap.get(AdxLevel.ADX_LEVEL_THR.getCode());
                    }
                    // 选择cpc最优档位
                    bestLevel = AdxStatData.selectCpcBestLevel(bidCntMinLevel, clickCntMinLevel, adxCostMinLevel, targetCpc);
                }

                Double conCpc = AdxStatData.getConCpc(strategyMinStats, strategyDayStats, targetCpc, 0.7);  // cpc融合
                // Ratio of the fused CPC to the target, to 3 decimals. Above 1 means cost per
                // click is over target, below 1 means under.
                Double conCpcDiff = DataUtil.division(conCpc, targetCpc, 3);
                // 分档cpc
                Map<String, Double> conCpcMinLevel = AdxStatData.getConCpcLevel(clickCntMinLevel, adxCostMinLevel, targetCpc);
                cpcMap = conCpcMinLevel;
                conCpcMin = conCpc;

                // get base factor
                Long currentTime = DataUtil.string2Long(LocalDateUtil.getCurrentLocalDateTime("HHmm"));
                // The base factor carries over from the last round only if the target CPC is
                // unchanged, the day statistics are confident, and the time is not 00:00–00:19
                // (HHmm values 0–19). Otherwise it resets to 1.0. With no previous decision the
                // last target defaults to 1, so a target of exactly 1 can still carry over.
                if (targetCpc.compareTo(lastTargetCpc) ==0 && currentTime != null
                        && (currentTime < 0 || currentTime >=20) && strategyDayStats.getConfident()) {
                    Double adjustCoeff = getAdjustCoeff(lastBaseValue, bestLevel, conCpcDiff, diffList, lastFactorMap, strategyMinStats.getSucRate());
                    baseValue = getBaseValue(tryLabel, lastTryLabel, adjustCoeff, lastBaseValue, lastUppValue, lowerFactor, upperFactor);
                } else {
                    baseValue = defaultFactor;
                }

                // 获取决策相关因子
                stepList = getStep(tryLabel, targetCpc, baseValue, lastLowValue, lastUppValue, conCpcDiff, conCpcMinLevel, strategyMinStats.getAdxConsume(), adxCostMinLevel);
                flowRateList = getFlowRate(tryLabel, targetCpc, conCpcDiff, conCpcMinLevel, adxCostMinLevel, lastFlowRateMap);

                // 统计数据
                bidCntMin = strategyMinStats.getBidCnt();
                sucCntMin = strategyMinStats.getSucCnt();
                clickCntMin = strategyMinStats.getClickCnt();
                adxCostMin = strategyMinStats.getAdxConsume();
                adConsumeMin = strategyMinStats.getAdvertConsume();
                sucMin = strategyMinStats.getSucRate();
                cpcMin = strategyMinStats.getCpc();

                bidCntDay = strategyDayStats.getBidCnt();
                sucCntDay = strategyDayStats.getSucCnt();
                clickCntDay = strategyDayStats.getClickCnt();
                adxCostDay = strategyDayStats.getAdxConsume();
                adConsumeDay = strategyDayStats.getAdvertConsume();
                sucDay = strategyDayStats.getSucRate();
                cpcDay = strategyDayStats.getCpc();
            }

            // 各档cpc控制因子
            for (AdxLevel adxLevel: AdxLevel.values()) {
                String key = adxLevel.getCode();
                if (!key.equals(AdxLevel.ADX_LEVEL_ZER.getCode())) {
                    // Level codes are parsed as integers and used as 1-based indexes into the
                    // three-element step and flow arrays. Non-zero codes must therefore be 1 to 3,
                    // or the index fails and the catch block returns a partly filled result.
                    int i = Integer.valueOf(key);
                    // Each level's factor is the base plus its offset, handed to getNormalValue
                    // with the default 1.0 and the 0.1/1.9 bounds at 6 digits.
                    Double factor = AdxStatData.getNormalValue(baseValue + stepList[i - 1], defaultFactor, lowerFactor, upperFactor, 6);
                    Double flowRate = DataUtil.formatDouble(flowRateList[i - 1], 3);
                    factorMap.put(key, factor);
                    flowRateMap.put(key, flowRate);
                }
            }

            ret.setFactorMap(factorMap);
            ret.setFlowRateMap(flowRateMap);
            ret.setTryLabel(tryLabel);
            ret.setTargetCpc(targetCpc);
            ret.setCpcMap(cpcMap);
            ret.setConCpcMin(conCpcMin);

            ret.setBidCntMin(bidCntMin);
            ret.setSucCntMin(sucCntMin);
            ret.setClickCntMin(clickCntMin);
            ret.setAdxCostMin(adxCostMin);
            ret.setAdConsumeMin(adConsumeMin);
            ret.setSucMin(sucMin);
            ret.setCpcMin(cpcMin);

            ret.setBidCntDay(bidCntDay);
            ret.setSucCntDay(sucCntDay);
            ret.setClickCntDay(clickCntDay);
            ret.setAdxCostDay(adxCostDay);
            ret.setAdConsumeDay(adConsumeDay);
            ret.setSucDay(sucDay);
            ret.setCpcDay(cpcDay);
        } catch (Exception e) {
            logger.error("RtbBidAlg.getCpcControl error", e);
        }

        return ret;
    }

    /**
     * 获取探索信号灯
     */
    private static Integer getTryLabel(Long bidCnt, Double targetCpc, Map<String, Long> adxCostLevel, Map<String, Double> sucRateLevel,  Map<String, Double> cpcLevel) {
        Integer ret = 0;
        Long baseAdxCost = 0L, uppAdxCost = 0L;
        Double baseSucRate = null, uppSucRate = null;
        Double baseCpc = null;
        if (AssertUtil.isAllNotEmpty(sucRateLevel, adxCostLevel, cpcLevel)) {
            baseAdxCost = AdxStatData.nullToDefault(adxCostLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode()), 0L);
            uppAdxCost = AdxStatData.nullToDefault(adxCostLevel.get(AdxLevel.ADX_LEVEL_THR.getCode()), 0L);

            baseSucRate = sucRateLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode());
            uppSucRate = sucRateLevel.get(AdxLevel.ADX_LEVEL_THR.getCode());

            baseCpc = cpcLevel.get(AdxLevel.ADX_LEVEL_TWO.getCode());
        }
        if (bidCnt.equals(0L)) {
            ret = 2;
        } else if ((AssertUtil.isEmpty(uppSucRate) || uppSucRate < 0.02)
                && uppAdxCost < 200L) {
            ret = 1;
        } else if ((AssertUtil.isEmpty(baseSucRate) || baseSucRate < 0.02)
                && baseAdxCost < 200L
                && (AssertUtil.isEmpty(baseCpc) || baseCpc > (targetCpc * 1.05) || baseCpc < (targetCpc * 0.95))) {
            ret = 1;
        }
        return ret;
    }

    /**
     * Blends two multiplicative nudges for the base factor. incre1 is the gain of last round's
     * best level over the base, limited to 0.9–1.1. incre2 is 0.98 divided by the CPC ratio, so
     * CPC over target pushes below 1. Example: diff 1.25 with best equal to base gives incre1 1
     * and weight1 0.5. incre2 is 0.784, inside the 0.7–1.3 band, so the result is 1 − 0.216·0.5 =
     * 0.892 before the final band from diffList.
     */
    private static Double getAdjustCoeff(Double lastBaseValue, String bestLevel, Double diff, Double[] diffList,
                                         Map<String, Double> lastFactorMap,
                                         Double sucRateMs) {
        Double ret = 1.;
        lastFactorMap = Optional.ofNullable(lastFactorMap).orElse(new HashMap<>());
        Double lastBestValue = AdxStatData.nullToDefault(lastFactorMap.get(bestLevel), lastBaseValue);
        // incre1
        Double incre1 = DataUtil.division(lastBestValue, lastBaseValue, 3);
        incre1 = AdxStatData.getNormalValue(incre1, 1., 0.9, 1.1);
        // weight1
        Double weight1 = Math.abs(diff - 1.) < 0.1 ? 1.
                : (Math.abs(diff - 1.) < 0.2 ? 0.8 :
                (Math.abs(diff - 1.) < 0.4 ? 0.5 : 0.));
        // Too few successful bids makes both signals unreliable. With both weights 0 the
        // coefficient becomes exactly 1.
        if (AssertUtil.isEmpty(sucRateMs) || sucRateMs < 0.02) {
            weight1 = 0.;
        }
        // incre2
        Double incre2 = DataUtil.division(0.98, diff, 3);
        // incre2 may move 20% when CPC is within ±10% of target and 30% otherwise.
        Double remainStableLimit = diff < 0.9 ? 0.3 : (diff < 1.1 ? 0.2 : 0.3);
        incre2 = AdxStatData.getNormalValue(incre2, 1., 1. - remainStableLimit, 1. + remainStableLimit);
        // weight2
        Double weight2 = 1.;
        if (AssertUtil.isEmpty(sucRateMs) || sucRateMs < 0.02) {
            weight2 = 0.;
        }
        ret = 1 + (incre1 - 1.) * weight1 * 0.5 + (incre2 - 1.) * weight2 * 0.5;
        // With no best-level signal, incre2 is applied at full weight instead of half.
        if (weight1 == 0.) {
            ret = 1 + (incre2 - 1.) * weight2;
        }

        // The allowed deviation from 1 grows with the CPC gap, via the diffList buckets.
        Double range = AdxStatData.bucket(Math.abs(diff - 1.), diffList);
        ret = DataUtil.formatDouble(AdxStatData.getNormalValue(ret, 1., 1 - range, 1 + range), 6);
        return ret;
    }

    /**
     * Label 2 (no bids) pulls the last base 20% back toward 1.0, so 1.5 becomes 1.5 − 0.5·0.2 =
     * 1.4. Label 1 keeps the last base while the upper arm explores. Label 0 right after an
     * exploration round adopts the last upper factor as the new base; otherwise it scales the last
     * base by the coefficient. The result passes through getNormalValue with the given limits.
     */
    private static Double getBaseValue(Integer tryLabel, Integer lastTryLabel, Double coeff,
                                       Double lastBaseValue, Double lastUppValue, Double lowerLimit, Double upperLimit) {
        Double defaultFactor = 1.;
        Double ret = defaultFactor;
        if (tryLabel.equals(2)) {
            ret = lastBaseValue - (lastBaseValue - defaultFactor) * 0.2;
        } else if (tryLabel.equals(1)) {
            ret = lastBaseValue;
        } else if (tryLabel.equals(0)) {
            if (lastTryLabel.equals(1)) {
                ret = lastUppValue;
            } else {
                ret = lastBaseValue * coeff;
            }
        }
        ret = AdxStatData.getNormalValue(ret, defaultFactor, lowerLimit, upperLimit, 6);
        return ret;
    }

    /**
     * Offsets are expressed relative to the new base, so they can carry the previous arm factors
     * forward. Label 2 decays both arms 20% toward 1: last upper 1.3 with base 1.14 gives 1.3 −
     * 0.06 − 1.14 = 0.1. Label 0 widens the upper arm when CPC is under target and the lower arm
     * when it is over.
     */
    private static Double[] getStep(Integer tryLabel, Double targetCpc, Double baseValue, Double lastLowValue, Double lastUppValue, Double diff,
                                    Map<String, Double> cpcLevel, Long adxCostMin, Map<String, Long> adxCostLevel) {
        Double[] retList = {-0.05, 0., 0.05};
        Double defaultFactor = 1.;
        if (tryLabel.equals(2)) {
            Double uppDiff = lastUppValue - defaultFactor;
            retList[2] = lastUppValue - uppDiff * 0.2 - baseValue;
            Double lowDiff = lastLowValue - defaultFactor;
            retList[0] = lastLowValue - lowDiff * 0.2 - baseValue;
        } else if (tryLabel.equals(1)) {
            Double step1 = 0.;
            Double step1Limit = 0.1;
            // For label 1 the map must hold a level THR cost. A null here fails and ends in
            // getCpcControl's catch block.
            Long tryAdxCost = adxCostLevel.get(AdxLevel.ADX_LEVEL_THR.getCode());
            if (tryAdxCost <= 200L) {
                // Less spend on the upper arm means a larger push upward. A cost of 50 gives (1 −
                // 0.25)·0.1 = 0.075, and a cost of 300 gives −0.05.
                step1 = (1.0 - DataUtil.division(tryAdxCost, 200L)) * step1Limit;
            } else {
                step1 = Math.max(1.0 - DataUtil.division(tryAdxCost, 200L), -1.) * step1Limit;
            }
            step1 = DataUtil.formatDouble(AdxStatData.getNormalValue(step1, 0., -step1Limit, step1Limit), 3);
            Double uppDiff = DataUtil.division(cpcLevel.get(AdxLevel.ADX_LEVEL_THR.getCode()), targetCpc, 3);
            // step2 raises the upper arm while its CPC is cheap against target and lowers it once
            // the arm costs 5% or more over target.
            Double step2 = uppDiff < 0.8 ? 0.1 : (uppDiff < 0.95 ? 0.07 : (uppDiff < 1.05 ? 0.05 : (uppDiff < 1.2 ? -0.07 : -0.1)));
            // With no ADX spend at all in 20 minutes, both steps take their largest upward value.
            if (adxCostMin.equals(0L)) {
                step1 = 0.1;
                step2 = 0.1;
            }
            retList[2] = Math.max(lastUppValue - baseValue + (0.4 * step1 + 0.6 * step2), 0.);
            retList[0] = lastLowValue - baseValue;
        } else if (tryLabel.equals(0)) {
            retList[2] += diff < 0.7 ? 0.05 : (diff < 0.8 ? 0.03 : (diff < 0.9 ? 0. : (diff < 0.95 ? -0.02 : -0.03)));
            // Subtracting a negative amount narrows the lower arm. Below 1.05 it goes from −0.05
            // to −0.02; from 1.3 on it widens to −0.10.
            retList[0] -= diff < 1.05 ? -0.03 : (diff < 1.1 ? -0.02 : (diff < 1.2 ? 0. : (diff < 1.3 ? 0.03 : 0.05)));
        }
        // Keeps the upper offset non-negative and the lower non-positive around the base's zero.
        retList[2] = Math.max(retList[2], retList[1]);
        retList[0] = Math.min(retList[0], retList[1]);
        return retList;
    }

    /**
     * Returns lower, base and upper traffic shares, with the base share always 1 minus the other
     * two, rounded to 3 digits. Previous-round inputs are read only when all three maps are
     * non-empty. Label 1 lets getTryFlowRate size the upper arm and shrinks the lower one as that
     * arm grows: 0.75 upper gives 0.1 lower and 0.15 base. Label 0 moves traffic toward the lower
     * arm when CPC is over target: diff 1.25 gives 0.3/0.6/0.1. A null diff keeps 0.2/0.6/0.2.
     */
    private static Double[] getFlowRate(Integer tryLabel, Double targetCpc, Double diff,
                                        Map<String, Double> cpcLevel, Map<String, Long> adxCostLevel, Map<String, Double> lastFlowRateMap) {
        Double[] retList = new Double[3];
        retList[0] = 0.2;
        retList[2] = 0.2;
        Double tryDiff = 1.;
        Double lastTryRate = 0.2;
        Long tryAdxCost = 0L;
        if (AssertUtil.isAllNotEmpty(cpcLevel, adxCostLevel, lastFlowRateMap)) {
            tryDiff = AdxStatData.nullToDefault(DataUtil.division(cpcLevel.get(AdxLevel.ADX_LEVEL_THR.getCode()), targetCpc, 3), 1.);
            tryAdxCost = AdxStatData.nullToDefault(adxCostLevel.get(AdxLevel.ADX_LEVEL_THR.getCode()), 0L);
            lastTryRate = AdxStatData.nullToDefault(lastFlowRateMap.get(AdxLevel.ADX_LEVEL_THR.getCode()), 0.2);
        }
        if (tryLabel.equals(2)) {
            retList[2] = 0.2;
            retList[0] = 0.2;
        } else if (tryLabel.equals(1)) {
            retList[2] = AdxStatData.getTryFlowRate(tryDiff, tryAdxCost, lastTryRate);
            retList[0] = retList[2] > 0.8 ? 0. : (retList[2] > 0.7 ? 0.1 : 0.2);
        } else if (tryLabel.equals(0) && AssertUtil.isNotEmpty(diff)) {
            if (diff > 1.1) {
                retList[2] = 0.1;
                retList[0] = diff > 1.2 ? 0.3 : 0.2;
            } else if (diff < 0.9) {
                retList[2] = diff < 0.8 ? 0.3 : 0.2;
                retList[0] = 0.1;
            } else {
                if (diff > 0.95 && diff < 1.05) {
                    retList[2] = 0.1;
                    retList[0] = 0.1;
                } else {
                    retList[2] = 0.15;
                    retList[0] = 0.15;
                }
            }
        }
        retList[1] = DataUtil.formatDouble(1.0 - retList[0] - retList[2], 3);
        return retList;
    }

    /**
     * Runs getTryLabel with no level data and 10 bids, which takes the upper-arm branch and prints
     * 1.
     */
    public static void main(String[] args) {
        try {

            System.out.println("getTryLabel:" + JSON.toJSONString(getTryLabel(10L, 1., null, null, null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
