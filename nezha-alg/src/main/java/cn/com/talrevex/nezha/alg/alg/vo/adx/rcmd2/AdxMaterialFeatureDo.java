/*
 * Holds one material's style features as a plain data object, with Lombok @Data generating
 * getters, setters, equals, hashCode and toString from the fields below.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;

/**
 * 样式特征
 */

@Data
public class AdxMaterialFeatureDo {
    /**
     * Every field uses a wrapper or String type, so any feature can be null when it was never set.
     */
    private Long materialId;
    private Integer ideaPicH;
    private Integer ideaPicW;
    private Integer matType;
    private String effectType;
    private String figureType;
    private String customType;
    private String materialIndustryTag;
    private String slotType;
    private String materialStrategy;
    private String prizeElement;
    private String designColor;
    private String designStyle;
    private String dynamicEffect;
    private String textElement;
    private String activityTool;
    private String season;
    private String festival;
    private String timing;
    private String scene;
    private Long adxRatioType;
}
