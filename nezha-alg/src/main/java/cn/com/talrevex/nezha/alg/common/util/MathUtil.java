package cn.com.talrevex.nezha.alg.common.util;

/**
 * Null-safe arithmetic helpers of the algorithm code: divisions, bounds, blends and the log
 * transforms used to turn counts into feature buckets. A null operand gives null.
 */
public class MathUtil {

    private MathUtil() {
    }

    /** Integer division x / y, or null when an operand is null or y is zero. */
    public static Long division(Long x, Long y) {
        if (x == null || y == null || y == 0) {
            return null;
        }
        return x / y;
    }

    /** x / y rounded half-up to scale decimals; null when an operand is null, 0 when y is zero. */
    public static Double division(Number x, Number y, int scale) {
        return DataUtil.division(x, y, scale);
    }

    public static Double formatDouble(Double value, int scale) {
        return DataUtil.formatDouble(value, scale);
    }

    public static double formatDouble(double value, int scale) {
        return DataUtil.formatDouble(value, scale);
    }

    /** value clamped to [lower, upper]; a null value stays null, a null bound is not applied. */
    public static Double stdwithBoundary(Number value, Number lower, Number upper) {
        if (value == null) {
            return null;
        }
        double ret = value.doubleValue();
        if (lower != null && ret < lower.doubleValue()) {
            ret = lower.doubleValue();
        }
        if (upper != null && ret > upper.doubleValue()) {
            ret = upper.doubleValue();
        }
        return ret;
    }

    /** A whole value clamped to [lower, upper] (rounded to the nearest whole number); null stays null. */
    public static Long stdwithBoundary(Long value, double lower, double upper) {
        Double ret = stdwithBoundary((Number) value, lower, upper);
        return ret == null ? null : Math.round(ret);
    }

    /**
     * weight * a + (1 - weight) * b. When one value is null the other is returned as it is; both
     * null give null.
     */
    public static Double mean(Double a, Double b, double weight) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return weight * a + (1 - weight) * b;
    }

    /** a * b rounded to scale decimals; null when an operand is null. */
    public static Double dot(Double a, Double b, int scale) {
        if (a == null || b == null) {
            return null;
        }
        return DataUtil.formatDouble(a * b, scale);
    }

    /**
     * Rank score price * ctr^ctrFactor, with the price first clamped to [priceLower, priceUpper]
     * and the result rounded to scale decimals; null when price or ctr is null. A null factor
     * counts as 1.
     */
    public static Double dotPow(Double price, Double ctr, Double ctrFactor, Double priceLower, Double priceUpper, int scale) {
        if (price == null || ctr == null) {
            return null;
        }
        double exponent = ctrFactor == null ? 1.0 : ctrFactor;
        double bounded = stdwithBoundary(price, priceLower, priceUpper);
        return DataUtil.formatDouble(bounded * Math.pow(ctr, exponent), scale);
    }

    public static Double max(Double a, Double b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return Math.max(a, b);
    }

    /** Natural log; null or a non-positive value gives null. */
    public static Double log(Double value) {
        if (value == null || value <= 0) {
            return null;
        }
        return Math.log(value);
    }

    /** ln(1 + count) rounded to the nearest integer bucket; null stays null. */
    public static Long log1p(Long count) {
        if (count == null) {
            return null;
        }
        return Math.round(Math.log1p(Math.max(count, 0L)));
    }

    /** log2(1 + count) rounded to the nearest integer bucket; null stays null. */
    public static Long log2p(Long count) {
        if (count == null) {
            return null;
        }
        return Math.round(Math.log1p(Math.max(count, 0L)) / Math.log(2));
    }

    public static double sigmoid(double x) {
        return 1.0 / (1.0 + Math.exp(-x));
    }
}
