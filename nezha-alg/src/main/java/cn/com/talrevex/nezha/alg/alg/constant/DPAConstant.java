/*
 * Groups tuning constants: top-N sizes for skins, prizes, titles, subtitles and material packages,
 * numeric codes for local and global recall sources, and visit thresholds, confidence levels and
 * weights for slot, app and global statistics.
 */
package cn.com.talrevex.nezha.alg.alg.constant;

public class DPAConstant {

    /**
     * key-probability
     */
    public final static double CONFIDENTREQUEST = 10;
    public final static double PROB = 0.10;

    // 皮肤
    public final static int SKINTOPN = 10;
    public final static int SKINTAGN = 1;

    // 召回
    public final static int RECALLSKIN = 0;
    /**
     * Recall source codes come in local and global pairs with consecutive values: skin 0 and 1,
     * prize 2 and 3, title 4 and 5, subtitle 6 and 7, package 8 and 9.
     */
    public final static int GLOBALRECALLSKIN = 1;

    // 抽奖方式
    public final static int PRIZETOPN = 100;

    public final static int RECALLPRIZE = 2;
    public final static int GLOBALRECALLPRIZE = 3;

    // 广告优惠券
    public final static int AD_PRIZETOPN = 20;
    public final static int RECALL_ADPRIZE = 12;  //广告优惠券召回数量
    public final static int GLOBAL_RECALL_ADPRIZE = 3;  //广告优惠券召回数量

    // 广告折扣券功能
    public final static int RECALL_PRIZE_GROUP_NUM = 10;  //广告优惠券召回数量

    // 抽获得的标题
    public final static int TITLETOPN = 1;

    // 召回抽获得的标题
    public final static int RECALLTITLE = 4;
    public final static int GLOBALRECALLTITLE = 5;

    // 副标题
    public final static int SUBTITLETOPN = 1;
    public final static int RECALLSUBTITLE = 6;
    public final static int GLOBALRECALLSUBTITLE = 7;


    // 素材包
    public final static int TOPK = 50;
    public final static int RECALLPACKAGE = 8;
    public final static int GLOBALRECALLPACKAGE = 9;
    /**
     * GLOBAL_W and PACKAGE_REC_RATE are fractions of one, 0.1 and 0.2.
     */
    public final static double GLOBAL_W = 0.1;
    // 素材包召回占比
    public final static double PACKAGE_REC_RATE = 0.2;

    // 多层的后验融合, 同层融合和置信度相关，多层的融合和层级的前验点积相关
    public final static double GLOBAL_MERGE_RATE = 0.5;

    // 使用多层置信度
    public final static int SLOT_VISIT_PV = 100;

    public final static int APP_VISIT_PV = 100;

    public final static int GLOBAL_VISIT_PV = 100;

    /**
     * Confidence falls from slot 1.0 to app 0.9 to global 0.5, while all three levels share the
     * same visit threshold of 100.
     */
    public final static double SLOT_CONFIDENCE = 1.0;

    public final static double APP_CONFIDENCE = 0.9;

    public final static double GLOBAL_CONFIDENCE = 0.5;

    public final static double RESORT_ROULETTE_TOP1_WEIGHT = 0.9;

    public static final long PRIZE_TAG_XIANJINHONGBAO = 1615L;

    public static final long PRIZE_TAG_3CSHUMA = 1611L;

    public static final long PRIZE_TAG_HUAFEILIULIANG = 1616L;

    public final static int RECALL_ZOOM_MIN_NUM = 10;

    public final static double DEFAULT_ZD_COST_RATIO = 0.645;
    public final static double DEFAULT_ZD_CTR_RATIO = 0.1;

    // app_id, slot_id维度的实时激活对离线激活的比值一般小于此值
    public final static double SLOT_ACT_NORMAL_UPPER_BOUND = 3.0;

    // 召回相关
    public final static int INTERCEPT_RECALL_TOPN = 30; // 激活率top召回池
    /**
     * Intercept recall asks for more requests at wider levels (slot 100, app 200, global 1000) and
     * gives them less weight (1.0, 0.6, 0.2).
     */
    public final static int INTERCEPT_RECALL_TOPK = 3;
    public final static double INTERCEPT_PROB = 0.01;
    public final static int INTERCEPT_SLOT_CONFIDENT_REQUEST = 100;
    public final static int INTERCEPT_APP_CONFIDENT_REQUEST = 200;
    public final static int INTERCEPT_GLOBAL_CONFIDENT_REQUEST = 1000;
    public final static double INTERCEPT_SLOT_WEIGHT = 1.0;
    public final static double INTERCEPT_APP_WEIGHT = 0.6;
    public final static double INTERCEPT_GLOBAL_WEIGHT = 0.2;



}
