/*
 * Loads per-type strategy settings and per-type app lists from their DAOs through two Guava
 * LoadingCaches whose entries expire one minute after they are loaded. Each strategy in this
 * package calls getCacheConfig or getCacheAppConfig on every check, so the database is read only
 * on a cache miss, and a change to a config row can take up to a minute to take effect.
 */
package cn.com.talrevex.anticheat.center.biz.strategy.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatStrategyAppConfigDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatStrategyConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyConfigEntity;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Reads the coupon-exchange strategy settings by type through caches that reload after one minute.
 */
@Service
public class AnticheatStrategyConfigService {
    @Autowired
    private AnticheatStrategyConfigDao anticheatStrategyConfigDao;
    @Autowired
    private AnticheatStrategyAppConfigDao anticheatStrategyAppConfigDao;

    /**
     * One settings entity per type string, loaded on the first miss and loaded again once the
     * entry has expired.
     */
    private LoadingCache<String, AnticheatStrategyConfigEntity> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AnticheatStrategyConfigEntity>() {
                @Override
                public AnticheatStrategyConfigEntity load(String type) throws Exception {
                    return anticheatStrategyConfigDao.findByType(type);
                }
            });

    private LoadingCache<String, Map<Long, AnticheatStrategyAppConfigEntity>> appCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, Map<Long, AnticheatStrategyAppConfigEntity>>() {
                @Override
                public Map<Long, AnticheatStrategyAppConfigEntity> load(String type) throws Exception {
                    // Rows are keyed by app id; two rows for the same app leave only the last one
                    // read, and no rows give an empty map, which leaves the type enabled for no
                    // app.
                    Map<Long, AnticheatStrategyAppConfigEntity> map = new HashMap<>();
                    for (AnticheatStrategyAppConfigEntity it : anticheatStrategyAppConfigDao.findAllByType(type)) {
                        map.put(it.getAppId(), it);
                    }
                    return map;
                }
            });

    /**
     * A type without a config row makes Guava throw (it caches no null).
     */
    public AnticheatStrategyConfigEntity getCacheConfig(String type) {
        return cache.getUnchecked(type);
    }

    /**
     * The apps the type is in force for, by app id.
     */
    public Map<Long, AnticheatStrategyAppConfigEntity> getCacheAppConfig(String type) {
        // getUnchecked wraps a loader exception in an unchecked one, so a DAO failure reaches the
        // calling strategy instead of giving an empty map.
        return appCache.getUnchecked(type);
    }
}
