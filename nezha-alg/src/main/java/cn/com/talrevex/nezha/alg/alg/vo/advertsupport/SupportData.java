/*
 * Accumulates an advert's exposure, click, per-subtype conversion and consumption counts, and
 * derives rates from them, each rounded to 4 places by DataUtil.formatDouble. The plain rates
 * divide counts directly and return 0 when the denominator is not positive. The W variants pass
 * the same counts to DataUtil.calWilsonScore with a caller-supplied confidence level.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * 补量数据对象
 */
@Data
public class SupportData {

    Long exposure = 0L;
    Long click = 0L;
    /**
     * Keyed by conversion subtype; every getter treats an absent key as zero conversions.
     */
    Map<Integer, Long> conv = new HashMap<>();
    Long consume = 0L;
    Long ocpcConsume = 0L;
    Double costBias = 0.0D;
    Double cost;

    /**
     * Returns 0 rather than dividing by null or zero; for example, division(20L, 100L) is 0.2.
     */
    public static double division(Long v1, Long v2) {
        if (v1 == null || v2 == null || v2 == 0) {
            return 0;
        }

        return v1.doubleValue() / v2.doubleValue();
    }

    public double getCtr() {
        if (exposure <= 0) {
            return 0;
        }

        // For example, 100 clicks over 100000 exposures gives 0.001.
        return DataUtil.formatDouble(click.longValue() * 1.0D / exposure.longValue(), 4);
    }

    public double getWCtr(double faithLevel) {
        return DataUtil.formatDouble(DataUtil.calWilsonScore(exposure, click, faithLevel), 4);
    }


    public double getCvr(Integer convertSubtype) {
        if (click <= 0) {
            return 0;
        }

        // For example, conv[0]=20 with 100 clicks gives 0.2.
        return DataUtil.formatDouble(division(conv.getOrDefault(convertSubtype, 0L), click), 4);
    }

    public double getWCvr(Integer convertSubtype, double faithLevel) {
        // Clicks are passed as the total and conversions as the successes, whereas getWCtr uses
        // exposures and clicks.
        return DataUtil.formatDouble(DataUtil.calWilsonScore(click, conv.getOrDefault(convertSubtype, 0L), faithLevel), 4);
    }


    public double getCtCvr(Integer convertSubtype) {
        if (exposure <= 0) {
            return 0;
        }

        // For example, 20 conversions over 100000 exposures gives 0.0002.
        return DataUtil.formatDouble(division(conv.getOrDefault(convertSubtype, 0L), exposure), 4);
    }


    public double getWCtCvr(Integer convertSubtype, double faithLevel) {
        return DataUtil.formatDouble(DataUtil.calWilsonScore(exposure, conv.getOrDefault(convertSubtype, 0L), faithLevel), 4);
    }


    /**
     * Prints every rate for fixed sample counts, using confidence level 2 for the W variants.
     */
    public static void main(String[] args) {
        SupportData supportData = new SupportData();
        supportData.setExposure(100000L);
        supportData.setClick(100L);
        Map<Integer, Long> conv = new HashMap<>();
        conv.put(0, 20L);
        conv.put(2, 10L);
        conv.put(3, 5L);
        supportData.setConv(conv);
        System.out.println(supportData.getCtr());
        System.out.println(supportData.getWCtr(2));
        System.out.println(supportData.getCvr(0));
        System.out.println(supportData.getWCvr(0, 2));
        System.out.println(supportData.getCtCvr(0));
        System.out.println(supportData.getWCtCvr(0, 2));
    }

}
