package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * Bandit state of an activity on a slot: Beta prior (alpha, beta), reward and pull count, bid
 * change score, calibration bias, flags and the chosen strategy type.
 */
@Data
public class ActivityModel {
    Long activityId;
    Long activityType;
    Integer subType;
    Double alpha;
    Double beta;
    Double reward;
    Double count;
    Double changeScore;
    Double cvrBias;
    Double score;
    Double nPvClick;
    Double nPvCost;
    Boolean isExcellent;
    boolean isHot;
    int strategyType;
}
