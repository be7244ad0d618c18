/*
 * Holds tuning values for the V1 explore step as a mutable bean: Lombok's @Data generates getters,
 * setters, equals, hashCode and toString. The no-argument constructor fills every field with a
 * default, so callers change only the values they need.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class ExploreV1Params {
    private double filterRatio;
    private double faithLevel;
    private double ctrWeightThreshold;
    private double thetaCtr;
    private double betaCtr;
    private double cvrWeightThreshold;
    private double thetaCvr;
    private double betaCvr;
    private long costExpThreshold;
    private double costWeightThreshold;
    private double thetaNum;
    private double betaNum;
    private double numWeightThreshold;
    private double cvrBoundWeightThreshold = 0.5;
    private double cvrBoundRatio = 2;

    /**
     * Assigns all fifteen defaults; the two cvrBound fields also have field initializers with the
     * same values.
     */
    public ExploreV1Params() {
        this.filterRatio = 0.3;
        this.faithLevel = 2;
        this.ctrWeightThreshold = 0.9;
        this.thetaCtr = 0.014;
        this.betaCtr = 2.2;
        this.cvrWeightThreshold = 0.8;
        this.thetaCvr = 0.011;
        this.betaCvr = 2.2;
        // This is the only long field; unless it is set, it holds the largest long, so no other
        // long value exceeds it.
        this.costExpThreshold = Long.MAX_VALUE;
        this.costWeightThreshold = 0.1;
        this.thetaNum = 0.004;
        this.betaNum = 4.5;
        this.numWeightThreshold = 0.1;
        this.cvrBoundWeightThreshold = 0.5;
        this.cvrBoundRatio = 2;
    }
}
