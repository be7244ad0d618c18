/*
 * Mutable holder of eleven tuning numbers for an assisted-exploration and discount step: decay and
 * spend-cut ratios, fee weights, discount factors, a base price and a bias threshold. Each field
 * starts at a hard-coded default. The no-arg constructor keeps those defaults, and the all-args
 * constructor replaces all of them at once. The fields are package-private, so classes in this
 * package can read them without the getters.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

public class HelpBySelfParams {

    /**
     * 辅助探索因子
     */
    Double reduceRate = 0.7;// 每天减少辅助探索因子的比率
    /**
     * Every field is a boxed Double, so a null passed to the all-args constructor or a setter is
     * stored as is and throws NullPointerException wherever it is later unboxed.
     */
    Double dayHourRatio = 0.7;// 超过成本账户最近N天数的h小时的平均消耗之后,消耗削减的比例
    /**
     * feeWeight0 and feeWeight1 are a pair split at the value 30 named in their comments; the
     * defaults 1.3 and 0.8 put the weight above 1 below that mark and under 1 above it.
     */
    Double feeWeight0 = 1.3;// 小于30,作为权重的放大比例
    Double feeWeight1 = 0.8;// 大于30,作为权重的缩小比例
    Double stableFactorThred = 0.8;// 推荐保守消耗的因子阈值
    Double touchBaseRate = 0.3;// 触达折扣率基准
    Double orientRatioWeight = 1.2;// 优质定向折扣率因子
    Double isReorientWeight = 1.1;// 强制定向折扣率因子
    Double isBlackRealseWeight = 1.1;// NLP打标折扣率因子
    Double basePrice = 14d;//静默价格
    Double costCovBiasThred = 1.2;//成本转化对比个体uv转化差异率阈值


    /**
     * Prints all eleven fields in declaration order; a null field shows as the text null.
     */
    @Override
    public String toString() {
        return "HelpBySelfParams{" +
                "reduceRate=" + reduceRate +
                ", dayHourRatio=" + dayHourRatio +
                ", feeWeight0=" + feeWeight0 +
                ", feeWeight1=" + feeWeight1 +
                ", stableFactorThred=" + stableFactorThred +
                ", touchBaseRate=" + touchBaseRate +
                ", orientRatioWeight=" + orientRatioWeight +
                ", isReorientWeight=" + isReorientWeight +
                ", isBlackRealseWeight=" + isBlackRealseWeight +
                ", basePrice=" + basePrice +
                ", costCovBiasThred=" + costCovBiasThred +
                '}';
    }

    /**
     * Parameters follow the field declaration order; every field is overwritten, so passing null
     * for one drops its default rather than keeping it.
     */
    public HelpBySelfParams(Double reduceRate, Double dayHourRatio, Double feeWeight0, Double feeWeight1, Double stableFactorThred, Double touchBaseRate, Double orientRatioWeight, Double isReorientWeight, Double isBlackRealseWeight, Double basePrice, Double costCovBiasThred) {
        this.reduceRate = reduceRate;
        this.dayHourRatio = dayHourRatio;
        this.feeWeight0 = feeWeight0;
        this.feeWeight1 = feeWeight1;
        this.stableFactorThred = stableFactorThred;
        this.touchBaseRate = touchBaseRate;
        this.orientRatioWeight = orientRatioWeight;
        this.isReorientWeight = isReorientWeight;
        this.isBlackRealseWeight = isBlackRealseWeight;
        this.basePrice = basePrice;
        this.costCovBiasThred = costCovBiasThred;
    }

    /**
     * Leaves every field at its declared default, e.g. reduceRate 0.7 and basePrice 14.
     */
    public HelpBySelfParams() {
    }

    /**
     * The getters and setters below read and write the fields directly with no validation, so any
     * value, including out-of-range ones, is accepted.
     */
    public Double getReduceRate() {
        return reduceRate;
    }

    public void setReduceRate(Double reduceRate) {
        this.reduceRate = reduceRate;
    }

    public Double getDayHourRatio() {
        return dayHourRatio;
    }

    public void setDayHourRatio(Double dayHourRatio) {
        this.dayHourRatio = dayHourRatio;
    }

    public Double getFeeWeight0() {
        return feeWeight0;
    }

    public void setFeeWeight0(Double feeWeight0) {
        this.feeWeight0 = feeWeight0;
    }

    public Double getFeeWeight1() {
        return feeWeight1;
    }

    public void setFeeWeight1(Double feeWeight1) {
        this.feeWeight1 = feeWeight1;
    }

    public Double getStableFactorThred() {
        return stableFactorThred;
    }

    public void setStableFactorThred(Double stableFactorThred) {
        this.stableFactorThred = stableFactorThred;
    }

    public Double getTouchBaseRate() {
        return touchBaseRate;
    }

    public void setTouchBaseRate(Double touchBaseRate) {
        this.touchBaseRate = touchBaseRate;
    }

    public Double getOrientRatioWeight() {
        return orientRatioWeight;
    }

    public void setOrientRatioWeight(Double orientRatioWeight) {
        this.orientRatioWeight = orientRatioWeight;
    }

    public Double getIsReorientWeight() {
        return isReorientWeight;
    }

    public void setIsReorientWeight(Double isReorientWeight) {
        this.isReorientWeight = isReorientWeight;
    }

    public Double getIsBlackRealseWeight() {
        return isBlackRealseWeight;
    }

    public void setIsBlackRealseWeight(Double isBlackRealseWeight) {
        this.isBlackRealseWeight = isBlackRealseWeight;
    }

    public Double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public Double getCostCovBiasThred() {
        return costCovBiasThred;
    }

    public void setCostCovBiasThred(Double costCovBiasThred) {
        this.costCovBiasThred = costCovBiasThred;
    }
}
