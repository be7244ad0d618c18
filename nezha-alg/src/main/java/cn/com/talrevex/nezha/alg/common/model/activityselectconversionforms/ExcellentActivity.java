/*
 * Holds statistics for one activity: global totals with a g prefix, rates with an n prefix, and a
 * score. It has only a no-arg constructor, getters and setters for each field, and toString. No
 * method derives any field from another, so callers fill every value, including score, themselves.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class ExcellentActivity {
    /**
     * activityId is a boxed Long and stays null until set; toString then prints it as null.
     */
    private Long activityId;
    /**
     * 此部分对应的值是全局的统计量，例如全局下的请求量
     */
    private double gRequest;
    private double gClick;
    private double gCost;
    /**
     * The form and not-form counts are stored apart from the combined gClick and other totals, and
     * nothing here checks that they agree.
     */
    private double gEffectFormPV;
    private double gEffectNotFormPV;
    private double gClickForm;
    private double gClickNotForm;
    /**
     * 此部分对应的值是个性化的或自然统计量，例如平均点击率的计算
     */
    private double nPvClick;
    private double nPvCost;
    private double nFormCvr;
    private double nNotFormCvr;
    private double nCvr;
    /**
     * score is set only through setScore.
     */
    private double score;

    /**
     * Leaves every double at 0.0 and activityId null until the setters run.
     */
    public ExcellentActivity(){

    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    /**
     * A get or set prefix followed by the lowercase field name keeps the java.beans property name
     * equal to the field name, e.g. getgRequest maps to gRequest.
     */
    public double getgRequest() {
        return gRequest;
    }

    public void setgRequest(double gRequest) {
        this.gRequest = gRequest;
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

    public double getgEffectFormPV() {
        return gEffectFormPV;
    }

    public void setgEffectFormPV(double gEffectFormPV) {
        this.gEffectFormPV = gEffectFormPV;
    }

    public double getgEffectNotFormPV() {
        return gEffectNotFormPV;
    }

    public void setgEffectNotFormPV(double gEffectNotFormPV) {
        this.gEffectNotFormPV = gEffectNotFormPV;
    }

    public double getgClickForm() {
        return gClickForm;
    }

    public void setgClickForm(double gClickForm) {
        this.gClickForm = gClickForm;
    }

    public double getgClickNotForm() {
        return gClickNotForm;
    }

    public void setgClickNotForm(double gClickNotForm) {
        this.gClickNotForm = gClickNotForm;
    }

    public double getnPvClick() {
        return nPvClick;
    }

    public void setnPvClick(double nPvClick) {
        this.nPvClick = nPvClick;
    }

    public double getnPvCost() {
        return nPvCost;
    }

    public void setnPvCost(double nPvCost) {
        this.nPvCost = nPvCost;
    }

    public double getnFormCvr() {
        return nFormCvr;
    }

    public void setnFormCvr(double nFormCvr) {
        this.nFormCvr = nFormCvr;
    }

    public double getnNotFormCvr() {
        return nNotFormCvr;
    }

    public void setnNotFormCvr(double nNotFormCvr) {
        this.nNotFormCvr = nNotFormCvr;
    }

    public double getnCvr() {
        return nCvr;
    }

    public void setnCvr(double nCvr) {
        this.nCvr = nCvr;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Lists every field in declaration order, so a new field needs its own entry here to appear in
     * the output.
     */
    @Override
    public String toString() {
        return "ExcellentActivity{" +
                "activityId=" + activityId +
                ", gRequest=" + gRequest +
                ", gClick=" + gClick +
                ", gCost=" + gCost +
                ", gEffectFormPV=" + gEffectFormPV +
                ", gEffectNotFormPV=" + gEffectNotFormPV +
                ", gClickForm=" + gClickForm +
                ", gClickNotForm=" + gClickNotForm +
                ", nPvClick=" + nPvClick +
                ", nPvCost=" + nPvCost +
                ", nFormCvr=" + nFormCvr +
                ", nNotFormCvr=" + nNotFormCvr +
                ", nCvr=" + nCvr +
                ", score=" + score +
                '}';
    }
}
