package cn.com.talrevex.nezha.engine.biz.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import javax.annotation.Resource;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;

/**
 * Base of the services that cache Redis data in memory: the nezha Redis template, the pool that
 * refreshes caches, a logger and the day/hour formats of the keys.
 */
public abstract class CacheService {

    protected static final DateTimeFormatter DAY_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    protected static final DateTimeFormatter HOUR_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHH");

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Resource(name = "nezhaStringRedisTemplate")
    protected StringRedisTemplate nezhaStringRedisTemplate;

    @Autowired
    protected ExecutorService executorService;

    /**
     * Size and hit facts of a service's cache.
     */
    public static class CacheInfo {
    }
}
