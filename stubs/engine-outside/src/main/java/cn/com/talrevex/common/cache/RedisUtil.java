package cn.com.talrevex.common.cache;

import com.alibaba.fastjson.JSON;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's Redis cache util (not served by any registry): lists are kept as JSON
 * strings under their key, with an expiry in seconds.
 */
public class RedisUtil {

    private final StringRedisTemplate redisTemplate;

    public RedisUtil(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public boolean exists(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        String value = redisTemplate.opsForValue().get(key);
        return value == null ? null : JSON.parseArray(value, clazz);
    }

    public <T> void setList(String key, List<T> list, Long expireSeconds) {
        redisTemplate.opsForValue().set(key, JSON.toJSONString(list), expireSeconds, TimeUnit.SECONDS);
    }
}
