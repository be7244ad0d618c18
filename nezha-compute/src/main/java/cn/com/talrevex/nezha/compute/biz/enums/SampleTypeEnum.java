/*
 * Enumerates sample types by integer index and label. Indices run 0 to 14 in declaration order, so
 * here ordinal() equals getIndex(). Each desc repeats its constant name except DPA_INTERCEPT.
 */
package cn.com.talrevex.nezha.compute.biz.enums;

public enum SampleTypeEnum {
    CTR(0, "CTR"),
    CVR(1, "CVR"),
    BCVR(2, "BCVR"),
    ESMM(3, "ESMM"),
    ADX_IDEA(4, "ADX_IDEA"),
    ACT_RES_PLUG(5, "ACT_RES_PLUG"),
    ACT_TITLE(6, "ACT_TITLE"),
    ACT_INTER(7, "ACT_INTER"),
    PLUG_INTER(8, "PLUG_INTER"),
    DPA_ACT(9, "DPA_ACT"),
    ADX_LAUNCH_PV(10,"ADX_LAUNCH_PV"),
    /**
     * Constants that share a name with AdvertTypeEnum do not share its numbers: MATERIAL is 11
     * here but 10 there, and DPA_ACT_NON_SDK is 13 here but 11 there. The two indices cannot stand
     * in for each other.
     */
    MATERIAL(11,"MATERIAL"),
    DPA_INTERCEPT(12, "DPA活动-返回拦截"),
    DPA_ACT_NON_SDK(13, "DPA_ACT_NON_SDK"),
    ADX_CHARGE_PV(14, "ADX_CHARGE_PV");

    private int index;
    private String desc;

    SampleTypeEnum(int index, String desc) {
        this.index = index;
        this.desc = desc;
    }

    public int getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

}
