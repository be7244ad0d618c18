/*
 * Bundles one skin's identifier, a category string and six Double statistics into a mutable,
 * serializable bean, with one getter and setter per field and no logic between them.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class SkinFeature implements Serializable {

    /**
     * The field starts with a capital letter while its accessors are getSkinId and setSkinId.
     * Getter-based mappers therefore see a property named skinId, whereas field-based ones see
     * SkinId, so account for both sides before renaming.
     */
    private String SkinId;
    private String componentSkinCategory;
    /**
     * Boxed Doubles keep an unset statistic as null rather than 0.0, and unboxing one that was
     * never set throws a NullPointerException.
     */
    private Double componentSkinHistClick;
    private Double componentSkinWeekClick;
    private Double componentSkinDayClick;
    private Double componentSkinHistOrder;
    private Double componentSkinWeekOrder;
    private Double componentSkinDayOrder;

    public String getSkinId() {
        return SkinId;
    }

    public void setSkinId(String skinId) {
        // Assigns without this because the parameter name differs in case from the field, so
        // nothing is shadowed.
        SkinId = skinId;
    }

    public String getComponentSkinCategory() {
        return componentSkinCategory;
    }

    public void setComponentSkinCategory(String componentSkinCategory) {
        this.componentSkinCategory = componentSkinCategory;
    }

    public Double getComponentSkinHistClick() {
        return componentSkinHistClick;
    }

    public void setComponentSkinHistClick(Double componentSkinHistClick) {
        this.componentSkinHistClick = componentSkinHistClick;
    }

    public Double getComponentSkinWeekClick() {
        return componentSkinWeekClick;
    }

    public void setComponentSkinWeekClick(Double componentSkinWeekClick) {
        this.componentSkinWeekClick = componentSkinWeekClick;
    }

    public Double getComponentSkinDayClick() {
        return componentSkinDayClick;
    }

    public void setComponentSkinDayClick(Double componentSkinDayClick) {
        this.componentSkinDayClick = componentSkinDayClick;
    }

    public Double getComponentSkinHistOrder() {
        return componentSkinHistOrder;
    }

    public void setComponentSkinHistOrder(Double componentSkinHistOrder) {
        this.componentSkinHistOrder = componentSkinHistOrder;
    }

    public Double getComponentSkinWeekOrder() {
        return componentSkinWeekOrder;
    }

    public void setComponentSkinWeekOrder(Double componentSkinWeekOrder) {
        this.componentSkinWeekOrder = componentSkinWeekOrder;
    }

    public Double getComponentSkinDayOrder() {
        return componentSkinDayOrder;
    }

    public void setComponentSkinDayOrder(Double componentSkinDayOrder) {
        this.componentSkinDayOrder = componentSkinDayOrder;
    }
}
