/*
 * Compares AdvertResortVo rank values with plain greater and less tests. Example: ranks 3 and 1
 * return 1, so the rank-1 item is placed ahead.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.biz.vo.AdvertResortVo;

import java.util.Comparator;

/**
 * Sorts by ascending rank. Equal ranks return 0.
 */
public class ComparatorAdvertResortVo implements Comparator<AdvertResortVo> {
	@Override
	public int compare(AdvertResortVo t1, AdvertResortVo t2) {
		if (t1.getRank() > t2.getRank()) {
			return 1;
		} else if (t1.getRank() < t2.getRank()) {
			return -1;
		} else {
			return 0;
		}
	}
}
