package cn.com.talrevex.nezha.compute.api.cachekey;

/**
 * Keys of a consumer's order features (all orders, and the rank of one day); a null activity id
 * gives the consumer-wide key.
 */
public class FeatureKey {
    public static final String REDIS_PROFIX = "nzh_e_cof_";

    public static String getConsumerOrderFeatureRedisKey(String consumerId, String activityId) {
        return REDIS_PROFIX + consumerId + "_" + activityId + "_";
    }

    public static String getConsumerOrderFeatureRedisDateKey(String consumerId, String activityId, String date) {
        return REDIS_PROFIX + consumerId + "_" + activityId + "_" + date + "_";
    }

    private FeatureKey() {
    }
}
