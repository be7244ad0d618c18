/*
 * Input of a flow-filter decision: resource, app, slot and PMP-type ids, a base price and a
 * pre-CTR, the flow's AdxStatsDo, and three group-tag AdxIndexStatDo snapshots numbered 0 to 2.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;

import lombok.Data;

/**
 * 流量过滤请求
 */
@Data
public class FilterReqDo {
    private Long resId;
    private String appId;
    private Long slotId;
    private Integer pmpType;
    private Double basePrice;
    private Double filterPreCtr;
    private AdxStatsDo flowPolyIdStatsDo;
    private AdxIndexStatDo groupTag0StatsDo;
    private AdxIndexStatDo groupTag1StatsDo;
    private AdxIndexStatDo groupTag2StatsDo;
}
