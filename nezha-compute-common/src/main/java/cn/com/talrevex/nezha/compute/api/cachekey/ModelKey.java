/*
 * Builds stored-model document ids by appending a model index and a trailing underscore to a
 * prefix, e.g. lr_ctr_model_005 gives nz_last_model_lr_ctr_model_005_.
 */
package cn.com.talrevex.nezha.compute.api.cachekey;

/**
 * Keys of the latest stored model of a model index.
 */
public class ModelKey {
    public static final String LAST_MODEL_PROFIX = "nz_last_model_";
    public static final String AD_CTR_LAST_MODEL_PROFIX = "nz_ad_ctr_last_model_";

    public static String getLastModelKey(String modelIndex) {
        return LAST_MODEL_PROFIX + modelIndex + "_";
    }

    public static String getAdvertCtrLastModelKey(String modelKey) {
        return AD_CTR_LAST_MODEL_PROFIX + modelKey + "_";
    }

    private ModelKey() {
    }
}
