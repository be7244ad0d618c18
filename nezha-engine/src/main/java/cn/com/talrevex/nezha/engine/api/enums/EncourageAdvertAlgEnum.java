/*
 * Maps the two encouragement advert algorithm codes, 401 and 402, to constants that can be looked
 * up by the code's decimal string and all report the ENCOURAGE advert type.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum EncourageAdvertAlgEnum implements AdvertAlgEnum {
    ENCOURAGE_AND_PC_1(401, "PC,增值广告"),
    ENCOURAGE_AND_PC_2(402, "PC,增值广告"),
    ;

    private Integer type;
    private String desc;

    EncourageAdvertAlgEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Keys are the type as text, so "401" finds ENCOURAGE_AND_PC_1; two constants sharing a type
     * would fail class initialisation.
     */
    private static final Map<String, EncourageAdvertAlgEnum> CACHE = Arrays.stream(values()).collect(Collectors.toMap(showAdvertAlgEnum -> showAdvertAlgEnum.getType().toString(), Function.identity()));

    /**
     * An id with no matching type, such as "403", yields null.
     */
    public static AdvertAlgEnum get(String strategyId) {
        return CACHE.get(strategyId);
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public Integer getType() {
        return type;
    }

    @Override
    public AdvertType getAdvertType() {
        return AdvertType.ENCOURAGE;
    }
}
