package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

/**
 * @Description : adx应用请求
 */
@Data
public class AdxAppReqDo {

    /**
     * 算法组标识
     */
    private Integer groupTag;

    /**
     * adx媒体应用标识
     */
    private String appId;

    /**
     * adx媒体广告位标识
     */
    private String slotId;

    /**
     * adx媒体的符合需求的广告位基础底价
     */
    private Double basePrice;

    /**
     * adx探索标记
     */
    private AdxExploreDo adxExploreDo;

    /**
     * 如果是PMP流量，这里返回底价，OpenRTB，这里直接复用tag_id，PMP，deal_id，等投放平台设置PMP底价字段
     */
    private Long pmpPrice;

    /**
     * 0:普通pmp 1: pmp-vip
     */
    private Integer pmpType;

}
