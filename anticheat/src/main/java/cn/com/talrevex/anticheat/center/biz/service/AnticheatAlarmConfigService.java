/*
 * Serves alarm configuration rows by name from the DAO through a Guava loading cache, so repeated
 * lookups within a minute reuse one loaded entity.
 */
package cn.com.talrevex.anticheat.center.biz.service;

import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatAlarmConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatAlarmConfigEntity;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnticheatAlarmConfigService {
    @Autowired
    private AnticheatAlarmConfigDao anticheatAlarmConfigDao;
    /**
     * Entries expire one minute after they are loaded, and the next lookup then reloads them from
     * the DAO.
     */
    private LoadingCache<String, AnticheatAlarmConfigEntity> cache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AnticheatAlarmConfigEntity>() {
                @Override
                public AnticheatAlarmConfigEntity load(String type) throws Exception {
                    return anticheatAlarmConfigDao.findByName(type);
                }
            });

    public AnticheatAlarmConfigEntity getCacheConfig(String type) {
        // getUnchecked loads the entry on a miss. If the DAO returns null, Guava throws instead of
        // caching the null.
        return cache.getUnchecked(type);
    }
}
