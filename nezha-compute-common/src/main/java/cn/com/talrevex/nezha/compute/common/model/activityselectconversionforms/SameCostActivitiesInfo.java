package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * One candidate of a select round that ended in the near-tie group of the chosen activity: its
 * sampled reward, change score, difference to the chosen one, and whether it was chosen.
 */
@Data
public class SameCostActivitiesInfo {
    public Long activityId;
    public Long activityType;
    public int index;
    public int sameActivityCnt;
    public double changeScore;
    public double diffChangeScore;
    public double mabReward;
    public int ifSelected;
}
