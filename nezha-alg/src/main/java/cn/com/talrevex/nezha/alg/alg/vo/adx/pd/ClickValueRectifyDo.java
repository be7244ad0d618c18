/*
 * Click-value rectification state: a confident flag, one factor per click-value level, and the
 * reso click count, ad consume and pre-click value, each kept per hour and per day.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.pd;

import lombok.Data;

import java.util.Map;

/**
 * 点击价值分档校正信息
 */
@Data
public class ClickValueRectifyDo {
    private boolean confident;
    private Map<Integer, Double> rectifyFactorMap;  // 点击价值档位 -> 校正因子
    private Long resoClickCntHour;
    private Long resoClickCntDay;
    private Long resoAdConsumeHour;
    private Long resoAdConsumeDay;
    private Double resoPreClickValueHour;
    private Double resoPreClickValueDay;
}
