/*
 * Turns per-subtype conversion counts and click totals for a 1-day and a 3-day window into
 * conversion rates. getCvrBySubType takes the window's click total and the subtype's count and
 * smooths them with calWilsonScore at z = 2. getCvrMap applies it over one window's subtypes, and
 * getMergeCvrMap blends both windows through getMergeCvrBySubType. getDcvr and getConvertCnt
 * return the raw ratio or raw count instead, and their Safely variants log any exception and
 * return null.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 表示1天和3天周期的点击和转化统计
 *
 */
@Data
public class CvrStatDo {

    /**
     * 周期为3天的点击，下同
     */
    private Long click3Day;
    /**
     * Keyed by subtype; each value is that subtype's conversion count over 3 days, paired with
     * click3Day.
     */
    private Map<String, Long> convertMap3Day;

    /**
     * Same pair for the 1-day window.
     */
    private Long click1Day;
    private Map<String, Long> convertMap1Day;

    private static final Logger logger = LoggerFactory.getLogger(CvrStatDo.class);


    /**
     * Lower bound of the Wilson score interval, with ctr as trials, cvr as successes and
     * confidenceLevel as z. Returns null unless both counts are positive and conversions do not
     * exceed clicks, so zero conversions gives null, not 0.
     */
    private static Double calWilsonScore(Long ctr, Long cvr, double confidenceLevel) {
        if (ctr!=null && cvr!=null && ctr>0 && cvr>0 && ctr>=cvr) {
            Double cvr_ = cvr * 1.0 / ctr;
            double z2 = confidenceLevel * confidenceLevel;
            // With 43 clicks, 2 conversions and z 2, p2 is about 0.0465 + 0.0465 − 0.0793 =
            // 0.0137; dividing by 1 + 4/43 gives about 0.0126.
            double p2 = cvr_ + z2 / (2 * ctr) - confidenceLevel * Math.sqrt(4 * ctr * cvr_ * (1 - cvr_) + z2) / (2 * ctr);
            return p2 / (1 + z2 / ctr);
        }
        return null;
    }

    public static void main(String[] args) {
        long ctr = 43;
        long cvr = 2;
        double cvrOrig = cvr * 1.0 / ctr;
        Double cvrWilson = calWilsonScore(ctr, cvr, 2.);
        System.out.println(cvrOrig);
        System.out.println(cvrWilson);
    }

    /**
     * A days value of 1 reads the 1-day map, and any other value reads the 3-day map. Returns null
     * when AssertUtil.isAnyEmpty flags that map; single entries may still be null.
     */
    public Map<String, Double> getCvrMap(long days) {
        Map<String, Long> convertPvMap = null;
        if (days == 1) {
            convertPvMap = convertMap1Day;
        } else {
            convertPvMap = convertMap3Day;
        }
        if (AssertUtil.isAnyEmpty(convertPvMap)) {
            return null;
        }

        HashMap<String, Double> cvrMap = new HashMap<>();
        for (String subtype : convertPvMap.keySet()) {
            cvrMap.put(subtype, getCvrBySubType(subtype, days));
        }
        return cvrMap;
    }

    public Map<String, Double> getMergeCvrMap(long threhold, double personalPenalty, double globalPenalty) {
        HashMap<String, Double> cvrMap = new HashMap<>();
        // Union of both windows' subtypes, so a subtype seen in only one window still gets an
        // entry.
        HashSet<String> subtypes = new HashSet<>();
        if (convertMap1Day != null) {
            subtypes.addAll(convertMap1Day.keySet());
        }
        if (convertMap3Day != null) {
            subtypes.addAll(convertMap3Day.keySet());
        }
        for (String subtype : subtypes) {
            cvrMap.put(subtype, getMergeCvrBySubType(subtype, threhold, personalPenalty, globalPenalty));
        }
        return cvrMap;
    }

    public Long getConvertPv1DayBySubType(String subtype) {
        return convertMap1Day == null ? null : convertMap1Day.get(subtype);
    }

    public Long getConvertPv3DayBySubType(String subtype) {
        return convertMap3Day == null ? null : convertMap3Day.get(subtype);
    }

    public Double getMergeCvrBySubType(String subtype, long threshold, double personalPenalty, double globalPenalty) {
        // 如果转化量大于阈值，则直接使用自身统计值，否则用1,3天的平均值
        Long convert1Day = getConvertPv1DayBySubType(subtype);
        // The comparison is strict, so a count equal to the threshold takes the blended path.
        if (convert1Day != null && convert1Day > threshold) {
            return getCvrBySubType(subtype, 1);
        } else {
            Double cvr1Day = getCvrBySubType(subtype, 1);
            Double cvr3Day = getCvrBySubType(subtype, 3);
            // With a rate missing or a weight zero there is no blend: the 1-day rate is used when
            // present, else the 3-day rate, which may be null.
            if (cvr1Day == null || cvr3Day == null || personalPenalty==0. || globalPenalty==0.) {
                return cvr1Day != null ? cvr1Day : cvr3Day;
            } else {
                // For example, 1-day 0.02 with weight 1 and 3-day 0.01 with weight 3 give (0.02 +
                // 0.03) / 4 = 0.0125.
                return (cvr1Day * personalPenalty + cvr3Day * globalPenalty) / (personalPenalty + globalPenalty);
            }
        }
    }

    public Double getCvrBySubType(String subtype, long days) {
        Long convert = null;
        if (days == 1) {
            convert = getConvertPv1DayBySubType(subtype);
        } else {
            convert = getConvertPv3DayBySubType(subtype);
        }
        // Like the count, any days value other than 1 falls back to the 3-day click total.
        Long click = days == 1L ? click1Day : click3Day;
        Double cvr = calWilsonScore(click, convert, 2.);
        if (cvr != null && (Double.isInfinite(cvr) || Double.isNaN(cvr))) {
            // Only about one call in 100,000 logs the invalid value.
            if (new Random().nextDouble() < 1e-5)
                logger.info("invalid cvr value. convert: " + convert + ", click: " + click);
            return null;
        }
        return DataUtil.formatDouble(cvr, 6);
    }

    public Double getDcvrSafely(String type, Integer statPeriod) {
        try {
            return getDcvr(type, statPeriod);
        } catch (Exception e) {
            logger.info("exception when get dcvr", e);
            return null;
        }
    }

    public Double getDcvr(String type, Integer statPeriod) {
        // Both maps must be non-empty, even though only one window is read.
        if (AssertUtil.isAnyEmpty(this.convertMap3Day, this.convertMap1Day, type, statPeriod)) {
            return null;
        }
        Long click = null;
        Long dconvert = null;
        // Only periods 1 and 3 are accepted; any other period leaves click null and yields null.
        // The result is the raw ratio, with no Wilson smoothing.
        if (statPeriod == 1) {
            click = this.click1Day;
            dconvert = this.convertMap1Day.getOrDefault(type, null);
        } else if (statPeriod == 3) {
            click = this.click3Day;
            dconvert = this.convertMap3Day.getOrDefault(type, null);
        }
        if (AssertUtil.isAnyEmpty(click, dconvert)) {
            return null;
        } else if (click == 0) {
            return null;
        } else {
            Double result = 1.0 * dconvert / click;
            return DataUtil.formatDouble(result, 6);
        }
    }

    public Long getConvertCntSafely(String type, Integer statPeriod) {
        try {
            return getConvertCnt(type, statPeriod);
        } catch (Exception e) {
            logger.info("exception when get convert count", e);
            return null;
        }
    }

    /**
     * Same preconditions as getDcvr: both maps non-empty and a period of 1 or 3, otherwise null.
     */
    public Long getConvertCnt(String type, Integer statPeriod) {
        if (AssertUtil.isAnyEmpty(this.convertMap3Day, this.convertMap1Day, type, statPeriod)) {
            return null;
        }
        if (statPeriod == 1) {
            return this.convertMap1Day.getOrDefault(type, null);
        } else if (statPeriod == 3) {
            return this.convertMap3Day.getOrDefault(type, null);
        } else {
            return null;
        }
    }

}
