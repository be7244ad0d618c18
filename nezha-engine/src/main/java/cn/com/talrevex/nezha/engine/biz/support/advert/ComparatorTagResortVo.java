/*
 * Comparator for sorting tag candidates by their score.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.TagResortVo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders tags by rank score, highest first.
 */
public class ComparatorTagResortVo implements Comparator<TagResortVo>, Serializable {

    @Override
    public int compare(TagResortVo o1, TagResortVo o2) {
        // Swapping the arguments of Double.compare gives descending order; a NaN score sorts ahead
        // of every number.
        return Double.compare(o2.getRankScore(), o1.getRankScore());
    }
}
