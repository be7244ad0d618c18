package cn.com.talrevex.nezha.alg.common.util;

/**
 * Number checks on text.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /** True when str is a non-empty run of decimal digits (a model version folder name). */
    public static boolean isNumber(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
