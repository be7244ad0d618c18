/*
 * Holds one ad material's engagement counters as a serializable bean. Activity-level request and
 * join counts and advert-level exposure and click counts are each kept for the current day, the
 * last 7 days and the last 28 days, once overall and once per media.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field below.
 */
@Data
public class AdxIdeaMaterialDo implements Serializable {


    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1825123147647706974L;
	private Long materialId;
    /**
     * Counts are boxed Longs, so an absent count stays null rather than zero. Callers deriving
     * rates, such as clicks divided by exposures, must handle both null and zero.
     */
    private Long maExpCntDay;            //素材当日曝光量
    private Long maClickCntDay;            //素材当日点击量

    private Long matActReqDay;            //活动维度当日请求量
    private Long matActJoinDay;            //活动维度当日参与量
    private Long matAdvertExpDay;        //广告维度当日曝光量
    private Long matAdvertClkDay;        //广告维度当日点击量

    private Long matActReq7d;            //活动维度近7天请求量
    private Long matActJoin7d;            //活动维度近7天参与量
    private Long matAdvertExp7d;        //广告维度近7天曝光量
    private Long matAdvertClk7d;        //广告维度近7天点击量

    private Long matActReq28d;            //活动维度近28天请求量
    private Long matActJoin28d;            //活动维度近28天参与量
    private Long matAdvertExp28d;        //广告维度近28天曝光量
    private Long matAdvertClk28d;        //广告维度近28天点击量

    /**
     * The media-dimension block repeats the same four counters across the same three windows.
     */
    private Long matResoActReqDay;            //媒体活动维度当日请求量
    private Long matResoActJoinDay;            //媒体活动维度当日参与量
    private Long matResoAdvertExpDay;        //媒体广告维度当日曝光量
    private Long matResoAdvertClkDay;        //媒体广告维度当日点击量

    private Long matResoActReq7d;            //媒体活动维度近7天请求量
    private Long matResoActJoin7d;            //媒体活动维度近7天参与量
    private Long matResoAdvertExp7d;        //媒体广告维度近7天曝光量
    private Long matResoAdvertClk7d;        //媒体广告维度近7天点击量

    private Long matResoActReq28d;            //媒体活动维度近28天请求量
    private Long matResoActJoin28d;            //媒体活动维度近28天参与量
    private Long matResoAdvertExp28d;        //媒体广告维度近28天曝光量
    private Long matResoAdvertClk28d;        //媒体广告维度近28天点击量
}
