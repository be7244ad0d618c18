/*
 * Mutable per-activity ranking state for one slot and app: Beta shape parameters alpha and beta,
 * reward and count tallies, and a strategy type. Accessors only read or write single fields, and
 * toString prints them all.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

public class ActivityRankInfo {
    //Beta rank字段
    long activityId ;
    long slotId ;
    long appId ;
    /**
     * A fresh object holds alpha 1.5 and beta 2, a Beta prior with mean 1.5/3.5 ≈ 0.43; passed to
     * BetaDistribution.BetaDist, min(1.5, 2) > 1 keeps the square-root branch, so b =
     * sqrt(1.5/2.5) ≈ 0.77.
     */
    double alpha = 1.5; //点击/点击+未点击
    double beta = 2; //点击数+alpha/点击+未点击+beta
    /**
     * The tallies are doubles starting at 0.0, and no code here ties them to alpha or beta.
     */
    double reward = 0.0; //点击数
    double count = 0.0; // 展示次数
    int strategyType ;   //算法策略

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public double getBeta() {
        return beta;
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public double getReward() {
        return reward;
    }

    public void setReward(double reward) {
        this.reward = reward;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public int getStrategyType() {
        return strategyType;
    }

    public void setStrategyType(int strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    public String toString() {
        return "ActivityRankInfo{" +
                "activityId=" + activityId +
                ", slotId=" + slotId +
                ", appId=" + appId +
                ", alpha=" + alpha +
                ", beta=" + beta +
                ", reward=" + reward +
                ", count=" + count +
                ", strategyType=" + strategyType +
                '}';
    }
}
