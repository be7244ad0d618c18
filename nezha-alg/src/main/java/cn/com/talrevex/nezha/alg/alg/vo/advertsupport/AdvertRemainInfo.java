/*
 * Input of advert quantity support: target conversions, bid, predicted CVR and rank scores, the
 * last factor, today's data, and conversion and consume figures over several windows.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

import java.util.Map;

/**
 * 广告保量（剩余转化）所需的信息
 */
@Data
public class AdvertRemainInfo {
    private Integer convType;  // 转化类型
    private Integer preType;  // 预估类型
    private Long convCnt;  // 目标转化数
    private Long fee;  // 出价
    private Double preCvr;
    private Double rankScore;
    private Double rankScore1;
    private Double lastFactor;  // 上一次的系数
    private SupportData todayData;  // 今日数据
    /**
     * Conversion windows are maps holding one count per Integer key, while the matching consume
     * fields below are single totals.
     */
    private Map<Integer, Long> convNow;  // 当前小时转化
    private Map<Integer, Long> convHour;  // 上一小时转化
    private Map<Integer, Long> convLastHour;
    private Map<Integer, Long> convAvg7day;  // 近7日日均转化
    private Map<Integer, Long> convAvg7dayLastHour;  // 近7日截至上一小时的日均转化
    private Long consumeNow;
    private Long consumeHour;
    private Long consumeLastHour;
    private Long consumeAvg7day;  // 近7日日均消耗
    private Double cpc1day;
    private Double cpcAvg7day;
    private Double adCpc7day;
    private Double appAdCpc7day;  // 媒体-广告近7日cpc
    private Double appAdPrecvr7day;  // 媒体-广告近7日预估cvr
}
