package cn.com.talrevex.nezha.engine.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting.
 */
public class FormatUtil {

    private FormatUtil() {
    }

    /**
     * Rounds half up to the given number of decimals; null stays null.
     */
    public static Double doubleFormat(Double d, int scale) {
        if (d == null) {
            return null;
        }
        if (d.isNaN() || d.isInfinite()) {
            return d;
        }
        return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
