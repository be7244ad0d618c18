/*
 * Defines Redis key entries for recommendation recall sources, each pairing a short key, a key
 * format and a Chinese label exposed through CacheKeyEnumerable. The formats differ in
 * placeholders: A1, A2 and A4 take three arguments, A12 takes two, and A3 takes none, making it
 * one fixed key.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 *nezha 相关的redis key 统一在此编排
 *
 */
public enum  RedisKeyNezha implements CacheKeyEnumerable{

    A1("A1","A1_{0}_advert_{1}_{2}","热度召回"),
    A2("A2","A2_{0}_advert_{1}_{2}","广告行业泛化召回"),
    A3("A3","A3","随机召回"),
    A4("A4","A4_{0}_app_{1}_{2}","媒体行业泛化召回"),
    A12("A12","A12_{0}_cf_{1}","协同过滤"),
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

    RedisKeyNezha(String key, String format,String desc) {
        this.key = key;
        this.format = format;
        this.desc = desc;
    }
}
