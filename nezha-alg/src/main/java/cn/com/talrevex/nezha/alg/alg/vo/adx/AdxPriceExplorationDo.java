/*
 * Price exploration state for ADX, laid out like the factor exploration record but with a bid
 * price per level.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

import java.util.Map;

/**
 * 出价探索结果及其统计
 */
@Data
public class AdxPriceExplorationDo {
    private Map<String, Double> priceExploreMap;  // 档位 -> 出价
    private Map<String, Double> priceFlowRateMap;  // 档位 -> 流量比例
    private Map<String, Double> lastRealRoiMap;
    private Map<String, Double> lastSucRateMap;
    private Long tryLabel;
    /**
     * upLimitBidFee is the one field the factor record lacks; the Day and Ms stats match it field
     * for field.
     */
    private Double upLimitBidFee;
    private Double roiDay;
    private Long bidCntDay;
    private Long sucBidCntDay;
    private Double sucDay;
    private Long adxConsumeDay;
    private Long advertConsumeDay;
    private Double roiMs;
    private Long bidCntMs;
    private Long sucBidCntMs;
    private Double sucMs;
    private Long adxConsumeMs;
    private Long advertConsumeMs;
}
