/*
 * Enumerates two activity scenes keyed by integer code, with a code-to-constant map built when the
 * class loads.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 活动场景
 *
 */
public enum ActivitySceneEnum {
    /**
     * 1：活动定制广告
     */
    ACTIVITY_CUSTOMIZED_ADVERT(1,"活动定制广告"),

    /**
     * 2：强发券
     */
    STRONG_COUPONS(2,"强发券");

    private final Integer code;

    private final String desc;

    private static final Map<Integer, ActivitySceneEnum> map = Arrays.stream(values()).collect(Collectors.toMap(ActivitySceneEnum::getCode, v -> v));

    /**
     * An instance method, so it must be called on some constant; it returns null for unknown
     * codes.
     */
    public ActivitySceneEnum of(Integer code) {
        return map.get(code);
    }

    /**
     * 判断code是否相等
     */
    public boolean is(Integer code) {
        // Uses equals on the boxed code, so is(1) on ACTIVITY_CUSTOMIZED_ADVERT is true and
        // is(null) is false.
        return this.code.equals(code);
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    ActivitySceneEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }



}
