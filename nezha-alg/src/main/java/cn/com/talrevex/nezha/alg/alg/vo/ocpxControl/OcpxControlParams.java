/*
 * Holds one advert's OCPX cost-control settings, with static helpers that turn them into a bid
 * cost factor. The helpers check the cConf switch and multiply pcFactor by fcFactor. The OCPC
 * variants then clamp that product according to how many minutes have passed since updateTime. Any
 * helper that uses a null fcFactor first writes 1.0 into it, so calling it changes the object
 * passed in. A null params or a cConf that is not true gives null or an empty OcpcFactorParams.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class OcpxControlParams {

    private Integer resetType;

    private Boolean cConf;

    /**
     * Defaults of 1.0 keep the pcFactor times fcFactor product neutral until a value is set, but a
     * setter can still store null here.
     */
    private Double fcFactor = 1.0d;

    private Double cFactor;

    private Double pcFactor = 1.0d;

    private Double extraCFactor = 1.0d;

    private Integer extraCSwitch = 0;

    private Boolean fConf;

    private Long fPriceThre;

    private Double fGiveUpProb;

    private Double preDiscountUpperBound;

    private Double extraRiseLowerBound;

    private String updateTime;

    /**
     * With cConf true, this returns cFactor, raised to at least fcFactor when cFactor and pcFactor
     * are both set. pcFactor only gates that step and never enters the value. For example, cFactor
     * 0.8 with fcFactor 1.0 gives 1.0.
     */
    public static Double getCostAtFactor(OcpxControlParams params) {
        Double ret = null;
        if (params != null && params.getCConf() != null && params.getCConf()) {
            ret = params.getCFactor();
            if (params.getCFactor() != null && params.getPcFactor() != null) {
                if (params.getFcFactor() == null) {
                    params.setFcFactor(1.0);
                }
                ret = Math.max(params.getCFactor(), params.getFcFactor());
            }
        }
        return ret;
    }

    public static Double getCostFactor(OcpxControlParams params) {
        Double ret = null;
        if (params != null && params.getCConf() != null && params.getCConf()) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            // pcFactor must be non-null here, because it is unboxed for the multiplication. For
            // example, pcFactor 1.2 with fcFactor 0.9 gives 1.08.
            ret = params.getPcFactor() * params.getFcFactor();
        }
        return ret;
    }

    public static OcpcFactorParams getOcpcFactors(OcpxControlParams params) {
        OcpcFactorParams ret = new OcpcFactorParams();
        if (params != null && params.getCConf() != null && params.getCConf()) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            Double factor = params.getPcFactor() * params.getFcFactor();

            // the longer since the last update, the tighter the factor is bounded around 1
            String updateTime = params.getUpdateTime();
            // A null interval, or one of 120 minutes or more, takes the else branch. Intervals
            // under 20 minutes leave the product untouched. For example, 45 minutes selects the
            // 0.9 to 1.1 band.
            Long durationMin = LocalDateUtil.getIntervalMinutes(updateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
            if (durationMin != null && durationMin < 120L) {
                if (durationMin >= 60L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.95, 1.05);
                } else if (durationMin >= 30L){
                    factor = MathUtil.stdwithBoundary(factor, 0.9, 1.1);
                } else if (durationMin >= 20L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.8, 1.2);
                }
            } else {
                // Passing 1.0 for both bounds gives the narrowest band of all, which is used when
                // updateTime is too old or cannot be measured.
                factor = MathUtil.stdwithBoundary(factor, 1.0, 1.0);
            }

            ret.setFactor(factor);
            ret.setPcFactor(params.getPcFactor());
            ret.setFcFactor(params.getFcFactor());
        }
        return ret;
    }

    /**
     * Works like getOcpcFactors but also takes a calibration factor into account. adBidParamsDo
     * must be non-null whenever cConf is true.
     */
    public static OcpcFactorParams getOcpcFactorsWithCali(OcpxControlParams params, AdBidParamsDo adBidParamsDo) {
        OcpcFactorParams ret = new OcpcFactorParams();
        if (params != null && params.getCConf() != null && params.getCConf()) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0);
            }
            Double factor = params.getPcFactor() * params.getFcFactor();

            Double caliFactor = adBidParamsDo.getCaliFactor();

            // A calibration factor other than exactly 1.0 drops pcFactor and uses fcFactor alone.
            // For example, caliFactor 1.1, pcFactor 1.2 and fcFactor 0.9 give 0.9 before banding.
            if (caliFactor != null && !Double.valueOf(1.0).equals(caliFactor)) {
                factor = params.getFcFactor();
            }

            String updateTime = params.getUpdateTime();
            Long durationMin = LocalDateUtil.getIntervalMinutes(updateTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
            if (durationMin != null && durationMin < 2 * 60L) {
                if (durationMin >= 60L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.95, 1.05);
                } else if (durationMin >= 30L){
                    factor = MathUtil.stdwithBoundary(factor, 0.90, 1.10);
                } else if (durationMin >= 20L) {
                    factor = MathUtil.stdwithBoundary(factor, 0.80, 1.20);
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

    /**
     * Returns cFactor whenever params and cFactor are non-null, without checking cConf and without
     * reading costParamsType.
     */
    public static Double getCostFactorWithProtect(OcpxControlParams params, int costParamsType) {
        Double ret = null;
        if (params != null && params.getCFactor() != null) {
            ret = params.getCFactor();
        }
        return ret;
    }

    /**
     * A static, null-tolerant counterpart of the Lombok getter, so callers holding a possibly null
     * params need no check of their own.
     */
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

}
