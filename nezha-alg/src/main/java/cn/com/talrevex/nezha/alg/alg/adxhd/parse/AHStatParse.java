/*
 * Combines the per-window ad-exchange statistics of one AHStatDto into a single weighted total. It
 * then derives click-through, conversion, cost-per-click and ROI rates from that total and buckets
 * them into feature strings. parse first calls stat, which runs acc once for each of five time
 * windows. acc scales every counter of a window by a weight drawn from that window's click volume
 * and adds it into one shared AHStatCalcDto through add. parse then computes each rate only when
 * its volume threshold is met, and stores the rates, confidence flags and bucketed feature map on
 * that same DTO.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.parse;

import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatCalcDto;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHStatDto;
import cn.com.talrevex.nezha.alg.alg.adxhd.stat.AHSubStatDto;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AHStatParse extends BaseParse{

    private static final Logger logger = LoggerFactory.getLogger(AHStatParse.class);
    private static final Map<Long, AHStatDto> nullMap = new HashMap<>();
    /**
     * Substituted by acc for an absent window, so its getters can be read without a null check.
     */
    private static final AHSubStatDto nullDto = new AHSubStatDto();


    /**
     * 统计数据分析
     */
    public static AHStatCalcDto parse(AHStatDto ahStatDo, Double targetRoi) throws Exception {
        // 为了结构统一，将整个数据聚合成一个对象
        AHStatCalcDto ahStatCalcDto = stat(ahStatDo);
        // The early return comes after stat, which also accepts null. The counters read below are
        // only filled once acc has run.
        if (AssertUtil.isEmpty(ahStatDo) ) {
            return ahStatCalcDto;
        }

        // ===============================================基础数据计算=============================================================

        Double weight = ahStatCalcDto.getWeight();

        // cCtr = adxClickPv / adxExpPv
        // cCtr 置信判定，congCtr = adxExpPv > 200
        boolean sCtrConf = ahStatCalcDto.getAdxExpPv() > 200;
        // A rate stays null unless its denominator volume is high enough. For example, 30 clicks
        // over 1000 weighted exposures gives 0.03, with five decimals requested. With 150
        // exposures the rate is null and sCtrConf is false.
        Double sCtr = sCtrConf? DataUtil.division(ahStatCalcDto.getAdxClickPv(), ahStatCalcDto.getAdxExpPv(), 5) : null;
        ahStatCalcDto.setSCtr(sCtr);
        ahStatCalcDto.setSCtrConf(sCtrConf);

        // cCvr = adConvertPv / adxClickPv
        // cCvr 置信度判定，congCvr = adxClickPv > 5000
        boolean sCvrConf = ahStatCalcDto.getAdxClickPv() > 5000;
        Double sCvr = sCvrConf? DataUtil.division(ahStatCalcDto.getAdConvertPv(), ahStatCalcDto.getAdxClickPv(), 5) : null;
        ahStatCalcDto.setSCvr(sCvr);
        ahStatCalcDto.setSCvrConf(sCvrConf);

        // uvCost = adTargetCost / adxClickPv
        Double uvCost = sCvrConf? DataUtil.division(ahStatCalcDto.getAdTargetCost(), ahStatCalcDto.getAdxClickPv(), 5) : null;
        // uvCost uses the conversion threshold of more than 5000 weighted clicks rather than one
        // of its own.
        ahStatCalcDto.setUvCost(uvCost);

        // cRoi = adTargetCost / adxCost
        // cRoi 置信度判定, adxCost > 20000
        boolean sRoiConf = ahStatCalcDto.getAdxCost() > 20000;
        // ROI needs more than 20000 weighted adx cost. Only two decimals are requested here,
        // coarser than the five used for the rates.
        Double sRoi = sRoiConf ? DataUtil.division(ahStatCalcDto.getAdTargetCost(), ahStatCalcDto.getAdxCost(), 2) : null;
        ahStatCalcDto.setSRoi(sRoi);
        ahStatCalcDto.setSRoiConf(sRoiConf);

        // eCostRoi = factorAcc / adxExpPv
        // cFactoAvg 均值
        Double cFactoAvg = sRoiConf ? DataUtil.division(ahStatCalcDto.getFactorAcc(), ahStatCalcDto.getAdxExpPv(), 2) : null;
        // This divides by exposures but is gated by ROI confidence, so it is null exactly when
        // sRoi is null, replacing the DTO's default of 1.0.
        ahStatCalcDto.setCFactoAvg(cFactoAvg);

        // targetRoi = 被投放方设置的目标 或 1.1
        targetRoi = targetRoi != null ? targetRoi : 1.10;

        // cFactor = cFactoAvg * sRoi / targetRoi
        Double cFactor = sRoiConf ? cFactoAvg * DataUtil.division(sRoi, targetRoi, 2) : 1.0;
        // Without ROI confidence the factor is a neutral 1.0. Otherwise, for example, cFactoAvg
        // 1.2, sRoi 1.32 and the default target 1.10 give 1.2 * (1.32 / 1.10) = 1.2 * 1.2 = 1.44.
        ahStatCalcDto.setCFactor(cFactor);

        //===============================================数据分桶=============================================================

        Map<String, String> featureMap = new HashMap<String, String>(8);
        // A non-empty app package name selects keys fas_1004 to fas_1006 instead of fas_1001 to
        // fas_1003. Both sets carry the same three metrics with the same bucket tables.
        if (AssertUtil.isNotEmpty(ahStatDo.getAppPkgName())) {
            putMap(featureMap, "fas_1004", bucket(ahStatCalcDto.getSCtr(), ctrBucket));
            putMap(featureMap, "fas_1005", bucket(ahStatCalcDto.getSCvr(), cvrBucket));
            putMap(featureMap, "fas_1006", bucket(ahStatCalcDto.getUvCost(), uvCostBucket));
        } else {
            putMap(featureMap, "fas_1001", bucket(ahStatCalcDto.getSCtr(), ctrBucket));
            putMap(featureMap, "fas_1002", bucket(ahStatCalcDto.getSCvr(), cvrBucket));
            putMap(featureMap, "fas_1003", bucket(ahStatCalcDto.getUvCost(), uvCostBucket));
        }
        ahStatCalcDto.setFeatureMap(featureMap);
        return ahStatCalcDto;
    }



    // 循环数据，根据既定规则做加权
    private static AHStatCalcDto stat(AHStatDto ahStatDo) {

        // 对统计明细数据做加权
        AHStatCalcDto ahStatCalcDto = new AHStatCalcDto();
        if (ahStatDo == null) {
            return ahStatCalcDto;
        }
        // 各时间周期的权重按 adxClickPv 相对 baseAdxClickPv 的比例计算，并限制在上下限之间
        acc(ahStatCalcDto, ahStatDo.getLast20MinStat(), 2000, 3.0, 0.1, 6.);
        acc(ahStatCalcDto, ahStatDo.getLast1HourStat(), 2000, 2.0, 0.2, 4.);
        acc(ahStatCalcDto, ahStatDo.getLast3HourStat(), 2000, 1.5, 1., 3.);
        acc(ahStatCalcDto, ahStatDo.getLast1DayStat(), 2000, 1., 1., 1.);
        acc(ahStatCalcDto, ahStatDo.getLast3DayStat(), 2000, 0.3, 0.3, 0.3);
        return ahStatCalcDto;

    }

    private static double acc(AHStatCalcDto cDto, AHSubStatDto sDto, int baseAdxClickPv, double ratio, double minWeight, double maxWeight) {
        sDto = Optional.ofNullable(sDto).orElse(nullDto);
        // 通过原始数据clickPv计算得到的权重值
        double weight = 1.0;
        Long adxClickPv = sDto.getAdxClickPv();
        if (adxClickPv != null) {
            // Weight grows linearly with clicks relative to 2000. For example, 1000 clicks in the
            // 20-minute window give 3.0 * 1000.01 / 2000 = 1.500015, formatted to five places,
            // which lies inside 0.1 to 6. Without a click count the weight starts at 1.0 and is
            // still clamped, so the three-hour window gives 1.0.
            weight = MathUtil.formatDouble(ratio * (adxClickPv + 0.01) / (baseAdxClickPv), 5);
        }
        // 调权
        if (weight <= minWeight){
            weight = minWeight;
        }
        if (weight >= maxWeight){
            weight = maxWeight;
        }
        System.out.println("w="+weight);
        // Weights are summed unscaled, so getWeight ends as the total of the five clamped window
        // weights, between 2.6 and 14.3.
        cDto.setWeight(add(cDto.getWeight(), weight, 1.0));
        cDto.setAdxSucPv(add(cDto.getAdxSucPv(), sDto.getAdxSucPv(), weight));
        cDto.setAdxExpPv(add(cDto.getAdxExpPv(), sDto.getAdxExpPv(), weight));
        cDto.setAdxClickPv(add(cDto.getAdxClickPv(), sDto.getAdxClickPv(), weight));
        cDto.setSlotRequestPV(add(cDto.getSlotRequestPV(), sDto.getSlotRequestPV(), weight));
        cDto.setAdExpPv(add(cDto.getAdExpPv(), sDto.getAdExpPv(), weight));
        cDto.setAdClickPv(add(cDto.getAdClickPv(), sDto.getAdClickPv(), weight));
        cDto.setAdConvertPv(add(cDto.getAdConvertPv(), sDto.getAdConvertPv(), weight));
        cDto.setFactorAcc(add(cDto.getFactorAcc(), sDto.getFactorAcc(), weight));
        cDto.setPCvrAcc(add(cDto.getPCvrAcc(), sDto.getPCvrAcc(), weight));
        cDto.setPCtrAcc(add(cDto.getPCtrAcc(), sDto.getPCtrAcc(), weight));
        cDto.setPriceAcc(add(cDto.getPriceAcc(), sDto.getPriceAcc(), weight));
        cDto.setAdxCost(add(cDto.getAdxCost(), sDto.getAdxCost(), weight));
        cDto.setAdTargetCost(add(cDto.getAdTargetCost(), sDto.getAdTargetCost(), weight));
        return weight;
    }

    /**
     * Null operands count as zero and the result is primitive, so every counter becomes non-null
     * after the first acc call. For example, v1 10.0, v2 5 and weight 0.3 give 10.0 + 5 * 0.3 =
     * 11.5.
     */
    private static <T extends Number> double add(Double v1, T v2, double v2Weight) {
        double ret = 0.;
        if (v1 != null) {
            ret += v1;
        }
        if (v2 != null) {
            ret += v2.doubleValue() * v2Weight;
        }

        return ret;
    }



}
