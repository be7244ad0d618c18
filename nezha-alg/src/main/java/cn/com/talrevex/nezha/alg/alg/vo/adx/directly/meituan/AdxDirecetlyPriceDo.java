/*
 * Holds the per-advert pricing state for a direct ADX request: ids, advertiser price and share
 * rate, ctr and cvr, tuning factors, floor price, scores and explore factors, with Lombok
 * generating accessors. The static helpers read one instance. getShareRate turns the stored
 * percentage into a fraction. getRankScore and getRankScoreRaise pass adxPrice, ctr and ctrFactor
 * to MathUtil.dotPow with price bounds 40 and 80. getRankScoreRaise also overwrites adxPrice, so
 * later readers see the raised price.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
@SuppressWarnings("all")
public class AdxDirecetlyPriceDo {

    private Long advertId;

    private Long materialId;

    /**广告主分成比例*/
    private Double advShareRate;

    /**广告主出价*/
    private Double advPrice;

    // 历史点击率（统计广告语维度，如果新广告，使用广告素材的特征点击率）
    private Double ctr;

    // 转化率
    private Double cvr;

    // 原始出价
    private Double oriPrice;

    // 原始卖量价格（算法->adx）
    private Double adxPrice;

    // roi因子
    private Double roiFactor;

    // ctr因子
    private Double ctrFactor;

    // 新交易id
    private Long newTradeId;

    // 下卖价格
    private Double realFloorPrice;

    // 广告排序提升因子
    private Double liftFactor;

    // 采样出来的arpu
    private double arpu;

    // 原始rank分数
    private double oriScore;

    // 排序分数
    private double score;

    // cpc测试状态
    private Integer cpcTest;

    // 探索因子
    private Map<String, Double> factorExploreMap = new HashMap<>();

    // 用于算法结算日志打印的探索id（和factorExplorMap意义相同）
    private Long exploreId;

    // 用于打印tk因子的档位
    private Integer level;

    // 价格因子
    private double priceFactor;

    /**
     * 广告主分成比例
     * @return
     */
    public static Double getShareRate(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = null;
        if (adxDirecetlyPriceDo != null && adxDirecetlyPriceDo.getAdvShareRate() != null){
            // The rate is stored as a percentage, so 85 becomes 0.85; the result stays null if the
            // object or its rate is null.
            ret = adxDirecetlyPriceDo.getAdvShareRate() / 100;
        }
        return ret;
    }

    public static Double getRankScore(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        // A null instance gives a score of 0.0 rather than null.
        Double ret = 0.0;
        Double priceLower = 40.0;
        Double priceUpper = 80.0;
        if (adxDirecetlyPriceDo != null){
            ret = MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(), adxDirecetlyPriceDo.getCtr(), adxDirecetlyPriceDo.getCtrFactor(), priceLower, priceUpper, 3);
        }
        return ret;
    }

    public static Double getRankScoreRaise(AdxDirecetlyPriceDo adxDirecetlyPriceDo){
        Double ret = 0.0;
        Double priceLower = 40.0;
        Double priceUpper = 80.0;
        double adxPriceRaise = 30.1;
        // Requires a non-null instance with non-null realFloorPrice and adxPrice, because both are
        // unboxed here.
        double realFloorPrice = adxDirecetlyPriceDo.getRealFloorPrice();
        double adxPrice = adxDirecetlyPriceDo.getAdxPrice();

        // The score is taken before the raise below, so it reflects the original price.
        ret = MathUtil.dotPow(adxDirecetlyPriceDo.getAdxPrice(), adxDirecetlyPriceDo.getCtr(), adxDirecetlyPriceDo.getCtrFactor(), priceLower, priceUpper, 3);
        // Example: with adxPrice 25 and a floor of 20, adxPrice becomes 30.1; with 15 and a floor
        // of 20, or with 35, it is unchanged.
        if (adxPrice < adxPriceRaise && adxPrice >= realFloorPrice){
            adxDirecetlyPriceDo.setAdxPrice(adxPriceRaise);
        }
        return ret;
    }

}
