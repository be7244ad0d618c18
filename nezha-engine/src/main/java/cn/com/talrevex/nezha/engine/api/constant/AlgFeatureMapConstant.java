package cn.com.talrevex.nezha.engine.api.constant;

/**
 * @Description 算法特征map服务key
 * 命名相关规范：
 *  主体相关属性前缀统一为：
 *      1. ext (表示媒体侧属性)
 *      2. post (表示序章侧属性)
 **/
public final class AlgFeatureMapConstant {
    /** 系统参数-无奖预估素材id **/
    public static final String SLOT_MATERIAL_ID = "slot_material_id";

    /** UA：机型  **/
    public static final String DEVICE_TRADEMARK = "deviceTrademark";

    /** UA：手机品牌  **/
    public static final String BRANDNAME = "brandName";

    /** UA：系统版本  **/
    public static final String OSVERSION = "osVersion";

    /** 素材：活动页面  **/
    public static final String  ACTIVITY_PAGE = "activityPage";

    /** UA:运营商信息 **/
    public static final String DMS2A = "dms2A";

    /** 素材:活动skintype   **/
    public  static final String ACTIVITY_SKINTYPE = "activitySkinType";

    /** 素材：活动skintype（二级）   **/
    public static final String ACTIVITY_SECOND_TYPE = "activitySecondType";

    /** 素材：活动主标题 **/
    public static final String ACT_MAIN_TITLE_ID = "act_main_title_id";

    /** 素材：活动副标题 **/
    public static final String  ACT_SUB_TITLE_ID = "act_sub_title_id";

    /** 素材：活动奖品 **/
    public static final String ACT_PRIZE_ID = "act_prize_id";

    /** UA:流量来源UA识别标识 **/
    public static final String ACTIVITY_SOURCE_TYPE = "activitySourceType";

    /** UA:流量来源标识 **/
    public static final String launchSourcetype = "launchSourcetype";

    /** 动态：百度广告应用id **/
    public static final String BAIDU_APP_ID = "baiduAppId";

    /** 开户账户id **/
    public static final String OPEN_ACCOUNT_ID = "open_account_id";

    /** 媒体侧联盟广告位id  **/
    public static final String EXT_UNION_SLOTID = "ext_union_slotid";

    /** 媒体侧广告组id  **/
    public static final String EXT_ADVERT_GROUP_ID = "ext_advert_group_id";

    /** 媒体侧广告创意id  **/
    public static final String EXT_IDEA_ID = "ext_idea_id";

    /** 广告投放app_id 媒体侧  **/
    public static final String EXT_APP_ID = "ext_app_id";

    /** 媒体侧unionappid   **/
    public static final String EXT_UNION_APPID = "ext_union_appid";
}
