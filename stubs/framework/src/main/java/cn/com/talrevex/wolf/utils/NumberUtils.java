package cn.com.talrevex.wolf.utils;

/** Stand-in for the maker's number helper. */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static long parseLong(String s, long defaultValue) {
        try {
            return s == null ? defaultValue : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
