package cn.com.talrevex.nezha.engine.api.enums;

/**
 * Kind of advert an algorithm serves.
 */
public enum AdvertType {
    INTERACT,
    ENCOURAGE
}
