/*
 * Holds one ad's OCPX control state as a mutable bean, with static helpers that turn a possibly
 * null instance into bid multipliers or defaults. All factor helpers except
 * getCostFactorWithProtect act only when cConf is TRUE. A missing fcFactor is filled with 1.0 by
 * writing it back into the passed object, so the caller sees that change. The OcpcFactorParams
 * helpers multiply fcFactor with pcFactor (in one variant only for one test id), then bound the
 * product according to the minutes since updateTime.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**
 * Lombok generates the getters and setters used below, such as getCConf and setFcFactor, so
 * renaming a field renames them too.
 */
@Data
public class OcpxControlParams {

    private Integer resetType;

    private Long cvrCnt;

    //cvr样本累积，用于pcvr ucb
    private Double pcvrSum;

    //pcvr ucb
    private Double pcvrBias;


    //ucb 的置信区间
    private Double confidenceWeight;


    //是否ocpc控
    private Boolean cConf;

    //后验校准系数
    private Double fcFactor = 1.0;

    //ocpc控系数
    private Double cFactor;

    // pcvr 的系数
    private Double pcFactor = 1.0;

    //服务商后处理的折扣系数扩展字段，默认1
    private Double extraCFactor = 1.0;
    //服务商后处理的折扣系数扩展开关，默认0
    private Integer extraCSwitch = 0;


    //是否优化看久策略，标记看久策略默认生效置信区间
    private Boolean fConf;

    //优化看久出价门槛
    private Long fPriceThre;

    //优化看久流量甩干率
    private Double fGiveUpProb;

    private Double preDiscountUpperBound;

    //动态出价提升下界
    private Double extraRiseLowerBound;

    //重置的消耗
    private Long costReplase;

    //重置的价差
    private Long costDiff;

    //更新时间
    private String updateTime;

    //returns null when params is null or cConf is not true
    public static Double getCostAtFactor(OcpxControlParams params) {
        // The result stays null unless cConf is TRUE, so callers must handle null.
        Double ret = null;
        if ((params != null) && (params.getCConf() != null) && (params.getCConf())) {
            ret = params.getCFactor();
            // pcFactor is only checked for null here and takes no part in the result. If cFactor
            // or pcFactor is null, the raw cFactor is returned, possibly null.
            if ((params.getCFactor() != null) && (params.getPcFactor() != null)) {
                if (params.getFcFactor() == null) {
                    params.setFcFactor(1.0);
                }
                // Takes the larger of the two factors, for example cFactor 0.8 and fcFactor 1.2
                // give 1.2.
                ret = Math.max(params.getCFactor(), params.getFcFactor());
            }
        }
        return ret;
    }

    public static Double getCostFactor(OcpxControlParams params) {
        Double ret = null;
        if ((params != null) && (params.getCConf() != null) && (params.getCConf())) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            // Multiplies the two factors, for example pcFactor 1.1 times fcFactor 0.9 gives 0.99.
            ret = params.getPcFactor() * params.getFcFactor();
        }
        return ret;
    }

    public static OcpcFactorParams getOcpcFactors(OcpxControlParams params) {
        // A fresh OcpcFactorParams is always returned, left unfilled when control is off or params
        // is null.
        OcpcFactorParams ret = new OcpcFactorParams();
        if ((params != null) && (params.getCConf() != null) && (params.getCConf())) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            Double factor = params.getPcFactor() * params.getFcFactor();
            String updateTime = params.getUpdateTime();
            // Minutes since updateTime. A null result is handled like 120 or more minutes.
            Long durationMin = LocalDateUtil.getIntervalMinutes(updateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
            // Bound windows by age: under 20 minutes the factor is left as is; 20 to 29 uses 0.8
            // to 1.2; 30 to 59 uses 0.9 to 1.1; 60 to 119 uses 0.95 to 1.05. For example, 1.3 at
            // 45 minutes is passed with bounds 0.9 and 1.1.
            if ((durationMin != null) && (durationMin < 120L)) {
                if (durationMin >= 60L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.95, 1.05);
                } else if (durationMin >= 30L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.9, 1.1);
                } else if (durationMin >= 20L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.8, 1.2);
                }
            } else {
                // At 120 minutes or more, or with no interval, both bounds are 1.0.
                factor = MathUtil.stdwithBoundary(factor, 1.0, 1.0);
            }

            ret.setFactor(factor);
            // The raw factors are copied alongside the bounded product, after fcFactor may have
            // been defaulted.
            ret.setPcFactor(params.getPcFactor());
            ret.setFcFactor(params.getFcFactor());
        }

        return ret;
    }

    public static OcpcFactorParams getOcpcFactorsWithCaliAB(OcpxControlParams params, AdBidParamsDo adBidParamsDo) {
        OcpcFactorParams ret = new OcpcFactorParams();
        if ((params != null) && (params.getCConf() != null) && (params.getCConf())) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            // Starts from fcFactor alone, so outside the test below pcFactor has no effect on the
            // product.
            Double factor = 1.0 * params.getFcFactor();
            //pcFactor is applied only in calibration test 602
            if(adBidParamsDo.getPreCalibrateTestId() != null && adBidParamsDo.getPreCalibrateTestId() == 602) {
                factor = params.getPcFactor() * factor;
            }
            String updateTime = params.getUpdateTime();
            Long durationMin = LocalDateUtil.getIntervalMinutes(updateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
            if ((durationMin != null) && (durationMin < 120L)) {
                if (durationMin >= 60L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.95, 1.05);
                } else if (durationMin >= 30L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.9, 1.1);
                } else if (durationMin >= 20L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.8, 1.2);
                }
            } else {
                factor = MathUtil.stdwithBoundary(factor, 1.0, 1.0);
            }

            ret.setFactor(factor);
            // pcFactor is reported even when it was not applied to the product.
            ret.setPcFactor(params.getPcFactor());
            ret.setFcFactor(params.getFcFactor());
        }

        return ret;
    }

    public static OcpcFactorParams getOcpcFactorsWithCali(OcpxControlParams params, AdBidParamsDo adBidParamsDo) {
        OcpcFactorParams ret = new OcpcFactorParams();
        if ((params != null) && (params.getCConf() != null) && (params.getCConf())) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            // Same product and age bounds as getOcpcFactors. adBidParamsDo is not read here.
            Double factor = params.getPcFactor() * params.getFcFactor();
            String updateTime = params.getUpdateTime();
            Long durationMin = LocalDateUtil.getIntervalMinutes(updateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
            if ((durationMin != null) && (durationMin < 120L)) {
                if (durationMin >= 60L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.95, 1.05);
                } else if (durationMin >= 30L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.9, 1.1);
                } else if (durationMin >= 20L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.8, 1.2);
                }
            } else {
                factor = MathUtil.stdwithBoundary(factor, 1.0, 1.0);
            }

            ret.setFactor(factor);
            ret.setPcFactor(params.getPcFactor());
            ret.setFcFactor(params.getFcFactor());
        }

        return ret;
    }

    public static Double getCostFactorWithProtect(OcpxControlParams params, int costParamsType) {
        Double ret = null;
        // Unlike the other factor helpers, this one ignores cConf and returns cFactor whenever it
        // is set.
        if ((params != null) && (params.getCFactor() != null)) {
            ret = params.getCFactor();
        }
        return ret;
    }

    public static Integer getResetType(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getResetType();
        }
        return null;
    }

    public static String getUpdateTime(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getUpdateTime();
        }
        return null;
    }

    /**
     * Defaults apply only when the instance itself is null. A present instance with a null field
     * still returns null.
     */
    public static Long getCvrCnt(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getCvrCnt();
        }
        // A null instance counts as zero conversions.
        return 0L;
    }

    public static Double getPcvrSum(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getPcvrSum();
        }
        // The pcvr sum, bias and confidence-weight getters share the small non-zero default 0.0001
        // for a null instance.
        return 0.0001;
    }

    public static Double getPcvrBias(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getPcvrBias();
        }
        return 0.0001;
    }

    public static Double getConfidenceWeight(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getConfidenceWeight();
        }
        return 0.0001;
    }
}
