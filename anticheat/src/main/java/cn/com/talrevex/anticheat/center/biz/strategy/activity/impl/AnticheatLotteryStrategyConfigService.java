/*
 * Serves the lottery strategies' global and per-app settings from two Guava loading caches keyed
 * by strategy type, so the tables are not read on every draw. A missing entry, or one older than
 * one minute, is loaded from the matching DAO on the calling thread. getCacheConfig and
 * getCacheAppConfig use getUnchecked, so loader failures surface as unchecked exceptions.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.activity.impl;

import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryStrategyAppConfigDao;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryStrategyConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyConfigEntity;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads the lottery strategy settings by type through caches that reload after one minute.
 */
@Service
public class AnticheatLotteryStrategyConfigService {
    @Autowired
    private AnticheatLotteryStrategyConfigDao anticheatLotteryStrategyConfigDao;
    @Autowired
    private AnticheatLotteryStrategyAppConfigDao anticheatLotteryStrategyAppConfigDao;

    /**
     * expireAfterWrite drops an entry one minute after it was loaded, so a change in the config
     * table is seen within about a minute.
     */
    private LoadingCache<String, AnticheatLotteryStrategyConfigEntity> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AnticheatLotteryStrategyConfigEntity>() {
                @Override
                public AnticheatLotteryStrategyConfigEntity load(String type) throws Exception {
                    return anticheatLotteryStrategyConfigDao.findByType(type);
                }
            });

    private LoadingCache<String, Map<Long, AnticheatLotteryStrategyAppConfigEntity>> appCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, Map<Long, AnticheatLotteryStrategyAppConfigEntity>>() {
                @Override
                public Map<Long, AnticheatLotteryStrategyAppConfigEntity> load(String type) throws Exception {
                    // Builds a map from app id to row; when two rows share an app id, the later
                    // one in the DAO's result wins.
                    Map<Long, AnticheatLotteryStrategyAppConfigEntity> map = new HashMap<>();
                    for (AnticheatLotteryStrategyAppConfigEntity it : anticheatLotteryStrategyAppConfigDao.findAllByType(type)) {
                        map.put(it.getAppId(), it);
                    }
                    // With no rows this is an empty map, which Guava caches normally, so
                    // isAppEnable then returns false for every app id.
                    return map;
                }
            });

    /**
     * A type without a config row makes Guava throw (it caches no null).
     */
    public AnticheatLotteryStrategyConfigEntity getCacheConfig(String type) {
        return cache.getUnchecked(type);
    }

    /**
     * The apps the type is in force for, by app id.
     */
    public Map<Long, AnticheatLotteryStrategyAppConfigEntity> getCacheAppConfig(String type) {
        return appCache.getUnchecked(type);
    }
}
