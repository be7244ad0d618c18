package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * Selection state of one activity at a slot and app: its Beta posterior and the decayed reward and
 * count behind it.
 */
public class ActivityModel {
    long activityId;
    long slotId;
    long appId;
    long activityType;
    double alpha = 1.5;
    double beta = 2;
    double reward;
    double count;
}
