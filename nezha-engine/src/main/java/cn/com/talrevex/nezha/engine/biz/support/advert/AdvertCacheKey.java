/*
 * Builds Redis key strings from a fixed prefix followed by the parts, with underscores between the
 * parts and commas between the elements of a list part.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import java.util.List;

/**
 * Redis keys of the v2 candidate caches.
 */
public class AdvertCacheKey {

    private static final String TAG_TOP_KEY_PREFIX = "nz_rcmd_tag_top_";
    private static final String ADVERT_BY_TAG_KEY_PREFIX = "nz_rcmd_advert_by_tag_";
    private static final String ADVERT_BY_TAGS_KEY_PREFIX = "nz_rcmd_advert_by_tags_";
    private static final String FEE_BY_ADVERT_KEY_PREFIX = "nz_rcmd_fee_by_advert_";
    private static final String ADVERT_STAT_KEY_PREFIX = "nz_rcmd_advert_stat_";
    private static final String ADVERT_CTR_MODEL_KEY_PREFIX = "nz_rcmd_advert_ctr_model_";
    private static final String CONSUMER_ADVERT_KEY_PREFIX = "nz_rcmd_consumer_advert_";
    private static final String NEW_ADD_ADVERT_KEY = "nz_rcmd_new_add_advert";

    private AdvertCacheKey() {
    }

    /**
     * For example, getTagTopKey("1", "2", 3L, 0) gives nz_rcmd_tag_top_1_2_3_0; a null part is
     * written as the text null rather than rejected.
     */
    public static String getTagTopKey(String dimAppId, String dimActivityTopicId, Long statType, int topNType) {
        return TAG_TOP_KEY_PREFIX + dimAppId + "_" + dimActivityTopicId + "_" + statType + "_" + topNType;
    }

    public static String getAdvertByTagKey(Long tagId) {
        return ADVERT_BY_TAG_KEY_PREFIX + tagId;
    }

    /**
     * The order of the list matters: [3, 5] and [5, 3] give different keys, and a null or empty
     * list yields the bare prefix.
     */
    public static String getAdvertByTagsKey(List<Long> tagIdList) {
        return ADVERT_BY_TAGS_KEY_PREFIX + join(tagIdList);
    }

    public static String getFeeByAdvertIdKey(Long advertId) {
        return FEE_BY_ADVERT_KEY_PREFIX + advertId;
    }

    /**
     * The advert id list is comma-joined after the last underscore, so ids ["7", "8"] with app
     * "1", topic "2" and type 3 give nz_rcmd_advert_stat_1_2_3_7,8.
     */
    public static String getAdvertStatKey(String dimAppId, String dimActivityTopicId, Long statType, List<String> dimAdvertIdList) {
        return ADVERT_STAT_KEY_PREFIX + dimAppId + "_" + dimActivityTopicId + "_" + statType + "_" + join(dimAdvertIdList);
    }

    public static String getAdvertCtrModelKey(String modelKey, String dt) {
        return ADVERT_CTR_MODEL_KEY_PREFIX + modelKey + "_" + dt;
    }

    public static String getConsumerAdvertKey(Long consumerId) {
        return CONSUMER_ADVERT_KEY_PREFIX + consumerId;
    }

    /**
     * A single fixed key with no variable part, shared by all callers.
     */
    public static String getNewAddAdvertKey() {
        return NEW_ADD_ADVERT_KEY;
    }

    /**
     * Puts a comma before every element except the first and appends each through String.valueOf,
     * so [1, 2, 3] gives 1,2,3 and a null element shows up as null.
     */
    private static String join(List<?> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (Object o : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
