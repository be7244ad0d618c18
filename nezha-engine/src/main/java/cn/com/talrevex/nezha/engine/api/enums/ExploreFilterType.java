/*
 * Codes explore filter types; its two exceed types carry codes one higher than the matching
 * ExceedType codes.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Objects;

/**
 * @see ExceedType
 */
public enum ExploreFilterType {
    /**
     * 媒体配置组合
     */
    APP_ORIENT_GROUP(1,"媒体配置组合"),

    /**
     * 配置消耗超阈值
     */
    CONSUME_EXCEED(2,"配置消耗超阈值"),

    /**
     * 配置曝光超阈值
     */
    EXPOSURE_EXCEED(3,"配置曝光超阈值");

    private final Integer type;

    private final String desc;

    /**
     * ExceedType code 1 gives 2 and code 2 gives 3; 0, null and any other value give null, so
     * callers must handle a null result.
     */
    public static Integer convertFromExceedType(Integer exceedType) {
        if (Objects.equals(exceedType, ExceedType.CONSUME_EXCEED.getType())) {
            return CONSUME_EXCEED.getType();
        }
        if (Objects.equals(exceedType, ExceedType.EXPOSURE_EXCEED.getType())) {
            return EXPOSURE_EXCEED.getType();
        }
        return null;
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    ExploreFilterType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

}
