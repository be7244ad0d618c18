/*
 * Holds one advert's bid data for ADX bidding and offers static helpers that read it. getShareRate
 * turns the percentage share into a fraction. getRankScore combines adxPrice, ctr and ctrFactor
 * with fixed bounds 40 and 80 through MathUtil.dotPow. getRankScoreRaise computes the same score,
 * then may randomly raise adxPrice in place, so it changes its argument.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**
 * 用于adx对美团直投的出价
 */
@Data
public class AdxDirecetlyPriceDo {

    /**
     * advert_id
     */
    private Long advertId;

    /**
     * 素材id
     */
    private Long materialId;

    /**
     * 分成比例（百分数）
     */
    private Double advShareRate;

    /**
     * 广告主出价
     */
    private Double advPrice;

    /**
     * ctr
     */
    private Double ctr;

    /**
     * adx出价
     */
    private Double adxPrice;

    /**
     * roi修正值
     */
    private Double roiFactor;

    /**
     * ctr修正值
     */
    private Double ctrFactor;

    /**
     * 修正后的底价
     */
    private Double realFloorPrice;

    /**
     * 获取分成比例，百分数换算为小数，无值时返回null
     */
    public static Double getShareRate(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = null;
        if(adxDirecetlyPriceDo != null && adxDirecetlyPriceDo.getAdvShareRate() != null){
            // Dividing by 100d keeps floating-point division, so 35 becomes 0.35.
            ret = adxDirecetlyPriceDo.getAdvShareRate()/100d;
        }
        return ret;
    }

    /**
     * 获取排序分
     */
    public static Double getRankScore(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = 0d;
        // 支出上下限期望
        Double priceLower = 40d;
        Double priceUpper = 80d;
        // A null argument skips scoring and returns 0.
        if(adxDirecetlyPriceDo != null){
            ret = MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(),adxDirecetlyPriceDo.getCtr(),adxDirecetlyPriceDo.getCtrFactor(),priceLower,priceUpper,3);
        }

        return ret;
    }

    /**
     * 获取排序分，并按概率将介于底价和提价价格之间的出价提到提价价格；返回的是提价前的排序分
     */
    public static Double getRankScoreRaise(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = 0d;
        // 支出上下限期望
        Double priceLower = 40d;
        Double priceUpper = 80d;

        double adxPriceRaise = 30.1;
        // These unboxings require a non-null argument, realFloorPrice and adxPrice, or a
        // NullPointerException is thrown.
        double realFloorPrice = adxDirecetlyPriceDo.getRealFloorPrice();
        double adxPrice = adxDirecetlyPriceDo.getAdxPrice();

        // The score is taken before any raise, so the returned value never reflects the raised
        // price.
        ret = MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(),adxDirecetlyPriceDo.getCtr(),adxDirecetlyPriceDo.getCtrFactor(),priceLower,priceUpper,3);

        // If realFloorPrice is 30.1 or more, no price qualifies, which also keeps the divisor
        // below nonzero.
        if(adxPrice < adxPriceRaise && adxPrice >= realFloorPrice){
            double rand = Math.random();
            // 出价越接近提价价格，提价概率越高
            if(rand < Math.pow(2d,-(adxPriceRaise-adxPrice)/(adxPriceRaise-realFloorPrice))){
                adxDirecetlyPriceDo.setAdxPrice(adxPriceRaise);
            }
        }

        return ret;
    }




}
