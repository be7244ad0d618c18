/*
 * Carries one advert, plan, app and slot combination with historical counts, grouped statistics,
 * predicted rates, bid and an adjustment cap; Lombok @Data generates accessors, equals, hashCode
 * and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore;

import lombok.Data;

@Data
public class STEInfoDo {
    private Long advertId;
    private Long planId;
    private Long appId;
    private Long slotId;
    private Long hisExpose;
    private Long hisClick;
    private Long hisConvert;
    /**
     * Each statistics field holds one STEStatusDo per grouping and period, and stays null until
     * set.
     */
    private STEStatusDo advTradeSlotDayStats;
    private STEStatusDo advTradeSlotTriDayStats;
    private STEStatusDo advTradeAppDayStats;
    private STEStatusDo advTradeAppTriDayStats;
    private STEStatusDo advTradeAppTradeDayStats;
    private STEStatusDo advTradeAppTradeTriDayStats;
    // 预估点击率
    private Double preCtr;
    // 预估转化率
    private Double preCvr;
    // bid
    private Long bid;
    // 强制探索系数上限
    private Double strTarExpAdjFacUpLimit;
}
