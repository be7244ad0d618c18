/*
 * Holds one activity's tag-match result as a mutable serializable bean with plain accessors: its
 * identity, a match count, a score and a rank.
 */
package cn.com.talrevex.nezha.engine.biz.vo.activity;

import java.io.Serializable;

public class ActivityTagMatchVo implements Serializable {

    /**
     * This has the same value as ActivityStatVo's; the JVM checks the value per class, so it only
     * has to stay stable for this class.
     */
    private static final long serialVersionUID = -316102112618444933L;

    private String activityKey;
    private long activityId;
    private int activityType;

    private int matchTimes;

    private double tagMatchScore;
    /**
     * scoreRank stays 0 until set and is not computed from tagMatchScore or matchTimes in this
     * class.
     */
    private int scoreRank;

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

    public int getMatchTimes() {
        return matchTimes;
    }

    public void setMatchTimes(int matchTimes) {
        this.matchTimes = matchTimes;
    }

    public double getTagMatchScore() {
        return tagMatchScore;
    }

    public void setTagMatchScore(double tagMatchScore) {
        this.tagMatchScore = tagMatchScore;
    }

    public int getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(int scoreRank) {
        this.scoreRank = scoreRank;
    }
}
