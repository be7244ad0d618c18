/*
 * Holds tunable thresholds and coefficients, with defaults, for strong target exploration; Lombok
 * generates the accessors and both constructors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.strongtargetexplore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-argument constructor keeps the defaults below, while the all-arguments constructor
 * replaces every field in declaration order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class STEParams {
    private Double minDimStatsCvrThreshold = 0.01;
    private Integer clickConfidenceThreshold = 5000;

    private Integer sepStageThreshold = 300;
    private Integer coldStartThreshold1 = 50;
    private Integer coldStartThreshold2 = 100;
    private Integer coldStartThreshold3 = 150;
    private Integer exposeConfidenceThreshold2 = 600;

    private Integer clickConfidenceThresholdSet2 = 20000;
    private Integer sepStageThresholdSet2 = 1200;
    private Integer coldStartThresholdSet4 = 200;
    private Integer coldStartThresholdSet5 = 400;
    private Integer coldStartThresholdSet6 = 600;
    private Integer exposeConfidenceThresholdSet5 = 2000;

    private Double exposureUpperBound1 = 1.21;
    /**
     * Evaluates to -0.00035.
     */
    private Double exposureK1 = - 3.5 * ( Math.pow( 10, -4 ) );
    private Double exposureUpperBound2 = 1.2;
    /**
     * Evaluates to -0.0001.
     */
    private Double exposureK2 =  -1.0 * ( Math.pow( 10, -4 ) );

    /**
     * Unlike the wrapper fields above, these primitives cannot be set to null.
     */
    private double alpha = 0.6;
    private double beta = 1.1;
    // 偏置项
    private double bias = 0d;

}
