/*
 * Pairs two BudgetDo references behind plain accessors; both start null.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class structure
 * and changes if fields are added or removed.
 */
public class BudgetInfo implements Serializable{
    /**
     * 预算信息
     */
    private BudgetDo orientationBudgetInfo;

    /**
     * 分媒体预算信息
     */
    private BudgetDo orientationAndAppBudgetInfo;

    public BudgetDo getOrientationBudgetInfo() {
        return orientationBudgetInfo;
    }

    public void setOrientationBudgetInfo(BudgetDo orientationBudgetInfo) {
        this.orientationBudgetInfo = orientationBudgetInfo;
    }

    public BudgetDo getOrientationAndAppBudgetInfo() {
        return orientationAndAppBudgetInfo;
    }

    public void setOrientationAndAppBudgetInfo(BudgetDo orientationAndAppBudgetInfo) {
        this.orientationAndAppBudgetInfo = orientationAndAppBudgetInfo;
    }
}
