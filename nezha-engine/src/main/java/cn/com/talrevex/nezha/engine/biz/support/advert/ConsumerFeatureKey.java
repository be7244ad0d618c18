/*
 * Builds the string keys under which per-consumer, per-activity order features are stored: one
 * form for HBase row keys and one for Redis, optionally with a date segment. Every key is a fixed
 * prefix followed by underscore-separated parts, ending in an underscore.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

public class ConsumerFeatureKey {

    /**
     * 用户订单特征Key前缀
     */
    public final static String HBASE_PROFIX = "nz_cof_";
    public final static String REDIS_PROFIX = "nzh_e_cof_";

    public static String getConsumerOrderFeatureRowKey(String consumerId, String activityId) {
        return HBASE_PROFIX + consumerId + "_" + activityId + "_";
    }

    public static String getConsumerOrderFeatureRedisKey(String consumerId, String activityId) {
        return REDIS_PROFIX + consumerId + "_" + activityId + "_";
    }

    /**
     * For consumer c1, activity a9 and date d this yields nzh_e_cof_c1_a9_d_, so the undated Redis
     * key for the same pair is a leading prefix of every dated key.
     */
    public static String getConsumerOrderFeatureRedisDateKey(String consumerId, String activityId, String date) {
        return REDIS_PROFIX + consumerId + "_" + activityId +
                "_" + date + "_";
    }

    private ConsumerFeatureKey() {
    }
}
