/*
 * Mutable holder for one material's statistics and score, passed into MaterialRec20.match as the
 * supplied excellent materials. match keys them by MaterialId and hands that map to
 * AlgUtils.fillData. For each entry whose ID is absent from the history list, match builds a new
 * match info from nCtr, nPvCost and score. The score also sets that entry's priority in the
 * excellent queue.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class MaterialNormInfo {

    /**
     * The type allows null. When two entries share an ID, only the later one stays in match's map,
     * but both are still iterated in the excellent recall.
     */
    private Long MaterialId;

    private double gExposure;
    private double gClick;
    private double gRequest;
    private double gCost;

    private double nCtr;
    private double nPvCost;
    private double nUvCost;

    /**
     * Copied into both the match info and the queue priority, so changing it reorders which
     * excellent materials are polled first.
     */
    private double score;

    public Long getMaterialId() {
        return MaterialId;
    }

    public void setMaterialId(Long materialId) {
        MaterialId = materialId;
    }

    public double getgExposure() {
        return gExposure;
    }

    public void setgExposure(double gExposure) {
        this.gExposure = gExposure;
    }

    public double getgClick() {
        return gClick;
    }

    public void setgClick(double gClick) {
        this.gClick = gClick;
    }

    public double getgCost() {
        return gCost;
    }

    public void setgCost(double gCost) {
        this.gCost = gCost;
    }

    public double getnCtr() {
        return nCtr;
    }

    public void setnCtr(double nCtr) {
        this.nCtr = nCtr;
    }

    public double getnPvCost() {
        return nPvCost;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getgRequest() {
        return gRequest;
    }

    public void setgRequest(double gRequest) {
        this.gRequest = gRequest;
    }

    public double getnUvCost() {
        return nUvCost;
    }

    public void setnUvCost(double nUvCost) {
        this.nUvCost = nUvCost;
    }

    @Override
    public String toString() {
        return "MaterialNormInfo{" +
                "MaterialId=" + MaterialId +
                ", gExposure=" + gExposure +
                ", gClick=" + gClick +
                ", gRequest=" + gRequest +
                ", gCost=" + gCost +
                ", nCtr=" + nCtr +
                ", nPvCost=" + nPvCost +
                ", nUvCost=" + nUvCost +
                ", score=" + score +
                '}';
    }
}
