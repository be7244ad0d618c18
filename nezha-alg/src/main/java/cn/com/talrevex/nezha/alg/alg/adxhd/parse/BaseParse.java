/*
 * Static helpers turn raw feature values into strings, log-scale integers, bucket indices and day
 * counts, with shared tables of bucket edges. The numeric helpers return null on input they cannot
 * read instead of throwing.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.parse;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * 特征转换的公共方法与分桶边界
 */
public class BaseParse {

    /**
     * The edges are inclusive upper bounds read by bucket(). For example, a CTR of 0.004 falls in
     * index 2 and 0.5 falls in index 12.
     */
    public static double[] ctrBucket = {0.001, 0.002, 0.005, 0.01, 0.02, 0.03, 0.05, 0.08, 0.1, 0.15, 0.2, 0.3};
    public static double[] cvrBucket = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.15, 0.2, 0.3, 0.5};
    public static double[] uvCostBucket = {1, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000};
    /** 消耗（分） */
    public static double[] costBucket = {0, 100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
    /** 距今天数 */
    public static double[] timeDiffBucket = {0, 1, 2, 3, 7, 14, 30, 60, 90, 180};

    /**
     * DateTimeFormatter is immutable, so this one shared instance serves concurrent calls.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * 值非空时以字符串放入
     */
    public static void putMap(Map<String, String> map, String key, Object value) {
        if (map != null && key != null && value != null) {
            map.put(key, String.valueOf(value));
        }
    }

    /**
     * floor(log2(1 + x))，x 为空或非数值时返回null
     */
    public static Long log2p(Object value) {
        Double v = toDouble(value);
        // Negative values also give null, which keeps the log argument at 1 or above.
        if (v == null || v < 0) {
            return null;
        }
        // Example: 5 gives log2(6) = 2.58, floored to 2; 0 gives 0.
        return (long) Math.floor(Math.log(1 + v) / Math.log(2));
    }

    /**
     * 第一个不小于 value 的边界下标；大于所有边界时为边界个数；value 为空时返回null
     */
    public static Integer bucket(Object value, double[] bucketList) {
        Double v = toDouble(value);
        if (v == null || bucketList == null) {
            return null;
        }
        for (int i = 0; i < bucketList.length; i++) {
            // The comparison is <=, so a value equal to an edge lands in that edge's bucket.
            if (v <= bucketList[i]) {
                return i;
            }
        }
        return bucketList.length;
    }

    /**
     * 时间（毫秒时间戳或 yyyy-MM-dd HH:mm:ss）距今的天数；无法解析时返回null
     */
    public static Double parseTimeDiffBucket(Object time) {
        if (time == null) {
            return null;
        }
        long millis;
        if (time instanceof Number) {
            millis = ((Number) time).longValue();
        } else {
            String s = String.valueOf(time).trim();
            try {
                // All-digit strings are read as epoch milliseconds; any other text must match the
                // pattern and is read in the server's default time zone.
                millis = s.matches("\\d+") ? Long.parseLong(s)
                        : LocalDateTime.parse(s, TIME_FORMAT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException e) {
                return null;
            }
        }
        // Returns a fractional day count, not a bucket index. A time 36 hours ago gives 1.5, and
        // future times give negative values.
        return (System.currentTimeMillis() - millis) / 86400000D;
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            // Numbers and numeric strings convert; any other type gives null.
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
