/*
 * Compares AdvertResortVo weights with the tests inverted. Example: weights 0.2 and 0.8 return 1,
 * so the item weighted 0.8 is placed ahead.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;

import java.util.Comparator;

/**
 * Sorts by descending weight. Equal weights return 0.
 */
public class ComparatorAdvertResortVoByWeight implements Comparator<AdvertResortVo> {
	@Override
	public int compare(AdvertResortVo t1, AdvertResortVo t2) {
		if (t1.getWeight() < t2.getWeight()) {
			return 1;
		} else if (t1.getWeight() > t2.getWeight()) {
			return -1;
		} else {
			return 0;
		}
	}
}
