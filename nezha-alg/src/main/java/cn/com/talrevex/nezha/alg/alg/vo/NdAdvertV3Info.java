/*
 * Input of V3/V4 new-advert distribution: bid, predictions, history counts, first-explore counts
 * and six trade-level stat blocks.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.Data;

/**
 * 新广告（冷启动）分发所需的广告维度信息（V3/V4）
 */
@Data
public class NdAdvertV3Info {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long slotId;
    private String advertType;  // 1-新广告 2-老广告
    private String recomWay;  // 推荐方式
    private Long bid;
    /**
     * preCtr is a primitive double and reads 0.0 when never set, while preCvr is boxed and reads
     * null.
     */
    private double preCtr;
    private Double preCvr;
    private Long hisExpose;
    private Long hisClick;
    private Long hisConvert;
    private Long hisAdvertConsume;
    private Long hisAdvertExploreConsume;
    private Long firExploreExposure;  // 首次探索曝光
    private Long firExploreClick;  // 首次探索点击
    private Long firExploreConsume;  // 首次探索消耗
    private Double strTarExpAdjFacUpLimit;  // 强定向探索调节因子上限
    /**
     * The Day and TriDay blocks pair up over the same three dimensions: slot, app and app trade.
     */
    private NdAdvertStatusDo advTradeSlotDayStats;
    private NdAdvertStatusDo advTradeAppDayStats;
    private NdAdvertStatusDo advTradeAppTradeDayStats;
    private NdAdvertStatusDo advTradeSlotTriDayStats;
    private NdAdvertStatusDo advTradeAppTriDayStats;
    private NdAdvertStatusDo advTradeAppTradeTriDayStats;
}
