package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * Per activity the historical (his*) and yesterday's (last*) figures and its change score.
 */
public class ActivityInfoModel {
    long activityId;
    double changeScore;
    Val hisRequest;
    Val hisClick;
    Val hisSend;
    Val hisCost;
    Val lastRequest;
    Val lastClick;
    Val lastSend;
    Val lastCost;
}
