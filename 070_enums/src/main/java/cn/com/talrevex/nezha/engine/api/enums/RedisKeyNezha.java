/*
 * Enumerates recall cache keys, each pairing a short key with a key format pattern and a
 * description; the key and format are exposed through the CacheKeyEnumerable getters.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * redis key
 *
 */
public enum RedisKeyNezha implements CacheKeyEnumerable {
    /**
     * 热度召回
     */
    A1("A1", "A1_{0}_advert_{1}_{2}", "热度召回"),

    /**
     * 广告行业泛化召回
     */
    A2("A2", "A2_{0}_advert_{1}_{2}", "广告行业泛化召回"),


    /**
     * 随机召回
     */
    A3("A3", "A3", "随机召回"),

    /**
     * 媒体行业泛化召回
     */
    A4("A4", "A4_{0}_app_{1}_{2}", "媒体行业泛化召回"),
    ;

    private final String key;
    /**
     * Three of the four patterns carry {0}, {1} and {2} placeholders, while A3's pattern is simply
     * its key with no placeholders.
     */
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
