/*
 * Input of a PD control update: the idea, its target ROI and stats, and the previous
 * AdxPdControlDo.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import lombok.Data;

/**
 * PD调控请求
 */
@Data
public class AdxPdControlRequestDo {
    private Long ideaId;
    private Double targetRoi;
    private AdxStatsDo ideaStats;
    private AdxPdControlDo lastAdxPdControlInfo;
}
