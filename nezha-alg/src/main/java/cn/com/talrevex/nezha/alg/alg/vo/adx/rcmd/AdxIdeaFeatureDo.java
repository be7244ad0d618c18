/*
 * One candidate creative as the ranker reads it: idea and material ids, type, style and button
 * text, icon and picture sizes, picture and video material lists, its params, and three RPM
 * scores.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd;

import cn.com.talrevex.nezha.alg.feature.vo.AdxIdeaMaterialDo;

import lombok.Data;

import java.util.List;

/**
 * 候选创意的特征与推荐得分
 */
@Data
public class AdxIdeaFeatureDo {
    private Long ideaId;
    private Long materialId;
    private Integer ideaType;
    private String styleStandard;
    private String buttonText;
    private Integer iconH;
    private Integer iconW;
    private Integer mjPicType;
    private Integer pictureType;
    private Integer ideaPicNum;
    /**
     * Height and width come in pairs for up to three pictures, numbered 1 to 3.
     */
    private Integer ideaPicH1;
    private Integer ideaPicW1;
    private Integer ideaPicH2;
    private Integer ideaPicW2;
    private Integer ideaPicH3;
    private Integer ideaPicW3;
    private List<AdxIdeaMaterialDo> pictureMaterialDo;
    private List<AdxIdeaMaterialDo> videoMaterialDo;
    private AdxIdeaParamsDo adxIdeaParamsDo;
    private Double pRpm;  // 预估rpm
    private Double sRpm;  // 统计rpm
    private Double mergeRpm;  // 融合rpm
}
