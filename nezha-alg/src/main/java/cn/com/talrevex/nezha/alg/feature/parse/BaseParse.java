package cn.com.talrevex.nezha.alg.feature.parse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers shared by the feature parsers: putting values into a feature map, bucketing counts and
 * ratios, and normalising device fields.
 * bucket(v, b) gives the number of bounds of b that are not above v, as text, so with
 * b = {0, 1, 3}: -1 -> "0", 0 -> "1", 2 -> "2", 5 -> "3".
 */
public class BaseParse {

    public static final double[] cntBucket = {0, 1, 2, 3, 5, 7, 10, 15, 20, 30};
    public static final double[] launchRankBucket = {0, 1, 2, 3, 5, 10, 20, 50, 100};
    public static final double[] clickRankBucket = {0, 1, 2, 3, 5, 10, 20, 50};
    public static final double[] effectRankBucket = {0, 1, 2, 3, 5, 10};
    public static final double[] dayLaunchRankBucket = {0, 1, 2, 3, 5, 10, 20};
    public static final double[] dayClickRankBucket = {0, 1, 2, 3, 5, 10};
    public static final double[] dayEffectRankBucket = {0, 1, 2, 3};

    /**
     * Puts the text of value; a null value puts nothing.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }

    /**
     * Puts the text of value unless it is null or empty.
     */
    public static <T> void putMapNotNull(Map<String, String> map, String key, T value) {
        if (value != null && !value.toString().isEmpty()) {
            map.put(key, value.toString());
        }
    }

    public static String bucket(Number value, double[] bucket) {
        if (value == null || bucket == null) {
            return null;
        }
        double v = value.doubleValue();
        int i = 0;
        while (i < bucket.length && bucket[i] <= v) {
            i++;
        }
        return String.valueOf(i);
    }

    /**
     * A number given as text; text that is no number gives null.
     */
    public static String bucket(String value, double[] bucket) {
        try {
            return value == null ? null : bucket(Double.valueOf(value.trim()), bucket);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "key_bucket" of every entry, comma-joined; null for a null or empty map.
     */
    public static <K, V extends Number> String map2Bucket2Str(Map<K, V> map, double[] bucket) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        List<String> ret = new ArrayList<>();
        for (Map.Entry<K, V> e : map.entrySet()) {
            ret.add(e.getKey() + "_" + bucket(e.getValue(), bucket));
        }
        return String.join(",", ret);
    }

    /**
     * Elements comma-joined; null for a null or empty collection.
     */
    public static String set2Str(Collection<?> set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        List<String> ret = new ArrayList<>();
        for (Object o : set) {
            ret.add(String.valueOf(o));
        }
        return String.join(",", ret);
    }

    /**
     * Elements of a that are not in b.
     */
    public static <T> Set<T> setDiff(Set<T> a, Set<T> b) {
        Set<T> ret = new LinkedHashSet<>();
        if (a != null) {
            ret.addAll(a);
            if (b != null) {
                ret.removeAll(b);
            }
        }
        return ret;
    }

    /**
     * Lower case, trimmed; null for null or empty.
     */
    public static String formatPhoneOs(String phoneOs) {
        return lower(phoneOs);
    }

    /**
     * Major version ("10.1.2" -> "10"), lower case with letters kept ("Android10" -> "android10").
     */
    public static String formatOsVersion(String osVersion) {
        String v = lower(osVersion);
        if (v == null) {
            return null;
        }
        int dot = v.indexOf('.');
        return dot > 0 ? v.substring(0, dot) : v;
    }

    /**
     * Upper case, trimmed, inner blanks removed ("vivo y71" -> "VIVOY71").
     */
    public static String formatPhoneModelCode(String phoneModelCode) {
        String v = lower(phoneModelCode);
        return v == null ? null : v.replaceAll("\\s+", "").toUpperCase();
    }

    /**
     * Year of the first show time, as given (a year such as 2018); values outside 2000..2100 give
     * null.
     */
    public static String formatFirstShowTime(Integer firstShowTime) {
        if (firstShowTime == null || firstShowTime < 2000 || firstShowTime > 2100) {
            return null;
        }
        return String.valueOf(firstShowTime);
    }

    /**
     * Tags split on commas, blanks and "|", trimmed, empty ones and repeats dropped, comma-joined;
     * null when nothing is left.
     */
    public static String formatInterestTag(String tag) {
        if (tag == null) {
            return null;
        }
        Set<String> ret = new LinkedHashSet<>();
        for (String t : tag.split("[,，|\\s]+")) {
            if (!t.trim().isEmpty()) {
                ret.add(t.trim());
            }
        }
        return ret.isEmpty() ? null : String.join(",", ret);
    }

    /**
     * The filled fields of a feature object as a feature map, the field name as key: numbers,
     * texts, flags and enums as text, collections comma-joined, maps as comma-joined "key_value"
     * pairs; fields holding other objects are left out (their parsers take them). Fields of
     * superclasses count too; a null object gives an empty map.
     */
    public static Map<String, String> fieldsToMap(Object dto) {
        Map<String, String> ret = new java.util.HashMap<>();
        for (Class<?> c = dto == null ? null : dto.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || ret.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    String v = featureText(f.get(dto));
                    if (v != null && !v.isEmpty()) {
                        ret.put(f.getName(), v);
                    }
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that can't be read gives no feature
                }
            }
        }
        return ret;
    }

    static String featureText(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character
                || v instanceof Enum) {
            return v.toString();
        }
        if (v instanceof Collection) {
            return set2Str((Collection<?>) v);
        }
        if (v instanceof Map) {
            List<String> ret = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                ret.add(e.getKey() + "_" + e.getValue());
            }
            return ret.isEmpty() ? null : String.join(",", ret);
        }
        return null;
    }

    private static String lower(String v) {
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        return v.trim().toLowerCase();
    }
}
