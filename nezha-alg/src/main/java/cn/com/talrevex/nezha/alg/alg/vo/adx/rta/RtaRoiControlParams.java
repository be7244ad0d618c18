/*
 * Holds the ROI volume-guarantee switch, its factor and an update time. The static getRoiFactor
 * returns the factor only when the switch is explicitly true, and returns null otherwise.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rta;

import lombok.Data;
import lombok.ToString;

/**
 * ROI 保量因子
 */
@ToString
@Data
public class RtaRoiControlParams {
    // ROI保量是否生效
    private Boolean cConf;
    // ROI 保量因子
    private Double rFactor = 1.0;
    // ROI 保量更新时间
    private String updateTime;

    /**
     * 获取ROI保量的因子值
     *
     * @param params
     * @return
     */
    public static Double getRoiFactor(RtaRoiControlParams params) {
        Double ret = null;
        // Null params, a null switch or false all give null, so callers must handle null apart
        // from a factor of 1.0.
        if (params != null
                && params.getCConf() != null
                && params.getCConf()
                ) {
            // A null factor is reset to 1.0 on the passed object itself, so this call mutates its
            // argument.
            if (params.getRFactor() == null) {
                params.setRFactor(1.0);
            }
            ret = params.getRFactor();
        }
        return ret;
    }

    public Boolean getCConf(){
        return cConf;
    }

    public Double getRFactor(){
        return rFactor;
    }

    public String getUpdateTime(){
        return updateTime;
    }

    public void setCConf(Boolean cConf){
        this.cConf = cConf;
    }

    public void setRFactor(Double rFactor){
        this.rFactor = rFactor;
    }

    public void setUpdateTime(String updateTime){
        this.updateTime = updateTime;
    }
}
