/*
 * Static parsers that turn integer strings from sort rules into a percent, a score or a rank. Each
 * one parses with Integer.parseInt. Any failure, including null or non-numeric text, is logged and
 * rethrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排序规则解析工具
 *
 */
public class SortRuleParse {
    private static final Logger logger = LoggerFactory.getLogger(SortRuleParse.class);

    private SortRuleParse() {
        throw new IllegalAccessError("SortRuleParse class");
    }

    //转换百分比精度
    private static final int PERCENT_MAG = 10000;

    /**
     * Percent strings are in units of 1/10000: "2500" gives 0.25 and "10000" gives 1.0.
     */
    public static Double parsePercent(String strSrc) {
        Double ret = null;
        try {

            ret = ((double) Integer.parseInt(strSrc)) / PERCENT_MAG;

            return ret;
        } catch (Exception e) {
            logger.error("SortRuleParse.parsePercent happen error,strSrc = " + strSrc, e);
            throw new RecommendEngineException("SortRuleParse.parsePercent happend error", e);
        }
    }

    public static Double parseScore(String strSrc) {
        Double ret = null;
        try {
            //得分规则精度
            final double SCORE_MAG = 1;
            // Dividing by 1 only converts the value to double, so "7" gives 7.0, while decimal
            // text such as "7.5" throws.
            ret = ((double) Integer.parseInt(strSrc)) / SCORE_MAG;

            return ret;
        } catch (Exception e) {
            logger.error("SortRuleParse.parseScore happen error,strSrc = " + strSrc, e);
            throw new RecommendEngineException("SortRuleParse.parseScore happend error", e);
        }
    }

    public static Integer parseRank(String strSrc) {
        Integer ret = null;
        try {

            // Returns the parsed int boxed, so "3" gives 3.
            ret = Integer.parseInt(strSrc);
            return ret;
        } catch (Exception e) {
            logger.error("SortRuleParse.parseRank happen error,strSrc = " + strSrc, e);
            throw new RecommendEngineException("SortRuleParse.parseRank happend error", e);
        }
    }
}
