/*
 * Serializable record of one RTB bid, combining group, resource, idea and app ids with bid mode,
 * ROI, CPC values, predictions and factor inputs.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok drops the is prefix for the primitive boolean field, so its accessors are
 * isLiftByNetwork() and setLiftByNetwork().
 */
@Data
public class AdxRtbBidRequestDo implements Serializable {
    private Long groupId;

    private Long resourceId;

    private Long ideaId;

    private String appId;

    private Integer bidMode;

    private Double roi;

    /**
     * 实际竞价cpc
     */
    private Double cpc;

    /**
     * 直投cpc
     */
    private Double directCpc;

    /**
     * 预估ctr
     */
    private Double preCtr;

    /**
     * 预估 full launch pv
     */
    private Double preLaunchPv;

    /**
     * 预估延时点击价值
     */
    private Double clickValue;

    /**
     * Uses the same AdxFactorBaseDo type as AdxFactorReqDo's factorBaseDo.
     */
    private AdxFactorBaseDo adxFactorDo;

    /**
     * 房间uv胜率出价策略
     */
    private Integer groupTag;
    /**
     * 房间定价模式
     */
    private Integer priceType;
    /**
     * uv胜率出价组
     */
    private Integer newGroupTag;

    /**
     * 是否为本次流量提价
     */
    private boolean isLiftByNetwork;
}
