package cn.com.talrevex.wolf.cache;

/**
 * Loads the value for a cache miss (see {@link CacheClient#getWithCacheLoader}).
 */
public interface CacheLoader<T> {

    T load();
}
