package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * History of one activity at one slot and app: requests, clicks, sends and cost at three levels,
 * and the change score of its materials.
 */
public class ActivityData {
    long activityId;
    long slotId;
    long appId;
    Val hisRequest;
    Val hisClick;
    Val hisSend;
    Val hisCost;
    double changeScore;
}
