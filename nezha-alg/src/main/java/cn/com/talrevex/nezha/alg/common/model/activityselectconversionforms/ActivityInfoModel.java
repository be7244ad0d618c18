package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * Matched statistics of an activity on a slot (historical requests, clicks and cost), its change
 * values and bid change score, calibration bias, the excellent flag and the normalised figures of
 * excellent activities.
 */
@Data
public class ActivityInfoModel {
    Long activityId;
    Long slotId;
    Long appId;
    Integer subType;
    Val hisRequest;
    Val hisClick;
    Val hisCost;
    ActivityChangeVal activityChangeVal;
    double changeScore;
    double cvrBias;
    double score;
    double nCvr;
    double nCvrForm;
    double nCvrNotForm;
    double nPvClick;
    double nPvCost;
    boolean isExcellent;

    public void setnCvr(double nCvr) {
        this.nCvr = nCvr;
    }

    public void setnCvrForm(double nCvrForm) {
        this.nCvrForm = nCvrForm;
    }

    public void setnCvrNotForm(double nCvrNotForm) {
        this.nCvrNotForm = nCvrNotForm;
    }

    public void setnPvClick(double nPvClick) {
        this.nPvClick = nPvClick;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }
}
