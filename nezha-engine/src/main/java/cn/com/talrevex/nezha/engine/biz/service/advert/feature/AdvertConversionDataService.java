/*
 * Reads many Redis hashes of conversion counts in one round trip and returns them keyed by the
 * Redis key that was asked for.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.feature;

import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

import javax.annotation.Resource;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversion data of adverts kept in Redis hashes (field: conversion name, value: count); every
 * key is read in one pipeline, and a missing key gives an empty map.
 */
@Service
public class AdvertConversionDataService {

    @Resource(name = "nezhaStringRedisTemplate")
    private StringRedisTemplate nezhaStringRedisTemplate;

    public Map<String, Map<String, Long>> getAdvertConverionDataByKey(List<String> keys) {
        // executePipelined queues one HGETALL per key and returns the replies in command order;
        // the callback has to return null, because the pipeline supplies the results itself.
        List<Object> results = nezhaStringRedisTemplate.executePipelined((RedisCallback<Object>) connection -> {
            for (String key : keys) {
                connection.hGetAll(key.getBytes(StandardCharsets.UTF_8));
            }
            return null;
        });
        Map<String, Map<String, Long>> ret = new HashMap<>();
        // Index i of results belongs to keys.get(i) because replies keep command order; a key
        // listed twice keeps only the map put last.
        for (int i = 0; i < keys.size(); i++) {
            Map<String, Long> counts = new HashMap<>();
            Object result = results.get(i);
            // Each value goes through Long.valueOf, so a field such as convert = 12 becomes 12L,
            // while a non-numeric value throws NumberFormatException and fails the whole call.
            if (result instanceof Map) {
                ((Map<?, ?>) result).forEach((field, value) -> counts.put(String.valueOf(field), Long.valueOf(String.valueOf(value))));
            }
            ret.put(keys.get(i), counts);
        }
        return ret;
    }
}
