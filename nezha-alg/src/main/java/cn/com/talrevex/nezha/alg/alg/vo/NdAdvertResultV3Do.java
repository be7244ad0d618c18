/*
 * Output of V3/V4 new-advert distribution. Beyond the base result it carries match type, level,
 * explore stage flags, the advert's rank among new candidates and the strong-target explore adjust
 * factor upper limit.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 新广告分发结果（V3/V4）
 */
@Data
public class NdAdvertResultV3Do {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long slotId;
    private String advertType;
    private String matchType;
    private String level;
    private String exploreStage;
    private String adExplore;
    private String endExplore;
    private Integer numOfBidNd;  // 参与竞价的新广告数
    private Integer rankOfCurNdInCandis;  // 当前新广告在候选中的排名
    private Double ctrRectifyFactor;
    private Double cvrRectifyFactor;
    private Double rectifyCtr;
    private Double rectifyCvr;
    private Double adjustFactor;
    private Double exposureFactor;
    private Double strTarExpAdjFacUpLimit;
}
