/*
 * Holds support and rank bucket and weight lists plus count, click and exposure thresholds and
 * ratios, each preset to a default; Lombok's @Data generates getters, setters, equals, hashCode
 * and toString.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class SupportParams {
    private List<Double> supportRatioBucket = new ArrayList<>();
    private List<Double> supportRatioWeight = new ArrayList<>();
    private List<Double> rankRatioBucket = new ArrayList<>();
    private List<Double> rankRatioWeight = new ArrayList<>();
    private Double costRatio = 1.25;
    private Long convs = 50L;
    private Long conv = 25L;
    private Double cons = 1.0;
    private Long minDimClickThresh = 3000L;
    private Long exposeThresh = 2000L;
    private Double cvrDisRatio = 0.1;
    /**
     * Unlike the boxed fields, this primitive double can never be null.
     */
    private double hyperParam = 1.0;
}
