/*
 * Mutable holder for a consume count, a bias, a confidence, two confidence weights and a bias
 * factor; it computes nothing, and every field is null until set.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class BiasAndConfidenceDo {
    private Long consume;
    private Double bias;
    private Double confidence;
    /**
     * The two weight fields are independent; no code here requires them to sum to one or stay in
     * any range.
     */
    private Double confidenceCostWeight;
    private Double confidenceCostEffectWeight;
    /**
     * biasFactor has no access modifier, unlike the private fields above, so classes in this
     * package can reach it directly without the accessors.
     */
    Double biasFactor;

    public Long getConsume() {
        return consume;
    }

    public void setConsume(Long consume) {
        this.consume = consume;
    }

    public Double getBias() {
        return bias;
    }

    public void setBias(Double bias) {
        this.bias = bias;
    }

    public Double getConfidence() {
        return confidence;
    }

    public void setConfidence(Double confidence) {
        this.confidence = confidence;
    }

    public Double getConfidenceCostWeight() {
        return confidenceCostWeight;
    }

    public void setConfidenceCostWeight(Double confidenceCostWeight) {
        this.confidenceCostWeight = confidenceCostWeight;
    }

    public Double getConfidenceCostEffectWeight() {
        return confidenceCostEffectWeight;
    }

    public void setConfidenceCostEffectWeight(Double confidenceCostEffectWeight) {
        this.confidenceCostEffectWeight = confidenceCostEffectWeight;
    }

    public Double getBiasFactor() {
        return biasFactor;
    }

    public void setBiasFactor(Double biasFactor) {
        this.biasFactor = biasFactor;
    }
}
