/*
 * Holds tunable numeric thresholds with preset defaults; Lombok generates getters, setters,
 * equals, hashCode, toString and both constructors. The no-arg constructor keeps these defaults,
 * while the all-args constructor sets every field in declaration order, so adding or reordering
 * fields changes its parameter list.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class NdAdvertParams {
    private Integer appConvertThreshold = 50;
    private Double appCVRThreshold = 0.03;
    private Double appConsumeThreshold = 500.0;
    private Double minDimStatsCvrThreshold = 0.01;
    private Integer clickConfidenceThreshold = 5000;
    private Integer sepStageThreshold = 300;
    private Integer coldStartThreshold1 = 50;
    private Integer coldStartThreshold2 = 100;
    private Integer coldStartThreshold3 = 150;
    private Integer exposeConfidenceThreshold = 10000;
    private Integer exposeConfidenceThreshold1 = 15000;
    private Double exposeConsumePercentThreshold = 0.1;
    private Integer exposeConfidenceThreshold2 = 2000;

    /**
     * A second set of values: each mirrors a field above, mostly larger (20000 against 5000 here).
     */
    private Integer clickConfidenceThresholdSet2 = 20000;
    private Integer sepStageThresholdSet2 = 1200;
    private Integer coldStartThresholdSet4 = 200;
    private Integer coldStartThresholdSet5 = 400;
    private Integer coldStartThresholdSet6 = 600;
    private Integer exposeConfidenceThresholdSet3 = 20000;
    private Integer exposeConfidenceThresholdSet4 = 30000;
    /**
     * Same default, 0.1, as the first set's percent threshold.
     */
    private Double exposeConsumePercentThresholdSet2 = 0.1;
    private Integer exposeConfidenceThresholdSet5 = 5000;
}
