/*
 * Serializable holder for one mini-game's click, order and consumed-point features; Lombok @Data
 * supplies accessors, equals, hashCode and toString, and the counts are Double wrappers, so any of
 * them can stay null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

@Data
public class RoutineActFeature implements Serializable {

    //小游戏id(长久游戏id)
    private String routineActId;

    //小游戏历史点击数
    private Double routineActHistClick;

    //最近一周的小游戏点击数
    private Double routineActWeekClick;

    //历史积分兑换订单总量
    private Double routineActHistOrder;

    //一周积分兑换订单数量
    private Double routineActWeekOrder;

    //小游戏访问的最近时间
    private String routineActTradeVisitTime;

    //小游戏点击的最近时间
    private String routineActTradeClickTime;

    //小游戏类型
    private String routineActActType;

    /**
     * 消耗积分
     */
    private Double routineActHistConsumer;
    /**
     * More consumed-points fields, matching the week and day consumer fields of the skin feature.
     */
    private Double routineActWeekConsumer;
    private Double routineActDayConsumer;
}
