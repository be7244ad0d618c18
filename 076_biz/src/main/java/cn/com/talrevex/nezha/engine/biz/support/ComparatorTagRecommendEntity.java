package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;

import java.util.Comparator;

/**
 * Sorts by descending rank score. Equal scores return 1 both ways, so it never returns 0.
 */
public class ComparatorTagRecommendEntity implements Comparator<TagRecommendEntity> {

	@Override
	public int compare(TagRecommendEntity t1, TagRecommendEntity t2) {
		if (t1.getRankScore() <= t2.getRankScore()) {
			return 1;
		} else {
			return -1;
		}
	}
}
