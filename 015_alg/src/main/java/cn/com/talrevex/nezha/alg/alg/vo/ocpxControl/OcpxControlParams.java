/*
 * Stores bid-control settings in three groups (cost factors, floor price, exploration), each
 * switched on by its own Boolean flag, plus a reset type. The static helpers accept a possibly
 * null instance and return null when it is null or the relevant flag is not true. getExplorePrice
 * is the exception and returns the fee unchanged in that case. getCostAtFactor and getCostFactor
 * also write 1.0 into a null fcFactor, so calling them changes the object passed in.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class OcpxControlParams {

    // 重置状态
    private Integer resetType;

    // 费用控制参数状态
    private Boolean cConf;
    // 费用控制因子：最大值，中间结果
    private Double fcFactor = 1.0;
    /**
     * cFactor has no default, so getCostAtFactor and getCostFactorWithProtect yield null until it
     * is set.
     */
    private Double cFactor;
    // 费用控制因子：中间结果，系数调整值
    private Double pcFactor = 1.0;

    // 地板价参数状态
    private Boolean fConf;
    // 地板价参数：阈值，下探概率
    private Long fPriceThre;
    private Double fGiveUpProb;

    // 探索参数状态
    private Boolean eConf;
    // 探索阈值，探索率
    private Long ePriceThre;
    private Double eRate;

    /*
     * 工具函数
     * */
    public static Double getCostAtFactor(OcpxControlParams params) {
        // Example: cConf true, cFactor 0.8, pcFactor 1.0, fcFactor null; fcFactor becomes 1.0 and
        // the result is max(0.8, 1.0) = 1.0. If cFactor or pcFactor is null, the raw cFactor is
        // returned instead.
        Double ret = null;
        if (params != null && params.getCConf() != null && params.getCConf() == true) {
            ret = params.getCFactor();
            if (params.getCFactor() != null && params.getPcFactor() != null) {
                if (params.getFcFactor() == null) {
                    params.setFcFactor(1.0d);
                }
                ret = Math.max(params.getCFactor(), params.getFcFactor());
            }
        }
        return ret;
    }

    public static Double getCostFactor(OcpxControlParams params) {
        Double ret = null;
        if (params != null && params.getCConf() != null && params.getCConf() == true) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1.0d);
            }
            // pcFactor must be non-null here, since it is unboxed for the multiplication; for
            // example, pcFactor 1.2 and fcFactor 0.9 give about 1.08.
            ret = params.getPcFactor() * params.getFcFactor();
        }
        return ret;
    }

    public static Double getCostFactorWithProtect(OcpxControlParams params, int costParamsType) {
        Double ret = null;
        if (params != null) {
            if (params.getCConf() != null && params.getCConf() == true && params.getCFactor() != null) {
                ret = params.getCFactor();
            }
            // Type 2 returns cFactor even when cConf is false or null, while other types depend on
            // cConf alone; for example, cConf false, type 2 and cFactor 0.7 give 0.7.
            if (costParamsType == 2 && params.getCFactor() != null) {
                ret = params.getCFactor();
            }
        }
        return ret;
    }

    public static Integer getResetType(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null) {
            return ocpxControlParams.getResetType();
        }
        return null;
    }

    public static Long getExplorePrice(OcpxControlParams ocpxControlParams, Long fee) {
        // fee must be non-null, because it is unboxed before any check.
        Double adjustFee = fee.doubleValue();
        // 低于探索阈值时，向阈值方向提升一半差价
        if (ocpxControlParams != null && ocpxControlParams.getEConf() != null && ocpxControlParams.eConf == true) {
            Long ePriceThre = ocpxControlParams.getEPriceThre();
            if (ePriceThre != null && fee < ePriceThre) {
                // Example: fee 101 and threshold 200 give 101 + 49.5 = 150.5, which longValue
                // truncates to 150; fees at or above the threshold pass through unchanged.
                adjustFee += (ePriceThre - adjustFee) * 0.5;
            }
        }
        return adjustFee.longValue();
    }

    public static Double getExploreRate(OcpxControlParams ocpxControlParams) {
        if (ocpxControlParams != null && ocpxControlParams.getEConf() != null && ocpxControlParams.getEConf() == true) {
            // The result can still be null when eConf is true but eRate was never set.
            return ocpxControlParams.getERate();
        }
        return null;
    }

    /*
     * getter
     * */
    public Integer getResetType() {
        return resetType;
    }

    public Boolean getCConf() {
        return cConf;
    }

    public Double getFcFactor() {
        return fcFactor;
    }

    public Double getCFactor() {
        return cFactor;
    }

    public Double getPcFactor() {
        return pcFactor;
    }

    public Boolean getFConf() {
        return fConf;
    }

    public Long getFPriceThre() {
        return fPriceThre;
    }

    public Double getFGiveUpProb() {
        return fGiveUpProb;
    }

    public Boolean getEConf() {
        return eConf;
    }

    public Long getEPriceThre() {
        return ePriceThre;
    }

    public Double getERate() {
        return eRate;
    }

    /*
     * setter
     *
     * */
    public void setResetType(Integer resetType) {
        this.resetType = resetType;
    }

    public void setCConf(Boolean cConf) {
        this.cConf = cConf;
    }

    public void setFcFactor(Double fcFactor) {
        this.fcFactor = fcFactor;
    }

    public void setCFactor(Double cFactor) {
        this.cFactor = cFactor;
    }

    public void setPcFactor(Double pcFactor) {
        this.pcFactor = pcFactor;
    }

    public void setFConf(Boolean fConf) {
        this.fConf = fConf;
    }

    public void setFPriceThre(Long fPriceThre) {
        this.fPriceThre = fPriceThre;
    }

    public void setFGiveUpProb(Double fGiveUpProb) {
        this.fGiveUpProb = fGiveUpProb;
    }

    public void setEConf(Boolean eConf) {
        this.eConf = eConf;
    }

    public void setEPriceThre(Long ePriceThre) {
        this.ePriceThre = ePriceThre;
    }

    public void setERate(Double eRate) {
        this.eRate = eRate;
    }


}
