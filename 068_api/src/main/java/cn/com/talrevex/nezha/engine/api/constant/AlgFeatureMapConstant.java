/*
 * String keys naming the fields of an algorithm request as they are written into details, grouped
 * as a material id, Android device and activity features, and ad-platform ids. The class holds
 * only public static final String constants and no methods or state. Values mix camelCase and
 * snake_case, and each value is the exact key text, so editing a value changes the key any
 * matching code must use.
 */
package cn.com.talrevex.nezha.engine.api.constant;

/**
 * 算法接口请求字段映射到details里面
 */
public final class AlgFeatureMapConstant {
    /**
     * 素材id
     */
    public final static String SLOT_MATERIAL_ID = "slot_material_id";

    //android特征------------------------------------------------------------------------------------------------------
    /**
     * device trademark
     */
    public final static String DEVICE_TRADEMARK = "deviceTrademark";

    /**
     * brand name
     */
    public final static String BRANDNAME = "brandName";

    /**
     * android os version
     */
    public final static String OSVERSION = "osVersion";

    /**
     * 活动页面
     */
    public final static String ACTIVITY_PAGE = "activityPage";
    /**
     * 投放城市
     */
    public final static String DMS2A = "dms2A";
    /**
     * 活动皮肤
     */
    public final static String ACTIVITY_SKINTYPE = "activitySkinType";

    /**
     * These three title and prize keys use snake_case, like slot_material_id, unlike the camelCase
     * device keys above, so the casing is part of the key.
     */
    public final static String ACT_MAIN_TITLE_ID = "act_main_title_id";
    public final static String ACT_SUB_TITLE_ID = "act_sub_title_id";
    public final static String ACT_PRIZE_ID = "act_prize_id";

    /**
     * The value is camelCase and differs from launchSourcetype below, which uses a lowercase
     * constant name equal to its value.
     */
    public final static String ACTIVITY_SOURCE_TYPE = "activitySourceType";

    /**
     * 穿山甲launchSourcetype
     */
    public final static String launchSourcetype = "launchSourcetype";

    /**
     * baidu_appId,百度app唯一标识
     */
    public final static String BAIDU_APP_ID = "baiduAppId";

    /**
     * open_account_id 百度账户id
     */
    public final static String OPEN_ACCOUNT_ID = "open_account_id";
    /**
     * ext_union_slotid 广点通union广告位id
     */
    public final static String EXT_UNION_SLOTID = "ext_union_slotid";


    /**
     * ext_advert_group_id百度广告组id
     */
    public final static String EXT_ADVERT_GROUP_ID = "ext_advert_group_id";
    /**
     * ext_idea_id百度创意id
     */
    public final static String EXT_IDEA_ID = "ext_idea_id";
    /**
     * ext_app_id百度广告id
     */
    public final static String EXT_APP_ID = "ext_app_id";
    /**
     * ext_union_appid广点通union授权粉丝id
     */
    public final static String EXT_UNION_APPID = "ext_union_appid";


}
