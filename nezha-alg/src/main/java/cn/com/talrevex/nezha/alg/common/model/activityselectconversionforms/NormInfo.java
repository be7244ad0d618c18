/*
 * A mutable holder for one record's counters and ratios: an int type, a long id, twelve double
 * metrics, a score and an int idNum, with plain getters and setters and a toString that prints
 * every field.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

/**
 * Setters do no checks and no field is computed from another, so values such as cvr or score stay
 * whatever the caller last set, and unset fields stay at zero.
 */
public class NormInfo {
    private int type;
    /**
     * The long id and the int idNum are separate fields, and nothing here keeps them in step.
     */
    private long id;
    private double request;
    private double click;
    private double effectPV;
    private double cost;
    private double pvClick;
    private double nPvClick;
    private double pvCost;
    private double nPvCost;
    private double cvr;
    private double nCvr;
    private double score;
    private int idNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getRequest() {
        return request;
    }

    public void setRequest(double request) {
        this.request = request;
    }

    public double getClick() {
        return click;
    }

    public void setClick(double click) {
        this.click = click;
    }

    public double getEffectPV() {
        return effectPV;
    }

    public void setEffectPV(double effectPV) {
        this.effectPV = effectPV;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getPvClick() {
        return pvClick;
    }

    public void setPvClick(double pvClick) {
        this.pvClick = pvClick;
    }

    /**
     * The accessors for the n-prefixed fields keep the lowercase n after get or set, so callers
     * use getnPvClick rather than getNPvClick, and likewise for nPvCost and nCvr.
     */
    public double getnPvClick() {
        return nPvClick;
    }

    public void setnPvClick(double nPvClick) {
        this.nPvClick = nPvClick;
    }

    public double getPvCost() {
        return pvCost;
    }

    public void setPvCost(double pvCost) {
        this.pvCost = pvCost;
    }

    public double getnPvCost() {
        return nPvCost;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }

    public double getCvr() {
        return cvr;
    }

    public void setCvr(double cvr) {
        this.cvr = cvr;
    }

    public double getnCvr() {
        return nCvr;
    }

    public void setnCvr(double nCvr) {
        this.nCvr = nCvr;
    }

    public int getIdNum() {
        return idNum;
    }

    public void setIdNum(int idNum) {
        this.idNum = idNum;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, except score, which comes before idNum. Doubles print
        // through Java's default conversion, so an unset metric shows as 0.0.
        return "NormInfo{" +
                "type=" + type +
                ", id=" + id +
                ", request=" + request +
                ", click=" + click +
                ", effectPV=" + effectPV +
                ", cost=" + cost +
                ", pvClick=" + pvClick +
                ", nPvClick=" + nPvClick +
                ", pvCost=" + pvCost +
                ", nPvCost=" + nPvCost +
                ", cvr=" + cvr +
                ", nCvr=" + nCvr +
                ", score=" + score +
                ", idNum=" + idNum +
                '}';
    }
}
