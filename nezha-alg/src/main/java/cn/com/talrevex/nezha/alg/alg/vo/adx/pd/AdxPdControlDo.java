/*
 * PD control state: target ROI, control factor, give-up rate and confidence, followed by the same
 * eight figures twice, once with suffix Day and once with suffix Ms (ROI, RPM, bid and suc counts,
 * suc ratio, ADX cost, ad consume).
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import lombok.Data;

/**
 * PD调控信息
 */
@Data
public class AdxPdControlDo {
    private Double targetRoi;
    private Double controlFactor;
    private Double giveUpRate;
    private Boolean confidence;
    private Double roiDay;
    private Double rpmDay;
    private Long bidCntDay;
    private Long sucCntDay;
    private Double sucDay;
    private Long adxCostDay;
    private Long adConsumeDay;
    private Double roiMs;
    private Double rpmMs;
    private Long bidCntMs;
    private Long sucCntMs;
    private Double sucMs;
    private Long adxCostMs;
    private Long adConsumeMs;
}
