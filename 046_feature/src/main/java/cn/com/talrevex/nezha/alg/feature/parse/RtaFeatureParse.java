/*
 * Flattens one RtaFeatureDo into a string-keyed feature map for model input. It fills in time
 * features from the current clock, raw user profile fields, counters passed through MathUtil.log1p
 * for the overall, 1-, 7- and 14-day windows, and activity and ad history lists turned into
 * strings. Keys follow an "fNNxx" scheme grouped by hundreds. Any exception stops the filling; it
 * is logged, and the entries put so far are returned instead of being thrown.
 */
package cn.com.talrevex.nezha.alg.feature.parse;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.nezha.alg.feature.vo.RtaFeatureDo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 抽取feature实体对象到map
 *
 */
public class RtaFeatureParse {
	/**
	 * Initial HashMap capacity, not a hard cap. With the default 0.75 load factor, 64 gives a
	 * resize threshold of 48, above the 34 keys put below, so the map never rehashes while it is
	 * filled.
	 */
	public static final int F_MAX_SIZE=64;
	private static final Logger logger = LoggerFactory.getLogger(RtaFeatureParse.class);


	// 静态 | 离线 特征
	public static Map<String, String> generateFeatureMapStatic(RtaFeatureDo cf) {
		Map<String, String> retMap=new HashMap<>(F_MAX_SIZE);
		try {
			// A null input yields an empty map rather than null, so callers can always iterate the
			// result.
			if(cf==null) return retMap;

			// yyyy-MM-dd HH:mm:ss --当前处理时间
			String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());


			// Hour, weekday and day of month are all derived from the one formatted string. This
			// keeps them consistent with a single instant, taken in the JVM default time zone that
			// SimpleDateFormat uses.
			Integer hour = LocalDateUtil.getHour(currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
			Integer weekDay = LocalDateUtil.getDayOfWeek(currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());
			Integer dayOfMonth = LocalDateUtil.getDayOfMonthSafely(currentTime, DateStyle.YYYY_MM_DD_HH_MM_SS.getValue());


			retMap.put("f0001", DataUtil.Integer2String(hour));//当前处理-小时
			retMap.put("f0002", DataUtil.Integer2String(weekDay));//当前处理-星期
			retMap.put("f0003", DataUtil.Integer2String(dayOfMonth));//当前处理-月天


			// Profile fields are stored as returned. HashMap accepts null values, so a missing
			// field still appears as a key mapped to null.
			retMap.put("f0101", cf.getGender());//用户-性别
			retMap.put("f0102", cf.getAge());//用户-年龄区间
			retMap.put("f0103", cf.getMarital());//用户-婚恋状态
			retMap.put("f0104", cf.getIsp());//用户-ISP

			// Each counter is passed through MathUtil.log1p, and the long result is turned into a
			// string with Long2String.
			retMap.put("f0201", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv())));//用户-曝光
			retMap.put("f0202", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv())));//用户-活动请求
			retMap.put("f0203", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv())));//用户-展现
			retMap.put("f0204", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv())));//用户-点击

			retMap.put("f0301", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv1d())));//用户-1天-请求
			retMap.put("f0302", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv1d())));//用户-1天-曝光
			retMap.put("f0303", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv1d())));//用户-1天-活动请求
			retMap.put("f0304", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv1d())));//用户-1天-展现
			retMap.put("f0305", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv1d())));//用户-1天-点击

			retMap.put("f0306", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv7d())));//用户-7天-请求
			retMap.put("f0307", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv7d())));//用户-7天-曝光
			retMap.put("f0308", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv7d())));//用户-7天-活动请求
			retMap.put("f0309", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv7d())));//用户-7天-展现
			retMap.put("f0310", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv7d())));//用户-7天-点击

			retMap.put("f0311", DataUtil.Long2String(MathUtil.log1p(cf.getUserReqPv14d())));//用户-14天-请求
			retMap.put("f0312", DataUtil.Long2String(MathUtil.log1p(cf.getUserExpPv14d())));//用户-14天-曝光
			retMap.put("f0313", DataUtil.Long2String(MathUtil.log1p(cf.getUserActReqPv14d())));//用户-14天-活动请求
			retMap.put("f0314", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvLaunchPv14d())));//用户-14天-展现
			retMap.put("f0315", DataUtil.Long2String(MathUtil.log1p(cf.getUserAdvClkPv14d())));//用户-14天-点击


			// History lists are serialised with DataUtil.listToString, one string per feature key.
			retMap.put("f0401", DataUtil.listToString(cf.getUser_exp_list()));//用户-活动-曝光历史
			retMap.put("f0402", DataUtil.listToString(cf.getUser_clk_list()));//用户-活动-点击历史
			retMap.put("f0403", DataUtil.listToString(cf.getUser_act_req_list()));//用户-活动-请求历史
			retMap.put("f0404", DataUtil.listToString(cf.getUser_act_join_list()));//用户-活动-参与历史


			retMap.put("f0405", DataUtil.listToString(cf.getUser_adv_launch_list()));//用户-广告-展现历史
			retMap.put("f0406", DataUtil.listToString(cf.getUser_adv_clk_list()));//用户-广告-点击历史
			retMap.put("f0407", DataUtil.listToString(cf.getUser_adv_launch_trade_list()));//用户-广告消耗-展现历史
			retMap.put("f0408", DataUtil.listToString(cf.getUser_adv_clk_trade_list()));//用户-广告消耗-点击历史

		} catch (Exception e) {
			// The error is only logged, so a failure partway through silently returns a partial
			// map.
			logger.error("RtaFeatureParse.generateFeatureMapStatic error:",e);
		}
		return retMap;
	}
}
