/*
 * Manual check that prints the time slot SampleBo computes for a fixed timestamp with arguments 2,
 * 20 and 10, then prints the worker and group lists from BaseOnHbaseMsg as JSON.
 */
package cn.com.talrevex.nezha.compute.deploy.test;

import cn.com.talrevex.nezha.compute.biz.bo.SampleBo;
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg;

import com.alibaba.fastjson.JSON;

public class SampleBoTest {

	public static void main(String[] args) {

		String currentTime = "2020-09-16 11:22:40";
		int posMin = 2;
		int stepSize = 20;
		int delay = 20;
		System.out.println(SampleBo.getTimeWithPosForMinuteStepSize(currentTime, posMin, stepSize, 10));

		System.out.println(JSON.toJSONString(BaseOnHbaseMsg.getWorkerList(10)));

		System.out.println(JSON.toJSONString(BaseOnHbaseMsg.getGroupList(2)));
		System.out.println(JSON.toJSONString(BaseOnHbaseMsg.getGroupListWithSlotAndTrade(2)));

	}
	
}
