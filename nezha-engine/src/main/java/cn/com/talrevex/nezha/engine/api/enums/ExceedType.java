/*
 * Codes whether a configured consumption or exposure threshold was exceeded, with 0 meaning it was
 * not.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Objects;

/**
 * @see ExploreFilterType
 */
public enum ExceedType {
    /**
     * 未超阈值
     */
    NOT_EXCEED(0,"未超阈值"),

    /**
     * 配置消耗超阈值
     */
    CONSUME_EXCEED(1,"配置消耗超阈值"),

    /**
     * 配置曝光超阈值
     */
    EXPOSURE_EXCEED(2,"配置曝光超阈值");

    private final Integer type;

    private final String desc;

    public static boolean isNotExceed(Integer exceedType) {
        // Objects.equals makes a null argument return false rather than throw; isNotExceed(0) is
        // true.
        return Objects.equals(NOT_EXCEED.getType(), exceedType);
    }

    public Integer getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    ExceedType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
