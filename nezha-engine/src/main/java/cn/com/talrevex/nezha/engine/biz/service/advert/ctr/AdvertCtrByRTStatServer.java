/*
 * Returns per-app advert statistics, serving them from an in-process Guava cache that drops each
 * entry five minutes after it is written. getAdvertStatistic checks the cache for each advert ID
 * and passes the misses to getAdvertStatisticFromDB in one batch. That method reads them through
 * AdvertStatCtrBo, and the results are then cached and returned. Failures in either method are
 * logged and rethrown as RecommendEngineException, and each method wraps its work in a
 * DBTimeProfile enter/release pair.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.compute.api.cachekey.AdvertStatKey;
import cn.com.talrevex.nezha.compute.api.dto.AdvertAppStatDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.es.AdvertStatCtrBo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCtrByRTStatServer {
    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrByRTStatServer.class);

    @Autowired
    private AdvertStatCtrBo advertStatCtrBo;

    /**
     * Entries are written only on a cache miss, so a value is never refreshed in place before it
     * expires.
     */
    private final Cache<KeyTuple, AdvertAppStatDto> cache = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).build();

    public List<AdvertAppStatDto> getAdvertStatistic(Set<Long> advertIdList, Long appId) {
        List<AdvertAppStatDto> advertAppStatDtos  = new ArrayList<>();
        if(AssertUtil.isEmpty(advertIdList)){
            return advertAppStatDtos;
        }
        try {
            DBTimeProfile.enter("getAdvertStatistic");
            Set<Long> notPresent = new HashSet<>();
            // The set is copied so the caller's set is left unchanged, and advert ID 0 is always
            // added, so its statistics are fetched and returned too. For example, with input {5,
            // 7} where only 5 is cached, 5 is a hit and {0, 7} go to the batch fetch.
            advertIdList = new HashSet<>(advertIdList);
            advertIdList.add(0L);
            for(Long advertId : advertIdList) {
                AdvertAppStatDto dto = cache.getIfPresent(new KeyTuple(appId, advertId));
                if(dto == null){
                    notPresent.add(advertId);
                } else {
                    advertAppStatDtos.add(dto);
                }
            }
            if(CollectionUtils.isNotEmpty(notPresent)){
                List<AdvertAppStatDto> advertStatisticFromDB = getAdvertStatisticFromDB(notPresent, appId);
                // Null entries are skipped and not cached, so an ID with no stored statistics is
                // fetched again on every call. Entries are cached under the DTO's own advert ID.
                // The result lists cache hits first and fetched entries after, not in input order.
                advertStatisticFromDB.stream().filter(dto -> dto != null).forEach(dto -> {
                    cache.put(new KeyTuple(appId, dto.getAdvertId()), dto);
                    advertAppStatDtos.add(dto);
                });
            }
        } catch (Exception e) {
            logger.warn("getAdvertStatistic happen error", e);
            throw new RecommendEngineException("getAdvertStatistic happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertAppStatDtos;
    }

    private List<AdvertAppStatDto> getAdvertStatisticFromDB(Set<Long> advertIdList, Long appId){
        List<AdvertAppStatDto> advertAppStatDtos = Collections.emptyList();
        // A null appId or an empty set returns an immutable empty list without any lookup.
        if (appId == null || CollectionUtils.isEmpty(advertIdList)) {
            return advertAppStatDtos;
        }
        try {
            DBTimeProfile.enter("getAdvertStatisticFromDB");
            List<String> ids = new ArrayList<>(advertIdList.size());
            for (Long advertId : advertIdList) {
                // Each advert ID becomes a storage key built from the advert ID and the app ID,
                // and all keys are read in one call.
                ids.add(AdvertStatKey.getAdvertStatMongoDbKey(advertId, appId));
            }
            advertAppStatDtos = advertStatCtrBo.getAdvertStatisticFromRedis(ids);
        } catch (Exception e) {
            logger.warn("getAdvertStatisticFromMongo happen error", e);
            throw new RecommendEngineException("getAdvertStatisticFromMongo happen error", e);
        } finally {
            DBTimeProfile.release();
        }
        return advertAppStatDtos;
    }

}
