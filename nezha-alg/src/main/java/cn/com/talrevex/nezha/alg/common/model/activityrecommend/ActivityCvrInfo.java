/*
 * Mutable holder for one activity's conversion inputs and outputs, split into a form side and a
 * non-form side: click and effective-PV sums, a conversion score per side, a merged score and an
 * advert count per side. It only stores values; whoever fills it computes the scores, and each
 * accessor reads or writes a single field.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

public class ActivityCvrInfo {

    double sumClickForms; //is_match=1 属于表单
    /**
     * Effective-PV sum on the form side, paired with sumClickForms; all double fields default to
     * 0.0 when never set.
     */
    double sumEffectPVForms;
    double sumClickNotForms; //is_match=0 属于游戏
    double sumEffectPVNotForms;
    double changeScoreForms; //表单cvr比例
    double changeScoreNotForms; //游戏的cvr比例
    /**
     * The merged score is not derived here; it keeps whatever the caller last set, or 0.0 by
     * default.
     */
    double changeScoreMerge;
    /**
     * The advert counts are boxed Long and stay null until set, so unboxing a getter result from
     * an unfilled object throws NullPointerException.
     */
    Long formsAdvertCnt;
    Long notFormsAdvertCnt;

    public double getChangeScoreMerge() {
        return changeScoreMerge;
    }

    public void setChangeScoreMerge(double changeScoreMerge) {
        this.changeScoreMerge = changeScoreMerge;
    }

    public double getSumClickForms() {
        return sumClickForms;
    }

    public void setSumClickForms(double sumClickForms) {
        this.sumClickForms = sumClickForms;
    }

    public double getSumEffectPVForms() {
        return sumEffectPVForms;
    }

    public void setSumEffectPVForms(double sumEffectPVForms) {
        this.sumEffectPVForms = sumEffectPVForms;
    }

    public double getSumClickNotForms() {
        return sumClickNotForms;
    }

    public void setSumClickNotForms(double sumClickNotForms) {
        this.sumClickNotForms = sumClickNotForms;
    }

    public double getSumEffectPVNotForms() {
        return sumEffectPVNotForms;
    }

    public void setSumEffectPVNotForms(double sumEffectPVNotForms) {
        this.sumEffectPVNotForms = sumEffectPVNotForms;
    }

    public double getChangeScoreForms() {
        return changeScoreForms;
    }

    public void setChangeScoreForms(double changeScoreForms) {
        this.changeScoreForms = changeScoreForms;
    }

    public double getChangeScoreNotForms() {
        return changeScoreNotForms;
    }

    public void setChangeScoreNotForms(double changeScoreNotForms) {
        this.changeScoreNotForms = changeScoreNotForms;
    }

    public Long getFormsAdvertCnt() {
        return formsAdvertCnt;
    }

    public void setFormsAdvertCnt(Long formsAdvertCnt) {
        this.formsAdvertCnt = formsAdvertCnt;
    }

    public Long getNotFormsAdvertCnt() {
        return notFormsAdvertCnt;
    }

    public void setNotFormsAdvertCnt(Long notFormsAdvertCnt) {
        this.notFormsAdvertCnt = notFormsAdvertCnt;
    }
}
