/*
 * Serializable Lombok @Data holder for one title's features: click, order and consumption rates
 * over history, week and day windows, cumulative counts, per-slot rates, a category and an
 * embedding string. Lombok generates accessors, equals, hashCode and toString from the fields, and
 * wrapper types let any feature stay null when unset.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * 标题特征
 */
@Data
public class TitleFeature implements Serializable {
    //标题ID
    private String titleId;
    // 标题类目
    private String componentTitleCategory;
    //组件标题历史点击率
    private Double componentTitleHistClick;
    //组件标题历史1周点击率
    private Double componentTitleWeekClick;
    //组件标题历史1天点击率
    private Double componentTitleDayClick;
    //组件标题历史转化率
    private Double componentTitleHistOrder;
    //组件标题历史1周转化率
    private Double componentTitleWeekOrder;
    //组件标题历史1天转化率
    private Double componentTitleDayOrder;
    //组件标题历史消费率
    private Double componentTitleHistConsumer;
    //组件标题历史1周消费率
    private Double componentTitleWeekConsumer;
    //组件标题历史1天消费率
    private Double componentTitleDayConsumer;
    //组件标题向量
    private String componentTitleEmbedding;
    //累积标题历史曝光次数
    private Integer cHistTitlesExposeTime;
    //累积标题近期曝光次数
    private Integer cWeekTitlesExposeTime;
    /**
     * Day-window exposure count, completing the history, week and day triple; Lombok names its
     * accessor getCDayTitlesExposeTime.
     */
    private Integer cDayTitlesExposeTime;
    //累积标题历史点击次数
    private Integer cHistTitlesClickTime;
    /**
     * Week and day click counts follow the same pattern.
     */
    private Integer cWeekTitlesClickTime;
    private Integer cDayTitlesClickTime;
    //累积标题历史转化次数
    private Integer cHistTitlesOrderTime;
    /**
     * Week and day order counts.
     */
    private Integer cWeekTitlesOrderTime;
    private Integer cDayTitlesOrderTime;
    //交互位置历史标题点击率
    private Double cAppSlotTitlesHistClick;
    //交互位置近期标题点击率
    private Double cAppSlotTitlesWeekClick;
    /**
     * Day-window slot click rate.
     */
    private Double cAppSlotTitlesDayClick;
    //交互位置历史标题转化率
    private Double cAppSlotTitlesHistOrder;
    /**
     * Week and day slot order rates.
     */
    private Double cAppSlotTitlesWeekOrder;
    private Double cAppSlotTitlesDayOrder;
    //交互位置历史标题消费率
    private Double cAppSlotTitlesHistConsumer;
    /**
     * Week and day slot consumption rates.
     */
    private Double cAppSlotTitlesWeekConsumer;
    private Double cAppSlotTitlesDayConsumer;

}
