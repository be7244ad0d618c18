package cn.com.talrevex.nezha.engine.api.enums;

/**
 * An algorithm (strategy) id with the kind of advert it serves.
 */
public interface AdvertAlgEnum {

    Integer getType();

    AdvertType getAdvertType();
}
