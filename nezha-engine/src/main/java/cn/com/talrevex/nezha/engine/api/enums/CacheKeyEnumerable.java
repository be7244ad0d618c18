package cn.com.talrevex.nezha.engine.api.enums;

/**
 * A cache key prefix with its MessageFormat pattern.
 */
public interface CacheKeyEnumerable {

    String getKey();

    String getFormat();
}
