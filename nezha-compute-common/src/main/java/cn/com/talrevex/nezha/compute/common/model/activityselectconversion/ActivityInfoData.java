package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * Current figures of one activity: requests, clicks, sends and cost at three levels.
 */
public class ActivityInfoData {
    long activityId;
    Val request;
    Val click;
    Val send;
    Val cost;
}
