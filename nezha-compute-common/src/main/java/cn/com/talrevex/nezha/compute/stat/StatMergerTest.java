/*
 * Fills an hourly map and a daily map of ad CTR stats under the same two Long keys, passes both to
 * StatMerger.statMerge and prints the merged result as JSON.
 */
package cn.com.talrevex.nezha.compute.stat;

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.compute.api.dto.AdvertMergeStatDto;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * 统计数据合并
 */
public class StatMergerTest extends TestCase {
	/**
	 * 广告合并
	 */
	public void testStatMerge() throws Exception {
		// h1
		AdvertCtrStatDto h1 = new AdvertCtrStatDto();
		// In each record actClickCnt stays below actExpCnt, and chargeCnt below launchCnt, e.g. 90
		// of 250 and 300 of 1000 here.
		h1.setLaunchCnt(1000L);
		h1.setChargeCnt(300L);
		h1.setActClickCnt(90L);
		h1.setActExpCnt(250L);
		// h2
		AdvertCtrStatDto h2 = new AdvertCtrStatDto();
		h2.setLaunchCnt(1100L);
		h2.setChargeCnt(301L);
		h2.setActClickCnt(90L);
		h2.setActExpCnt(251L);
		// d2
		AdvertCtrStatDto d2 = new AdvertCtrStatDto();
		// d2 matches d1 except launchCnt, 11001 against 12001, so the two daily inputs differ only
		// in launch count.
		d2.setLaunchCnt(11001L);
		d2.setChargeCnt(1301L);
		d2.setActClickCnt(121L);
		d2.setActExpCnt(1251L);
		// d1
		AdvertCtrStatDto d1 = new AdvertCtrStatDto();
		d1.setLaunchCnt(12001L);
		d1.setChargeCnt(1301L);
		d1.setActClickCnt(121L);
		d1.setActExpCnt(1251L);

		Map<Long, AdvertCtrStatDto> advertStatDtoHourMap = new HashMap<Long, AdvertCtrStatDto>();
		Map<Long, AdvertCtrStatDto> advertStatDtoDayMap = new HashMap<Long, AdvertCtrStatDto>();

		// Key 0 pairs h1 with d1 and key 1 pairs h2 with d2 across the two maps.
		advertStatDtoHourMap.put(0L, h1);
		advertStatDtoHourMap.put(1L, h2);
		advertStatDtoDayMap.put(0L, d1);
		advertStatDtoDayMap.put(1L, d2);

		// Any exception from statMerge fails this test; the merged result is printed, not asserted.
		AdvertMergeStatDto ret = StatMerger.statMerge(advertStatDtoHourMap, advertStatDtoDayMap);
		System.out.println("ret = " + JSON.toJSONString(ret));
		// Prints the label alone, with no value after it.
		System.out.println("ret = " );
	}
}
