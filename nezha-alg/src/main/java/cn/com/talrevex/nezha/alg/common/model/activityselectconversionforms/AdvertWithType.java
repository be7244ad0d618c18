/*
 * Holds counts for one advert: its own click and effect-PV tallies, global versions of both, and
 * an integer ifForms flag, exposed through getters and setters only.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

public class AdvertWithType {


    long advertId;

    long click;

    long effectPV;
    /**
     * globalClick and globalEffectPV are boxed Long, so they stay null until set, and unboxing
     * them before that throws NullPointerException.
     */
    Long globalClick;

    Long globalEffectPV;


    /**
     * The test sets ifForms to 1 for one advert and 0 for the other.
     */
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
     * Writes the same ifForms field as setIfForms.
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
