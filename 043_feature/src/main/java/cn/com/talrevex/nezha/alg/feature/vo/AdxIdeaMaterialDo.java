/*
 * Lombok's @Data turns these fields into a mutable value object describing one ad material. The
 * object holds string creative attributes (creative types, industry tag, slot type, strategy,
 * design, copy, timing and scene), a traffic type, and paired exposure and click counts. The
 * counts cover the same day and three days, once for billing media and once for conversion. Lombok
 * generates the getters, setters, equals, hashCode and toString from every field. Numbers are
 * boxed Long, so an absent statistic is null, not zero.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * adx图片特征
 */
@Data
public class AdxIdeaMaterialDo implements Serializable {
    /**
     * Pinning serialVersionUID stops Java deserialization from rejecting instances after a
     * recompile; changing it makes previously serialized objects unreadable.
     */
    private static final long serialVersionUID = 1825123147647706974L;
    /**
     * Boxed, so it is null until set, and it takes part in the generated equals and hashCode like
     * every other field.
     */
    private Long materialId;
    /**
     * 效果图创意类型
     */
    private String effectType;
    /**
     * 形象图创意类型
     */
    private String figureType;
    /**
     * 横幅创意类型
     */
    private String customType;
    /**
     * 素材行业标签
     */
    private String materialIndustryTag;
    /**
     * 广告位类型
     */
    private String slotType;
    /**
     * 素材策略
     */
    private String materialStrategy;
    /**
     * 素材奖品元素
     */
    private String prizeElement;
    /**
     * 版面设计色彩
     */
    private String designColor;
    /**
     * 版面设计样式
     */
    private String designStyle;
    /**
     * 动态效果
     */
    private String dynamicEffect;
    /**
     * 文案元素
     */
    private String textElement;
    /**
     * 活动工具
     */
    private String activityTool;
    /**
     * 应用季节
     */
    private String season;
    /**
     * 应用节日
     */
    private String festival;
    /**
     * 应用时段
     */
    private String timing;
    /**
     * 应用场景
     */
    private String scene;

    /**
     * 流量类型
     */
    private Long adxRatioType;

    /**
     * 计费媒体曝光数(当天)
     */
    private Long maExpCntDay;
    /**
     * 计费媒体点击数(当天)
     */
    private Long maClickCntDay;
    /**
     * 计费媒体曝光数(3天)
     */
    private Long maExpCnt3Day;
    /**
     * 计费媒体点击数(3天)
     */
    private Long maClickCnt3Day;

    /**
     * 计费媒体转化曝光数(当天)
     */
    private Long maResoExpCntDay;
    /**
     * 计费媒体转化点击数(当天)
     */
    private Long maResoClickCntDay;
    /**
     * 计费媒体转化曝光数(3天)
     */
    private Long maResoExpCnt3Day;
    /**
     * 计费媒体转化点击数(3天)
     */
    private Long maResoClickCnt3Day;
}
