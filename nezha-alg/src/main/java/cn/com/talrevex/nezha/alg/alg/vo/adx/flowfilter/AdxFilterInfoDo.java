/*
 * Holds one creative's flow-filter figures: a filter map keyed by name, the current minimum ROI, a
 * day-confidence flag, and hourly and daily ROI and CTR, each also kept per Integer interval.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Data;

import java.util.Map;

/**
 * 创意流量过滤结果
 */
@Data
public class AdxFilterInfoDo {
    private Map<String, Double> filterMap;
    private Double currentMinRoi;
    private Boolean dayConfident;
    private Double roiHour;
    private Double roiDay;
    private Double ctrHour;
    private Double ctrDay;
    private Map<Integer, Double> roiHourInterval;
    private Map<Integer, Double> roiDayInterval;
    private Map<Integer, Double> ctrHourInterval;
    private Map<Integer, Double> ctrDayInterval;
}
