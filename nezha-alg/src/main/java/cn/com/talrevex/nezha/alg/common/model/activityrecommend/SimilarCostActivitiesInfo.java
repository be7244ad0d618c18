package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import lombok.Data;

/**
 * Report line of one candidate of similar cost in an activity selection: its bandit reward and
 * bid change score, their distance to the best candidate, and whether it was selected.
 */
@Data
public class SimilarCostActivitiesInfo {
    Long activityId;
    Long activityType;
    int subType;
    int index;
    int sameActivityCnt;
    int ifSelected;
    double mabReward;
    double changeScore;
    double diffReward;
    double diffChangeScore;
    double hrpm;
    double arpm;
    double grpm;
    boolean isExcellent;
}
