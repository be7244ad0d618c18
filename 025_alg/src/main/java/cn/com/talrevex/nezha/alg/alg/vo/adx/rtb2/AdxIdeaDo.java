/*
 * Carries an ad's bid mode, ROI and CPC and turns them into a single bid target value.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * @description: 重要广告信息
 */
@Data
@Accessors(chain = false)
@EqualsAndHashCode
@ToString
public class AdxIdeaDo {
    private Integer bidMode; //投放模式  1-roi 0-CPC
    private Double roi;
    private Double cpc;

    /**
     * Scales CPC by 100, so 0.35 becomes 35.0; a null CPC stays null.
     */
    public Double getCpc2() {
        Double ret = null;
        if (this.cpc != null) {
            ret = cpc * 100;
        }
        return ret;
    }

    /**
     * 获取target
     * @param adxIdeaDo 广告信息
     * @return roi模式下为 100/roi，否则为 cpc*100；无投放模式时为null
     */
    public static Double getTarget(AdxIdeaDo adxIdeaDo) {
        Double ret = null;
        if (adxIdeaDo == null || adxIdeaDo.getBidMode() == null) {
            return ret;
        }
        Integer bidMode = adxIdeaDo.getBidMode();
        Double roi = adxIdeaDo.getRoi();
        Double cpc = adxIdeaDo.getCpc2();
        // Any mode other than 1, including 0, takes the scaled CPC; for example, ROI 4 gives 100
        // divided by 4 = 25.
        ret = (bidMode == 1 ? MathUtil.division(100d, roi, 3) : cpc);
        return ret;
    }
}
