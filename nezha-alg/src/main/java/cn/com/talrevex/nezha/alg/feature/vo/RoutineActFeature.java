/*
 * Holds one activity's feature values as a mutable bean. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString over every field. Serializable lets instances go through
 * Java serialization. Boxed types let any feature stay null when unset.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

import lombok.Data;

/**
 * Generated equality compares all fields, so two instances with the same id but different counters
 * are unequal.
 */
@Data
public class RoutineActFeature implements Serializable {

    /**
     * Identifier of the activity these features describe; nothing here requires it to be set.
     */
    private String routineActId;

    private Double routineActHistClick;
    private Double routineActWeekClick;
    private Double routineActHistOrder;
    private Double routineActWeekOrder;
    private String routineActTradeVisitTime;
    private String routineActTradeClickTime;
    private String routineActActType;

    private Double routineActHistConsumer;
    private Double routineActWeekConsumer;
    private Double routineActDayConsumer;
    /**
     * Embedding is kept as one string; this class never parses its format.
     */
    private String routineActEmbedding;

    private Integer blockStatus;
    private Integer autoFirstLaunchStatus;
    private Integer encStatus;
    private Integer layerStatus;

    private Integer actPreLaunchDTOStatus;
        private Integer actPreLaunchDTONum;
        private String actPreLaunchDTOIndustryTagName;

    private Integer planAdvertFeatureDTODirectStatus;
    private Integer planAdvertFeatureDTODirectModeStatus;

    // -- 消耗、点击、转化因子
    private Integer cHistActExposeTime;
    /**
     * Lombok derives accessors such as getCWeekActExposeTime from these prefixed names. These time
     * counts are Integer while the slot-level values below are Double.
     */
    private Integer cWeekActExposeTime;
    private Integer cDayActExposeTime;

    private Integer cHistActClickTime;
    private Integer cWeekActClickTime;
    private Integer cDayActClickTime;

    private Integer cHistActOrderTime;
    private Integer cWeekActOrderTime;
    private Integer cDayActOrderTime;

    private Double cAppSlotActHistClick;
    private Double cAppSlotActWeekClick;
    private Double cAppSlotActDayClick;

    private Double cAppSlotActHistOrder;
    private Double cAppSlotActWeekOrder;
    private Double cAppSlotActDayOrder;

    private Double cAppSlotActHistConsumer;
    private Double cAppSlotActWeekConsumer;
    private Double cAppSlotActDayConsumer;

    private Double cAppSlotActJoinDayConsumer;

    private Double cAppSlotCtrPerTime;

    private Double cAppSlotActJoinMonthConsumer;

    /**
     * Like every field here, this stays null until a setter assigns it.
     */
    private Double zdSlotActCostPerTime;

}
