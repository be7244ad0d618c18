/*
 * Ad creative with its bid mode, ROI and CPC, plus helpers that derive a scaled CPC and a bid
 * target from them.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class AdxIdeaDo {

    private Long ideaId;

    /**
     * 计价模式，2：CPC计价模式，其他：ROI计价模式
     */
    private Integer bidMode;

    /**
     * ROI计价模式下的ROI值
     */
    private Double roi;

    private Double cpc;
    /**
     * cpc 乘以 100 后的值
     * @return
     */
    public Double getCpc2() {
        Double ret = null;
        if (cpc != null) {
            ret = cpc * 100;
        }
        return ret;
    }

    public static Double getTarget(AdxIdeaDo adxIdeaDo) {
        Double ret = null;
        // A null ad or a null bidMode yields null rather than a target.
        if (adxIdeaDo != null && adxIdeaDo.getBidMode() != null) {
            Integer bidMode = adxIdeaDo.getBidMode();
            Double roi = adxIdeaDo.getRoi();
            Double cpc = adxIdeaDo.getCpc2(); //注意，这里使用放大 100 倍后的cpc
            // Mode 2 returns cpc times 100, so cpc 0.5 gives 50.0; any other mode returns 100
            // divided by roi through MathUtil.division with argument 3.
            ret = (bidMode == 2) ? cpc : MathUtil.division(100d, roi, 3);
        }
        return ret;
    }
}
