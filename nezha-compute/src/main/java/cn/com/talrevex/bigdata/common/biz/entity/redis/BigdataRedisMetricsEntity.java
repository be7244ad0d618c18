package cn.com.talrevex.bigdata.common.biz.entity.redis;

import lombok.Data;

import java.util.Map;

/**
 * 控制台数据实体
 */
@Data
public class BigdataRedisMetricsEntity {

    //服务端指标
    private Long activityRequest;//活动请求
    private Long activityJoin;//活动参与
    //前端流量指标
    private Long landpageExposure;//落地页有效曝光
    private Long landpageClick;//落地页有效点击
    //中台广告指标
    private Long launch;//推测对象请求量
    private Long effectClick;//有效点击量
    private Long fee;//昨日消耗
    private Long minFee;//昨日扣费
    private Long click;//昨日点击
    private Long advertExposure;//广告曝光量
    private Long sdkSlotExposure;//sdk广告位曝光量
    private Long sdkSlotClick;//sdk广告位点击量
    private Long apiSlotExposure;//api广告曝光量
    private Long apiSlotClick;//api广告点击量

    //哪吒指标
    private Long nezhaLaunch;//哪吒昨日请求量
    /**
     * Ratios use Double while counts use Long, so totals and ratios cannot be mixed without
     * conversion.
     */
    private Double preCtr;//昨日预估CTR
    private Double preCvr;//昨日预估CVR
    private Double statCtr;//昨日真实CTR
    private Double statCvr;//昨日真实CVR

    //ADX指标
    private Long adxFee;//adx昨日消耗
    private Long adxClick;//adx昨日点击
    private Long adxExposure;//adx昨日曝光
    private Long adxBid;//adx昨日竞价请求
    private Long adxBidSuccess;//adx昨日竞价成功

    //中台指标
    private Map<String,Long> backendCntMap;

}
