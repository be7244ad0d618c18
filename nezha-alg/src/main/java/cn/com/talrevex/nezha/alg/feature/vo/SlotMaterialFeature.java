/*
 * Ten boxed Long counters with Lombok-generated accessors, equals, hashCode and toString. An unset
 * counter is null rather than zero, and equals treats two nulls as equal.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

/***
 * 广告位上素材物料的特征
 */
@Data
public class SlotMaterialFeature {
    private Long slotClickDayCnt;
    private Long slotClickWeekCnt;
    private Long slotExposeWeekCnt;
    private Long slotExposeDayCnt;
    private Long slotExposePeriod;
    private Long slotClickPeriod;
    private Long slotConvertHistCnt;
    private Long slotBConvertHistCnt;
    private Long slotConvertWeekCnt;
    private Long slotBConvertWeekCnt;
}
