/*
 * Memcached-style cache operations; expirations are plain seconds unless a TimeUnit is passed.
 * getWithCacheLoader calls the loader on a miss, and with isCacheNull true a null result is cached
 * too, so the loader is not called again.
 */
package cn.com.talrevex.wolf.cache;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cache client contract implemented by {@link XMemcacheClient}.
 */
public interface CacheClient {

    boolean add(String key, int exp, Object value) throws Exception;

    void set(String key, Object value, int expSeconds);

    <T> T getWithCacheLoader(String key, int exp, TimeUnit timeUnit, CacheLoader<T> cacheLoader);

    <T> T getWithCacheLoader(String key, int exp, TimeUnit timeUnit, boolean isCacheNull, CacheLoader<T> cacheLoader);

    /**
     * Replaces the value only while it still equals expected, answering true when it does.
     */
    boolean cas(String key, Object expected, Object value, int expSeconds);

    /**
     * Stores values grouped under a category, read back singly or as a whole map through
     * getAttribute.
     */
    void putAttribute(String category, String key, Object value);

    void putAttribute(String category, String key, Object value, int exp);

    Map<String, Object> getAttribute(String category);

    Object getAttribute(String category, String key);
}
