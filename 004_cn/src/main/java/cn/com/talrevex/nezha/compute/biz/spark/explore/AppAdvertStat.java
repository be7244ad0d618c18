/*
 * Collects one partition's order IDs, fetches their experiment samples through PsBo, and keeps
 * only samples that have a time, sorted by that time. It then reads three string maps from Redis
 * under the keys params supplies and writes them back under the same keys. Stored values are
 * fastjson JSON compressed with StringZIP, so getDataByKeyToJedis and saveDataByKeyToJedis must
 * stay mirror images. Each save also refreshes a companion update-time key, and both keys expire
 * after ProjectConstant.WEEK_1_EXPIRE.
 */
package cn.com.talrevex.nezha.compute.biz.spark.explore;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.ExpOrderSample;
import cn.com.talrevex.nezha.compute.biz.params.EXPSTATParams;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import scala.collection.Iterator;

public class AppAdvertStat {

	/**
	 * Built once when the class loads and shared by every call in the JVM.
	 */
	public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);

	public static void statExpOnMsg(EXPSTATParams params, Iterator<OrderDo> partitionOfRecords) throws Exception {
		System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");

		List<String> orderIdList = new ArrayList<>();
		while (partitionOfRecords.hasNext()) {
			OrderDo order = partitionOfRecords.next();

			orderIdList.add(order.getOrderId());
		}
		List<ExpOrderSample> samples = PsBo.getExpStatSample(orderIdList);
		System.out.println("samples.size()=" + samples.size());

		// Null times must be dropped here, because the sort below compares times and would fail on
		// a null key.
		samples = samples.stream().filter(s -> s.getTime() != null).collect(Collectors.toList());
		System.out.println("After filter samples.size()=" + samples.size());

		// An empty partition, or one where no sample has a time, returns without reading or
		// writing Redis.
		if (samples.size() == 0) {
			return;
		}

		samples.sort(Comparator.comparing(ExpOrderSample::getTime));

		// A missing or unreadable key yields null, and each null is replaced with an empty map so
		// later code never sees null.
		Map<String, String> rBuffer = getDataByKeyToJedis(params.key0());
		if (rBuffer == null) {
			rBuffer = new HashMap<>();
		}
		Map<String, String> fBuffer = getDataByKeyToJedis(params.key1());
		if (fBuffer == null) {
			fBuffer = new HashMap<>();
		}
		Map<String, String> iBuffer = getDataByKeyToJedis(params.key2());
		if (iBuffer == null) {
			iBuffer = new HashMap<>();
		}

		System.out.println("rBuffer.size: " + rBuffer.size());
		System.out.println("fBuffer.size: " + fBuffer.size());
		System.out.println("iBuffer.size: " + iBuffer.size());

		for (ExpOrderSample expOrderSample : samples) {

			String s = expOrderSample.getAppId() + "#" + expOrderSample.getAdvertId();
		}

		saveDataByKeyToJedis(params.key0(), rBuffer);
		saveDataByKeyToJedis(params.key1(), fBuffer);
		saveDataByKeyToJedis(params.key2(), iBuffer);

	}

	/**
	 * Adds each value of map2 into map1 in place, counting keys absent from map1 as 0, and returns
	 * map1. If either map is null, the other is returned unchanged. Example: {1:2.0} and {1:0.5,
	 * 3:1.0} give {1:2.5, 3:1.0}.
	 */
	private static Map<Long, Double> merge1(Map<Long, Double> map1, Map<Long, Double> map2) {
		if (map1 == null) {
			return map2;
		}
		if (map2 == null) {
			return map1;
		}
		for (Map.Entry<Long, Double> entry : map2.entrySet()) {
			map1.put(entry.getKey(), map1.getOrDefault(entry.getKey(), 0.0) + entry.getValue());
		}
		return map1;
	}

	/**
	 * Same summing merge as merge1, for Long counts, with absent keys starting at 0L.
	 */
	private static Map<Long, Long> merge2(Map<Long, Long> map1, Map<Long, Long> map2) {
		if (map1 == null) {
			return map2;
		}
		if (map2 == null) {
			return map1;
		}
		for (Map.Entry<Long, Long> entry : map2.entrySet()) {
			map1.put(entry.getKey(), map1.getOrDefault(entry.getKey(), 0L) + entry.getValue());
		}
		return map1;
	}

	/**
	 * True when any of the convert counts 0 and 2 through 8 is positive; the check stops at the
	 * first positive count.
	 */
	public static boolean isTargetConvert(ExpOrderSample expOrderSample) {
		return expOrderSample.getConvert0Cnt() > 0
		    || expOrderSample.getConvert2Cnt() > 0 || expOrderSample.getConvert3Cnt() > 0
		    || expOrderSample.getConvert4Cnt() > 0 || expOrderSample.getConvert5Cnt() > 0
		    || expOrderSample.getConvert6Cnt() > 0 || expOrderSample.getConvert7Cnt() > 0
		    || expOrderSample.getConvert8Cnt() > 0;
	}

	/**
	 * Serializes the map to JSON, compresses it and stores it with a one-week expiry. Any failure
	 * is printed and rethrown as RuntimeException, and in that case the update-time key is left
	 * untouched.
	 */
	public static void saveDataByKeyToJedis(String modelKey, Map<String, String> model) {
		if (AssertUtil.isAnyEmpty(modelKey, model)) {
			System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
			return;
		}
		try {
			System.out.println("save model with key " + modelKey);
			String value = JSON.toJSONString(model);
			String value2 = StringZIP.zipString(value);
			jedisUtil.setex(modelKey, value2, ProjectConstant.WEEK_1_EXPIRE);

			// Runs only after setex has succeeded, so the timestamp is written only when the data
			// write went through.
			updateTime(modelKey, jedisUtil);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("save failed for key " + modelKey, e);
		}

	}

	/**
	 * Reverses saveDataByKeyToJedis: get, decompress, then parse. Any exception along the way is
	 * printed and null is returned, so callers must handle null.
	 */
	public static Map<String, String> getDataByKeyToJedis(String modelKey) {
		Map<String, String> ret = null;
		try {
			String ret1 = jedisUtil.get(modelKey);
			String ret2 = StringZIP.unzipString(ret1);

			ret = JSON.parseObject(ret2, Map.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 更新update time
	 * @param modelKey
	 * @param jedisUtil
	 */
	public static void updateTime(String modelKey, JedisUtil jedisUtil) {
		// The timestamp lives in its own key, the data key plus a suffix, with the same expiry as
		// the data.
		String updateTimeKey = modelKey + "_update_time";
		String updateTime = LocalDateUtil.getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYY_MM_DD_HH_MM_SS);
		jedisUtil.setex(updateTimeKey, updateTime, ProjectConstant.WEEK_1_EXPIRE);
	}

}
