/*
 * Enumerates advert types, each carrying an integer index and a Chinese description. Several
 * descriptions say which time-sliced index and data an ADX type draws on.
 */
package cn.com.talrevex.nezha.compute.biz.enums;

public enum AdvertTypeEnum {
    V_ADD_AD(0, "增值"),
    HD_AD(1, "互动"),
    DISPLAY_AD(2, "展示"),
    ADX_AD(3, "ADX 分时索引，使用 创意曝光分时数据"),
    ADX_IDEA(4, "ADX_IDEA 分时索引，使用 创意点击分时数据"),
    ACT_RES_PLUG(5, "响应插件"),
    ACT_TITLE(6, "活动标题"),
    ACT_INTER(7, "返回拦截"),
    PLUG_INTER(8, "返回拦截-插件"),
    DPA_ACT(9, "DPA活动"),
    DPA_ACT_NON_SDK(11, "DPA活动-非SDK"),
    DPA_INTERCEPT(12, "DPA活动-返回拦截"),
    HD_STAT(13, "互动统计"),
    /**
     * Index values are declared out of order, with 10 placed after 13. From DPA_ACT_NON_SDK on
     * (ordinal 10, index 11), ordinal() and getIndex() differ, so a lookup by number has to
     * compare getIndex().
     */
    MATERIAL(10, "入口素材:SDK"),
    API_MATERIAL(15, "入口素材:API"),
    DP(14, "deepLink");

    private int index;
    private String desc;

    AdvertTypeEnum(int index, String desc) {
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
