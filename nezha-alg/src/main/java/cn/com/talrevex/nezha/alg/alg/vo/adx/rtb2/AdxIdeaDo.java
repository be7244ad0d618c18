/*
 * Carries one ad idea's bid settings, and getTarget turns them into a bid target, reading cpc
 * through getCpc2 so the cpc path returns the scaled value.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

import java.io.Serializable;

@Data
public class AdxIdeaDo implements Serializable {
    private Long ideaId;
    private Integer bidMode;
    private Double roi;
    private Double cpc;
    private Long coldStartFee;
    private Boolean isColdStart;

    public Double getCpc2(){
        Double ret = null;
        if(cpc != null){
            // For example, a cpc of 1.5 gives 150.0, while a null cpc stays null, so bid mode 2
            // with no cpc yields a null target.
            ret = cpc * 100.00D;
        }
        return ret;
    }

    public static Double getTarget(AdxIdeaDo adxIdeaDo) {
        Double ret = null;
        // A null idea or a null bid mode returns null without reading roi or cpc.
        if(adxIdeaDo != null && adxIdeaDo.getBidMode()!=null){
            Integer bidMode = adxIdeaDo.getBidMode();
            Double roi = adxIdeaDo.getRoi();
            Double cpc = adxIdeaDo.getCpc2();
            // bid mode 2 targets the cpc, otherwise the target is derived from roi
            ret = bidMode == 2 ? cpc : MathUtil.division(100.D, roi, 3);
        }
        return ret;
    }
}
