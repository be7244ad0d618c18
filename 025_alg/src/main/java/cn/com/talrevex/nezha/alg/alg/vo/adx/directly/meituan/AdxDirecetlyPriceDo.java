/*
 * Holds one advert's pricing inputs for a slot and derives two values from them: the advertiser
 * share rate as a fraction and a rank score computed from the ADX price, CTR and CTR factor. Both
 * static helpers take the object as an argument and accept null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class AdxDirecetlyPriceDo {

    private Long advertId;


    private Long materialId;


    /**
     * 广告主给的资源位分成系数
     */
    private Double advShareRate;

    /**
     * 广告主给的价格
     */
    private Double advPrice;

    private Double ctr ;

    private Double adxPrice;

    private Double roiFactor;

    private Double ctrFactor;


    public static Double getShareRate(AdxDirecetlyPriceDo adxDirecetlyPriceDo) {
        // Stays null when the object or its rate is missing, so callers must handle null; a rate
        // of 30 becomes 0.3.
        Double ret = null;
        if (adxDirecetlyPriceDo != null && adxDirecetlyPriceDo.getAdvShareRate() != null) {
            //百分比转换为小数
            ret=adxDirecetlyPriceDo.getAdvShareRate() / 100;
        }
        return ret;
    }

    /**
     * 按出价、ctr和ctr因子计算排序分，价格区间固定为[40, 80]
     */
    public static Double getRankScore(AdxDirecetlyPriceDo adxDirecetlyPriceDo) {
        // A null object scores 0 instead of failing.
        Double ret = 0d;
        Double priceLower = 40d;
        Double priceUpper = 80d;
        if (adxDirecetlyPriceDo != null) {
            // The fixed bounds 40 and 80 and the constant 3 are passed unchanged to
            // MathUtil.dotPow along with the three advert values.
            ret=MathUtil.dotPow(
                    adxDirecetlyPriceDo.getAdxPrice(),
                    adxDirecetlyPriceDo.getCtr(),
                    adxDirecetlyPriceDo.getCtrFactor(),
                    priceLower,
                    priceUpper,
                    3
            );
        }
        return ret;
    }

}
