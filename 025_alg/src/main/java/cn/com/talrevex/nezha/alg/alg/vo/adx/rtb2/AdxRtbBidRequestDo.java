package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;

import java.io.Serializable;

/**
 * 记录adx请求的相关信息
 */

@Data
public class AdxRtbBidRequestDo implements Serializable {

    /**
     * 创意ID（产品）
     */
    private Long groupId;

    /**
     * 资源位ID（流量代码）
     */
    private Long resourceId;

    /**
     * 素材ID
     */
    private Long ideaId;

    /**
     * 媒体ID（APP）
     */
    private String appId;


    /**
     * 投放方式 (投放方式 1:控成本 2:赶量出价)
     */
    private Integer bidMode;

    /**
     * 目标ROI
     */
    private Double roi;

    /**
     * 目标CPC
     */
    private Double cpc;

    /**
     * 预估点击率
     */
    private Double preCtr;

    /**
     * 预估发射数据
     */
    private Double preLaunchPv;

    /**
     * 点击价值
     */
    private Double clickValue;

    /**
     * Adx接入层系数等数据
     */
    private AdxFactorDo adxFactorDo;

    /**
     * 卡组分桶标签
     */
    private Integer groupTag;
}
