/*
 * Mutable per-material ranking record tied to a slot and app. MaterialRec20.select sorts a list of
 * these by materialId descending and pairs each with the match info of the same ID. It returns the
 * entry AlgUtils picks, after writing the chosen strategy into strategyType.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class MaterialRankInfo {

    long materialId;
    long slotId;
    long appId;
    /**
     * Unless a setter changes them, alpha starts at 1.5, beta at 2.0, and reward and count at
     * zero.
     */
    double alpha = 1.5;
    double beta = 2.0;
    double reward = 0.0;
    double count = 0.0;  //用作存储点击数 或者 成本
    /**
     * select writes this field directly on the chosen object. That object is the same instance the
     * caller passed in, so the caller's list sees the change.
     */
    int strategyType;

    public long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(long materialId) {
        this.materialId = materialId;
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
        return "MaterialRankInfo{" +
                "materialId=" + materialId +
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
