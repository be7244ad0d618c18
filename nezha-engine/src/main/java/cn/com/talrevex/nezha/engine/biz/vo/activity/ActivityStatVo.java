/*
 * Carries per-activity statistics as a mutable serializable bean. It holds identifying fields, raw
 * exposure, click and join counts, the ratios kept beside them, and a score with its rank. Each
 * field is written only through its setter and read back unchanged, with no validation or
 * computation in between.
 */
package cn.com.talrevex.nezha.engine.biz.vo.activity;

import java.io.Serializable;

public class ActivityStatVo implements Serializable{

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -316102112618444933L;

    /**
     * Primitive fields such as this one read as 0 until set, so a 0 cannot be told apart from a
     * value that was never set.
     */
    private int recommendType;
    private String activityKey;
    private long activityId;
    private int activityType;

    private long exposePv;
    private long clickPv;
    /**
     * ctr is stored on its own; setting exposePv or clickPv does not recompute it, so callers must
     * keep it consistent themselves.
     */
    private double ctr;
    private long clickUv;
    private long joinUv;
    private long joinPv;
    /**
     * joinRatio, like ctr, is a stored double with no link to the join or click counts in this
     * class.
     */
    private double joinRatio;


    private double joinTimes;

    private double activityScore;
    /**
     * The rank is not derived from activityScore here; whoever sorts instances by score must set
     * it.
     */
    private int scoreRank;



    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public String getActivityKey() {
        return activityKey;
    }

    public void setActivityKey(String activityKey) {
        this.activityKey = activityKey;
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public long getExposePv() {
        return exposePv;
    }

    public void setExposePv(long exposePv) {
        this.exposePv = exposePv;
    }

    public long getClickPv() {
        return clickPv;
    }

    public void setClickPv(long clickPv) {
        this.clickPv = clickPv;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public long getClickUv() {
        return clickUv;
    }

    public void setClickUv(long clickUv) {
        this.clickUv = clickUv;
    }

    public long getJoinUv() {
        return joinUv;
    }

    public void setJoinUv(long joinUv) {
        this.joinUv = joinUv;
    }

    public long getJoinPv() {
        return joinPv;
    }

    public void setJoinPv(long joinPv) {
        this.joinPv = joinPv;
    }

    public double getJoinRatio() {
        return joinRatio;
    }

    public void setJoinRatio(double joinRatio) {
        this.joinRatio = joinRatio;
    }

    public double getJoinTimes() {
        return joinTimes;
    }

    public void setJoinTimes(double joinTimes) {
        this.joinTimes = joinTimes;
    }

    public double getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(double activityScore) {
        this.activityScore = activityScore;
    }

    public int getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(int scoreRank) {
        this.scoreRank = scoreRank;
    }
}
