/*
 * Mutable holder for one activity's conversion figures: thirteen double values and two Long
 * counts, each read and written through its own getter and setter with no checks. Click and
 * effect-PV sums come in Forms and NotForms pairs, once filtered and once under Global names, and
 * each side has a matching change score; there is also a single merged score. Nothing in the class
 * derives one value from another, so the merged score and the Global fields hold only what callers
 * set.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class ActivityChangeVal {
    //高转化广告
    double sumClickForms;
    /**
     * Like every double field here, this is 0.0 until a setter or code in the same package assigns
     * it, since the fields are package-private.
     */
    double sumEffectPVForms;
    //非高转化广告
    double sumClickNotForms;
    double sumEffectPVNotForms;
    //不对广告过滤
    double sumGlobalClickForms;
    double sumGlobalEffectPVForms;
    double sumGlobalClickNotForms;
    double sumGlobalEffectPVNotForms;
    //转化率系数-（过滤广告子活动）
    double changeScoreForms;
    /**
     * Counterpart of changeScoreForms for the NotForms side of the filtered sums.
     */
    double changeScoreNotForms;
    //转化率系数-（不过滤广告子活动）
    double changeScoreFormsGlobal;
    double changeScoreNotFormsGlobal;

    //融合数值
    double changeScoreMerge;


    /**
     * These boxed Long counts start as null, unlike the doubles, and unboxing an unset value into
     * a long throws NullPointerException.
     */
    Long formsAdvertCnt;
    Long notFormsAdvertCnt;




    /**
     * Returns the stored merged value as it is; it is not recomputed from the forms and not-forms
     * scores.
     */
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

    public double getSumGlobalClickForms() {
        return sumGlobalClickForms;
    }

    public void setSumGlobalClickForms(double sumGlobalClickForms) {
        this.sumGlobalClickForms = sumGlobalClickForms;
    }

    public double getSumGlobalEffectPVForms() {
        return sumGlobalEffectPVForms;
    }

    public void setSumGlobalEffectPVForms(double sumGlobalEffectPVForms) {
        this.sumGlobalEffectPVForms = sumGlobalEffectPVForms;
    }

    public double getSumGlobalClickNotForms() {
        return sumGlobalClickNotForms;
    }

    public void setSumGlobalClickNotForms(double sumGlobalClickNotForms) {
        this.sumGlobalClickNotForms = sumGlobalClickNotForms;
    }

    public double getSumGlobalEffectPVNotForms() {
        return sumGlobalEffectPVNotForms;
    }

    public void setSumGlobalEffectPVNotForms(double sumGlobalEffectPVNotForms) {
        this.sumGlobalEffectPVNotForms = sumGlobalEffectPVNotForms;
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

    public double getChangeScoreFormsGlobal() {
        return changeScoreFormsGlobal;
    }

    public void setChangeScoreFormsGlobal(double changeScoreFormsGlobal) {
        this.changeScoreFormsGlobal = changeScoreFormsGlobal;
    }

    public double getChangeScoreNotFormsGlobal() {
        return changeScoreNotFormsGlobal;
    }

    public void setChangeScoreNotFormsGlobal(double changeScoreNotFormsGlobal) {
        this.changeScoreNotFormsGlobal = changeScoreNotFormsGlobal;
    }

    /**
     * Returns null if setFormsAdvertCnt was never called.
     */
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
