/*
 * Output of new-advert distribution: CTR and CVR rectify factors, the rectified values and an
 * adjust factor per advert, app and slot.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 新广告分发结果
 */
@Data
public class NdAdvertResultDo {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long slotId;
    private String advertType;
    private Double ctrRectifyFactor;
    private Double cvrRectifyFactor;
    private Double rectifyCtr;
    private Double rectifyCvr;
    private Double adjustFactor;
}
