/*
 * Package-level tuning values for material recall. MaterialRec20 reads the recall probability,
 * exposure threshold, recall caps and ALG_CTR, and seeds its topn counter from RECALL_TOPN_20. The
 * fields are static but not final, so package code can reassign them and every later caller sees
 * the change.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

public class Constant {

    /**
     * In match, a low-exposure material created within three days is added with this chance; older
     * ones get a tenth of it.
     */
    static double PROB = 0.001; // 初始匹配概率
    static int EXPOSURE_THRESHOLD = 200; //匹配素材曝光阈值
    static int CLICK_THRESHOLD = 30;

    // 召回topn
    static int RECALL_TOPN_20 = 50; // 召回topn
    static int RECALL_TOPN_25 = 60;

    //召回top个数
    static int RECALL_GCTR_TOPN = 10;
    static int RECALL_SCTR_TOPN = 10;
    static int RECALL_GUCA_TOPN = 5;
    static int RECALL_SUCA_TOPN = 5;
    static int RECALL_GUC_TOPN = 10;
    static int RECALL_SUC_TOPN = 10;

    /**
     * Caps the excellent recall in match and presizes its queue.
     */
    static int EXCELLENT_TOPN = 10; //优质素材召回数

    static double MIN_REWARD = 0.1; //最小奖励 防止0
    static double DECAY = 0.99;  //衰减系数

    //新素材灌流
    static int FC_THRESHOLD = 200;
    static double EXCELLENT_FC_PROB = 0.06;
    static double CTR_FC_PROB = 0.04;

    static int DD_THRESHOLD = 500;
    static int COST_THRESHOLD = 60000;
    static double DD_PROB_HIGH = 0.02;
    static double DD_PROB_MID = 0.02;
    static double DD_PROB_LOW = 0.015;

    static String ALG_CTR = "ctr";
    static String ALG_UC = "uc";
    static String ALG_UCA = "uca";

    static String ALG_TYPE_20 = "alg20";
    static String ALG_TYPE_25 = "alg25";
}
