/*
 * Identifies two algorithm strategies by numeric type. It resolves a string strategy id to one of
 * them through a map built once at class load and keyed by the type's decimal string.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public enum EncourageAdvertAlgEnum implements AdvertAlgEnum {
    ENCOURAGE_AND_PC_1(401, "PC,增值广告"),

    ENCOURAGE_AND_PC_2(402, "PC,增值广告");

    private Integer type;
    private String desc;

    /**
     * With keys "401" and "402", get("401") returns ENCOURAGE_AND_PC_1, while "0401" or an unknown
     * id returns null.
     */
    private static final Map<String, EncourageAdvertAlgEnum> CACHE = Arrays.stream(EncourageAdvertAlgEnum.values()).collect(HashMap::new, (m, v) -> m.put(v.getType().toString(), v), HashMap::putAll);

    EncourageAdvertAlgEnum(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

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
}
