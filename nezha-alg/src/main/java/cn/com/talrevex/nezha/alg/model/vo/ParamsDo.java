package cn.com.talrevex.nezha.alg.model.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * Weights of an FM/FFM model: bias, first-order weights by feature index, and factor vectors
 * (FM: factor index -> feature index -> value; FFM: field -> feature index -> factor index -> value).
 */
@Data
public class ParamsDo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer dim;
    private Integer factorNum;
    /**
     * Negative sample ratio used to correct the predicted probability; null means no correction.
     */
    private Double correct;
    private Double weight0;
    private Map<Integer, Double> weight;
    private Map<Integer, Map<Integer, Double>> vector;
    private Map<String, Map<Integer, Map<Integer, Double>>> vectorV3;

    /**
     * Factor vectors by factor index; the inner maps are handed out untyped so that callers may
     * look them up with Integer or Long feature indices.
     */
    public Map<Integer, Map> getVector() {
        return (Map) vector;
    }
}
