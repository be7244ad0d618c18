/*
 * Collects what a PD decision for one deal reads: the deal id and Long price, target ROI, idea
 * stats, the current control info, the click-value rectify factors, merged click/join data, the
 * predicted ads and the idea recommendation result.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxClickAndJoinDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.AdxPredAdDo;

import lombok.Data;

import java.util.List;

/**
 * PD决策请求
 */
@Data
public class AdxPdDecisionRequestDo {
    private String dealId;
    private Long price;
    private Double targetRoi;
    private AdxStatsDo ideaStats;
    private AdxPdControlDo adxPdControlInfo;
    private ClickValueRectifyDo clickValueRectify;
    private AdxClickAndJoinDo mergeAdxClickAndJoinDo;
    private List<AdxPredAdDo> adxPredAdDoList;
    private AdxIdeaRcmdResultDo ideaRcmdResult;
}
