/*
 * Orders candidate adverts by ascending recommend type, then by rank score within a type. Example:
 * types 2 and 1 return 1, so the type-1 advert sorts first whatever the scores.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import java.util.Comparator;

public class ComparatorAdvertCandVo implements Comparator<AdvertCandVo> {
	@Override
	public int compare(AdvertCandVo o1, AdvertCandVo o2) {
		int flag = 0;
		if (o1.getRecommendType() > o2.getRecommendType()) {
			flag = 1;
		} else if (o1.getRecommendType() < o2.getRecommendType()) {
			flag = -1;
		}
		if (flag == 0) {
			// Higher scores come first; equal scores compare as equal.
			if (o1.getRankScore() < o2.getRankScore()) {
				flag = 1;
			} else if (o1.getRankScore() > o2.getRankScore()) {
				flag = -1;
			}
		}
		return flag;
	}
}
