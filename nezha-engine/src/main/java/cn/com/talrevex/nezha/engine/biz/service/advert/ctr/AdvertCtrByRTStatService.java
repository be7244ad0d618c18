/*
 * Declares lookups of advert statistic entities keyed four ways: a set of adverts with per-advert
 * time granularity, adverts paired with material info, one advert across several apps, and one
 * advert across several materials. getCacheStats exposes Guava cache statistics from the
 * implementation.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialInfoEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertStatEntity;
import cn.com.talrevex.nezha.engine.common.utils.Pair;

import com.google.common.cache.CacheStats;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AdvertCtrByRTStatService {

    List<AdvertStatEntity> getAdvertStatistic(Set<Long> advertIdList, Long appId, Map<Long, Long> timesMap);

    List<AdvertStatEntity> getAdvertStatistic(Map<Long, Pair<AdvertMaterialInfoEntity>> materialInfoEntityMap, Long appId, Map<Long, Long> timesMap);

    List<AdvertStatEntity> getAdvertStatistic(Long advertId,Set<Long> appIds);

    List<AdvertStatEntity> getAdvertStatistic(Long advertId, Long appId, List<Long> materialIds);

    CacheStats getCacheStats();
}
