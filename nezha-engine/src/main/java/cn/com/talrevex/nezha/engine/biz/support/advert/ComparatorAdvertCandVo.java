/*
 * Orders candidate adverts by recommendation type ascending, then by rank score descending within
 * a type, so a sorted list groups adverts by type with the best score first.
 */
package cn.com.talrevex.nezha.engine.biz.support.advert;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import java.io.Serializable;
import java.util.Comparator;

public class ComparatorAdvertCandVo implements Comparator<AdvertCandVo>, Serializable {
	   @Override
	    public int compare(AdvertCandVo o1, AdvertCandVo o2) {
	        int flag = 0; 
	        // Example: types 1 and 2 give -1, so type 1 sorts first; the same type with scores 0.8
	        // and 0.5 gives -1, so 0.8 sorts first.
	        if (o1.getRecommendType() > o2.getRecommendType()) {
				flag = 1;// 推荐类型升序
			} else if (o1.getRecommendType() < o2.getRecommendType()) {
				flag = -1;
			}
			if (flag == 0) {// 推荐类型相同
				// 排名得分,降序
				if (o1.getRankScore() < o2.getRankScore()) {
					// Equal rank scores leave flag at 0, so ties are reported as 0.
					flag = 1;
				} else if (o1.getRankScore() > o2.getRankScore()) {
					flag = -1;
				}
			}
            return flag;
        }
}
