/*
 * Lombok bean holding one material's descriptive attributes as Strings and its weekly and daily
 * counts as nullable Longs.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class MaterialFeature {

    private Long materialId;

    private String customization;

    private String industry;

    private String slotNature;

    private String designHue;

    private String strategy;

    private String rewardElement;

    private String designType;

    private Long exposeWeekCnt;

    private Long clickWeekCnt;

    private Long convertWeekCnt;

    /**
     * Lombok derives the accessors getBConvertWeekCnt and setBConvertWeekCnt from this name.
     */
    private Long bConvertWeekCnt;

    private Long exposeDayCnt;

    private Long clickDayCnt;
}
