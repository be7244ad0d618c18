/*
 * Mutable holder for historical and three-day app conversion, CVR and consume figures, with plain
 * getters and setters and no validation. All fields are boxed types, so any value never set reads
 * as null, and unboxing it into a primitive throws NullPointerException.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

public class NdFilterAppInfo {
    /**
     * Counts and consume amounts are Long, while both CVR fields are Double.
     */
    private Long hisAppConvert;
    private Double hisAppCVR;
    private Long hisAppConsume;
    private Double triDayAppCVR;
    private Long triDayAppConsume;

    public Long getHisAppConvert() {
        return hisAppConvert;
    }

    public void setHisAppConvert(Long hisAppConvert) {
        this.hisAppConvert = hisAppConvert;
    }

    public Double getHisAppCVR() {
        return hisAppCVR;
    }

    public void setHisAppCVR(Double hisAppCVR) {
        this.hisAppCVR = hisAppCVR;
    }

    public Long getHisAppConsume() {
        return hisAppConsume;
    }

    public void setHisAppConsume(Long hisAppConsume) {
        this.hisAppConsume = hisAppConsume;
    }

    public Double getTriDayAppCVR() {
        return triDayAppCVR;
    }

    public void setTriDayAppCVR(Double triDayAppCVR) {
        this.triDayAppCVR = triDayAppCVR;
    }

    public Long getTriDayAppConsume() {
        return triDayAppConsume;
    }

    public void setTriDayAppConsume(Long triDayAppConsume) {
        this.triDayAppConsume = triDayAppConsume;
    }
}
