package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

/**
 * 用户对素材点击，曝光的历史信息
 *
 */
@Data
public class UserMaterialFeature {


    /**
     * 用户对某素材的过往的历史曝光次数
     */
    private Long uExposeHistCnt;

    /**
     * 用户对某素材的过往一周的曝光次数
     */
    private Long uExposeWeekCnt;

    /**
     * 用户对某素材当天的曝光次数
     */
    private Long uExposeDayCnt;

    /**
     * 用户最后一次上下文请求距离上一次曝光的（sqs请求日志）时间间隔
     */
    private Long uExposeInterval;

    /**
     * 用户请求该广告的周期
     */
    private Long uExposePeriod;

    /**
     * 用户对某素材的过往的历史点击次数
     */
    private Long uClickHistCnt;

    /**
     * 用户对某素材的过往一周的点击次数
     */
    private Long uClickWeekCnt;

    /**
     * 用户对某素材当天的点击次数
     */
    private Long uClickDayCnt;

    /**
     * 用户最后下载距离上一次点击的时间间隔
     */
    private Long uClickInterval;

    /**
     * 用户一天内点击某素材的周期
     */
    private Long uClickPeriod;
}
