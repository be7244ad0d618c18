/*
 * Holds click and per-conversion-type counts for a one-day and a three-day window, and turns them
 * into conversion rates. Each getter feeds a click count and a conversion count into the shared
 * Wilson score helper with level 2.0, then rounds the result to six places through DataUtil. The
 * helper returns null when counts are missing or inconsistent.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import lombok.Data;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 转化率的统计信息
 */
@Data
public class CvrStatDo {
    //3天点击数
    private Long        click3Day;

    //3天转化数与对应转化类型的转化数
    private Map<String, Long>  convertMap3Day;

    //近一天的点击PV
    private Long        click1Day;
    //近一天的转化PV
    private Map<String, Long>  convertMap1Day;

    private final static Logger logger = LoggerFactory.getLogger(CvrStatDo.class);

    /**
     * 计算转化率
     * 威尔逊分数
     * @param baseCnt   基础值，一般为点击数
     * @param targetCnt 目标值，一般为转化数
     * @param faithLevel 置信度
     * @return 该item条件下的统计转化率
     */
    private static Double calWilsonScore(Long baseCnt, Long targetCnt, double faithLevel) {
        if (baseCnt == null || targetCnt == null) {
            return null;
        }

        // Zero or negative counts, and conversions above clicks, give null. A zero conversion
        // count therefore yields null, not a rate of 0.
        if (baseCnt <= 0 || targetCnt <= 0 || baseCnt < targetCnt) {
            return null;
        }

        double prob     = targetCnt * 1.0 / baseCnt;
        double squareLV = faithLevel * faithLevel;

        // This is the Wilson lower bound. For 100 clicks, 10 conversions and level 2: p is 0.1 and
        // the square is 4. The numerator is 0.1 + 0.02 - 2 * sqrt(40) / 200, about 0.05675.
        // Dividing by 1.04 gives about 0.0546, below the raw 0.1.
        return (prob + squareLV / (2 * baseCnt) - faithLevel * Math.sqrt(4 * baseCnt * prob * (1 - prob) + squareLV) / (2 * baseCnt)) / (1 + squareLV  / baseCnt);
    }

    public static void main(String[] args) {
        // The guard returns null here, because the 7 conversions exceed the 6 clicks.
        Double cvr = calWilsonScore(6L, 7L, 2.0);
        System.out.println(DataUtil.formatDouble(cvr, 6));
        System.out.println(cvr);
    }

    public Map<String, Double> getCvr1DayMap() {
        // If AssertUtil reports the map or the click count as empty, the whole map is null, not an
        // empty map.
        if (AssertUtil.isAnyEmpty(convertMap1Day, click1Day)) {
            return null;
        }

        HashMap<String, Double> cvrMap = new HashMap<>();
        for (Map.Entry<String, Long> entry : convertMap1Day.entrySet()) {
            Long     convert = entry.getValue();
            // Each conversion type is scored against the same shared one-day click count.
            cvrMap.put(entry.getKey(), DataUtil.formatDouble(calWilsonScore(click1Day, convert, 2.0), 6));
        }

        return cvrMap;
    }

    public Map<String, Double> getCvr3DayMap() {
        if (AssertUtil.isAnyEmpty(convertMap3Day, click3Day)) {
            return null;
        }

        HashMap<String, Double> cvrMap = new HashMap<>();
        for (Map.Entry<String, Long> entry : convertMap3Day.entrySet()) {
            Long     convert = entry.getValue();
            cvrMap.put(entry.getKey(), DataUtil.formatDouble(calWilsonScore(click3Day, convert, 2.0), 6));
        }

        return cvrMap;
    }

    /**
     * 获取近一天指定转化类型的转化率
     * @param subtype 指定转化率所属的转化类型
     * @return cvr
     */
    public Double getCvr1DayBySubType(String subtype) {
        // A missing map or an unknown subtype gives a null count, so the helper returns null.
        Long convertPv = convertMap1Day == null ? null : convertMap1Day.get(subtype);
        Double cvr = calWilsonScore(click1Day, convertPv, 2.0);
        // Dirty data can yield an infinite or NaN score, which is rejected here. Logging happens
        // only about once in 100000 calls to keep the log volume low.
        if (cvr != null && (Double.isInfinite(cvr) || Double.isNaN(cvr))) {
            // 万一数据脏了，返回空值
            // 0.001%概率，避免日志太多
            if (new Random().nextDouble() < 0.00001) {
                logger.info("invalid cvr value. convert: " + convertPv + ", click: " + click1Day);
            }

            return null;
        }

        return DataUtil.formatDouble(cvr, 6);
    }

    /**
     * 获取过去三天指定转化类型的转化率
     *
     * @param subtype 指定转化率所属的转化类型
     * @return cvr
     */
    public Double getCvr3DayBySubType(String subtype) {
        // The three-day lookup follows the same null rules as the one-day one.
        Long convertPv = convertMap3Day == null ? null : convertMap3Day.get(subtype);
        Double cvr = calWilsonScore(click3Day, convertPv, 2.0);
        // Here the sampled log fires about once in 10000 invalid values.
        if (cvr != null && (Double.isInfinite(cvr) || Double.isNaN(cvr))) {
            // 万一数据脏了，返回空值
            // 0.01%概率，避免日志太多
            if (new Random().nextDouble() < 0.0001) {
                logger.info("invalid cvr value. convert: " + convertPv + ", click: " + click3Day);
            }

            return null;
        }

        return DataUtil.formatDouble(cvr, 6);
    }

}
