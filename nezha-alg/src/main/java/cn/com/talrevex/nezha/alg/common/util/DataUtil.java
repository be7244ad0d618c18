package cn.com.talrevex.nezha.alg.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Null-safe number and string conversions shared by the algorithm code. Conversions return null
 * for a null (or unparsable) input; divisions return null for a null operand and 0 for a zero divisor.
 */
public class DataUtil {

    private DataUtil() {
    }

    /** a / b; null when an operand is null, 0 when b is zero. */
    public static Double division(Number a, Number b) {
        if (a == null || b == null) {
            return null;
        }
        return b.doubleValue() == 0.0 ? 0.0 : a.doubleValue() / b.doubleValue();
    }

    /** a / b rounded half-up to scale decimals; null when an operand is null, 0 when b is zero. */
    public static Double division(Number a, Number b, int scale) {
        return formatDouble(division(a, b), scale);
    }

    /** Rounds half-up to scale decimals; null stays null. */
    public static Double formatDouble(Double value, int scale) {
        if (value == null || value.isNaN() || value.isInfinite()) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double formatDouble(double value, int scale) {
        return formatDouble(Double.valueOf(value), scale);
    }

    public static Double formatdouble(double value, int scale) {
        return formatDouble(Double.valueOf(value), scale);
    }

    /** a + b rounded to scale decimals; a null a counts as 0. */
    public static Double addDouble(Double a, double b, int scale) {
        double base = a == null ? 0.0 : a;
        return BigDecimal.valueOf(base).add(BigDecimal.valueOf(b)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** lower <= value <= upper. */
    public static boolean between(double value, double lower, double upper) {
        return value >= lower && value <= upper;
    }

    /** value > threshold; a null value is not larger. */
    public static boolean isLarger(Long value, long threshold) {
        return value != null && value > threshold;
    }

    public static String Long2String(Long value) {
        return value == null ? null : String.valueOf(value);
    }

    public static String Integer2String(Integer value) {
        return value == null ? null : String.valueOf(value);
    }

    public static String double2String(Double value) {
        return value == null ? null : String.valueOf(value);
    }

    /** Rounds to the nearest long; null stays null. */
    public static Long double2Long(Double value) {
        return value == null ? null : Math.round(value);
    }

    public static Long string2Long(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Parses value, giving defaultValue when it is empty or not a number. */
    public static Long str2Long(String value, long defaultValue) {
        Long ret = string2Long(value);
        return ret == null ? defaultValue : ret;
    }

    public static Double string2Double(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Double toDouble(Long value) {
        return value == null ? null : value.doubleValue();
    }

    /** Number or numeric string to int; null or anything else gives 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            Long l = string2Long((String) value);
            return l == null ? 0 : l.intValue();
        }
        return 0;
    }

    /** Joins the list with commas; null or empty gives null. */
    public static String listToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return String.join(",", list);
    }

    /** The online value when present, otherwise the offline one. */
    public static String featureFormat(String online, String offline) {
        if (online != null && !online.isEmpty()) {
            return online;
        }
        return offline;
    }

    /** A copy of array with value inserted at index. */
    public static double[] insertElement(double[] array, double value, int index) {
        double[] base = array == null ? new double[0] : array;
        double[] ret = new double[base.length + 1];
        System.arraycopy(base, 0, ret, 0, index);
        ret[index] = value;
        System.arraycopy(base, index, ret, index + 1, base.length - index);
        return ret;
    }

    /**
     * Lower bound of the Wilson score interval for successes out of trials at the normal quantile
     * z; 0 when there are no trials. Successes above trials count as trials.
     */
    public static Double calWilsonScore(Long trials, Long successes, double z) {
        if (trials == null || trials <= 0) {
            return 0.0;
        }
        double n = trials;
        double w = successes == null ? 0.0 : Math.min(successes, trials);
        double p = w / n;
        double denominator = 1 + z * z / n;
        double center = p + z * z / (2 * n);
        double margin = z * Math.sqrt(p * (1 - p) / n + z * z / (4 * n * n));
        return (center - margin) / denominator;
    }
}
