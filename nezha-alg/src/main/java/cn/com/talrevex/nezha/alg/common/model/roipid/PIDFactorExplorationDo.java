/*
 * Carries the outcome of one exploration run: per-tier factors and traffic shares keyed by tier
 * code, plus the circuit-breaker status set by PIDFactorExploration.circuitBreaker.
 */
package cn.com.talrevex.nezha.alg.common.model.roipid;

import java.util.Map;

public class PIDFactorExplorationDo {
    String id;
    /**
     * Keys are the FactorLevel codes "0", "1" and "2"; values are factors rounded to six places.
     */
    Map<String, Double> factorExploreMap;
    /**
     * Same keys as the factor map; the shares are rounded to three places and sum to about 1.
     */
    Map<String, Double> factorFlowRateMap;

    /**
     * Stays null unless a breaker rule matched.
     */
    Boolean isCirBreaker;  //是否熔断
    Double costConvertbias; //熔断的cpa比


    /**
     * Stays 0 when no breaker rule matched.
     */
    int breakerType;   //1 危急 2 严重

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Double> getFactorExploreMap() {
        return factorExploreMap;
    }

    public void setFactorExploreMap(Map<String, Double> factorExploreMap) {
        this.factorExploreMap = factorExploreMap;
    }

    public Map<String, Double> getFactorFlowRateMap() {
        return factorFlowRateMap;
    }

    public void setFactorFlowRateMap(Map<String, Double> factorFlowRateMap) {
        this.factorFlowRateMap = factorFlowRateMap;
    }

    public Boolean getCirBreaker() {
        return isCirBreaker;
    }

    public void setCirBreaker(Boolean cirBreaker) {
        isCirBreaker = cirBreaker;
    }

    public Double getCostConvertbias() {
        return costConvertbias;
    }

    public void setCostConvertbias(Double costConvertbias) {
        this.costConvertbias = costConvertbias;
    }

    public int getBreakerType() {
        return breakerType;
    }

    public void setBreakerType(int breakerType) {
        this.breakerType = breakerType;
    }

    @Override
    public String toString() {
        return "PIDFactorExplorationDo{" +
                "id='" + id + '\'' +
                ", factorExploreMap=" + factorExploreMap +
                ", factorFlowRateMap=" + factorFlowRateMap +
                ", isCirBreaker=" + isCirBreaker +
                ", breakerType=" + breakerType +
                '}';
    }
}
