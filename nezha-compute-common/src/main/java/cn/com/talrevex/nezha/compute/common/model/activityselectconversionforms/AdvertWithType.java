/*
 * Holds an advert's id, its click and effectPV counts, their global counterparts and an ifForms
 * int, with plain getters and setters.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

public class AdvertWithType {
    /**
     * Fields are package-private, so same-package code such as the test writes them directly.
     */
    long advertId;
    long click;
    long effectPV;
    /**
     * Unlike click and effectPV these are boxed Long, so they stay null until set.
     */
    Long globalClick;
    Long globalEffectPV;
    int ifForms;

    public Long getGlobalClick() {
        return globalClick;
    }

    public void setGlobalClick(Long globalClick) {
        this.globalClick = globalClick;
    }

    public Long getGlobalEffectPV() {
        return globalEffectPV;
    }

    public void setGlobalEffectPV(Long globalEffectPV) {
        this.globalEffectPV = globalEffectPV;
    }

    public void setIfForms(int ifForms) {
        this.ifForms = ifForms;
    }

    public int getIfForms() {
        return ifForms;
    }

    /**
     * Writes ifForms exactly as setIfForms does.
     */
    public void set(int ifForms) {
        this.ifForms = ifForms;
    }

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public long getClick() {
        return click;
    }

    public void setClick(long click) {
        this.click = click;
    }

    public long getEffectPV() {
        return effectPV;
    }

    public void setEffectPV(long effectPV) {
        this.effectPV = effectPV;
    }
}
