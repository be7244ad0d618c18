/*
 * Keeps one statistics object for all sub-traffic combined and a map of the same statistics keyed
 * by app id.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * @Description 二级流量维度统计DO
 **/
@Data
public class AdxStatSubDo {
	private AdxStatBaseDo adxStatBaseDo; // 所有的子流量的统计
	private Map<String, AdxStatBaseDo> adxStatBaseDoMap = new HashMap<String, AdxStatBaseDo>(); // 不同子流量的统计信息

	/**
	 * A null appId returns null without touching the map; an unknown id also gives null.
	 */
	public AdxStatBaseDo getStatBaseDo(String appId) {
		AdxStatBaseDo ret = null;
		if (appId != null) {
			ret = adxStatBaseDoMap.get(appId);
		}
		return ret;
	}
}
