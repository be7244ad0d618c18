package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import lombok.Data;

/**
 * Click and effect-PV sums of an activity's form and non-form adverts (slot and global), the bid
 * change scores derived from them and their merge.
 */
@Data
public class ActivityChangeVal {
    double sumClickForms;
    double sumEffectPVForms;
    double sumClickNotForms;
    double sumEffectPVNotForms;
    double sumGlobalClickForms;
    double sumGlobalEffectPVForms;
    double sumGlobalClickNotForms;
    double sumGlobalEffectPVNotForms;
    double changeScoreForms;
    double changeScoreNotForms;
    double changeScoreFormsGlobal;
    double changeScoreNotFormsGlobal;
    double changeScoreMerge;
    Long formsAdvertCnt;
    Long notFormsAdvertCnt;
}
