/*
 * Delegates to Double.compare with the arguments swapped, which reverses natural order.
 * Double.compare ranks NaN highest, so NaN scores sort first.
 */
package cn.com.talrevex.nezha.engine.biz.support;

import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;

import java.util.Comparator;

/**
 * Sorts by descending rank score. Equal scores return 0.
 */
public class ComparatorTagRecommendEntity implements Comparator<TagRecommendEntity> {

	@Override
	public int compare(TagRecommendEntity t1, TagRecommendEntity t2) {
		return Double.compare(t2.getRankScore(), t1.getRankScore());
	}
}
