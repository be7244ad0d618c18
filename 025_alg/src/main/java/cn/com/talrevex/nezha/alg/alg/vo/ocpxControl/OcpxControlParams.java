/*
 * Holds one set of cost-control parameters, with Lombok generating the accessors, plus static
 * helpers that turn an instance into a cost factor. Each helper accepts a null instance.
 * getCostAtFactor, getCostFactor and getOcpcFactors only give a factor when cConf is true, and
 * they write 1 into a null fcFactor on the object passed in, so calling them changes its state.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import lombok.Data;

/**
 * ocpx成本控制相关参数
 */
@Data
public class OcpxControlParams {

    /*
        PC积攒消耗版及通用版 成本相关参数
     */
    // 对于通用版ocpc，记录对应的清盘操作类型
    private Integer resetType;
    // 当前系数是否满足置信度
    private Boolean cConf;

    /*
        通用版 清盘相关参数
     */
    private Double fcFactor = 1D;
    /**
     * 控制系数
     */
    private Double cFactor;
    /**
     * Both fcFactor and pcFactor default to 1, so an unset adjustment leaves their product
     * unchanged.
     */
    private Double pcFactor = 1D;

    //流量放弃相关参数
    private Boolean fConf;
    private Long fPriceThre;
    //放弃率
    private Double fGiveUpProb;
    private String updateTime;

    public static Double getCostAtFactor(OcpxControlParams params) {
        Double ret = null;
        if (params != null && params.getCConf() != null && params.getCConf()) {
            ret = params.getCFactor();
            // pcFactor is only checked here and never used. When it and cFactor are set, the
            // result is the larger of cFactor and fcFactor, e.g. cFactor 0.8 and fcFactor 1 give
            // 1.0; otherwise cFactor is returned as is.
            if (params.getCFactor() != null && params.getPcFactor() != null) {
                if (params.getFcFactor() == null) {
                    params.setFcFactor(1d);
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
                params.setFcFactor(1d);
            }
            // The factor is the product of the two, e.g. pcFactor 1.2 and fcFactor 0.9 give 1.08.
            ret = params.getPcFactor() * params.getFcFactor();
        }
        return ret;
    }

    public static OcpcFactorParams getOcpcFactors(OcpxControlParams params) {
        OcpcFactorParams ret = new OcpcFactorParams();
        // When cConf is not true, the returned object is still non-null, but all its fields stay
        // null.
        if (params != null && params.getCConf() != null && params.getCConf()) {
            if (params.getFcFactor() == null) {
                params.setFcFactor(1d);
            }
            Double factor = params.getPcFactor() * params.getFcFactor();
            ret.setFactor(factor);
            ret.setPcFactor(params.getPcFactor());
            ret.setFcFactor(params.getFcFactor());
        }
        return ret;
    }

    public static Double getCostFactorWithProtect(OcpxControlParams params, int costParamsType) {
        Double ret = null;
        if (params != null) {
            //成本有效，系数可用
            if (params.getCConf() != null && params.getCConf() && params.getCFactor() != null) {
                ret = params.getCFactor();
            }
            // Type 2 skips the confidence check: cFactor 1.2 with cConf false yields 1.2, while
            // other types yield null.
            if (costParamsType == 2) {
                if (params.getCFactor() != null) {
                    ret = params.getCFactor();
                }
            }
        }
        return ret;
    }

    public static Integer getResetType(OcpxControlParams ocpxControlParams) {
        if(ocpxControlParams != null) {
            return ocpxControlParams.getResetType();
        }
        return null;
    }
}
