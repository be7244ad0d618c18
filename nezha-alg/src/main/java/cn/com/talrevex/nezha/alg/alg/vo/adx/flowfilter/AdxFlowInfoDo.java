/*
 * Groups one idea's statistics: ideaMinStats and ideaDayStats as single snapshots, plus earlier
 * hourly and daily AdxIndexStatDo maps keyed by Integer interval.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter;

import lombok.Data;

import java.util.Map;

/**
 * 创意流量统计（分时段）
 */
@Data
public class AdxFlowInfoDo {
    private Long ideaId;
    private AdxIndexStatDo ideaMinStats;
    private AdxIndexStatDo ideaDayStats;
    private Map<Integer, AdxIndexStatDo> preIntervalHourStats;
    private Map<Integer, AdxIndexStatDo> preIntervalDayStats;
}
