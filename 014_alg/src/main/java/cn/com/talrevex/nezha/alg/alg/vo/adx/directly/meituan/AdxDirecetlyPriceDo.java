/*
 * Holds one advert's pricing inputs for a Meituan directed slot, and static helpers derive values
 * from them. getShareRate turns the percentage share into a fraction. getRankScore and
 * getRankScoreRaise score the object with MathUtil.dotPow over adxPrice, ctr and ctrFactor,
 * passing 40, 80 and 3. The raise variant then lifts a low adxPrice in place.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**   <br/>
 * 描    述： 美团平台定向报价 Bean <br/>
 */
@Data
public class AdxDirecetlyPriceDo {

    /**广告 id*/
    private Long advertId;
    /**物料 id*/
    private Long materialId;
    /**广告分佣比率, 0-100 */
    private Double advShareRate;

    /**出价*/
    private Double advPrice;

    /**
     * 广告的CTR预估值
     */
    private Double ctr;

    /**adx 出价*/
    private Double adxPrice;


    /**
     * roi系数
     */
    private Double roiFactor;

    /**
     * ctr 系数
     */
    private Double ctrFactor;

    /**
     * 实际底价
     */
    private Double realFloorPrice;

    /**
     * 提价系数
     */
    private Double liftFactor;


    public static Double getShareRate(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = null;
        if(adxDirecetlyPriceDo!=null && adxDirecetlyPriceDo.getAdvShareRate()!=null){
             // Example: advShareRate 25 gives 0.25, and a null object or null rate returns null.
             ret = adxDirecetlyPriceDo.getAdvShareRate()/100.0;
        }
        return ret;
    }


    public static Double getRankScore(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        // A null argument scores 0.0, with no call to dotPow.
        Double ret=0.0;
        Double priceLower = 40.0;
        Double priceUpper = 80.0;
        if(adxDirecetlyPriceDo!=null){
            ret= MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(), adxDirecetlyPriceDo.getCtr(),
                    adxDirecetlyPriceDo.getCtrFactor(), priceLower, priceUpper, 3);
        }
        return ret;
    }

    public static Double getRankScoreRaise(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret=0.0;
        Double priceLower = 40.0;
        Double priceUpper = 80.0;
        double adxPriceRaise = 30.1;
        // Both fields are unboxed into primitives, so a null argument or a null field throws
        // NullPointerException here, unlike in getRankScore.
        double realFloorPrice = adxDirecetlyPriceDo.getRealFloorPrice();
        double adxPrice = adxDirecetlyPriceDo.getAdxPrice();
        ret= MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(), adxDirecetlyPriceDo.getCtr(),
                adxDirecetlyPriceDo.getCtrFactor(), priceLower, priceUpper, 3);
        //需要修改adxPrice自身方案，所以必须将前一步的rankScore算出来
        if(adxPrice<adxPriceRaise && adxPrice>=realFloorPrice){
            // This changes the caller's object. Example: adxPrice 20 with floor 15 becomes 30.1,
            // while the returned score still reflects 20. A price below the floor, or of 30.1 or
            // more, is left unchanged.
            adxDirecetlyPriceDo.setAdxPrice(adxPriceRaise);
        }
        return ret;
    }
}
