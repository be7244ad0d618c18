/*
 * Factor exploration state for direct delivery; it matches the ADX factor record except for
 * currentMinRoi and success counts named sucCnt instead of sucBidCnt.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly;

import lombok.Data;

import java.util.Map;

/**
 * 直投因子探索结果及其统计
 */
@Data
public class AdxDirectlyFactorDo {
    /**
     * Map keys are level codes, as in the other exploration records.
     */
    private Map<String, Double> factorExploreMap;
    private Map<String, Double> factorFlowRateMap;
    private Map<String, Double> lastRealRoiMap;
    private Map<String, Double> lastSucRateMap;
    private Long tryLabel;
    private Double currentMinRoi;
    private Double roiDay;
    private Long bidCntDay;
    private Long sucCntDay;
    private Double sucDay;
    private Long adxConsumeDay;
    private Long advertConsumeDay;
    private Double roiMs;
    private Long bidCntMs;
    private Long sucCntMs;
    private Double sucMs;
    private Long adxConsumeMs;
    private Long advertConsumeMs;
}
