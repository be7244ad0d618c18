/*
 * Holds day, week, period and history counts of clicks, exposures and conversions, shared by ad
 * slots and materials.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString here; the boxed Long fields
 * stay null until set, so readers must handle null rather than assume zero.
 */
@Data
public class MaterialSlotFeature {
    //广告位和素材，公用字段
    //广告位||素材，点击(天)
    private Long slotClickDayCnt;
    //广告位||素材点击（周）
    private Long slotClickWeekCnt;
    //广告位||素材曝光（周）
    private Long slotExposeWeekCnt;
    //广告位||素材曝光（天级）
    private Long slotExposeDayCnt;
    //广告位||素材，曝光（周期内）
    private Long slotExposePeriod;
    //广告位||素材，点击（周期内）
    private Long slotClickPeriod;
    //广告位||素材，历史转化
    private Long slotConvertHistCnt;
    //广告位||素材，历史B转化
    private Long slotBConvertHistCnt;
    //广告位||素材，周转化
    private Long slotConvertWeekCnt;
    //广告位||素材，周B转化
    private Long slotBConvertWeekCnt;

}
