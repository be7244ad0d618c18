package cn.com.talrevex.nezha.alg.feature.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DataConverter {

    /**
     * Pairs two parallel lists given as text ("1,2" and "5,7" -> {1=5, 2=7}); extra items of the
     * longer list are dropped; empty when either is missing.
     */
    public static Map<String, String> series2Map(String keys, String values, String sep) {
        Map<String, String> ret = new HashMap<>();
        if (keys == null || values == null || keys.isEmpty() || values.isEmpty()) {
            return ret;
        }
        String[] k = keys.split(java.util.regex.Pattern.quote(sep));
        String[] v = values.split(java.util.regex.Pattern.quote(sep));
        for (int i = 0; i < k.length && i < v.length; i++) {
            ret.put(k[i].trim(), v[i].trim());
        }
        return ret;
    }

    /**
     * Sum of the values; 0 for a null map, null values count 0.
     */
    public static Long accumulateMapValues(Map<Integer, Long> map) {
        long ret = 0;
        if (map != null) {
            for (Long v : map.values()) {
                ret += v == null ? 0 : v;
            }
        }
        return ret;
    }

    /**
     * "1" when target is among values (a map's keys, a collection, or comma-separated text), "0"
     * when not; null when either is missing.
     */
    public static String getMatchStatus(Object values, String target) {
        if (values == null || target == null) {
            return null;
        }
        boolean match;
        if (values instanceof Map) {
            match = ((Map<?, ?>) values).keySet().stream().anyMatch(k -> target.equals(String.valueOf(k)));
        } else if (values instanceof Collection) {
            match = ((Collection<?>) values).stream().anyMatch(k -> target.equals(String.valueOf(k)));
        } else {
            match = false;
            for (String s : values.toString().split(",")) {
                match |= target.equals(s.trim());
            }
        }
        return match ? "1" : "0";
    }
}
