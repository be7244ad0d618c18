/*
 * Holds one prize's identifier, six Double statistics and a category string as a mutable,
 * serializable bean, read and written only through the plain accessors below; nothing here
 * computes, validates or defaults a value.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Default Java serialization applies here. Because the class declares no serial version, the JVM
 * derives one from the class shape, so adding, removing or retyping a field makes bytes written
 * earlier unreadable.
 */
public class PrizeFeature implements Serializable {

    private String prizeId;
    /**
     * The six statistics are boxed Double, so null stays distinct from 0.0. A caller that unboxes
     * one in arithmetic before it was set gets a NullPointerException.
     */
    private Double componentOrdPrizeHistClick;
    private Double componentOrdPrizeWeekClick;
    private Double componentOrdPrizeDayClick;
    private Double componentOrdPrizeHistOrder;
    private Double componentOrdPrizeWeekOrder;
    private Double componentOrdPrizeDayOrder;
    /**
     * Kept as a free-form String; the setter stores whatever it gets, including null or an empty
     * string.
     */
    private String componentPrizeTradeCategory;

    /**
     * Returns the stored reference unchanged, which is null until setPrizeId is called.
     */
    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public String getComponentPrizeTradeCategory() {
        return componentPrizeTradeCategory;
    }

    public void setComponentPrizeTradeCategory(String componentPrizeTradeCategory) {
        this.componentPrizeTradeCategory = componentPrizeTradeCategory;
    }

    public Double getComponentOrdPrizeHistClick() {
        return componentOrdPrizeHistClick;
    }

    public void setComponentOrdPrizeHistClick(Double componentOrdPrizeHistClick) {
        this.componentOrdPrizeHistClick = componentOrdPrizeHistClick;
    }

    public Double getComponentOrdPrizeWeekClick() {
        return componentOrdPrizeWeekClick;
    }

    public void setComponentOrdPrizeWeekClick(Double componentOrdPrizeWeekClick) {
        this.componentOrdPrizeWeekClick = componentOrdPrizeWeekClick;
    }

    public Double getComponentOrdPrizeDayClick() {
        return componentOrdPrizeDayClick;
    }

    public void setComponentOrdPrizeDayClick(Double componentOrdPrizeDayClick) {
        this.componentOrdPrizeDayClick = componentOrdPrizeDayClick;
    }

    public Double getComponentOrdPrizeHistOrder() {
        return componentOrdPrizeHistOrder;
    }

    public void setComponentOrdPrizeHistOrder(Double componentOrdPrizeHistOrder) {
        this.componentOrdPrizeHistOrder = componentOrdPrizeHistOrder;
    }

    public Double getComponentOrdPrizeWeekOrder() {
        return componentOrdPrizeWeekOrder;
    }

    public void setComponentOrdPrizeWeekOrder(Double componentOrdPrizeWeekOrder) {
        this.componentOrdPrizeWeekOrder = componentOrdPrizeWeekOrder;
    }

    public Double getComponentOrdPrizeDayOrder() {
        return componentOrdPrizeDayOrder;
    }

    public void setComponentOrdPrizeDayOrder(Double componentOrdPrizeDayOrder) {
        this.componentOrdPrizeDayOrder = componentOrdPrizeDayOrder;
    }
}
