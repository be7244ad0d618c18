/*
 * Holds one row of activity statistics: the activity and app it belongs to, participation, win and
 * fail counts, cost and credit totals, further counters and the day they cover. Every value is set
 * from outside, and the class computes no totals or ratios.
 */
package cn.com.talrevex.service.domain.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动中心的活动统计数据
 */
public class DeveloperActivityStatisticsVO implements Serializable {
    private static final long serialVersionUID = 4575896635595519235L;
    private Long operatingActivityId; // 活动id
    /**
     * relationId is read together with relationType. The class stores both as given and does not
     * check that they agree.
     */
    private Long relationId; // 活动对应的各自type的id
    private Integer relationType; // 活动对应的type
    /**
     * All counters are boxed Longs that stay null until set, so adding them without a check throws
     * a NullPointerException; a row with no data holds null, not 0.
     */
    private Long orderCount; // 活动参与数
    private Long appId; // 应用id
    private Long participateCount; // 用户参与次数
    /**
     * winCount and failCount are separate fields, and participateCount is not computed from them,
     * so whoever fills the row must keep any relation between the three.
     */
    private Long winCount; // 中奖次数
    private Long failCount; // 与中奖对应的失败次数
    private Long actualPrice; // 总成本
    private Long credits; // 总积分消耗
    private Long uv; // uv
    private Long pv; // pv
    /**
     * day is kept as the Date passed in; its time of day is not cleared here.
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
