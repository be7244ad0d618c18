/*
 * Numeric helpers: the logistic function and clamping of a value into the range [lowB, upB].
 */
package cn.com.talrevex.nezha.compute.core.util;

public class MathUtil {

    /**
     * Maps any real number into (0, 1); for example, sigmoid(0) = 0.5.
     */
    public static double sigmoid(double value) {
        return 1.0 / (1.0 + Math.exp(-1.0 * value));
    }

    public static Double stdwithBoundary(Double value, double lowB, double upB, int newScala) {
        if (value == null){
            return null;
        }
        return DataUtil.formatdouble(MathUtil.stdwithBoundary(value.doubleValue(), lowB, upB), 5);
    }

    /**
     * Clamps the value, then rounds it through DataUtil.formatdouble with 5. The Double overload
     * above returns null for a null input instead.
     */
    public static double stdwithBoundary(double value, double lowB, double upB, int newScala) {
        return DataUtil.formatdouble(MathUtil.stdwithBoundary(value, lowB, upB), 5);
    }

    /**
     * A value equal to lowB returns lowB. Example with bounds 0 and 3: -2 gives 0, 5 gives 3, and
     * 1.5 stays 1.5.
     */
    public static double stdwithBoundary(double value, double lowB, double upB) {
        return value <= lowB ? lowB : value > upB ? upB : value;
    }

    public static long stdwithBoundary(long value, long lowB, long upB) {
        return value <= lowB ? lowB : value > upB ? upB : value;
    }

    public static long stdLongwithBoundary(long value, long lowB, long upB) {
        return value <= lowB ? lowB : value > upB ? upB : value;
    }


}
