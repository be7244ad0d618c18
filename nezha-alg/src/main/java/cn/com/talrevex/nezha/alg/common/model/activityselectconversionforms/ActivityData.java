package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * Matched statistics of an activity on a slot as the selectors read them: historical requests,
 * clicks, sends and cost, the bid change score, calibration bias, excellent/hot flags and the
 * normalised excellent-activity figures.
 */
@Data
public class ActivityData {
    Long activityId;
    Long slotId;
    Long appId;
    Integer subType;
    Long uploadTime;
    Val hisRequest;
    Val hisClick;
    Val hisSend;
    Val hisCost;
    double changeScore;
    Double cvrBias;
    Double score;
    Double nPvClick;
    Double nPvCost;
    Boolean isExcellent;
    boolean isHot;
}
