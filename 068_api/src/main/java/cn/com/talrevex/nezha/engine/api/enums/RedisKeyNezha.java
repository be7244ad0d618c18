/*
 * Defines cache key templates, each pairing a short key with a format string and a description,
 * and exposes the key and format through CacheKeyEnumerable.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum RedisKeyNezha implements CacheKeyEnumerable {

    A1("A1","A1_{0}_advert_{1}_{2}","热度召回"),
    A2("A2","A2_{0}_advert_{1}_{2}","广告行业泛化召回"),
    /**
     * Its format has no placeholders, so it is a fixed key, unlike A1 and A2, which take
     * positional placeholders {0} to {2}.
     */
    A3("A3","A3","随机召回"),
    ;
    private final String key;

    private final String format;

    private final String desc;

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getFormat() {
        return format;
    }

    public String getDesc() {
        return desc;
    }

    RedisKeyNezha(String key, String format, String desc) {
        this.key = key;
        this.format = format;
        this.desc = desc;
    }
}
