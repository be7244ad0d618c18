package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import lombok.Data;

/**
 * One candidate in the selection pool of an activity recommender: ids, position, bandit reward,
 * bid change score, rpm at slot/app/global scope, requests, CVR figures (stat, slot, calibration
 * bias), UV click/cost and the UC rate, and its excellent/support flags.
 */
@Data
public class SelectPoolInfo {
    Long activityId;
    Long activityType;
    int subType;
    int index;
    double reward;
    double changeScore;
    double scores;
    double hrpm;
    double arpm;
    double grpm;
    double request;
    double cvr;
    double cvrBias;
    double sCvr;
    double uvClick;
    double sUvClick;
    double uvCost;
    double ucRate;
    boolean excellent;
    boolean isSupport;

    public double getsCvr() {
        return sCvr;
    }

    public void setsCvr(double sCvr) {
        this.sCvr = sCvr;
    }

    public double getsUvClick() {
        return sUvClick;
    }

    public void setsUvClick(double sUvClick) {
        this.sUvClick = sUvClick;
    }
}
