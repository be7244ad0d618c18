/*
 * Input of idea ROI control, bundling the previous ROI factor, price and factor exploration
 * results, flow rates, the target ROI and per-strategy stats.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import lombok.Data;

import java.util.ArrayList;


/**
 * 创意ROI调控的输入：目标ROI、各策略分档统计与历史调控信息
 */
@Data
public class AdxRoiControlDo {
    private AdxRoiFactorDo lastAdxRoiFactorDo;
    private AdxPriceExplorationDo lastPriceExplorationDo;
    private AdxFactorExplorationDo lastFactorExplorationDo;
    private AdxFlowRateDo adxFlowRateDo;
    private Double minRoi;  // 目标ROI
    private ArrayList<AdxStrategyDo> strategyMsDoList;  // 各策略分档统计（近期）
    private ArrayList<AdxStrategyDo> strategyDayDoList;  // 各策略分档统计（当天）
}
