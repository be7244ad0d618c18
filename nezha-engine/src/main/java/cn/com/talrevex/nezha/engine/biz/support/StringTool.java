/*
 * Helpers that split a separator-delimited string into a list or an ordered set.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Splits separated strings; null or empty input gives an empty result and empty parts are dropped.
 */
public class StringTool {

    private StringTool() {
    }

    public static List<String> getStringListByStr(String str, String separator) {
        List<String> ret = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return ret;
        }
        // Pattern.quote makes the separator literal, so a "|" separator splits on that character
        // rather than acting as regex alternation; "a,,b," split on "," gives [a, b].
        for (String part : str.split(Pattern.quote(separator))) {
            if (!part.isEmpty()) {
                ret.add(part);
            }
        }
        return ret;
    }

    /**
     * LinkedHashSet keeps first-seen order and drops repeats: "a,b,a" gives {a, b}.
     */
    public static Set<String> getStringSetByStr(String str, String separator) {
        return new LinkedHashSet<>(getStringListByStr(str, separator));
    }
}
