/*
 * Accumulates counters and sums for one statistics bucket through add methods that only increment
 * fields. Static helpers then turn an instance into derived signals: smoothed ratios, an average
 * click fee, a predicted-versus-actual conversion bias, average adjustment factors, a blended
 * fee-gap bias whose bounds depend on sample-confidence checks, and a randomized floor-price
 * signal. The ten-slot arrays are indexed by a type number, so every index passed in must be 0 to
 * 9. Most helpers guard against a null instance and return null, false, 0 or 1.0 instead, and the
 * overloads that take a default substitute it for a null result. No method is synchronized, so
 * concurrent add calls on one instance need outside coordination.
 */
package cn.com.talrevex.nezha.compute.biz.dto.stat;

import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;
import cn.com.talrevex.nezha.compute.core.util.MathUtil;

import java.util.Arrays;

/**
 * 统计基础结果
 */
public class StatBaseDo {

    /**
     * 竞价请求次数
     */
    private long bidCnt;

    /**
     * 参与竞价选中次数
     */
    private long expCnt;

    /**
     * 点击次数
     */
    private long clickCnt;

    /**
     * 下游转化数
     */
    private long[] actCntArray = new long[10];

    /**
     * 点击消耗
     */
    private long fees;

    /**
     * 扣2分后消耗
     */
    private long fees2;

    /**
     * 扣3分后消耗
     */
    private long fees3;

    /**
     * 计算出转化率后的selection次数
     */
    private long ocpcExpCnt;

    /**
     * ocpc 计算出转化率的消耗
     */
    private long ocpcFees;

    /**
     * ocpc 计算出转化率的扣2分后消耗
     */
    private long ocpcFees2;

    /**
     * ocpc 计算出转化率的扣3分后消耗
     */
    private long ocpcFees3;

    /**
     * ocpc 计算出转化率的地板价
     */
    private long ocpcFloorFees;

    /**
     * ocpc 计算出转化率的扣2分后地板价
     */
    private long ocpcFloorFees2;

    /**
     * ocpc 计算出转化率的扣3分后地板价
     */
    private long ocpcFloorFees3;

    /**
     * ocpc调整系数的累加值
     */
    private double ocpcFactorSum;

    /**
     * C表的ocpc调整系数的累加值
     */
    private double secondFactorSum;

    /**
     * deep偏移系数的累加值
     */
    private double deepFactorSum;

    /**
     * deep的日志条数
     */
    private long dcvrBidCnt;

    /**
     * deep cvr的累加值
     */
    private double dcvrSum;

    /**
     * deep cvr的平方累加值
     */
    private double dcvrSquareSum;

    /**
     * 获取p(cvr)的累加值
     */
    private double[] cvrSumArray = new double[10];

    /**
     * 获取p(cvr)的平方累加值
     */
    private double[] cvrSquareSumArray = new double[10];

    /**
     * Like every add method here, this adds the argument to the field with no range or overflow
     * check, so a negative argument subtracts and a sum past Long.MAX_VALUE wraps silently.
     */
    public void addBidCnt(long bidCnt) {
        this.bidCnt += bidCnt;
    }

    public void addExpCnt(long expCnt) {
        this.expCnt += expCnt;
    }

    public void addClickCnt(long clickCnt) {
        this.clickCnt += clickCnt;
    }

    public void addFees(long fees) {
        this.fees += fees;
    }

    public void addFees2(long fees) {
        this.fees2 += fees;
    }

    public void addFees3(long fees) {
        this.fees3 += fees;
    }

    /**
     * The index selects a type slot and must be 0 to 9; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public void addActCntArray(long actCnt, int index) {
        this.actCntArray[index] += actCnt;
    }

    /**
     * The loop is fixed at 10, so both the argument and the current array (which setActCntArray
     * can replace) need at least 10 elements; extra elements are ignored, a shorter array throws,
     * and a null argument throws NullPointerException.
     */
    public void addActCntArray(long[] actCntArray) {
        for (int i = 0; i < 10; i++) {
            this.actCntArray[i] += actCntArray[i];
        }
    }

    /**
     * The parameter is a double but the field is a long, so the compound assignment adds and then
     * casts the total back to long, dropping the fraction: a field of 3 plus 0.7 stays 3.
     */
    public void addOcpcExpCnt(double ocpcExpCnt) {
        this.ocpcExpCnt += ocpcExpCnt;
    }

    public void addOcpcFees(long fees) {
        this.ocpcFees += fees;
    }

    public void addOcpcFees2(long fees) {
        this.ocpcFees2 += fees;
    }

    public void addOcpcFees3(long fees) {
        this.ocpcFees3 += fees;
    }

    /**
     * Paired with ocpcExpCnt, this sum yields the mean factor in getPcFactorAvg.
     */
    public void addOcpcFactorSum(double factorSum) {
        this.ocpcFactorSum += factorSum;
    }

    public void addDeepFactorSum(double factorSum) {
        this.deepFactorSum += factorSum;
    }

    public void addOcpcFloorFees(long fees) {
        this.ocpcFloorFees += fees;
    }

    public void addOcpcFloorFees2(long fees) {
        this.ocpcFloorFees2 += fees;
    }

    public void addOcpcFloorFees3(long fees) {
        this.ocpcFloorFees3 += fees;
    }

    public void addDcvrBidCnt(long bidCnt) {
        this.dcvrBidCnt += bidCnt;
    }

    public void addDcvrSum(double dcvrSum) {
        this.dcvrSum += dcvrSum;
    }

    public void addDcvrSquareSum(double dcvrSquareSum) {
        this.dcvrSquareSum += dcvrSquareSum;
    }

    /**
     * cvrSumArray[index] is compared against actCntArray[index] in getPCvrBias, so both must be
     * filled with the same type numbering.
     */
    public void addCvrSumArray(double cvrSum, int index) {
        this.cvrSumArray[index] += cvrSum;
    }

    /**
     * Like addActCntArray, this assumes at least 10 elements on both sides.
     */
    public void addCvrSumArray(double[] cvrSumArray) {
        for (int i = 0; i < 10; i++) {
            this.cvrSumArray[i] += cvrSumArray[i];
        }
    }

    public void addCvrSquareSumArray(double cvrSquareSum, int index) {
        this.cvrSquareSumArray[index] += cvrSquareSum;
    }

    /**
     * Same fixed 10-element loop as the other bulk adders.
     */
    public void addCvrSquareSumArray(double[] cvrSquareSumArray) {
        for (int i = 0; i < 10; i++) {
            this.cvrSquareSumArray[i] += cvrSquareSumArray[i];
        }
    }

    /**
     * This sum is divided by ocpcExpCnt in getCFactorAvg.
     */
    public void addSecondFactorSum(double factorSum) {
        this.secondFactorSum += factorSum;
    }

    /**
     * 获取平均点击单价
     * @param statBaseDo
     * @return
     */
    public static Long getAvgFee(StatBaseDo statBaseDo) {
        // Needs at least 50 clicks; fewer gives null. Long division truncates: fees 1234 over 50
        // clicks gives 24.
        Long ret = null;
        if (statBaseDo != null && statBaseDo.clickCnt >= 50) {
            ret = statBaseDo.fees / statBaseDo.clickCnt;
        }
        return ret;
    }

    /**
     * 获取转化率偏差值
     * @param statBaseDo
     * @param cvrType
     * @param defaultValue
     * @return
     */
    public static Double getPCvrBias(StatBaseDo statBaseDo, int cvrType, Double defaultValue) {
        // Falls back to the default only when the two-argument overload returns null, which
        // happens when the instance is null.
        Double ret = getPCvrBias(statBaseDo, cvrType);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * 获取转化率偏差值
     * @param statBaseDo
     * @param cvrType
     * @return
     */
    public static Double getPCvrBias(StatBaseDo statBaseDo, int cvrType) {
        // Bias is (predicted sum minus actual count) over (actual count plus 5). The +5 keeps the
        // denominator positive for a zero count. Example: pCvrSum 12.0, cvrCnt 10 gives 2/15,
        // about 0.133. cvrType must be 0 to 9.
        Double ret = null;
        if (statBaseDo != null) {
            long cvrCnt = statBaseDo.actCntArray[cvrType];
            double pCvrSum = statBaseDo.cvrSumArray[cvrType];
            ret = DataUtil.division(pCvrSum - cvrCnt, cvrCnt + 5L, 3);
        }
        return ret;
    }

    /**
     * 获取设置的平均二次调整系数
     * @param statBaseDo
     * @return
     */
    public static Double getCFactorAvg(StatBaseDo statBaseDo) {
        // Returns the neutral 1.0 unless more than 10 ocpc selections exist. The division is in
        // double, so a sum of 13.2 over 12 gives 1.1.
        Double ret = 1.0D;
        if (statBaseDo != null && statBaseDo.ocpcExpCnt > 10) {
            ret = statBaseDo.getSecondFactorSum() / statBaseDo.getOcpcExpCnt();
        }
        return ret;
    }

    /**
     * 获取设置的平均调整系数
     * @param statBaseDo
     * @return
     */
    public static Double getPcFactorAvg(StatBaseDo statBaseDo) {
        // Same rule as getCFactorAvg but over ocpcFactorSum: 1.0 until ocpcExpCnt exceeds 10.
        Double ret = 1.0D;
        if (statBaseDo != null && statBaseDo.ocpcExpCnt > 10) {
            ret = statBaseDo.getOcpcFactorSum() / statBaseDo.getOcpcExpCnt();
        }
        return ret;
    }

    /**
     * 获取消耗偏差值
     * @param statBaseDo
     * @param aFee
     * @param defaultValue
     * @return
     */
    public static Double getCostBias(StatBaseDo statBaseDo, long aFee, Double defaultValue) {
        // Substitutes the default only when getCostBias returns null, which happens for a null
        // instance.
        Double ret = getCostBias(statBaseDo, aFee);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * Substitutes the default only when the four-argument getFastCostBias returns null.
     */
    public static Double getFastCostBias(StatBaseDo statBaseDo, long fastAFee, double fastTarget, int dimType, Double defaultValue) {
        Double ret = getFastCostBias(statBaseDo, fastAFee, fastTarget, dimType);
        if (ret == null) {
            ret = defaultValue;
        }
        return ret;
    }

    /**
     * 获取消耗与扣2分后消耗的差值
     * @param statBaseDo
     * @return
     */
    public static long getCostDiff(StatBaseDo statBaseDo) {
        // There is no null check here, so a null argument throws NullPointerException; getCostBias
        // calls it only after its own null check.
        return statBaseDo.ocpcFees - statBaseDo.ocpcFees2;
    }

    /**
     * 获取消耗偏差值
     * 两个因子，当前倾向、样本数
     * @param statBaseDo
     * @param aFee 当前状态的单个转化目标
     * @return
     */
    public static Double getCostBias(StatBaseDo statBaseDo, long aFee) {
        // Blends two fee gaps (ocpcFees minus ocpcFees2, and ocpcFees minus ocpcFees3) into one
        // relative bias. It then bounds the result more tightly the less sample evidence the
        // confidence checks find.
        Double ret = null;
        if (statBaseDo != null) {
            // The weight grows linearly from ocpcFees 20000 to 220000: at 120000 the value is
            // 100000/200000 = 0.5, and MathUtil.stdwithBoundary is given 0 and 1 as its bounds.
            double weightDeep = MathUtil.stdwithBoundary((statBaseDo.ocpcFees - 20000D) / 200000, 0D, 1D);
            long feeDiff1 = getCostDiff(statBaseDo);

            long feeDiff2 = statBaseDo.ocpcFees - statBaseDo.ocpcFees3;
            // Example: ocpcFees 120000, ocpcFees2 100000, ocpcFees3 90000, weight 0.5 gives
            // 0.5*20000 + 0.5*30000 = 25000.
            double feeDiff = (1 - weightDeep) * feeDiff1 + weightDeep * feeDiff2;
            // The +1000 keeps the divisor nonzero when ocpcFees2 is 0. Continuing the example,
            // 25000 / 101000 is about 0.2475.
            ret = DataUtil.division(feeDiff, statBaseDo.ocpcFees2 + 1000L, 3);

            // The order matters: cost confidence is checked first and allows ±0.5, fee-gap
            // confidence allows ±0.2, and otherwise the bounds are -0.1 and 0.
            if (isCostConfidence(statBaseDo, aFee)) {
                ret = MathUtil.stdwithBoundary(ret, -0.5D, 0.5D);
            } else if (isCostDiffConfidence(statBaseDo, aFee)) {
                ret = MathUtil.stdwithBoundary(ret, -0.2D, 0.2D);
            } else {
                // With low confidence the upper bound is 0, so a positive gap cannot push the bias
                // above zero.
                ret = MathUtil.stdwithBoundary(ret, -0.1D, 0D);
            }
        }
        return ret;
    }

    /**
     * Same blend as getCostBias, but ocpcFees2 and ocpcFees3 are first scaled by (1 + fastTarget).
     * The confidence checks use the thresholds of isCostConfidence2 and isCostDiffConfidence2, and
     * the low-confidence bounds are symmetric at ±0.1.
     */
    public static Double getFastCostBias(StatBaseDo statBaseDo, long fastAFee, double fastTarget, int dimType) {
        Double ret = null;
        if (statBaseDo != null) {
            double weightDeep = MathUtil.stdwithBoundary((statBaseDo.ocpcFees - 20000D) / 200000, 0D, 1D);
            // Scaling the deducted fees raises the baseline. With fastTarget 0.1, ocpcFees2 100000
            // becomes about 110000 before conversion through DataUtil.double2Long, so the gap
            // shrinks by that amount.
            long ocpcFees2 = DataUtil.double2Long(statBaseDo.ocpcFees2 * (1 + fastTarget));
            long ocpcFees3 = DataUtil.double2Long(statBaseDo.ocpcFees3 * (1 + fastTarget));
            long feeDiff1 = statBaseDo.ocpcFees - ocpcFees2;

            long feeDiff2 = statBaseDo.ocpcFees - ocpcFees3;
            double feeDiff = (1 - weightDeep) * feeDiff1 + weightDeep * feeDiff2;
            ret = DataUtil.division(feeDiff, ocpcFees2 + 1000L, 3);

            // The confidence checks read the unscaled fields from the instance, not the scaled
            // ocpcFees2 and ocpcFees3 computed above.
            if (isCostConfidence2(statBaseDo, fastAFee, dimType)) {
                ret = MathUtil.stdwithBoundary(ret, -0.5D, 0.5D);
            } else if (isCostDiffConfidence2(statBaseDo, fastAFee, dimType)) {
                ret = MathUtil.stdwithBoundary(ret, -0.2D, 0.2D);
            } else {
                ret = MathUtil.stdwithBoundary(ret, -0.1D, 0.1D);
            }

        }
        return ret;
    }

    /**
     * 出价比例
     * @param statBaseDo
     * @return
     */
    public static Double getBidRatio(StatBaseDo statBaseDo) {
        // Needs more than 1000 bid requests, otherwise null. The ratio expCnt/bidCnt is capped by
        // Math.min at 0.9, so 950 of 1000 would still report 0.9.
        Double ret = null;
        if (statBaseDo != null && statBaseDo.bidCnt > 1000) {
            ret = DataUtil.division(statBaseDo.expCnt, statBaseDo.bidCnt, 3);
            ret = Math.min(ret, 0.9D);
        }
        return ret;
    }

    /**
     * currentCost 转化数
     * @return
     */
    public static long getConvertCnt(long cost, long aFee) {
        // Long division truncates: cost 15000 with aFee 1400 gives 10. An aFee of 0 throws
        // ArithmeticException.
        return cost / aFee;
    }

    /**
     * 消耗置信度
     * @param statBaseDo
     * @param aFee
     * @param ocpcFeesTh1 
     * @param ocpcFeesTh2 
     * @param convertCntTh1
     * @return
     */
    public static boolean isCostConfidence(StatBaseDo statBaseDo, long aFee,
                                           int ocpcFeesTh1,
                                           int ocpcFeesTh2,
                                           int convertCntTh1) {
        // Requires at least 10 clicks. Fees at or above the first threshold pass outright. Fees
        // between the second and first thresholds pass only if ocpcFees/aFee reaches
        // convertCntTh1. Because of that, aFee is divided by only in the middle band.
        boolean ret = false;
        if (statBaseDo != null && statBaseDo.clickCnt >= 10) {
            if (statBaseDo.ocpcFees >= ocpcFeesTh1) {
                return true;
            } else if (statBaseDo.ocpcFees >= ocpcFeesTh2) {
                long convertCnt = getConvertCnt(statBaseDo.ocpcFees, aFee);
                if (convertCnt >= convertCntTh1) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * 消耗置信度
     * @param statBaseDo
     * @param aFee
     * @return
     */
    public static boolean isCostConfidence(StatBaseDo statBaseDo, long aFee) {
        // Fixed thresholds 20000, 10000 and 10 conversions. Example: ocpcFees 15000 passes with
        // aFee 1400 (10 conversions) but fails with aFee 2000 (7).
        boolean ret = false;
        if (statBaseDo != null && statBaseDo.clickCnt >= 10) {
            if (statBaseDo.ocpcFees >= 20000) {
                return true;
            } else if (statBaseDo.ocpcFees >= 10000) {
                long convertCnt = getConvertCnt(statBaseDo.ocpcFees, aFee);
                if (convertCnt >= 10) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * 消耗置信度
     * @param statBaseDo
     * @param aFee
     * @param dimType
     * @return
     */
    public static boolean isCostConfidence(StatBaseDo statBaseDo, long aFee, int dimType) {
        // dimType 1 uses a middle threshold of 10000, and any other value lowers it to 5000, so
        // fees of 6000 can qualify only for the other dimension types.
        boolean ret = false;
        if (dimType == 1) {
            return isCostConfidence(statBaseDo, aFee, 20000, 10000, 10);
        } else {
            return isCostConfidence(statBaseDo, aFee, 20000, 5000, 10);
        }
    }

    /**
     * aFee 已经扣完3分钱，但是样本数量需要按照扣2分的来算
     * @param statBaseDo
     * @param aFee
     * @param dimType
     * @return
     */
    public static boolean isCostConfidence2(StatBaseDo statBaseDo, long aFee, int dimType) {
        // Both branches pass 10000, 5000 and 10, so dimType does not change the result.
        boolean ret = false;
        if (dimType == 1) {
            return isCostConfidence(statBaseDo, aFee, 10000, 5000, 10);
        } else {
            return isCostConfidence(statBaseDo, aFee, 10000, 5000, 10);
        }
    }

    /**
     * 消耗偏差置信度
     * @param statBaseDo
     * @param aFee
     * @param ocpcFeesTh1
     * @param ocpcFeesTh2
     * @param convertCntTh1
     * @return
     */
    public static boolean isCostDiffConfidence(StatBaseDo statBaseDo, long aFee,
                                               int ocpcFeesTh1,
                                               int ocpcFeesTh2,
                                               int convertCntTh1) {
        // Same structure as isCostConfidence but applied to the absolute gap between ocpcFees and
        // ocpcFees2, and it needs only one click.
        boolean ret = false;
        if (statBaseDo != null && statBaseDo.clickCnt >= 1) {
            long feeDiff = Math.abs(statBaseDo.ocpcFees - statBaseDo.ocpcFees2);
            if (feeDiff >= ocpcFeesTh1) {
                return true;
            } else if (feeDiff >= ocpcFeesTh2) {
                long convertCnt = getConvertCnt(feeDiff, aFee);
                if (convertCnt >= convertCntTh1) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * Both branches pass 5000, 2000 and 3, so dimType does not change the result.
     */
    public static boolean isCostDiffConfidence(StatBaseDo statBaseDo, long aFee, int dimType) {
        boolean ret = false;
        if (dimType == 1) {
            return isCostDiffConfidence(statBaseDo, aFee, 5000, 2000, 3);
        } else {
            return isCostDiffConfidence(statBaseDo, aFee, 5000, 2000, 3);
        }
    }

    /**
     * 消耗偏差置信度
     * @param statBaseDo
     * @param aFee
     * @return
     */
    public static boolean isCostDiffConfidence(StatBaseDo statBaseDo, long aFee) {
        // Thresholds 10000, 5000 and 3. Example: a gap of 6000 with aFee 1500 gives 4 conversions
        // and passes, while aFee 2500 gives 2 and fails.
        boolean ret = false;
        if (statBaseDo != null && statBaseDo.clickCnt >= 1) {
            long feeDiff = Math.abs(statBaseDo.ocpcFees - statBaseDo.ocpcFees2);
            if (feeDiff >= 10000) {
                return true;
            } else if (feeDiff >= 5000) {
                long convertCnt = getConvertCnt(feeDiff, aFee);
                if (convertCnt >= 3) {
                    return true;
                }
            }
        }
        return ret;
    }

    /**
     * aFee 已经扣完3分钱，但是样本数量需要按照扣2分的来算
     * @param statBaseDo
     * @param aFee
     * @return
     */
    public static boolean isCostDiffConfidence2(StatBaseDo statBaseDo, long aFee, int dimType) {
        // Both branches pass 5000, 3000 and 3, so the outcome does not depend on dimType.
        boolean ret = false;
        if (AssertUtil.isNotEmpty(dimType) && dimType == 1) {
            return isCostDiffConfidence(statBaseDo, aFee, 5000, 3000, 3);
        } else {
            return isCostDiffConfidence(statBaseDo, aFee, 5000, 3000, 3);
        }
    }

    /**
     * 获取地板价阈值调整信号
     * @param statBaseDo
     * @return
     */
    public static Long getFloorPriceThreDiff(StatBaseDo statBaseDo, long aFee) {

        // The signal stays 0 for a null instance and when the floor-fee division yields null.
        Long signal = 0L;

        if (statBaseDo != null) {
            // The numerator is the floor fee minus its 2-deducted version, and it is divided by
            // the full ocpcFees with 5 as the last argument.
            Double floorBias = DataUtil.division(statBaseDo.ocpcFloorFees - statBaseDo.ocpcFloorFees2, statBaseDo.ocpcFees, 5);
            Double bias = getCostBias(statBaseDo, aFee);

            if (floorBias == null) {
                return signal;
            }

            // A cost bias below -0.01 always gives -1, ahead of any floor check. Otherwise a floor
            // bias above 0.01 chooses between 0 and +1, and anything else chooses between 0 and
            // -1.
            if (bias < -0.01) {
                signal = -1L;
            } else if (floorBias > 0.01) {
                // Math.random returns a value in [0, 1), so the draw above 0.5 gives 0 and the
                // rest gives the nonzero signal, each with roughly even odds; repeated calls on
                // the same data can differ.
                signal = Math.random() > 0.5 ? 0L : 1L;
            } else {
                signal = Math.random() > 0.5 ? 0L : -1L;
            }
        }
        return signal;
    }

    /**
     * 获取deepcvr信息
     * @param statBaseDo
     * @param startType
     * @param deepType
     * @param base
     * @return
     */
    public static Double getDcvr(StatBaseDo statBaseDo, int startType, int deepType, Double base) {
        // Ratio of deep-type actions to start-type actions, both read from actCntArray, smoothed
        // by getRatio when base is non-null. Both indices must be 0 to 9.
        Double ret = null;
        if (statBaseDo != null) {
            ret = getRatio(statBaseDo.actCntArray[deepType], statBaseDo.actCntArray[startType], base);
        }
        return ret;
    }

    /**
     * 获取ctr信息
     * @param statBaseDo
     * @param base
     * @return
     */
    public static Double getCtr(StatBaseDo statBaseDo, Double base) {
        // Clicks over selections, through getRatio.
        Double ret = null;
        if (statBaseDo != null) {
            ret = getRatio(statBaseDo.clickCnt, statBaseDo.expCnt, base);
        }
        return ret;
    }

    /**
     * Start-type actions over clicks, through getRatio. startType must be 0 to 9.
     */
    public static Double getCvr(StatBaseDo statBaseDo, int startType, Double base) {
        Double ret = null;
        if (statBaseDo != null) {
            ret = getRatio(statBaseDo.actCntArray[startType], statBaseDo.clickCnt, base);
        }
        return ret;
    }

    /**
     * 根据统计因子获取转化率信息
     * @param v1
     * @param v2
     * @param base
     * @return
     */
    public static Double getRatio(long v1, long v2, Double base) {
        // With a base, the base acts as a prior worth 60 observations. Without one, the raw ratio
        // is returned only if the denominator is at least 50, otherwise null.
        Double ret = null;
        if (base != null) {
            // Example: base 0.02, v1 3, v2 100 gives (1.2 + 3) / 160 = 0.02625. With v2 at 0, the
            // result is exactly the base.
            ret = DataUtil.division(base * 60 + v1, 60 + v2, 4);
        } else {
            if (v2 >= 50) {
                ret = DataUtil.division(v1, v2, 4);
            }
        }
        return ret;
    }

    public long getBidCnt() {
        return this.bidCnt;
    }

    public long getExpCnt() {
        return this.expCnt;
    }

    public long getClickCnt() {
        return this.clickCnt;
    }

    /**
     * Returns the live internal array, so a caller writing into it changes this object's counts,
     * equality and hash.
     */
    public long[] getActCntArray() {
        return this.actCntArray;
    }

    public long getFees() {
        return this.fees;
    }

    public long getFees2() {
        return this.fees2;
    }

    public long getFees3() {
        return this.fees3;
    }

    public long getOcpcExpCnt() {
        return this.ocpcExpCnt;
    }

    public long getOcpcFees() {
        return this.ocpcFees;
    }

    public long getOcpcFees2() {
        return this.ocpcFees2;
    }

    public long getOcpcFees3() {
        return this.ocpcFees3;
    }

    public long getOcpcFloorFees() {
        return this.ocpcFloorFees;
    }

    public long getOcpcFloorFees2() {
        return this.ocpcFloorFees2;
    }

    public long getOcpcFloorFees3() {
        return this.ocpcFloorFees3;
    }

    public double getOcpcFactorSum() {
        return this.ocpcFactorSum;
    }

    public double getSecondFactorSum() {
        return this.secondFactorSum;
    }

    public double getDeepFactorSum() {
        return this.deepFactorSum;
    }

    public long getDcvrBidCnt() {
        return this.dcvrBidCnt;
    }

    public double getDcvrSum() {
        return this.dcvrSum;
    }

    public double getDcvrSquareSum() {
        return this.dcvrSquareSum;
    }

    /**
     * Returns the live array as well, so caller edits go straight into the stored sums.
     */
    public double[] getCvrSumArray() {
        return this.cvrSumArray;
    }

    public double[] getCvrSquareSumArray() {
        return this.cvrSquareSumArray;
    }

    public void setBidCnt(long bidCnt) {
        this.bidCnt = bidCnt;
    }

    public void setExpCnt(long expCnt) {
        this.expCnt = expCnt;
    }

    public void setClickCnt(long clickCnt) {
        this.clickCnt = clickCnt;
    }

    /**
     * Stores the given reference as is. A later add through either the caller or this object
     * changes both, and an array shorter than 10 makes the bulk adders throw.
     */
    public void setActCntArray(long[] actCntArray) {
        this.actCntArray = actCntArray;
    }

    public void setFees(long fees) {
        this.fees = fees;
    }

    public void setFees2(long fees2) {
        this.fees2 = fees2;
    }

    public void setFees3(long fees3) {
        this.fees3 = fees3;
    }

    public void setOcpcExpCnt(long ocpcExpCnt) {
        this.ocpcExpCnt = ocpcExpCnt;
    }

    public void setOcpcFees(long ocpcFees) {
        this.ocpcFees = ocpcFees;
    }

    public void setOcpcFees2(long ocpcFees2) {
        this.ocpcFees2 = ocpcFees2;
    }

    public void setOcpcFees3(long ocpcFees3) {
        this.ocpcFees3 = ocpcFees3;
    }

    public void setOcpcFloorFees(long ocpcFloorFees) {
        this.ocpcFloorFees = ocpcFloorFees;
    }

    public void setOcpcFloorFees2(long ocpcFloorFees2) {
        this.ocpcFloorFees2 = ocpcFloorFees2;
    }

    public void setOcpcFloorFees3(long ocpcFloorFees3) {
        this.ocpcFloorFees3 = ocpcFloorFees3;
    }

    public void setOcpcFactorSum(double ocpcFactorSum) {
        this.ocpcFactorSum = ocpcFactorSum;
    }

    public void setSecondFactorSum(double secondFactorSum) {
        this.secondFactorSum = secondFactorSum;
    }

    public void setDeepFactorSum(double deepFactorSum) {
        this.deepFactorSum = deepFactorSum;
    }

    public void setDcvrBidCnt(long dcvrBidCnt) {
        this.dcvrBidCnt = dcvrBidCnt;
    }

    public void setDcvrSum(double dcvrSum) {
        this.dcvrSum = dcvrSum;
    }

    public void setDcvrSquareSum(double dcvrSquareSum) {
        this.dcvrSquareSum = dcvrSquareSum;
    }

    /**
     * Stores the reference directly; the same length rule as setActCntArray applies.
     */
    public void setCvrSumArray(double[] cvrSumArray) {
        this.cvrSumArray = cvrSumArray;
    }

    public void setCvrSquareSumArray(double[] cvrSquareSumArray) {
        this.cvrSquareSumArray = cvrSquareSumArray;
    }

    /**
     * Compares every field. Arrays are compared by content, and doubles use Double.compare, so NaN
     * equals NaN while 0.0 and -0.0 differ. The canEqual check lets a subclass refuse equality
     * with a plain instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof StatBaseDo)) return false;
        final StatBaseDo other = (StatBaseDo) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getBidCnt() != other.getBidCnt()) return false;
        if (this.getExpCnt() != other.getExpCnt()) return false;
        if (this.getClickCnt() != other.getClickCnt()) return false;
        if (!java.util.Arrays.equals(this.getActCntArray(), other.getActCntArray())) return false;
        if (this.getFees() != other.getFees()) return false;
        if (this.getFees2() != other.getFees2()) return false;
        if (this.getFees3() != other.getFees3()) return false;
        if (this.getOcpcExpCnt() != other.getOcpcExpCnt()) return false;
        if (this.getOcpcFees() != other.getOcpcFees()) return false;
        if (this.getOcpcFees2() != other.getOcpcFees2()) return false;
        if (this.getOcpcFees3() != other.getOcpcFees3()) return false;
        if (this.getOcpcFloorFees() != other.getOcpcFloorFees()) return false;
        if (this.getOcpcFloorFees2() != other.getOcpcFloorFees2()) return false;
        if (this.getOcpcFloorFees3() != other.getOcpcFloorFees3()) return false;
        if (java.lang.Double.compare(this.getOcpcFactorSum(), other.getOcpcFactorSum()) != 0) return false;
        if (java.lang.Double.compare(this.getSecondFactorSum(), other.getSecondFactorSum()) != 0) return false;
        if (java.lang.Double.compare(this.getDeepFactorSum(), other.getDeepFactorSum()) != 0) return false;
        if (this.getDcvrBidCnt() != other.getDcvrBidCnt()) return false;
        if (java.lang.Double.compare(this.getDcvrSum(), other.getDcvrSum()) != 0) return false;
        if (java.lang.Double.compare(this.getDcvrSquareSum(), other.getDcvrSquareSum()) != 0) return false;
        if (!java.util.Arrays.equals(this.getCvrSumArray(), other.getCvrSumArray())) return false;
        if (!java.util.Arrays.equals(this.getCvrSquareSumArray(), other.getCvrSquareSumArray())) return false;
        return true;
    }

    /**
     * A subclass overriding equals should override this too, so equality stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof StatBaseDo;
    }

    /**
     * Folds each long by XORing its high and low halves, and each double through its bit pattern,
     * into a 59-multiplier chain. Since the add methods change these fields, an instance's hash
     * changes while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $bidCnt = this.getBidCnt();
        result = result * PRIME + (int) ($bidCnt >>> 32 ^ $bidCnt);
        final long $expCnt = this.getExpCnt();
        result = result * PRIME + (int) ($expCnt >>> 32 ^ $expCnt);
        final long $clickCnt = this.getClickCnt();
        result = result * PRIME + (int) ($clickCnt >>> 32 ^ $clickCnt);
        result = result * PRIME + java.util.Arrays.hashCode(this.getActCntArray());
        final long $fees = this.getFees();
        result = result * PRIME + (int) ($fees >>> 32 ^ $fees);
        final long $fees2 = this.getFees2();
        result = result * PRIME + (int) ($fees2 >>> 32 ^ $fees2);
        final long $fees3 = this.getFees3();
        result = result * PRIME + (int) ($fees3 >>> 32 ^ $fees3);
        final long $ocpcExpCnt = this.getOcpcExpCnt();
        result = result * PRIME + (int) ($ocpcExpCnt >>> 32 ^ $ocpcExpCnt);
        final long $ocpcFees = this.getOcpcFees();
        result = result * PRIME + (int) ($ocpcFees >>> 32 ^ $ocpcFees);
        final long $ocpcFees2 = this.getOcpcFees2();
        result = result * PRIME + (int) ($ocpcFees2 >>> 32 ^ $ocpcFees2);
        final long $ocpcFees3 = this.getOcpcFees3();
        result = result * PRIME + (int) ($ocpcFees3 >>> 32 ^ $ocpcFees3);
        final long $ocpcFloorFees = this.getOcpcFloorFees();
        result = result * PRIME + (int) ($ocpcFloorFees >>> 32 ^ $ocpcFloorFees);
        final long $ocpcFloorFees2 = this.getOcpcFloorFees2();
        result = result * PRIME + (int) ($ocpcFloorFees2 >>> 32 ^ $ocpcFloorFees2);
        final long $ocpcFloorFees3 = this.getOcpcFloorFees3();
        result = result * PRIME + (int) ($ocpcFloorFees3 >>> 32 ^ $ocpcFloorFees3);
        final long $ocpcFactorSum = java.lang.Double.doubleToLongBits(this.getOcpcFactorSum());
        result = result * PRIME + (int) ($ocpcFactorSum >>> 32 ^ $ocpcFactorSum);
        final long $secondFactorSum = java.lang.Double.doubleToLongBits(this.getSecondFactorSum());
        result = result * PRIME + (int) ($secondFactorSum >>> 32 ^ $secondFactorSum);
        final long $deepFactorSum = java.lang.Double.doubleToLongBits(this.getDeepFactorSum());
        result = result * PRIME + (int) ($deepFactorSum >>> 32 ^ $deepFactorSum);
        final long $dcvrBidCnt = this.getDcvrBidCnt();
        result = result * PRIME + (int) ($dcvrBidCnt >>> 32 ^ $dcvrBidCnt);
        final long $dcvrSum = java.lang.Double.doubleToLongBits(this.getDcvrSum());
        result = result * PRIME + (int) ($dcvrSum >>> 32 ^ $dcvrSum);
        final long $dcvrSquareSum = java.lang.Double.doubleToLongBits(this.getDcvrSquareSum());
        result = result * PRIME + (int) ($dcvrSquareSum >>> 32 ^ $dcvrSquareSum);
        result = result * PRIME + java.util.Arrays.hashCode(this.getCvrSumArray());
        result = result * PRIME + java.util.Arrays.hashCode(this.getCvrSquareSumArray());
        return result;
    }

    @Override
    public String toString() {
        // Arrays are printed element by element through Arrays.toString rather than by reference.
        return "StatBaseDo(bidCnt=" + this.getBidCnt() + ", expCnt=" + this.getExpCnt() + ", clickCnt=" + this.getClickCnt() + ", actCntArray=" + java.util.Arrays.toString(this.getActCntArray()) + ", fees=" + this.getFees() + ", fees2=" + this.getFees2() + ", fees3=" + this.getFees3() + ", ocpcExpCnt=" + this.getOcpcExpCnt() + ", ocpcFees=" + this.getOcpcFees() + ", ocpcFees2=" + this.getOcpcFees2() + ", ocpcFees3=" + this.getOcpcFees3() + ", ocpcFloorFees=" + this.getOcpcFloorFees() + ", ocpcFloorFees2=" + this.getOcpcFloorFees2() + ", ocpcFloorFees3=" + this.getOcpcFloorFees3() + ", ocpcFactorSum=" + this.getOcpcFactorSum() + ", secondFactorSum=" + this.getSecondFactorSum() + ", deepFactorSum=" + this.getDeepFactorSum() + ", dcvrBidCnt=" + this.getDcvrBidCnt() + ", dcvrSum=" + this.getDcvrSum() + ", dcvrSquareSum=" + this.getDcvrSquareSum() + ", cvrSumArray=" + java.util.Arrays.toString(this.getCvrSumArray()) + ", cvrSquareSumArray=" + java.util.Arrays.toString(this.getCvrSquareSumArray()) + ")";
    }
}
