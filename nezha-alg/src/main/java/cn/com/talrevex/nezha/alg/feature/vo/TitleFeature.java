/*
 * Holds one title's identifier, a category string and six Double statistics as a mutable,
 * serializable bean. Each accessor passes the field straight through with no defaulting or
 * validation.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Default serialization ties the stored form to these field names and types. Because the class
 * declares no serial version, the JVM computes one from the class, so reshaping it breaks reading
 * bytes written earlier.
 */
public class TitleFeature implements Serializable {
    private String titleId;
    /**
     * Free-form String; the setter accepts null or an empty string unchanged.
     */
    private String componentTitleCategory;
    /**
     * Boxed Double, so a missing statistic stays null instead of 0.0, and unboxing it in
     * arithmetic throws a NullPointerException.
     */
    private Double componentTitleHistClick;
    private Double componentTitleWeekClick;
    private Double componentTitleDayClick;
    private Double componentTitleHistOrder;
    private Double componentTitleWeekOrder;
    private Double componentTitleDayOrder;


    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getComponentTitleCategory() {
        return componentTitleCategory;
    }

    public void setComponentTitleCategory(String componentTitleCategory) {
        this.componentTitleCategory = componentTitleCategory;
    }

    public Double getComponentTitleHistClick() {
        return componentTitleHistClick;
    }

    public void setComponentTitleHistClick(Double componentTitleHistClick) {
        this.componentTitleHistClick = componentTitleHistClick;
    }

    public Double getComponentTitleWeekClick() {
        return componentTitleWeekClick;
    }

    public void setComponentTitleWeekClick(Double componentTitleWeekClick) {
        this.componentTitleWeekClick = componentTitleWeekClick;
    }

    public Double getComponentTitleDayClick() {
        return componentTitleDayClick;
    }

    public void setComponentTitleDayClick(Double componentTitleDayClick) {
        this.componentTitleDayClick = componentTitleDayClick;
    }

    public Double getComponentTitleHistOrder() {
        return componentTitleHistOrder;
    }

    public void setComponentTitleHistOrder(Double componentTitleHistOrder) {
        this.componentTitleHistOrder = componentTitleHistOrder;
    }

    public Double getComponentTitleWeekOrder() {
        return componentTitleWeekOrder;
    }

    public void setComponentTitleWeekOrder(Double componentTitleWeekOrder) {
        this.componentTitleWeekOrder = componentTitleWeekOrder;
    }

    /**
     * Returns null if setComponentTitleDayOrder was never called.
     */
    public Double getComponentTitleDayOrder() {
        return componentTitleDayOrder;
    }

    public void setComponentTitleDayOrder(Double componentTitleDayOrder) {
        this.componentTitleDayOrder = componentTitleDayOrder;
    }
}
