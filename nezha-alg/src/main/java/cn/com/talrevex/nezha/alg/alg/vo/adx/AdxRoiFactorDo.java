/*
 * ROI control factor with the ADX consume at control time and the same Day and Ms stat pair as the
 * exploration records.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

/**
 * ROI调控因子及其统计
 */
@Data
public class AdxRoiFactorDo {
    private Double adxRoiFactor;
    private Long adxConsumeTs;  // 调控时刻的adx消耗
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
