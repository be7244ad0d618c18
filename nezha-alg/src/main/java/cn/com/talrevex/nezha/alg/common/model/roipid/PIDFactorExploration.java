/*
 * Computes, for each of three exploration tiers, a PID control factor and a share of traffic,
 * using an hourly and daily snapshot of cost and conversions. exploreFactor first runs
 * circuitBreaker, which flags the result when the day's CPA runs too far above target. It then
 * derives a centre factor from the hour's CPA gap. Next it picks step sizes and flow shares from
 * cost and bias confidence weights. Finally it writes one factor and one flow rate per tier into
 * the result maps. getConfidenceWeight supplies piecewise-linear weights, and getNormalValue
 * clamps each tier's factor into range.
 */
package cn.com.talrevex.nezha.alg.common.model.roipid;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PID因子重置探索
 */
public class PIDFactorExploration {

    private static final Logger logger = LoggerFactory.getLogger(PIDFactorExploration.class);

    /**
     * 分流梯队枚举
     */
    public enum FactorLevel {
        /**
         * Each code is parsed to an int and used as the index into stepList and baseFlowRate, so
         * the codes must stay 0, 1 and 2 in this order: LOW gets the negative step, STABLE no step
         * and HIGH the positive step.
         */
        LOW("0","level-0"), STABLE("1","level-1"), HIGH("2","level-2");

        private String code;
        private String dec;

        FactorLevel(String code,String dec) {
            this.code = code;
            this.dec = dec;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDec() {
            return dec;
        }

        public void setDec(String dec) {
            this.dec = dec;
        }
    }

    /*不同花费层级对应的置信度权重*/
    static double[] costWeightBucket = {0, 2000, 5000, 10000, 20000, 50000};
    /**
     * Paired by index with costWeightBucket: a cost at or below a bound takes a weight
     * interpolated from the previous bound, so confidence falls from 1 at 2000 to 0.5 at 50000;
     * bounds must rise strictly or the interpolation divides by zero.
     */
    static double[] costWeight = {1, 1, 0.9, 0.8, 0.7, 0.5};

    /*不同cpa偏差对应的置信度权重*/
    static double[] biasWeightBucket = {0, 1, 1.2, 1.5, 2, 5};
    /**
     * Same scheme for the hour's CPA bias: a bias up to 1 keeps full weight, and a bias of 5 drops
     * it to 0.5.
     */
    static double[] biasWeight = {1, 1, 0.9, 0.8, 0.7, 0.5};


    /**
     * 计算各梯队的探索因子及流量占比
     *
     * @param pidControlInfo PID控制信息
     * @return
     */
    public static PIDFactorExplorationDo exploreFactor(PIDControlInfo pidControlInfo) {

        // A null or empty input yields null rather than an empty result; any later failure inside
        // the try is only logged, and the partly filled result is still returned.
        if (AssertUtil.isEmpty(pidControlInfo)) {
            return null;
        }

        //返回参数
        PIDFactorExplorationDo ret = new PIDFactorExplorationDo();
        //熔断机制
        circuitBreaker(pidControlInfo, ret);


        try {
            // step 上一小时的Factor因子
            Double lastFactor = pidControlInfo.factor != null ? pidControlInfo.factor.doubleValue() : 1d;

            // step2:获取默认参数
            // 1 初始化参数
            Double lowerLimit = 0.4;
            // Every tier's final factor is clamped into [0.4, 1.2], however far the steps push it.
            Double upperLimit = 1.2;

            Double[] stepList = {-0.05, 0d, 0.05};

            Double baseValue = lastFactor;
            Double defaultValue = lastFactor;
            // Shares for the LOW, STABLE and HIGH tiers, indexed like stepList; the branches below
            // overwrite them.
            Double[] baseFlowRate = {0.2, 0.5, 0.3};

            //不同盘子，factor和flowrate不同
            Map<String, Double> factorMap = new HashMap<>(FactorLevel.values().length);
            Map<String, Double> flowRateMap = new HashMap<>(FactorLevel.values().length);


            if (AssertUtil.isNotEmpty(pidControlInfo)) {
                double costDay = pidControlInfo.costDay.longValue();
                double costHour = pidControlInfo.costHour.longValue();
                double costLastHour = pidControlInfo.costLastHour.longValue();
                double convertDay = pidControlInfo.convertDay.longValue();
                double convertHour = pidControlInfo.convertHour.longValue();
                double convertLastHour = pidControlInfo.convertLastHour.longValue();

                double targetCpa = pidControlInfo.targetCpa;

                //分别计算日，小时，上一小时的cpa，cpa = cost/convert，无转化时候 cpa = cost
                double actualCpaHour = convertHour > 0 ? costHour / convertHour : costHour;
                double actualCpaDay = convertDay > 0 ? costDay / convertDay : costDay;
                double actualCpaLastHour = convertLastHour > 0 ? costLastHour / convertLastHour : costLastHour;

                //计算日，小时，上一小时的cpa偏差，cpaBias = cpa/cpaTarget，若无target cpa，则偏差取1
                double biasDay = targetCpa > 0 ? actualCpaDay / targetCpa : 1d;
                double biasHour = targetCpa > 0 ? actualCpaHour / targetCpa : 1d;
                double biasLastHour = targetCpa > 0 ? actualCpaLastHour / targetCpa : 1d;

                //有转化时,按目标cpa与实际cpa之比计算初始因子,无转化时，根据cost调整
                double actual = convertHour > 0 ? costHour / convertHour : targetCpa;
                // With no conversion this hour, actual equals targetCpa, so initFactor starts at
                // 1; for example, targetCpa 100, costHour 800 and convertHour 6 give 100 / 133.3 =
                // 0.75.
                double initFactor = targetCpa / actual;


                // The more conversions this hour, the wider the clamps and the harder factors
                // below 1 are shrunk (power 1.5 or 2); in the example, 6 conversions turn 0.75
                // into 0.75^1.5 ≈ 0.65, which is then raised to the floor 0.7.
                if (convertHour >= 3 && convertHour < 5) {

                    initFactor = initFactor > 1.2 ? 1.2 : initFactor;
                    initFactor = initFactor < 0.8 ? 0.8 : initFactor;

                } else if (convertHour >= 5 && convertHour < 10) {
                    if (initFactor < 1) {
                        initFactor = Math.pow(initFactor, 1.5);
                    }
                    initFactor = initFactor > 1.5 ? 1.5 : initFactor;
                    initFactor = initFactor < 0.7 ? 0.7 : initFactor;
                } else if (convertHour >= 10) {
                    if (initFactor < 1) {

                        initFactor = Math.pow(initFactor, 2);
                    }
                    initFactor = initFactor > 2 ? 2 : initFactor;
                    initFactor = initFactor < 0.5 ? 0.5 : initFactor;
                } else {
                    // 注意，负面状况下for-loop，可能会由于之前受负激励影响，上个小时因子太小，
                    // 进而导致积累花费太低，上个小时目标cpa低，整个系统陷入僵局，因此在目前cost比较大的情况下，将控制参数调整为1
                    // 可以和Stage-2的Qt控制形成互补
                    if (costHour < 5 * targetCpa) {
                        // 可能由于负面状况导致的下游策略环境的积累，因此将scaled调整至1，稳定推量
                        initFactor = 1;
                    } else {
                        // With fewer than three conversions and spend of at least five target
                        // CPAs, the factor shrinks as spend grows; for example, target 100 and
                        // costHour 800 give 0.125, which is lifted to the floor 0.5.
                        initFactor = targetCpa / costHour;
                        initFactor = initFactor > 1.5 ? 1.5 : initFactor;
                        initFactor = initFactor < 0.5 ? 0.5 : initFactor;
                    }
                }

                baseValue = initFactor;

                // 有突变时保护因子
                if (baseValue - lastFactor > 0.2 || baseValue - lastFactor < -0.2) {
                    // A jump of more than 0.2 from last hour's factor is applied at once; smaller
                    // moves keep lastFactor as the centre, so the tiers keep searching around the
                    // old value.
                    defaultValue = baseValue;
                } else {
                    defaultValue = lastFactor;
                }

                // step 2: 计算相关特征
                // 1: 最近的一个cost趋势
                Double costBias = costLastHour != 0 ? costHour / costLastHour : 1d;

                // 2: 计算当前花费所在权值，用于控制double-loop移动方向的激进程度
                Double costConfWeight = getConfidenceWeight(costHour, costWeightBucket, costWeight, 0.5);
                // Both weights fall back to 0.5 when the value exceeds the last bucket; for
                // example, costHour 3500 gives 1 + (0.9 − 1) · 1500 / 3000 = 0.95, and biasHour
                // 1.35 gives 0.85.
                Double biasConfWeight = getConfidenceWeight(biasHour, biasWeightBucket, biasWeight, 0.5);

                // Desc: 前期花费太少，stage-1 for-loop无用，则导致系统cost上不去，因此可以采用大步跳找到潜在高转化产品
                if (costDay <= 0 || biasHour >= 5) {
                    // With no spend today or a bias of 5 or more, the down step may widen to −0.3
                    // and the up step is capped at 0.1; 90% of traffic goes to LOW and none to
                    // HIGH.
                    stepList[0] = Math.min(Math.max(-0.2 * DataUtil.division(biasHour, costConfWeight), -0.3), -0.01);
                    stepList[2] = Math.min(0.2 * DataUtil.division((costConfWeight * biasConfWeight), costBias), 0.1);
                    baseFlowRate[0] = 0.9;
                    baseFlowRate[2] = 0d;
                } else if ((costHour <= 5000 || costBias <= 0.7) && biasHour <= 2) {
                    //控制负步长和正步长大小，从而保证系统不会由于负面状况挂掉
                    stepList[0] = Math.min(Math.max(-0.2 * DataUtil.division(biasHour, costConfWeight), -0.1), -0.01);
                    // Low or falling hourly spend with a bias of 2 or less pushes upward; tracing
                    // bias 1.35, weights 0.95 and 0.85 and costBias 1, the down step −0.284 clamps
                    // to −0.1, and the up step 0.2 · 0.8075 ≈ 0.16 stays inside [0.1, 0.3].
                    stepList[2] = Math.min(Math.max(0.2 * DataUtil.division((costConfWeight * biasConfWeight), costBias), 0.1), 0.3);

                    //经过阈值控制正步长和负步长的流量占比
                    baseFlowRate[2] = Math.min(Math.max((costConfWeight * biasConfWeight), 0.6), 0.9);
                    // The HIGH share is the combined weight clamped to [0.6, 0.9]; above 0.8, LOW
                    // gets nothing, so in the trace HIGH takes 0.8075, LOW takes 0 and STABLE
                    // takes the rest.
                    baseFlowRate[0] = baseFlowRate[2] > 0.8 ? 0 : 0.15;

                } else {
                    // Otherwise the steps stay within [−0.1, −0.01] and [0.1, 0.2], and traffic
                    // splits 0.2 / 0.6 / 0.2.
                    stepList[0] = Math.min(Math.max(-0.2 * DataUtil.division(biasHour, costConfWeight), -0.1), -0.01);
                    stepList[2] = Math.min(Math.max(0.2 * DataUtil.division((costConfWeight * biasConfWeight), costBias), 0.1), 0.2);
                    baseFlowRate[0] = 0.2;
                    baseFlowRate[2] = 0.2;
                }

                // STABLE takes whatever the other two tiers leave, so the three shares sum to 1 up
                // to rounding; stepList[1] stays 0, so STABLE keeps the centre factor.
                baseFlowRate[1] = DataUtil.formatDouble(1 - baseFlowRate[2] - baseFlowRate[0], 3);
            }


            for (FactorLevel factorLevel : FactorLevel.values()) {
                String key = factorLevel.getCode();
                // Desc: calculate l-stage search and h-step search
                int i = DataUtil.toInt(DataUtil.string2Long(key));
                // Each tier's factor is the centre defaultValue plus its step, clamped to
                // [lowerLimit, upperLimit] and rounded to six places.
                Double factor = DataUtil.formatDouble(getNormalValue(defaultValue + stepList[i], baseValue, lowerLimit, upperLimit), 6);
                Double flowRate = DataUtil.formatDouble(baseFlowRate[i], 3);

                //汇总
                factorMap.put(key, factor);
                flowRateMap.put(key, flowRate);
            }

            //setValue
            ret.setFactorExploreMap(factorMap);
            ret.setFactorFlowRateMap(flowRateMap);

            //有1%的概率记录下来，log日志
            if (Math.random() < 0.01) {
                logger.info("FactorExploration:{} ", JSON.toJSONString(ret));
            }
        } catch (Exception e) {

            logger.error("FactorExploration.getExploreFactor error:"+e);
        }

        return ret;
    }

    /**
     * 获取参数，若无，默认参数
     *
     * @param value        in value
     * @param defaultValue default
     * @return
     */
    public static Double getNormalValue(Double value, Double defaultValue, Double lower, Double upper) {
        // Returns defaultValue only when value is null; otherwise value is clamped into [lower,
        // upper], so 1.35 with bounds 0.4 and 1.2 gives 1.2.
        Double ret = defaultValue;
        if (value != null) {
            // min, max利用
            ret = value < lower ? lower : (value > upper ? upper : value);
        }
        return ret;
    }


    /**
     * 获取置信度权重
     * 选择当前所在区间，然后在区间两端的权重之间线性插值
     *
     * @param value       当前值
     * @param bucketList  区间lst
     * @param weightList  权重List
     * @param defaultValue 默认值
     * @return
     */
    public static Double getConfidenceWeight(double value, double[] bucketList, double[] weightList, double defaultValue) {
        // Values at or below the first bound take the first weight, values above the last bound
        // keep defaultValue, and empty or mismatched arrays also return defaultValue; the result
        // is rounded to three places.
        double ret = defaultValue;
        if (bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {
            double lastWeight = weightList[0];
            double lastBound = bucketList[0];

            for (int i = 0; i < bucketList.length; i++) {
                double bound = bucketList[i];
                if (value <= bound) {
                    double curWeight = weightList[i];
                    double curBound = bucketList[i];
                    if (i > 0) {
                        // Linear interpolation between the previous bound's weight and the current
                        // bound's weight.
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                        break;
                    } else {
                        ret = curWeight;
                        break;
                    }
                }
                lastWeight = weightList[i];
                lastBound = bucketList[i];
            }
        }

        return DataUtil.formatDouble(ret, 3);
    }



    /**
     * 熔断机制
     */
    public static void circuitBreaker(PIDControlInfo pidControlInfo,PIDFactorExplorationDo ret) {
        Boolean isCirBreaker = false;

        // A zero target is treated as 1, so the bias then equals the day's CPA itself.
        Double target = pidControlInfo.targetCpa != 0 ? pidControlInfo.targetCpa : 1d;
        Double orientCostG1d = pidControlInfo.costDay != null ? (double) pidControlInfo.costDay : 0d;
        Long orientConvert = pidControlInfo.convertDay;
        Double orientCost = orientCostG1d / (target * 5);
        Double orientCostConvert = orientConvert != 0 && orientCostG1d != 0 ? orientCostG1d / orientConvert : target;
        // The bias is the day's CPA over target, or the day's cost over target when there are no
        // conversions.
        Double orientCostConvertbias = orientConvert != 0 ? orientCostConvert / target : orientCostG1d / target;

        // Thresholds depend on the current hour of day: up to hour 8, more spend is needed before
        // a rule trips.
        Long currentTime = DataUtil.string2Long(LocalDateUtil.getCurrentLocalDateTime("HH"));
        // The first matching rule wins, and type 1 needs more spend and a larger bias than type 2
        // in the same period; for example, at hour 14 with costDay 60000, 10 conversions and
        // target 4000, the bias is 1.5, so type 1 trips. When nothing matches, the result's
        // breaker fields stay untouched.
        if (currentTime <= 8 && orientCostG1d >= 100000 && orientCostConvertbias >= 2) {
            ret.setCirBreaker(true);
            ret.setCostConvertbias(orientCostConvertbias);
            ret.setBreakerType(1);
        } else if (currentTime <= 8 && orientCostG1d >= 80000 && orientCostConvertbias >= 1.5) {
            ret.setCirBreaker(true);
            ret.setCostConvertbias(orientCostConvertbias);
            ret.setBreakerType(2);
        } else if (currentTime > 8 && orientCostG1d >= 50000 && orientCostConvertbias >= 1.4) {
            ret.setCirBreaker(true);
            ret.setCostConvertbias(orientCostConvertbias);
            ret.setBreakerType(1);
        } else if (currentTime > 8 && orientCostG1d >= 30000 && orientCostConvertbias >= 1.2) {
            ret.setCirBreaker(true);
            ret.setCostConvertbias(orientCostConvertbias);
            ret.setBreakerType(2);
        }

    }


    /**
     * Demo entry point: parses a sample snapshot with fastjson, runs exploreFactor and prints the
     * result and the current hour.
     */
    public static void main(String[] args) {


        String str = "{\"convertDay\":100,\"convertHour\":2,\"convertLastHour\":3,\"costDay\":14190000,\"costHour\":2,\"costLastHour\":3,\"factor\":0.6,\"lastFactorExplorationDo\":{\"fa\n" +
                "ctorExploreMap\":{\"0\":0.999999,\"1\":1.0,\"2\":1.0},\"factorFlowRateMap\":{\"0\":0.0,\"1\":0.101,\"2\":0.901}},\"targetCpa\":10000.0}";

        JSON jsonStr = JSONObject.parseObject(str);
        PIDControlInfo pidControlDoInfo = JSONObject.parseObject(str, PIDControlInfo.class);
        PIDFactorExplorationDo ret3 = new PIDFactorExplorationDo();
        ret3 = PIDFactorExploration.exploreFactor(pidControlDoInfo);

        System.out.println("ret3:" + com.alibaba.fastjson.JSON.toJSONString(ret3));

        Long currentTime = DataUtil.string2Long(LocalDateUtil.getCurrentLocalDateTime("HH"));
        System.out.println(currentTime);
        if (currentTime > 10) {
            System.out.println(currentTime);
        }
    }

}
