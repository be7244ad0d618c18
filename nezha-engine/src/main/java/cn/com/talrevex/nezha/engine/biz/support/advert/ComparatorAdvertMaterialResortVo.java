/*
 * Orders materials by rank score, highest first: a smaller score in o1 returns 1, so a score of 5
 * sorts before 3, and equal scores give 0.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertMaterialResortVo;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 按照排序值将素材倒序排序
 */
public class ComparatorAdvertMaterialResortVo implements Comparator<AdvertMaterialResortVo>, Serializable {
    @Override
    public int compare(AdvertMaterialResortVo o1, AdvertMaterialResortVo o2) {
        if( o1.getRankScore()<o2.getRankScore() ){
            return 1;
        }else if( o1.getRankScore()>o2.getRankScore() ){
            return -1;
        }else{
            return 0;
        }
    }
}
