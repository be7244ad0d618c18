package cn.com.talrevex.nezha.compute.api.cachekey;

/**
 * Keys of advert stat documents (ES ad stats, Mongo/Redis advert x app stats, hourly sub stats).
 * Each ends with "_" so one key never prefixes another.
 */
public class AdvertStatKey {
    public static final String AD_CTR_STAT_PROFIX = "nz_ad_ctr_";
    public static final String AD_STAT_PROFIX = "nz_ad_stat_";
    public static final String AD_SUB_STAT_PROFIX = "nz_ad_sub_stat_";

    public static String getAdvertCtrStatESKey(String advertId, String advertType, String dimType, String dimId, String interval) {
        return AD_CTR_STAT_PROFIX + advertId + "_" + advertType + "_" + dimType + "_" + dimId + "_" + interval + "_";
    }

    public static String getAdvertStatMongoDbKey(Long advertId, Long appId) {
        return AD_STAT_PROFIX + advertId + "_" + appId + "_";
    }

    /**
     * A null material id is left out, so an advert-level key differs from any material-level one.
     */
    public static String getAdvertStatMongoDbKey(String advertId, String materialId, String appId, Long times) {
        return AD_STAT_PROFIX + advertId + "_" + (materialId == null ? "" : materialId + "_") + appId + "_" + times + "_";
    }

    public static String getAdvertSubStatMongoDbKey(String advertId, String appId, String date) {
        return AD_SUB_STAT_PROFIX + advertId + "_" + appId + "_" + date + "_";
    }

    private AdvertStatKey() {
    }
}
