package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

/**
 * One statistic at three levels: the whole platform, one app, one slot.
 */
public class Val {
    double globalVal;
    double appVal;
    double slotVal;
}
