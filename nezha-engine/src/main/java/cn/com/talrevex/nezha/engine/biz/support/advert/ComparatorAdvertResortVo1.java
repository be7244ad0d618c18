/*
 * Comparator for AdvertResortVo1 that places smaller rank values first, so a list sorted with it
 * runs from the lowest rank upward.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo1;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders ascending by rank. Equal ranks return 0.
 */
public class ComparatorAdvertResortVo1  implements Comparator<AdvertResortVo1>,Serializable {
    @Override
    public int compare(AdvertResortVo1 t1, AdvertResortVo1 t2) {
        if(t1.getRank() > t2.getRank())
        {
            return 1;
        }
        if(t1.getRank() < t2.getRank())
        {
            return -1;
        }
        return 0;
    }
}
