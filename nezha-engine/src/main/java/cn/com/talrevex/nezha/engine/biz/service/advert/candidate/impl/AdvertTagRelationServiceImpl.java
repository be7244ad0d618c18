/*
 * Maps each requested tag to its advert ids. Each tag is looked up in a local cache first, and all
 * misses are read from Redis in one multiGet. Each Redis value is parsed as a JSON array of longs
 * and written back to the cache, so repeat calls within two minutes skip Redis. reflush clears the
 * cache so the next query reads from Redis again.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.candidate.impl;

import cn.com.talrevex.nezha.engine.biz.service.advert.candidate.AdvertTagRelationService;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class AdvertTagRelationServiceImpl implements AdvertTagRelationService {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Keyed by tag; each entry expires two minutes after it is written, whether or not it is read
     * in between.
     */
    private final Cache<Long, List<Long>> cache;

    public AdvertTagRelationServiceImpl() {
        cache = CacheBuilder.newBuilder()
                .expireAfterWrite(2, TimeUnit.MINUTES)
                .build();
    }

    @Override
    public Map<Long, List<Long>> queryAdvertsByTags(List<Long> tags) {
        Map<Long, List<Long>> tagAdvertsMap = new HashMap<>();
        //非cache
        Map<String, Long> tagKeyMap = new HashMap<>(tags.size());
        for (Long tag : tags) {
            List<Long> advertIds = cache.getIfPresent(tag);
            // An empty cached list counts as a miss, so tags cached empty below are read from
            // Redis again on every call.
            if (CollectionUtils.isNotEmpty(advertIds)) {
                tagAdvertsMap.put(tag, advertIds);
            } else {
                tagKeyMap.put(RedisKeyUtil.tagAdvertRelationKey(tag), tag);
            }
        }
        if (MapUtils.isNotEmpty(tagKeyMap)) {
            // Freezing the key order lets index i pair each multiGet value, which Redis returns in
            // request order, with its key.
            List<String> keys = Lists.newArrayList(tagKeyMap.keySet());
            DBTimeProfile.enter("loadAdvertTagRelation");
            List<String> rets = stringRedisTemplate.opsForValue().multiGet(keys);
            DBTimeProfile.release();
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                Long tag = tagKeyMap.get(key);
                String adverts = rets.get(i);
                // A blank or missing value leaves the tag out of the returned map; an empty list
                // is cached for it.
                if (StringUtils.isNotBlank(adverts)) {
                    List<Long> advertIds = JSON.parseArray(adverts, Long.class);
                    tagAdvertsMap.put(tag, advertIds);
                    cache.put(tag, advertIds);
                } else {
                    cache.put(tag, new ArrayList<>());
                }
            }
        }
        return tagAdvertsMap;
    }

    @Override
    public void reflush() {
        // Drops every cached tag, so the next query for any tag goes to Redis.
        if (cache != null) {
            cache.invalidateAll();
        }
    }
}
