package cn.com.talrevex.nezha.engine.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map helpers.
 */
public class MapUtils {

    private MapUtils() {
    }

    /**
     * Joins two maps: each key of the first map gets the value the second map holds for its
     * middle value; keys whose middle value has no (or a null) value are left out.
     */
    public static <K, M, V> Map<K, V> translate(Map<K, M> keyMap, Map<M, V> valueMap) {
        Map<K, V> ret = new HashMap<>();
        if (keyMap == null || valueMap == null) {
            return ret;
        }
        keyMap.forEach((k, m) -> {
            V v = valueMap.get(m);
            if (v != null) {
                ret.put(k, v);
            }
        });
        return ret;
    }
}
