/*
 * Holds one prize's ranking features as a serializable value object: the prize id, the prize's
 * click, order and consumption counts over history, week and day windows, its trade category and a
 * string embedding, and one user's exposure, click, order and consumption counts for the prize,
 * both overall and within an appSlot.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so two
 * instances are equal only when all features match. Every field is a wrapper type, so a feature
 * that was never filled stays null rather than zero, and readers must handle null. For fields such
 * as cHistPrizesExposeTime, Lombok capitalises the second letter too, giving accessors like
 * getCHistPrizesExposeTime.
 */
@Data
public class PrizeFeature implements Serializable {

    /**
     * 奖品id
     */
    private String prizeId;

    /**
     * 1.组件内商品历史点击量
     */
    private Double componentOrdPrizeHistClick;
    /**
     * 1.组件内商品近一周点击量
     */
    private Double componentOrdPrizeWeekClick;
    /**
     * 1.组件内商品近一天点击量
     */
    private Double componentOrdPrizeDayClick;
    /**
     * 1.组件内商品历史订单量
     */
    private Double componentOrdPrizeHistOrder;
    /**
     * 1.组件内商品近一周订单量
     */
    private Double componentOrdPrizeWeekOrder;
    /**
     * 1.组件内商品近一天订单量
     */
    private Double componentOrdPrizeDayOrder;
    /**
     * 3.组件内商品行业类目
     */
    private String componentPrizeTradeCategory;

    /**#########################prize特征#########################**/
    /**
     * 2.大奖历史消费总量
     */
    private Double prizeHistConsumer;
    /**
     * 2.大奖近一周消费总量
     */
    private Double prizeWeekConsumer;
    /**
     * 2.大奖近一天消费总量
     */
    private Double prizeDayConsumer;
    /**
     * 3.奖品向量
     */
    private String prizeEmbedding;



    /**#########################用户对大奖偏好#########################**/
    /**
     * 1.曝光次数历史
     */
    private Integer cHistPrizesExposeTime;
    /**
     * 2.曝光次数近一周
     */
    private Integer cWeekPrizesExposeTime;
    /**
     * 3.曝光次数近一天
     */
    private Integer cDayPrizesExposeTime;
    /**
     * 4.用户点击大奖次数历史
     */
    private Integer cHistPrizesClickTime;
    /**
     * 5.用户点击大奖次数近一周
     */
    private Integer cWeekPrizesClickTime;
    /**
     * 6.用户点击大奖次数近一天
     */
    private Integer cDayPrizesClickTime;
    /**
     * 7.用户大奖下单次数历史
     */
    private Integer cHistPrizesOrderTime;
    /**
     * 8.用户大奖下单次数近一周
     */
    private Integer cWeekPrizesOrderTime;
    /**
     * 9.用户大奖下单次数近一天
     */
    private Integer cDayPrizesOrderTime;


    /**#########################用户在该appSlot下对大奖偏好特征#########################**/
    /**
     * 1.点击历史
     */
    private Double cAppSlotPrizeHistClick;
    /**
     * 2.点击近一周
     */
    private Double cAppSlotPrizeWeekClick;
    /**
     * 3.点击近一天
     */
    private Double cAppSlotPrizeDayClick;
    /**
     * 4.订单数历史
     */
    private Double cAppSlotPrizeHistOrder;
    /**
     * 5.订单数近一周
     */
    private Double cAppSlotPrizeWeekOrder;
    /**
     * 6.订单数近一天
     */
    private Double cAppSlotPrizeDayOrder;
    /**
     * 7.消费量历史
     */
    private Double cAppSlotPrizeHistConsumer;
    /**
     * 8.消费量近一周
     */
    private Double cAppSlotPrizeWeekConsumer;
    /**
     * 9.消费量近一天
     */
    private Double cAppSlotPrizeDayConsumer;




}
