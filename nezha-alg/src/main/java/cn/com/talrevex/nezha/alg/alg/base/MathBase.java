package cn.com.talrevex.nezha.alg.alg.base;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;

/**
 * Shared numeric building blocks of the bidding and support algorithms.
 */
public class MathBase {

    private MathBase() {
    }

    /**
     * Bounds a noisy value to [lower, upper]; a null value stays null and a null bound is not
     * applied.
     */
    public static Double noiseSmoother(Number value, Number lower, Number upper) {
        if (value == null) {
            return null;
        }
        double ret = value.doubleValue();
        if (lower != null) {
            ret = Math.max(ret, lower.doubleValue());
        }
        if (upper != null) {
            ret = Math.min(ret, upper.doubleValue());
        }
        return ret;
    }

    /**
     * Weight of value on a piecewise-linear table: below the first bucket the first weight, above
     * the last bucket the last weight, in between linear interpolation of the neighbouring
     * weights. Rounded to 3 decimals. A null value, an empty table or tables of different length
     * give defaultValue.
     */
    public static Double getConfidenceWeight(Number value, double[] bucketList, double[] weightList, double defaultValue) {
        double ret = defaultValue;
        if (value == null || bucketList == null || bucketList.length == 0
                || weightList == null || weightList.length != bucketList.length) {
            return DataUtil.formatDouble(ret, 3);
        }
        double v = value.doubleValue();
        int size = bucketList.length;
        if (v <= bucketList[0]) {
            ret = weightList[0];
        } else if (v > bucketList[size - 1]) {
            ret = weightList[size - 1];
        } else {
            for (int i = 1; i < size; i++) {
                if (v <= bucketList[i]) {
                    ret = weightList[i - 1] + (weightList[i] - weightList[i - 1])
                            * (v - bucketList[i - 1]) / (bucketList[i] - bucketList[i - 1]);
                    break;
                }
            }
        }
        return DataUtil.formatDouble(ret, 3);
    }

    /** As above with a default weight of 1.0. */
    public static Double getConfidenceWeight(Number value, double[] bucketList, double[] weightList) {
        return getConfidenceWeight(value, bucketList, weightList, 1.0);
    }

    /**
     * Maps x from [-, maxX] onto [1, upper] along a sigmoid: x / maxX is centred at 0.5 and scaled
     * by zoom, and the sigmoid's (0, 1) is stretched to (1, upper). With zoom 8, x = maxX gives
     * 1 + 0.982 * (upper - 1) and x = 0 gives 1 + 0.018 * (upper - 1).
     */
    public static double sigmoidWithZoomAndIntervalMap(double x, double maxX, double upper, double zoom) {
        double t = maxX == 0 ? 0 : x / maxX;
        double s = 1.0 / (1.0 + Math.exp(-zoom * (t - 0.5)));
        return 1.0 + (upper - 1.0) * s;
    }
}
