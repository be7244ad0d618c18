package cn.com.talrevex.nezha.alg.example.util;

import cn.com.talrevex.nezha.alg.example.util.conf.JedisConfig;

import com.alibaba.fastjson.JSON;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * String access to one Redis pool.
 */
public class JedisUtil {

    private final JedisPool pool;

    public JedisUtil(JedisConfig config) {
        String password = config.getPassWord() == null || config.getPassWord().isEmpty() ? null : config.getPassWord();
        pool = new JedisPool(new JedisPoolConfig(), config.getIp(), config.getPort(), 2000, password,
                config.getDatabase());
    }

    public String get(String key) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.get(key);
        }
    }

    /**
     * The value under key read as JSON; null when the key is missing.
     */
    public <T> T get(String key, Class<T> clazz) {
        String value = get(key);
        return value == null ? null : JSON.parseObject(value, clazz);
    }

    public String set(String key, String value) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.set(key, value);
        }
    }

    public String setex(String key, String value, int seconds) {
        try (Jedis jedis = pool.getResource()) {
            return jedis.setex(key, seconds, value);
        }
    }
}
