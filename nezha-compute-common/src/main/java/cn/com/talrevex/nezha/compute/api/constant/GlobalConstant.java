package cn.com.talrevex.nezha.compute.api.constant;

/**
 * Names shared by the compute jobs and the engine: ES indices/types (also the Mongo collection of
 * the LR/FM models) and the app id of global stats.
 */
public class GlobalConstant {
    public static final String AD_STAT_ES_INDEX = "nezha_ad_stat";
    public static final String AD_CTR_STAT_ES_TYPE = "ad_ctr";
    public static final String LR_MODEL_ES_INDEX = "nezha_lr_model";
    public static final String LR_MODEL_ES_TYPE = "lr_model";
    public static final String CONSUMER_FEATURE_ES_INDEX = "nezha_consumer_feature";
    public static final String CONSUMER_FEATURE_ES_TYPE = "consumer_order_feature";
    public static final String AD_GLOBAL = "global";

    private GlobalConstant() {
    }
}
