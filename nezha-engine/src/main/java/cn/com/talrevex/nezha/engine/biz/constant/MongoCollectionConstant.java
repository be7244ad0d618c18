/*
 * Holds the MongoDB collection names used by the engine as constants; the private constructor
 * blocks instantiation.
 */
package cn.com.talrevex.nezha.engine.biz.constant;

public class MongoCollectionConstant {
    /**
     * mongo-cpa因子集合
     */
    public static final String CPA_FACTOR_COLLECTION = "cpa_factor";
    public static final String HOURLY_DATA = "hourly_data";
    public static final String CORRECT = "nezha_stat";
    public static final String APP_LIST = "pkg_cluster_cate5";

    private MongoCollectionConstant(){}
}
