/*
 * Serves advert statistic entities for combinations of advert, material, app and time granularity
 * through a one-minute Guava cache that loads only in bulk. Each public overload turns its input
 * into AdvertStatQuery keys and calls getAll, which sends the uncached ones to loadAllRecord. That
 * method builds a Mongo key per query, adds a same-advert key under the global app for non-global
 * adverts, fetches everything in one call, and merges app and global stats into one entity per
 * query. Failures are logged and rethrown as RecommendEngineException, with DBTimeProfile enter
 * and release around each call.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr.impl;

import cn.com.talrevex.nezha.compute.api.cachekey.AdvertStatKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.es.AdvertStatCtrBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialInfoEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertStatEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertCtrByRTStatService;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.Pair;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.CacheStats;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCtrByRTStatServiceImpl implements AdvertCtrByRTStatService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrByRTStatService.class);

    //广告全局id
    private static final Long ADVERT_ID_GLOBAL = 0L;
    //物料全局id
    private static final Long MATERIAL_ID_GLOBAL = null;

    private static final String APP_ID_GLOBAL = GlobalConstant.AD_GLOBAL;
    //时间粒度的缺省值
    private static final Long TIMES_GLOBAL = 1L;

    @Autowired
    private AdvertStatCtrBo advertStatCtrBo;


    /**
     * Entries expire one minute after loading; recordStats feeds getCacheStats.
     */
    private LoadingCache<AdvertStatQuery, AdvertStatEntity> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .recordStats()
            .build(new CacheLoader<AdvertStatQuery, AdvertStatEntity>() {
                @Override
                public AdvertStatEntity load(AdvertStatQuery key) throws Exception {
                    // Single-key loads always fail, so callers must use getAll, which routes
                    // misses through loadAll.
                    throw new IllegalAccessException("not suppose single query");
                }

                @SuppressWarnings("unchecked")
                @Override
                public Map<AdvertStatQuery, AdvertStatEntity> loadAll(Iterable<? extends AdvertStatQuery> keys) throws Exception {
                    // loadAllRecord needs size() to presize its maps, so any other Iterable is
                    // rejected.
                    if (!(keys instanceof Collection)) {
                        throw new IllegalArgumentException("type error");
                    }
                    return loadAllRecord((Collection<? extends AdvertStatQuery>) keys);
                }
            });

    @Override
    public List<AdvertStatEntity> getAdvertStatistic(Set<Long> advertIdList, Long appId, Map<Long, Long> timesMap) {

        List<AdvertStatEntity> advertStatEntities = new ArrayList<>();

        // An empty advert set returns a new empty list without touching the cache or the profiler.
        if (AssertUtil.isEmpty(advertIdList)) {
            return advertStatEntities;
        }

        try {
            DBTimeProfile.enter("getAdvertStatistic");

            //插入全局统计
            advertIdList.add(ADVERT_ID_GLOBAL);

            List<AdvertStatQuery> querys = new ArrayList<>(advertIdList.size());
            for (Long advertId: advertIdList) {
                // getTimes also writes the default of 1 back into the caller's timesMap for
                // adverts without a positive value.
                Long times = getTimes(timesMap, advertId);
                AdvertStatQuery query = new AdvertStatQuery.Builder()
                        .advertId(advertId).materialId(MATERIAL_ID_GLOBAL)
                        .appId(appId).times(times).build();
                querys.add(query);
            }

            // Any loader or Mongo failure surfaces here and is caught below; the list holds one
            // entity per distinct query, the global row included.
            return Lists.newArrayList(cache.getAll(querys).values());
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
            throw new RecommendEngineException("getAdvertStatistic happen error", e);
        } finally {
            DBTimeProfile.release();
        }

    }

    @Override
    public List<AdvertStatEntity> getAdvertStatistic(Map<Long, Pair<AdvertMaterialInfoEntity>> materialInfoEntityMap, Long appId, Map<Long, Long> timesMap) {

        List<AdvertStatEntity> advertStatEntities = new ArrayList<>();

        if (MapUtils.isEmpty(materialInfoEntityMap)) {
            return advertStatEntities;
        }

        try {

            DBTimeProfile.enter("getAdvertStatistic");

            // The global row carries only the app id and advert id 0, and its right side is null,
            // like the other pairs, whose right side is never read.
            Pair<AdvertMaterialInfoEntity> global = Pair.of(new AdvertMaterialInfoEntity.Builder().appId(appId).advertId(ADVERT_ID_GLOBAL).build(), null);
            //插入全局统计
            materialInfoEntityMap.put(ADVERT_ID_GLOBAL, global);

            List<AdvertStatQuery> querys = new ArrayList<>(materialInfoEntityMap.size());
            Set<Map.Entry<Long, Pair<AdvertMaterialInfoEntity>>> entries = materialInfoEntityMap.entrySet();
            for (Map.Entry<Long, Pair<AdvertMaterialInfoEntity>> entry : entries) {
                Long advertId = entry.getKey();
                // Entries whose left side is empty produce no query and so no entity in the
                // result.
                entry.getValue().getLeft().ifPresent(entity -> {
                    Long times = getTimes(timesMap, advertId);
                    AdvertStatQuery query = new AdvertStatQuery.Builder()
                            .advertId(advertId)
                            .materialId(entity.getMaterialId())
                            .appId(appId).times(times).build();
                    querys.add(query);
                });
            }
            return Lists.newArrayList(cache.getAll(querys).values());
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
            throw new RecommendEngineException("getAdvertStatistic happen error", e);
        } finally {
            DBTimeProfile.release();
        }

    }

    @Override
    public List<AdvertStatEntity> getAdvertStatistic(Long advertId, Set<Long> appIds) {
        // Queries one advert across the given apps at the advert level with granularity 1; no
        // global row is added here.
        List<AdvertStatEntity> advertStatEntities = new ArrayList<>();

        if (AssertUtil.isEmpty(appIds)) {
            return advertStatEntities;
        }

        try {
            DBTimeProfile.enter("getAdvertStatistic");

            List<AdvertStatQuery> querys = new ArrayList<>(appIds.size());
            for (Long appId: appIds) {
                AdvertStatQuery query = new AdvertStatQuery.Builder()
                        .advertId(advertId).materialId(MATERIAL_ID_GLOBAL)
                        .appId(appId).times(TIMES_GLOBAL).build();
                querys.add(query);
            }

            return Lists.newArrayList(cache.getAll(querys).values());
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
            throw new RecommendEngineException("getAdvertStatistic happen error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    @Override
    public List<AdvertStatEntity> getAdvertStatistic(Long advertId, Long appId, List<Long> materialIds) {
        // Queries one advert and app per material id, all with granularity 1.
        List<AdvertStatEntity> advertStatEntities = new ArrayList<>();

        if (AssertUtil.isEmpty(materialIds)) {
            return advertStatEntities;
        }

        try {
            DBTimeProfile.enter("getAdvertStatistic");


            List<AdvertStatQuery> querys = new ArrayList<>(materialIds.size());
            for (Long materialId: materialIds) {
                AdvertStatQuery query = new AdvertStatQuery.Builder()
                        .advertId(advertId).materialId(materialId)
                        .appId(appId).times(TIMES_GLOBAL).build();
                querys.add(query);
            }

            return Lists.newArrayList(cache.getAll(querys).values());
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
            throw new RecommendEngineException("getAdvertStatistic happen error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    @Override
    public CacheStats getCacheStats() {
        return cache.stats();
    }

    private String getAdvertStatMongoDbKey(Long advertId, Long materialId, Long appId, Long times) {
        // String.valueOf on a Long yields the text "null" for a null app id, unlike the material
        // id, which stays null.
        return getAdvertStatMongoDbKey(advertId, materialId, String.valueOf(appId), times);
    }

    private String getAdvertStatMongoDbKey(Long advertId, Long materialId, String appId, Long times) {
        return AdvertStatKey.getAdvertStatMongoDbKey(String.valueOf(advertId), materialId == null ? null : String.valueOf(materialId), appId, times);

    }


    private String getAdvertStatMongoDbKey(AdvertStatQuery query) {
        if (query == null) {
            // A null query yields a null key instead of failing.
            return null;
        }
        return getAdvertStatMongoDbKey(query.getAdvertId(), query.getMaterialId(), query.getAppId(), query.getTimes());
    }

    private Long getTimes(Map<Long, Long> timesMap, Long advertId) {
        Long times = timesMap.get(advertId);
        // Null, zero and negative values all fall back to 1; for example {5: -3} returns 1 for
        // advert 5 and leaves {5: 1} in the map.
        if (times == null || times <= 0) {
            times = TIMES_GLOBAL;
            timesMap.put(advertId, times);
        }
        return times;
    }

    /**
     * 加载广告统计信息记录
     * @param keys  查询条件
     * @return  广告统计信息记录
     */
    private Map<AdvertStatQuery, AdvertStatEntity> loadAllRecord(Collection<? extends AdvertStatQuery> keys) {
        // mainKeySet gathers each query's own key; globalKeySet gathers the same key under the
        // global app; mainGlobalMap links the two, and mainkeyQueryMap leads back to the query.
        Set<String> mainKeySet = Sets.newHashSet();
        Set<String> globalKeySet = Sets.newHashSet();
        Map<String, String> mainGlobalMap = new HashMap<>(keys.size());
        Map<String, AdvertStatQuery> mainkeyQueryMap = new HashMap<>(keys.size());
        for (AdvertStatQuery key: keys) {
            String mainKey = getAdvertStatMongoDbKey(key);
            mainKeySet.add(mainKey);
            mainkeyQueryMap.put(mainKey, key);

            //非全局广告同时查询全局应用下的统计
            if (!ADVERT_ID_GLOBAL.equals(key.getAdvertId())) {
                // Same advert, material and granularity, but with the app replaced by the global
                // app constant, e.g. advert 7 in app 12 also looks up advert 7 in the global app.
                String globalKey = getAdvertStatMongoDbKey(key.getAdvertId(), key.getMaterialId(), APP_ID_GLOBAL, key.getTimes());
                globalKeySet.add(globalKey);
                mainGlobalMap.put(mainKey, globalKey);
            }
        }

        Map<AdvertStatQuery, AdvertStatEntity> record = new HashMap<>(mainKeySet.size());
        //globalKeySet 包含 mainKeySet
        globalKeySet.addAll(mainKeySet);

        //统计数据从Mongo中获取
        List<AdvertAppStatDto> advertStatisticFromDB = advertStatCtrBo.getAdvertStatisticFromMongo(new ArrayList<>(globalKeySet));
        // Maps.uniqueIndex fails if two returned records share a key; that error reaches the
        // public method's catch through getAll.
        ImmutableMap<String, AdvertAppStatDto> keyMap
                = Maps.uniqueIndex(advertStatisticFromDB, dto -> dto.getKey());

        // If two queries produce the same main key, mainkeyQueryMap keeps the last one, so only
        // that query receives an entity here.
        for (String mainKey : mainKeySet) {
            String globalKey = mainGlobalMap.get(mainKey);


            AdvertStatQuery query = mainkeyQueryMap.get(mainKey);

            //填充可能存在的主记录
            AdvertAppStatDto mainRecord = keyMap.get(mainKey);
            AdvertAppStatDto globalRecord = null;

            // Global-advert queries have no global key, so their entities get no global stats.
            if (StringUtils.isNotBlank(globalKey)) {
                //填充可能存在的全局记录
                globalRecord = keyMap.get(globalKey);
            }

            // An entity is built even when neither record exists, because Guava's getAll rejects a
            // bulk load that leaves out a requested key.
            AdvertStatEntity entity = new AdvertStatEntity(query.getAdvertId(), query.getAppId(), query.getMaterialId());
            // The key and the four app-level stats are set only when the main record exists.
            if (mainRecord != null) {
                entity.setKey(mainKey);
                entity.setAppChStat(mainRecord.getAppChStat());
                entity.setAppR2hStat(mainRecord.getAppR2hStat());
                entity.setAppCdStat(mainRecord.getAppCdStat());
                entity.setAppR7dStat(mainRecord.getAppR7dStat());
            }
            // The global record contributes only three stats; its two-hour stat is not copied.
            if (globalRecord != null) {
                entity.setGlobalChStat(globalRecord.getAppChStat());
                entity.setGlobalCdStat(globalRecord.getAppCdStat());
                entity.setGlobalR7dStat(globalRecord.getAppR7dStat());
            }
            record.put(query, entity);
        }
        return record;
    }

}
