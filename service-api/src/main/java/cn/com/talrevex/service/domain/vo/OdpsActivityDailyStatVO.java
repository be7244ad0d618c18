/*
 * Serializable bean that carries one set of statistics for an activity, identified by activity,
 * app and relation IDs plus a day. It has plain getters and setters and no logic or validation.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

public class OdpsActivityDailyStatVO implements Serializable {
    /**
     * Fixed stream version ID; changing it makes previously serialized instances fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -1389479270663100496L;
    /**
     * Every numeric field is boxed, so each one is null until set, and callers that unbox a value
     * must handle that null.
     */
    private Long operatingActivityId;
    private Long appId;
    private Long relationId;

    /**
     * relationType is the only Integer among the numeric fields; the rest are Long.
     */
    private Integer relationType;
    private Long actualPrice;
    private Long orderCount;

    /**
     * The counters are stored independently; nothing here keeps totals or checks one count against
     * another.
     */
    private Long failCount;

    private Long credits;
    private Long participateCount;
    private Long peopleCount;

    private Long winCount;
    private Long pv;
    private Long uv;

    /**
     * The getter and setter pass this Date reference through unchanged, so changing the returned
     * Date changes this object's value.
     */
    private Date day;

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Long getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Long peopleCount) {
        this.peopleCount = peopleCount;
    }

    public Long getOperatingActivityId() {
        return operatingActivityId;
    }

    public void setOperatingActivityId(Long operatingActivityId) {
        this.operatingActivityId = operatingActivityId;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getRelationId() {
        return relationId;
    }

    public void setRelationId(Long relationId) {
        this.relationId = relationId;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public Long getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public Long getFailCount() {
        return failCount;
    }

    public void setFailCount(Long failCount) {
        this.failCount = failCount;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public Long getParticipateCount() {
        return participateCount;
    }

    public void setParticipateCount(Long participateCount) {
        this.participateCount = participateCount;
    }

    public Long getWinCount() {
        return winCount;
    }

    public void setWinCount(Long winCount) {
        this.winCount = winCount;
    }

    public Long getPv() {
        return pv;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public Long getUv() {
        return uv;
    }

    public void setUv(Long uv) {
        this.uv = uv;
    }
}
