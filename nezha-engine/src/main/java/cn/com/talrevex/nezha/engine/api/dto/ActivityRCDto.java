package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;

/**
 * Serializable holder for one activity's recommendation scores and ranks. Every field is a
 * primitive, so a field never set reads as 0 and looks the same as a real zero.
 */
public class ActivityRCDto implements Serializable{

    /**
     * Fixed serialVersionUID: changing it, or a field's type, stops instances serialized with the
     * current class from deserializing.
     */
    private static final long serialVersionUID = -316104112618944939L;

    private long activityId; // 活动主题ID
    private int activityType; // 活动形式
    private double ctr; // CTR
    private int ctrType; // CTR Type
    private double joinRatio; // 参与比例
    /**
     * joinTimes is a double, unlike the int count matchTimes and the ranks; keep that type when
     * copying values in or out.
     */
    private double joinTimes;
    /**
     * Plain int; nothing in this class checks it against any enum's index.
     */
    private int recommendType; // 使用的推荐策略
    private double activityScore; // 活动主题评分
    private double matchScore; // 活动匹配度评分
    private int matchRank; // 活动主题匹配的排名
    private int activityRank; // 实际排序的排名
    private int matchTimes; // 匹配总数

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    /**
     * @return the activityId
     */
    public long getActivityId () {
        return activityId;
    }

    /**
     * @param activityId the activityId to set
     */
    public void setActivityId (long activityId) {
        this.activityId = activityId;
    }

    /**
     * @return the activityType
     */
    public int getActivityType () {
        return activityType;
    }

    /**
     * @param activityType the activityType to set
     */
    public void setActivityType (int activityType) {
        this.activityType = activityType;
    }

    /**
     * @return the ctr
     */
    public double getCtr () {
        return ctr;
    }

    /**
     * @param ctr the ctr to set
     */
    public void setCtr (double ctr) {
        this.ctr = ctr;
    }

    /**
     * @return the ctrType
     */
    public int getCtrType () {
        return ctrType;
    }

    /**
     * @param ctrType the ctrType to set
     */
    public void setCtrType (int ctrType) {
        this.ctrType = ctrType;
    }

    /**
     * @return the joinRatio
     */
    public double getJoinRatio () {
        return joinRatio;
    }

    /**
     * @param joinRatio the joinRatio to set
     */
    public void setJoinRatio (double joinRatio) {
        this.joinRatio = joinRatio;
    }

    /**
     * @return the joinTimes
     */
    public double getJoinTimes () {
        return joinTimes;
    }

    /**
     * @param joinTimes the joinTimes to set
     */
    public void setJoinTimes (double joinTimes) {
        this.joinTimes = joinTimes;
    }

    /**
     * @return the activityScore
     */
    public double getActivityScore () {
        return activityScore;
    }

    /**
     * @param activityScore the activityScore to set
     */
    public void setActivityScore (double activityScore) {
        this.activityScore = activityScore;
    }

    /**
     * @return the matchScore
     */
    public double getMatchScore () {
        return matchScore;
    }

    /**
     * @param matchScore the matchScore to set
     */
    public void setMatchScore (double matchScore) {
        this.matchScore = matchScore;
    }

    /**
     * @return the matchRank
     */
    public int getMatchRank () {
        return matchRank;
    }

    /**
     * @param matchRank the matchRank to set
     */
    public void setMatchRank (int matchRank) {
        this.matchRank = matchRank;
    }

    /**
     * @return the activityRank
     */
    public int getActivityRank () {
        return activityRank;
    }

    /**
     * @param activityRank the activityRank to set
     */
    public void setActivityRank (int activityRank) {
        this.activityRank = activityRank;
    }

    /**
     * @return the matchTimes
     */
    public int getMatchTimes () {
        return matchTimes;
    }

    /**
     * @param matchTimes the matchTimes to set
     */
    public void setMatchTimes (int matchTimes) {
        this.matchTimes = matchTimes;
    }

}
