/*
 * Factor exploration state for ADX: level-keyed factor and flow rate maps, the last real ROI and
 * success rate per level, and stats.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

import java.util.Map;

/**
 * 因子探索结果及其统计
 */
@Data
public class AdxFactorExplorationDo {
    private Map<String, Double> factorExploreMap;  // 档位 -> 因子
    private Map<String, Double> factorFlowRateMap;  // 档位 -> 流量比例
    private Map<String, Double> lastRealRoiMap;
    private Map<String, Double> lastSucRateMap;
    private Long tryLabel;
    /**
     * Fields ending in Day hold today's stats and those ending in Ms the recent window.
     */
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
