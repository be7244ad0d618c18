/*
 * Comparator for TagRecommendEntity that puts higher rank scores first, such as 3.5 before 1.2, so
 * the head of a sorted list holds the best-scored entries.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.TagRecommendEntity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders descending by rank score. Equal scores return 0.
 */
public class ComparatorTagRecommendEntity implements Comparator<TagRecommendEntity>,Serializable {
    @Override
    public int compare(TagRecommendEntity t1, TagRecommendEntity t2) {
        if(t1.getRankScore() < t2.getRankScore())
        {
            return 1;
        }
        if(t1.getRankScore() > t2.getRankScore())
        {
            return -1;
        }
        return 0;
    }
}
