/*
 * Carries statistics for one activity: identifiers for the activity, relation and app, a day, and
 * counters for orders, participation, wins, failures, price, credits, uv and pv. Every field is a
 * nullable wrapper behind a plain getter and setter, so a reader must treat null as not set rather
 * than zero.
 */
package cn.com.talrevex.activity.center.api.dto;

import java.io.Serializable;
import java.util.Date;

public class DeveloperActivityStatisticsDto implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable across builds; changing it
     * makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 4575896635595519235L;

    private Long operatingActivityId;

    private Long relationId;

    /**
     * relationType is an Integer code for relationId; the class defines no constants for it, so
     * any Integer or null is accepted.
     */
    private Integer relationType;

    private Long orderCount;

    private Long appId;

    private Long participateCount;

    private Long winCount;
    
    /**
     * failCount is stored independently of winCount and participateCount; nothing here checks that
     * the counts agree with each other.
     */
    private Long failCount;

    private Long actualPrice;

    private Long credits;

    private Long uv;

    private Long pv;

    /**
     * Date is mutable, and the getter and setter pass the same instance through, so changing that
     * Date later also changes this object's day.
     */
    private Date day;
    
    public Long getFailCount() {
		return failCount;
	}

	public void setFailCount(Long failCount) {
		this.failCount = failCount;
	}

	public Long getOperatingActivityId() {
        return operatingActivityId;
    }

    public void setOperatingActivityId(Long operatingActivityId) {
        this.operatingActivityId = operatingActivityId;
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

    public Long getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Long orderCount) {
        this.orderCount = orderCount;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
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

    public Long getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Long actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Long getCredits() {
        return credits;
    }

    public void setCredits(Long credits) {
        this.credits = credits;
    }

    public Long getUv() {
        return uv;
    }

    public void setUv(Long uv) {
        this.uv = uv;
    }

    public Long getPv() {
        return pv;
    }

    public void setPv(Long pv) {
        this.pv = pv;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }
}
