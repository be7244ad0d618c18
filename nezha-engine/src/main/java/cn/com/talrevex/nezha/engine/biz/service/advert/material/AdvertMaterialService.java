/*
 * Declares one lookup taking an advert id and material ids, returning Long lists keyed by Long.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.material;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface AdvertMaterialService {

    public Map<Long, List<Long>> getMaterialRankList(Long advertId, Collection<Long> materialIds);
}
