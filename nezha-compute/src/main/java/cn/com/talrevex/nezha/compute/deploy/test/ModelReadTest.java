/*
 * Loads one FM model by its Redis key through StdModelSaveBo and prints its update time as JSON,
 * as a manual check.
 */
package cn.com.talrevex.nezha.compute.deploy.test;

import cn.com.talrevex.nezha.alg.model.FM;
import cn.com.talrevex.nezha.compute.biz.bo.StdModelSaveBo;

import com.alibaba.fastjson.JSON;

public class ModelReadTest {

	public static void main(String[] args) {
		String key = "mid_ftrl_fm_bcvr_v201";
		FM model = StdModelSaveBo.getModelByKeyFromJedis(key);
		System.out.println("model.updateTime=" + JSON.toJSONString(model.getUpdateTime()));
	}
	
}
