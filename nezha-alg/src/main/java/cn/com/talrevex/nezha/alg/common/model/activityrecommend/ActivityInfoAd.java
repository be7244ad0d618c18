/*
 * Plain record of one activity on one slot and app, carrying click and effective-PV sums split
 * into form and non-form traffic; each accessor reads or writes one field and nothing is derived.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

public class ActivityInfoAd {
    //基础信息字段
    long activityId ;
    /**
     * The identifiers are primitive long, so an unset id reads 0, never null.
     */
    long slotId ;
    long appId ;


    //e_view_click_form, e_view_click_notform,e_cost_form, e_cost_notform, e_consume_form, e_fee_form,
    //e_consume_notform, e_fee_notform,charge_type, weight, advert_id;
    double sumClickForms;
    /**
     * Click sums and effective-PV sums come in form/non-form pairs; all four default to 0.0 and no
     * ratio between them is computed here.
     */
    double sumClickNotForms;
    double sumEffectPVForms;
    double sumEffectPVNotForms;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public long getSlotId() {
        return slotId;
    }

    public void setSlotId(long slotId) {
        this.slotId = slotId;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public double getSumClickForms() {
        return sumClickForms;
    }

    public void setSumClickForms(double sumClickForms) {
        this.sumClickForms = sumClickForms;
    }

    public double getSumClickNotForms() {
        return sumClickNotForms;
    }

    public void setSumClickNotForms(double sumClickNotForms) {
        this.sumClickNotForms = sumClickNotForms;
    }

    public double getSumEffectPVForms() {
        return sumEffectPVForms;
    }

    public void setSumEffectPVForms(double sumEffectPVForms) {
        this.sumEffectPVForms = sumEffectPVForms;
    }

    public double getSumEffectPVNotForms() {
        return sumEffectPVNotForms;
    }

    public void setSumEffectPVNotForms(double sumEffectPVNotForms) {
        this.sumEffectPVNotForms = sumEffectPVNotForms;
    }
}
