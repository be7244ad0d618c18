package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import lombok.Data;

/**
 * Normalised performance of an excellent activity: per-PV click and cost, CVR (all, form and
 * non-form conversions) and the overall score. A default instance scores 0 everywhere.
 */
@Data
public class NormInfo {
    private Long activityId;
    private double score;
    private double nCvr;
    private double nFormCvr;
    private double nNotFormCvr;
    private double nPvClick;
    private double nPvCost;

    public double getnCvr() {
        return nCvr;
    }

    public double getnFormCvr() {
        return nFormCvr;
    }

    public double getnNotFormCvr() {
        return nNotFormCvr;
    }

    public double getnPvClick() {
        return nPvClick;
    }

    public double getnPvCost() {
        return nPvCost;
    }
}
