/*
 * Input for recomputing rectify factors: the previous ClickValueRectifyDo plus hour and day stat
 * maps that use the same level keys as its factor map.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;

import lombok.Data;

import java.util.Map;

/**
 * 点击价值校正请求
 */
@Data
public class ClickValueRectifyReqDo {
    private ClickValueRectifyDo lastClickValueRectify;
    private Map<Integer, AdxIndexStatDo> levelHourStats;  // 点击价值档位 -> 媒体近1小时统计
    private Map<Integer, AdxIndexStatDo> levelDayStats;   // 点击价值档位 -> 媒体当天统计
}
