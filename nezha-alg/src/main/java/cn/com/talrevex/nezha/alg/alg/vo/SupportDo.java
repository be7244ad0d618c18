/*
 * Holds two independent Double factors, a circuit-breaker factor and a confidence support factor,
 * each null until its setter runs; nothing here combines them or limits their range.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class SupportDo {
    /**
     * 熔断因子
     */
    private Double circuitBreakerFactor;

    /*
     * 置信度因子
     */
    private Double confidenceSupportFactor;

    public Double getCircuitBreakerFactor() {
        return circuitBreakerFactor;
    }

    public void setCircuitBreakerFactor(Double circuitBreakerFactor) {
        this.circuitBreakerFactor = circuitBreakerFactor;
    }

    public Double getConfidenceSupportFactor() {
        return confidenceSupportFactor;
    }

    public void setConfidenceSupportFactor(Double confidenceSupportFactor) {
        this.confidenceSupportFactor = confidenceSupportFactor;
    }
}
