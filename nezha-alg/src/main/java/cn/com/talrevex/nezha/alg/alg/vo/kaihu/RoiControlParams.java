/*
 * Holds ROI feedback control state: a validity flag, a factor that the constructor defaults to
 * 1.0, and an update time string.
 */
package cn.com.talrevex.nezha.alg.alg.vo.kaihu;

import lombok.Data;

/**
 * ROI反馈控制参数
 */
@Data
public class RoiControlParams {
    /**
     * ROI控制是否有效
     */
    private Boolean cConf;
    /**
     * ROI控制因子(默认为1)
     */
    private Double rFactor;

    private String updateTime;

    /**
     * 控制有效时返回控制因子(为空时置为1)，否则返回null
     */
    public static Double getRoiFactor(RoiControlParams roiControlParams) {
        Double ret = null;
        if (roiControlParams != null) {
            // A null cConf counts as disabled, so the method returns null.
            if (roiControlParams.getCConf() != null && roiControlParams.getCConf()) {
                // The method writes 1.0 back into the passed object when its factor is null, so
                // the call mutates its argument.
                if (roiControlParams.getRFactor() == null) {
                    roiControlParams.setRFactor(1.0);
                }
                ret = roiControlParams.getRFactor();
            }
        }
        return ret;
    }

    public RoiControlParams(){
        this.rFactor = 1.0;
    }
}
