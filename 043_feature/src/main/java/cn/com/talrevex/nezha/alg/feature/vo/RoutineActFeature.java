/*
 * Carries one routine activity's identifier, four Double counters and three String attributes as a
 * mutable, serializable bean. Each getter returns exactly what its setter last stored, and returns
 * null until then.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

/**
 * Uses default serialization, so its field names and types form the serialized shape, and changing
 * them breaks reading bytes written earlier.
 */
public class RoutineActFeature implements Serializable {

    private String routineActId;
    /**
     * These counters are boxed Double: an unset one reads back as null, not zero, so unboxing it
     * throws a NullPointerException.
     */
    private Double routineActHistClick;
    private Double routineActWeekClick;
    private Double routineActHistOrder;
    private Double routineActWeekOrder;
    /**
     * Both times are kept as raw Strings with no parsing or format check, so comparing or ordering
     * them depends entirely on the format the producer wrote.
     */
    private String routineActTradeVisitTime;
    private String routineActTradeClickTime;
    /**
     * Stored as given; no set of allowed values is enforced here.
     */
    private String routineActActType;

    public String getRoutineActId() {
        return routineActId;
    }

    public void setRoutineActId(String routineActId) {
        this.routineActId = routineActId;
    }

    public Double getRoutineActHistClick() {
        return routineActHistClick;
    }

    public void setRoutineActHistClick(Double routineActHistClick) {
        this.routineActHistClick = routineActHistClick;
    }

    public Double getRoutineActWeekClick() {
        return routineActWeekClick;
    }

    public void setRoutineActWeekClick(Double routineActWeekClick) {
        this.routineActWeekClick = routineActWeekClick;
    }

    public Double getRoutineActHistOrder() {
        return routineActHistOrder;
    }

    public void setRoutineActHistOrder(Double routineActHistOrder) {
        this.routineActHistOrder = routineActHistOrder;
    }

    public Double getRoutineActWeekOrder() {
        return routineActWeekOrder;
    }

    public void setRoutineActWeekOrder(Double routineActWeekOrder) {
        this.routineActWeekOrder = routineActWeekOrder;
    }

    public String getRoutineActTradeVisitTime() {
        return routineActTradeVisitTime;
    }

    public void setRoutineActTradeVisitTime(String routineActTradeVisitTime) {
        this.routineActTradeVisitTime = routineActTradeVisitTime;
    }

    public String getRoutineActTradeClickTime() {
        return routineActTradeClickTime;
    }

    public void setRoutineActTradeClickTime(String routineActTradeClickTime) {
        this.routineActTradeClickTime = routineActTradeClickTime;
    }

    public String getRoutineActActType() {
        return routineActActType;
    }

    public void setRoutineActActType(String routineActActType) {
        this.routineActActType = routineActActType;
    }

}
