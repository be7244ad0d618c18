/*
 * Holds one ad material's feature values as a serializable bean: descriptive tag strings, exposure
 * and click counts over one-, three-, seven- and twenty-eight-day windows, and Long-keyed count
 * maps. Lombok generates the accessors, so callers fill and read it field by field, and any field
 * never set stays null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class AdxIdeaMaterialDo implements Serializable{

    /**
     * Changing this value makes instances serialized beforehand fail to deserialize.
     */
    private static final long serialVersionUID = 1825123147647706974L;

    /**
     *  素材的大通道
     */
    //素材的id
    private Long materialId;
    //效果呈现方式
    private String effectType;
    //人物形象
    private String figureType;
    //点缀类型
    private String customType;
    //素材行业标签
    private String materialIndustryTag;
    //素材槽位类型
    private String slotType;
    //素材策略
    private String materialStrategy;

    //奖品元素标签
    private String prizeElement;
    //设计颜色标签
    private String designColor;
    //设计风格标签
    private String designStyle;
    //动效标签
    private String dynamicEffect;
    //文字元素
    private String textElement;
    //营销道具
    private String activityTool;
    //自增标签-季节
    private String season;
    //自增标签-节日
    private String festival;
    //自增标签-时机
    private String timing;
    //自增标签-场景
    private String scene;

    /**
     *  素材的复合画像特征
     */
    private Long adxRatioType;

    /**
     * All counts are boxed Long, so an unset one is null, and unboxing it into a primitive long
     * throws NullPointerException.
     */
    private Long maExpCntDay;
    private Long maClickCntDay;
    private Long maExpCnt3Day;
    private Long maClickCnt3Day;

    private Long maResoExpCntDay;
    private Long maResoClickCntDay;
    private Long maResoExpCnt3Day;
    private Long maResoClickCnt3Day;


    /**
     *  素材的统计特征-统计
     */
    private Long matActReqDay;
    private Long matActJoinDay;
    private Long matAdvertExpDay;
    private Long matAdvertClkDay;

    private Long matActReq7d;
    private Long matActJoin7d;
    private Long matAdvertExp7d;
    private Long matAdvertClk7d;

    private Long matActReq28d;
    private Long matActJoin28d;
    private Long matAdvertExp28d;
    private Long matAdvertClk28d;




    /**
     *  素材的统计特征-后验
     */
    private Long matResoActReqDay;
    private Long matResoActJoinDay;
    private Long matResoAdvertExpDay;
    private Long matResoAdvertClkDay;

    private Long matResoActReq7d;
    private Long matResoActJoin7d;
    private Long matResoAdvertExp7d;
    private Long matResoAdvertClk7d;

    private Long matResoActReq28d;
    private Long matResoActJoin28d;
    private Long matResoAdvertExp28d;
    private Long matResoAdvertClk28d;



    /**
     *  素材的支持投放的差异化广告特征统计
     */
    private Map<Long,Long> matAdvertTradeExp7d;
    private Map<Long,Long> matAdvertTradeClk7d;

    private Map<Long,Long> matAdvertTradeExp28d;
    private Map<Long,Long> matAdvertTradeClk28d;

    /**
     * These maps start null like the rest and must be set before use.
     */
    private Map<Long,Long> matResoAdvertTradeExp7d;
    private Map<Long,Long> matResoAdvertTradeClk7d;

    private Map<Long,Long> matResoAdvertTradeExp28d;
    private Map<Long,Long> matResoAdvertTradeClk28d;










}
