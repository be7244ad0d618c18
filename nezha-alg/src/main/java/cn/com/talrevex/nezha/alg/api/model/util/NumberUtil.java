package cn.com.talrevex.nezha.alg.api.model.util;

public class NumberUtil {

    /**
     * True for a non-empty string of digits (a version directory name).
     */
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
