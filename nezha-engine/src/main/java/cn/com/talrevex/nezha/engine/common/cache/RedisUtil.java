/*
 * Thin layer over Spring's StringRedisTemplate: keys and values are strings, and lists are turned
 * to and from JSON with fastjson.
 */
package cn.com.talrevex.nezha.engine.common.cache;

import com.alibaba.fastjson.JSON;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Redis cache of the engine: lists kept as JSON strings with an expiry in seconds, plain values
 * and hashes.
 */
@Component
public class RedisUtil {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public String get(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        String value = get(key);
        // A missing key returns null, not an empty list, so callers must check before iterating.
        return value == null ? null : JSON.parseArray(value, clazz);
    }

    public <T> void setList(String key, List<T> list, Long expireSeconds) {
        // Value and expiry are set in one call; expireSeconds must not be null, since it is
        // unboxed to a long.
        stringRedisTemplate.opsForValue().set(key, JSON.toJSONString(list), expireSeconds, TimeUnit.SECONDS);
    }

    public Map<String, String> hmget(String key) {
        return stringRedisTemplate.<String, String>opsForHash().entries(key);
    }
}
