/*
 * Holds tunable parameters for callers: bucket and weight lists plus scalar ratios, each preset to
 * a default; Lombok's @Data generates getters, setters, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class RemainParams {
    /**
     * The lists start empty and mutable, so a new instance holds no buckets until a setter or
     * caller fills them.
     */
    private List<Double> cvrRatioBucket = new ArrayList<>();
    private List<Double> cvrRatioWeight = new ArrayList<>();
    private List<Double> rankRatioBucket = new ArrayList<>();
    private List<Double> rankRatioWeight = new ArrayList<>();
    private Double costRatio = 1.25;
    private Double uplimit = 1.3;
    private Double ratio1 = 0.7;
    private Double ratio2 = 0.7;
    private Double ratio3 = 0.7;
    private Double alpha = 0.9;
}
