/*
 * Builds cache key strings for recommendation lookups. Two tag keys append the MD5 hex digest of
 * the tag to their own prefix, the app key appends the numeric app id, and the hot key is one
 * fixed string. Failures are logged and rethrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheKey {
    /**
     * 日志
     */
    private static Logger logger = LoggerFactory.getLogger(CacheKey.class);

    private static final String TAG_RCMD_TOP_N_KEY_PREFIX = "recommend_c_tag_r_";

    private static final String TAG_RCMD_ALL_KEY_PREFIX = "recommend_c_tag_a_";

    private static final String APP_RCMD_KEY_PREFIX = "recommend_c_app_";

    private static final String HOT_RCMD_KEY_PREFIX = "recommend_c_hot";

    /**
     * Hashes the string's bytes with MD5 and reads the 16-byte digest as a positive BigInteger
     * (signum 1), so the base-16 text never carries a minus sign. Only NoSuchAlgorithmException is
     * caught here, so a null str throws NullPointerException to the caller.
     */
    public static String getMD5(String str) {
        String pwd = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            pwd = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            logger.error("CacheKey.getMD5 happend error", e);
            throw new RecommendEngineException("CacheKey.getMD5 happend error", e);
        }

        return pwd;
    }

    /**
     * A null tag fails inside getMD5 with NullPointerException, and this catch turns that into
     * RecommendEngineException.
     */
    public static String getTopNRecommendTagKey(String tag) {
        String key = null;

        try {
            key = TAG_RCMD_TOP_N_KEY_PREFIX + getMD5(tag);
        } catch (Exception e) {
            logger.error("CacheKey.getTopNRecommendTagKey happend error", e);
            throw new RecommendEngineException("CacheKey.getTopNRecommendTagKey happend error", e);
        }

        return key;
    }

    /**
     * Hashes the same way as the top-N key but under a different prefix, so one tag yields two
     * distinct keys.
     */
    public static String getAllRecommendTagKey(String tag) {
        String key = null;

        try {
            key = TAG_RCMD_ALL_KEY_PREFIX + getMD5(tag);
        } catch (Exception e) {
            logger.error("CacheKey..getAllRecommendTagKey happend error", e);
            throw new RecommendEngineException("CacheKey..getAllRecommendTagKey happend error", e);
        }

        return key;
    }

    /**
     * Takes no argument, so every caller gets the same key.
     */
    public static String getHotRecommendKey() {
        String key = null;

        key = HOT_RCMD_KEY_PREFIX;

        return key;
    }

    public static String getRecommendAppKey(long appId) {
        String key = null;

        try {

            // An appId of 42 gives recommend_c_app_42, because the id is appended as decimal text
            // without hashing.
            key = APP_RCMD_KEY_PREFIX + appId;

        } catch (Exception e) {
            logger.error("CacheKey.getRecommendAppKey happend error", e);
            throw new RecommendEngineException("CacheKey.getRecommendAppKey happend error", e);
        }

        return key;
    }

}
