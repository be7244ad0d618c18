/*
 * Turns rule strings into numbers: a percentage scaled by 10000, a score and a rank. Any parse
 * failure is logged with the input and rethrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SortRuleParse {

	private static Logger logger = LoggerFactory.getLogger(SortRuleParse.class);

	private static final int PERCENT_MAG = 10000;

	public static Double parsePercent(String strSrc) {
		Double ret = null;

		try {
			// Adding 0.0 makes the division floating-point, so "2500" gives 0.25 where int
			// division would give 0.
			ret = (Integer.parseInt(strSrc) + 0.0) / PERCENT_MAG;
		} catch (Exception e) {
			logger.error("SortRuleParse.parsePercent happen error,strSrc = " + strSrc, e);
			throw new RecommendEngineException("SortRuleParse.parsePercent happend error", e);
		}

		return ret;
	}

	public static Double parseScore(String strSrc) {
		Double ret = null;

		try {
			// "37" gives 37.0. Decimal input such as "1.5" fails, since only integer text parses.
			ret = (Integer.parseInt(strSrc) + 0.0) / 1;
		} catch (Exception e) {
			logger.error("SortRuleParse.parseScore happen error,strSrc = " + strSrc, e);
			throw new RecommendEngineException("SortRuleParse.parseScore happend error", e);
		}

		return ret;
	}

	public static Integer parseRank(String strSrc) {
		Integer ret = null;

		try {
			ret = Integer.parseInt(strSrc);
		} catch (Exception e) {
			logger.error("SortRuleParse.parseRank happen error,strSrc = " + strSrc, e);
			throw new RecommendEngineException("SortRuleParse.parseRank happend error", e);
		}

		return ret;
	}
}
