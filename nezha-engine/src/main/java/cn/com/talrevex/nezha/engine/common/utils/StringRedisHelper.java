package cn.com.talrevex.nezha.engine.common.utils;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.ImmutableMap;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Reads JSON values of a StringRedisTemplate.
 */
public class StringRedisHelper {

    private final StringRedisTemplate template;

    private StringRedisHelper(StringRedisTemplate template) {
        this.template = template;
    }

    public static StringRedisHelper of(StringRedisTemplate template) {
        return new StringRedisHelper(template);
    }

    /**
     * Reads all keys in one MGET; each key maps to its parsed value, or to the default when the
     * key is missing.
     */
    public <T> Map<String, T> valueMultiGet(Iterable<? extends String> keys, Class<T> clazz, Supplier<T> defaultValue) {
        List<String> keyList = new ArrayList<>();
        keys.forEach(keyList::add);
        ImmutableMap.Builder<String, T> builder = ImmutableMap.builder();
        if (keyList.isEmpty()) {
            return builder.build();
        }
        List<String> values = template.opsForValue().multiGet(keyList);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            if (!seen.add(key)) {
                continue;
            }
            String value = values == null ? null : values.get(i);
            builder.put(key, value == null ? defaultValue.get() : JSON.parseObject(value, clazz));
        }
        return builder.build();
    }
}
