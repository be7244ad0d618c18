/*
 * Static converters between Long ids and their text: null maps to null one value at a time,
 * string2long trims and swallows parse errors, and string2LongList splits its input and reuses
 * string2long.
 */
package cn.com.talrevex.nezha.engine.common.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Conversions between ids and their strings; null and unparsable values become null.
 */
public class MyObjectUtil {

    private MyObjectUtil() {
    }

    public static String long2String(Long l) {
        return l == null ? null : String.valueOf(l);
    }

    /**
     * Size and order are kept; a null element becomes a null string, not a dropped entry.
     */
    public static List<String> long2String(Collection<Long> longs) {
        if (longs == null) {
            return null;
        }
        List<String> ret = new ArrayList<>(longs.size());
        for (Long l : longs) {
            ret.add(long2String(l));
        }
        return ret;
    }

    public static Long string2long(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<Long> string2LongList(String s, String separator) {
        List<Long> ret = new ArrayList<>();
        if (s == null || s.isEmpty()) {
            return ret;
        }
        // Pattern.quote makes the separator literal, so "|" works; unparsable parts are dropped,
        // so "1,x,3" with "," gives [1, 3].
        for (String part : s.split(Pattern.quote(separator))) {
            Long l = string2long(part);
            if (l != null) {
                ret.add(l);
            }
        }
        return ret;
    }
}
