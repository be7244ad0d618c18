/*
 * Serializable holder for one skin's click, order and consumed-point counts over past, week and
 * day windows, with accessors generated by Lombok.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok still names the accessors getSkinId and setSkinId for the capitalized field SkinId.
 */
@Data
public class SkinFeature implements Serializable {


    //皮肤id
    private String SkinId;

    //皮肤所属类型（组件名称）
    private String componentSkinCategory;

    //过去点击数
    private Double componentSkinHistClick;

    //一周点击数量
    private Double componentSkinWeekClick;

    //最近一天点击数量
    private Double componentSkinDayClick;

    //皮肤兑换历史订单数量
    private Double componentSkinHistOrder;

    //一周内皮肤兑换订单数量
    private Double componentSkinWeekOrder;

    //一天皮肤兑换订单数
    private Double componentSkinDayOrder;

    //历史消耗积分
    private Double skinHistConsumer;

    //一周内消耗积分
    private Double skinWeekConsumer;

    //一天消耗积分
    private Double skinDayConsumer;

}
