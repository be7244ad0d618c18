/*
 * Holds exposure, click, per-subtype conversion and consume counts and derives rates from them.
 * ctr, cvr and ctcvr are plain ratios guarded against empty denominators, and Wilson-score
 * variants come from DataUtil. Each rate goes through DataUtil.formatDouble with 4. @Data supplies
 * the accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class ExploreData {
    String id;
    Long exposure = 0L;
    Long click = 0L;
    Map<Integer, Long> conv = new HashMap<>();
    Long consume = 0L;
    Long ocpcConsume = 0L;
    Double costBias = 0.0;  // 点均差异

    public static double division(Long v1, Long v2) {

        // Returns 0.0 rather than NaN or infinity for a null operand or a zero divisor.
        if (v1 == null || v2 == null) {
            // 参数为空
            return 0.0;
        }
        if (v2 == 0) {
            // 分母为0
            return 0.0;
        }

        return (v1.doubleValue() / v2.doubleValue());
    }

    public double getCtr() {
        // exposure and click are unboxed, so they must be non-null; in main, 100 / 100000 gives
        // 0.001 before formatting.
        if (exposure <= 0) return 0.0;
        return DataUtil.formatDouble((click * 1.0) / exposure, 4);
    }

    // 威尔逊 ctr
    public double getWCtr(double faithLevel) {
        // The Wilson variants have no guard of their own and pass trials first, successes second:
        // exposure then click here, click then conv, exposure then conv.
        return DataUtil.formatDouble(DataUtil.calWilsonScore(exposure, click, faithLevel), 4);
    }

    // cvr
    public double getCvr(Integer convertSubtype) {
        if (click <= 0) return 0.0;
        // A subtype missing from conv counts as 0 conversions; in main, subtype 0 gives 20 / 100 =
        // 0.2.
        return DataUtil.formatDouble(division(conv.getOrDefault(convertSubtype, 0L), click), 4);
    }

    // 威尔逊 cvr
    public double getWCvr(Integer convertSubtype, double faithLevel) {
        return DataUtil.formatDouble(DataUtil.calWilsonScore(click, conv.getOrDefault(convertSubtype, 0L), faithLevel), 4);
    }

    // ctcvr
    public double getCtCvr(Integer convertSubtype) {
        if (exposure <= 0) return 0.0;
        // In main, subtype 0 gives 20 / 100000 = 0.0002 before formatting.
        return DataUtil.formatDouble(division(conv.getOrDefault(convertSubtype, 0L), exposure), 4);
    }

    // 威尔逊 ctcvr
    public double getWCtCvr(Integer convertSubtype, double faithLevel) {
        return DataUtil.formatDouble(DataUtil.calWilsonScore(exposure, conv.getOrDefault(convertSubtype, 0L), faithLevel), 4);
    }

    /**
     * Prints each rate for fixed sample counts, using subtype 0 and faith level 2.
     */
    public static void main(String[] args) {
        ExploreData exploreData = new ExploreData();
        exploreData.setExposure(100000L);
        exploreData.setClick(100L);
        HashMap<Integer, Long> conv = new HashMap<>();
        conv.put(0, 20L);
        conv.put(2, 10L);
        conv.put(3, 5L);
        exploreData.setConv(conv);

        System.out.println(exploreData.getCtr());
        System.out.println(exploreData.getWCtr(2));
        System.out.println(exploreData.getCvr(0));
        System.out.println(exploreData.getWCvr(0, 2));
        System.out.println(exploreData.getCtCvr(0));
        System.out.println(exploreData.getWCtCvr(0, 2));
    }
}
