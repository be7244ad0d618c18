/*
 * Recommendation types for tags and ads, keyed by index: the tag-based types use 1 to 4, the
 * hot-ad type uses 5, and the new-ad type jumps to 10.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum AdvertRcmdTypeEnum {
    TAG_APP_ACT_MIX_TYPE(1,"活动主题和应用点击热门标签混合推荐"),
    TAG_GLOBAL_TYPE(2,"全局点击热门标签推荐"),
    TAG_ACTIVITY_TYPE(3,"活动标签推荐"),
    TAG_APP_TYPE(4,"应用热门标签推荐"),

    ADVERT_GLOBAL_TYPE(5,"热门广告推荐"),

	ADVERT_NEW_ADD_TYPE(10,"新增广告推荐");;

    private int index;
    private String desc;

    AdvertRcmdTypeEnum(int index, String desc) {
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
