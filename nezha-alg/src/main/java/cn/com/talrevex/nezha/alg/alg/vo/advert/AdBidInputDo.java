/*
 * Input of oCPX bid control for one advert, package and slot: charge type, bids at several levels,
 * predicted CVRs, control flags and the sub model.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;

import lombok.Data;

/**
 * oCPX出价调控的输入
 */
@Data
public class AdBidInputDo {
    private Long advertId;
    private Long packageId;
    private Long slotId;
    private Integer chargeType;  // 1-CPC 2-OCPC
    private Long fee;  // CPC出价
    /**
     * cvr is a primitive double, so an unset value reads 0.0 rather than null, unlike the boxed
     * fields around it.
     */
    private double cvr;  // 预估cvr
    private Long aFee;  // 转化出价
    private Long appAFee;  // 媒体维度转化出价
    private Double specialAccountWeight;
    private Long deepFee;  // 深度转化出价
    private Integer cvrType;
    private Integer deepCvrType;
    private Double preDcvr;
    private Long reserveFee;  // 底价
    private Boolean reservePriceWhite;
    private Boolean isAutoTarget;
    private Integer abTestId;
    private Integer deepControlType;
    private Integer bidControlType;
    private Boolean deepAllEffect;
    private Integer releaseTarget;
    private Integer deepDelayType;
    private Long newTradeTagId;  // 行业标签
    private Double exploreFactor;  // 新手期探索因子
    private Boolean isSupport;
    private OcpxControlSubModel ocpxControlSubModel;
}
