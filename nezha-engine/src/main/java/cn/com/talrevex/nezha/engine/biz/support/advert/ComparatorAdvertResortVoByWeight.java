/*
 * Comparator for AdvertResortVo1 that puts the heaviest weight first; for example, a weight of 0.9
 * sorts before 0.4.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo1;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders descending by weight. Equal weights return 0.
 */
public class ComparatorAdvertResortVoByWeight  implements Comparator<AdvertResortVo1>,Serializable {
    @Override
    public int compare(AdvertResortVo1 t1, AdvertResortVo1 t2) {
        if(t1.getWeight() < t2.getWeight()){
            return 1;
        }
        if(t1.getWeight() > t2.getWeight()){
            return -1;
        }

        return 0;
    }
}
