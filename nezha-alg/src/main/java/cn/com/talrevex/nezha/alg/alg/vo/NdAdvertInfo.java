package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 新广告（冷启动）分发所需的广告维度信息
 */
@Data
public class NdAdvertInfo {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long slotId;
    private String advertType;  // 1-新广告 2-老广告
    private Long bid;  // 出价
    private double preCtr;  // 预估ctr
    private Double preCvr;  // 预估cvr
    private Long hisExpose;  // 历史曝光
    private Long hisClick;  // 历史点击
    private Long hisConvert;  // 历史转化
    private Long hisAdvertConsume;  // 历史广告消耗
    private Long hisAdvertExploreConsume;  // 历史广告探索消耗
    private NdAdvertStatusDo advTradeSlotDayStats;  // 广告行业-广告位 当日统计
    private NdAdvertStatusDo advTradeAppDayStats;  // 广告行业-媒体 当日统计
    private NdAdvertStatusDo advTradeAppTradeDayStats;  // 广告行业-媒体行业 当日统计
    private NdAdvertStatusDo advTradeSlotTriDayStats;  // 广告行业-广告位 近3日统计
    private NdAdvertStatusDo advTradeAppTriDayStats;  // 广告行业-媒体 近3日统计
    private NdAdvertStatusDo advTradeAppTradeTriDayStats;  // 广告行业-媒体行业 近3日统计
}
