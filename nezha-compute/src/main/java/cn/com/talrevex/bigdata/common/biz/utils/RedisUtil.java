/*
 * Wraps a StringRedisTemplate with one-call helpers for Redis strings, hashes, sets and
 * expirations, plus pipelined batch reads and writes. Every method reaches Redis through
 * getStringRedisTemplate, so the template must be given by the constructor or the setter before
 * any call. The pipelined reads send one command per key inside executePipelined and pair each
 * reply with its key by position. Key lists longer than piplineBatch are split into consecutive
 * chunks whose maps are merged. The pipelined writes put every entry of their map into a single
 * pipeline, and each hash or set write is paired with an EXPIRE on the same key.
 */
package cn.com.talrevex.bigdata.common.biz.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.StringRedisTemplate;

public class RedisUtil {

    /**
     * The largest key list that one pipelined read sends at once. Longer lists are cut by
     * Lists.partition into sublists of at most 1000, so 2500 keys take three round trips of 1000,
     * 1000 and 500.
     */
    private final int piplineBatch = 1000;
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Leaves the template null; setStringRedisTemplate must run before any other method.
     */
    public RedisUtil() {
    }

    public RedisUtil(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }
    public StringRedisTemplate getStringRedisTemplate() {
        return stringRedisTemplate;
    }

    public void setStringRedisTemplate(StringRedisTemplate stringRedisTemplate) {
        this.stringRedisTemplate = stringRedisTemplate;
    }

    public boolean exist(String key) {
        return getStringRedisTemplate().hasKey(key);
    }

    public void delete(String key) {
        getStringRedisTemplate().delete(key);
    }

    /**
     * 增长
     *
     * @param key
     * @param delta
     * @return
     */
    public Long increment(String key, long delta) {
        // INCRBY treats a missing key as 0, so a first call with delta 5 returns 5; the stored
        // value must parse as an integer.
        return getStringRedisTemplate().opsForValue().increment(key, delta);
    }

    /**
     * 取得key
     *
     * @param key
     * @return
     */
    public String get(String key) {
        return getStringRedisTemplate().opsForValue().get(key);
    }

    /**
     * 设置key
     */
    public void set(String key, String value, long timeout, TimeUnit unit) {
        // Writes the value and its time-to-live in one command.
        getStringRedisTemplate().opsForValue().set(key, value, timeout, unit);
    }

    /**
     * Here offset is not a timeout: it is where SETRANGE starts overwriting the existing string,
     * which is padded with zero bytes if it is shorter.
     */
    public void set(String key, String value, long offset) {
        getStringRedisTemplate().opsForValue().set(key, value, offset);
    }

    public void set(String key, String value) {
        getStringRedisTemplate().opsForValue().set(key, value);
    }

    /**
     * 设置过期时间
     */
    public Boolean expire(String key, long timeout, TimeUnit unit) {
        return getStringRedisTemplate().expire(key, timeout, unit);
    }

    public <V> V hGet(String key, Object hashKey) {
        // Unchecked cast: the template deserializes hash values as strings, so a caller expecting
        // a type other than String fails with ClassCastException.
        return (V) getStringRedisTemplate().opsForHash().get(key, hashKey);
    }

    public void hSet(String key, Object hashKey, Object value) {
        // Both the hash key and the value are serialized with the template's string serializer.
        getStringRedisTemplate().opsForHash().put(key, hashKey, value);
    }

    public void hSetAll(String key, Map<String, String> hashMap) {
        getStringRedisTemplate().opsForHash().putAll(key, hashMap);
    }

    public void hDel(String key, Object... hashKey) {
        // Removes only the given fields; the key itself disappears once its last field is gone.
        getStringRedisTemplate().opsForHash().delete(key, hashKey);
    }

    public List<Object> hValues(String key) {
        return getStringRedisTemplate().opsForHash().values(key);
    }

    public <HK, HV> Map<HK, HV> entries(String key) {
        // The type parameters only shape the declared type of the returned map; the entries are
        // strings.
        return getStringRedisTemplate().<HK, HV>opsForHash().entries(key);
    }

    public Long hIncr(String key, Object hashKey, Long delta) {
        // HINCRBY on one field; a missing field starts from 0.
        return getStringRedisTemplate().opsForHash().increment(key, hashKey, delta);
    }

    public boolean addSet(String key, String value) {
        // SADD reports how many members were newly added, so false means the value was already in
        // the set.
        return getStringRedisTemplate().opsForSet().add(key, value) > 0;
    }

    public Set<String> getSet(String key) {
        return getStringRedisTemplate().opsForSet().members(key);
    }

    public void flushAll() {
        // FLUSHALL deletes every key in every database of the connected server, not only this
        // application's keys.
        getStringRedisTemplate().execute(new RedisCallback<String>() {
            @Override
            public String doInRedis(RedisConnection connection) throws DataAccessException {
                connection.flushAll();
                return null;
            }
        });
    }

    /**
     * Copies the HGETALL result into a new String map by calling toString on each key and value; a
     * key that does not exist yields an empty map.
     */
    public Map<String, String> hgetAll(String key) {
        Map<String, String> hMap = Maps.newHashMap();
        StringRedisTemplate stringRedisTemplate = getStringRedisTemplate();
        Object mapValue = getStringRedisTemplate().opsForHash().entries(key);
        Map valMap = (Map) mapValue;
        valMap.forEach((vkey, val) -> {
            hMap.put(vkey.toString(), val.toString());
        });
        return hMap;
    }

    public Object execute(String command, byte[]... args) {
        // Sends a raw command with binary arguments; the returned object is whatever the
        // connection's driver produces for that reply.
        return getStringRedisTemplate().execute((RedisCallback<Object>) connection -> connection.execute(command, args));
    }

    public Map<String, String> pipelineGet(final List<String> keys) {
        // Chunking keeps each pipeline at 1000 commands or fewer; keys with no value are left out
        // of the result.
        if (keys.size() <= piplineBatch) {
            return pipelineGetNoBatch(keys);
        } else {
            // Chunk results are merged in order; duplicate keys collapse into one entry.
            Map<String, String> valueMap = new HashMap<String, String>(keys.size());
            List<List<String>> parts = Lists.partition(keys, piplineBatch);
            parts.forEach(subKeys -> {
                valueMap.putAll(pipelineGetNoBatch(subKeys));
            });
            return valueMap;
        }
    }

    public Map<String, String> pipelineHget(final List<String> keys, final String field) {
        if (keys.size() <= piplineBatch) {
            // Reads one field from each hash; keys whose hash or field is missing do not appear in
            // the result.
            return pipelineHgetNoBatch(keys, field);
        } else {
            Map<String, String> valueMap = new HashMap<String, String>(keys.size());
            List<List<String>> parts = Lists.partition(keys, piplineBatch);
            parts.forEach(subKeys -> {
                valueMap.putAll(pipelineHgetNoBatch(subKeys, field));
            });
            return valueMap;
        }
    }

    /**
     * 散列类型hmset，设置过期时间,批量操作
     * @param dataMap
     * @param expire 过期时间（秒）
     * TODO 当数据量太大时，需要拆分请求
     */
    public void pipelineHmsetex(final Map<String, Map<String, String>> dataMap, final int expire) {
        // An empty or null map returns before a connection is used; otherwise every key goes into
        // one pipeline, with no chunking.
        if (MapUtils.isEmpty(dataMap)) return;
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                // The cast holds because executePipelined passes its own StringRedisTemplate to
                // the callback.
                StringRedisTemplate template = (StringRedisTemplate)operations;
                for(Map.Entry<String,Map<String, String>> entry :dataMap.entrySet()){
                    String key = entry.getKey();
                    Map<String, String> value = entry.getValue();
                    template.opsForHash().putAll(key,value);
                    // EXPIRE follows HMSET on the same key within the pipeline, so the whole hash,
                    // fields already present included, gets the new time-to-live.
                    template.expire(key,expire, TimeUnit.SECONDS);
                }
                return null;
            }
        });
    }

    /**
     *
     * 字符串类型set，设置过期时间,批量操作
     * @param dataMap <key,value>
     * @param expire 过期时间 s
     */
    public void pipelineMsetex(final Map<String, String> dataMap, final int expire) {
        if (MapUtils.isEmpty(dataMap)) return;
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate)operations;
                for(Map.Entry<String, String> entry :dataMap.entrySet()){
                    // SET with EX writes the value and its time-to-live together for each key.
                    template.opsForValue().set(entry.getKey(), entry.getValue(), expire, TimeUnit.SECONDS);
                }
                return null;
            }
        });
    }
    public void pipelineSadd(final Map<String, Set<String>> map, final int expire) {
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate)operations;
                for(Map.Entry<String, Set<String>> entry :map.entrySet()){
                    String key = entry.getKey();
                    Set<String> value = entry.getValue();
                    // All members of one set go into a single SADD, which is followed by EXPIRE on
                    // that key.
                    template.opsForSet().add(key,value.toArray(new String[value.size()]));
                    template.expire(key,expire, TimeUnit.SECONDS);
                }
                return null;
            }
        });
    }

    /**
     * 减少网络io，过期时间不同,批量操作
     *
     * @param dataMap <expireTime,Map<key,value>>
     */
    public void pipelineMsetex(final Map<Integer, Map<String, String>> dataMap) {
        // Outer keys are expiry seconds, so each entry's time-to-live comes from its group:
        // {60:{a:1}, 300:{b:2}} writes a with 60 seconds and b with 300.
        if (MapUtils.isEmpty(dataMap)) return;
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate) operations;
                for (Map.Entry<Integer, Map<String, String>> expireEntry : dataMap.entrySet()) {
                    for (Map.Entry<String, String> entry : expireEntry.getValue().entrySet()) {
                        template.opsForValue().set(entry.getKey(),entry.getValue(), expireEntry.getKey(), TimeUnit.SECONDS);
                    }
                }
                return null;
            }
        });
    }

    private Map<String, String> pipelineGetNoBatch(final List<String> keys) {
        // An empty or null list yields an empty map without touching Redis.
        if (CollectionUtils.isEmpty(keys)) {
            return new HashMap<String, String>();
        }
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        Map<String, String> valueMap = new HashMap<String, String>(keys.size());
        //后面有依赖性的连接命令往后放，管道中以队列的形式执行
        List<Object> pipResults = redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate) operations;
                for (String key : keys) {
                    template.opsForValue().get(key);
                }
                // executePipelined requires the callback to return null; the replies come back as
                // its returned list instead.
                return null;
            }
        });

        // The returned list holds one reply per command in the order issued, so each index matches
        // keys.get(index).
        for (int index = 0; index < keys.size(); ++index) {
            Object pipResult = pipResults.get(index);
            String key = keys.get(index);
            // Missing keys reply null and are left out, so absence from the map means no value.
            if (pipResult != null) {
                valueMap.put(key, pipResult.toString());
            }
        }
        return valueMap;
    }

    private Map<String, String> pipelineHgetNoBatch(final List<String> keys, final String field) {
        if (CollectionUtils.isEmpty(keys)) {
            return new HashMap<String, String>();
        }
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        Map<String, String> valueMap = new HashMap<String, String>(keys.size());
        //后面有依赖性的连接命令往后放，管道中以队列的形式执行
        List<Object> pipResults = redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate) operations;
                for (String key : keys) {
                    // Sends one HGET per key, all for the same field.
                    template.opsForHash().get(key, field);
                }
                return null;
            }
        });

        for (int index = 0; index < keys.size(); ++index) {
            Object pipResult = pipResults.get(index);
            String key = keys.get(index);
            if (pipResult != null) {
                valueMap.put(key, pipResult.toString());
            }
        }
        return valueMap;
    }

    /**
     * 批量获取散列类型的所有fields
     * @param keys
     * @return
     */
    public Map<String, Map<String, String>> pipelineHget(final List<String> keys) {
        // Uses the same chunking as pipelineGet, but each value is the whole hash stored at that
        // key.
        if (keys.size() <= piplineBatch) {
            return pipelineHgetAllNoBatch(keys);
        } else {
            Map<String, Map<String, String>> valuesMap = new HashMap<String, Map<String, String>>(keys.size());
            List<List<String>> parts = Lists.partition(keys, piplineBatch);
            parts.forEach(subKeys -> {
                valuesMap.putAll(pipelineHgetAllNoBatch(subKeys));
            });
            return valuesMap;
        }
    }
    private Map<String, Map<String, String>> pipelineHgetAllNoBatch(final List<String> keys) {
        if (CollectionUtils.isEmpty(keys)) {
            return new HashMap<String, Map<String, String>>();
        }
        StringRedisTemplate redisTemplate = getStringRedisTemplate();
        Map<String, Map<String, String>> valuesMap = new HashMap<String, Map<String, String>>(keys.size());
        //后面有依赖性的连接命令往后放，管道中以队列的形式执行
        List<Object> pipResults = redisTemplate.executePipelined(new SessionCallback<Object>() {
            @Override
            public <K, V> Object execute(RedisOperations<K, V> operations) throws DataAccessException {
                StringRedisTemplate template = (StringRedisTemplate) operations;
                for (String key : keys) {
                    // Sends one HGETALL per key.
                    template.opsForHash().entries(key);
                }
                return null;
            }
        });

        for (int index = 0; index < keys.size(); ++index) {
            Object pipResult = pipResults.get(index);
            String key = keys.get(index);
            if (pipResult != null) {
                // Each reply is a map, copied into a String map; entries with a null key or value
                // are dropped.
                Map valMap = (Map) pipResult;
                Map<String, String> hMap = Maps.newHashMap();
                valMap.forEach((vkey, val) -> {
                    if (vkey != null && val != null){
                        hMap.put(vkey.toString(), val.toString());
                    }
                });
                valuesMap.put(key, hMap);
            }
        }
        return valuesMap;
    }

}
