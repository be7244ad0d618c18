/*
 * Shows a Guava LoadingCache whose entries expire one second after their last access, and whose
 * loader turns misses into Optional.empty. testCache stores a value under "a", reads it back in
 * bulk through getAll, and unwraps the Optional.
 */
package cn.com.talrevex.nezha.engine.biz.service;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;

@Service
public class ADXPreServiceImpl implements ADXPreService {

    /**
     * 测试cache的取值是否有别，作为guava cache的一个简单示例
     * 首次put进去以后能取到正确的值，但1S未访问后过期，再取为空
     */
    private LoadingCache<String, Optional<String>> testCacheGuva=
            CacheBuilder.newBuilder().expireAfterAccess(1, TimeUnit.SECONDS)
            .build(new CacheLoader<String, Optional<String>>() {
        // Guava rejects a null result from a loader, so a miss is stored as an empty Optional
        // instead.
        @Override
        public Optional<String> load(String key) throws Exception {
            // 缓存未命中时会执行到这里
            return Optional.empty();
        }

        // getAll calls this only with the keys not already cached, and each of them is mapped to
        // an empty Optional.
        @Override
        public Map<String, Optional<String>> loadAll(Iterable<? extends String> keys) {
            List<String> ks= Lists.newArrayList(keys);
            Map<String, Optional<String>> testMap=new HashMap<>();
            ks.forEach(k->{
                testMap.put(k,Optional.empty());
            });
            return testMap;
        }
    });

    @Override
    public String testCache() {
        try {
            testCacheGuva.put("a",Optional.of("这是一个正确的缓存值"));
            List<String> lists = Lists.newArrayList("a");
            lists.stream().sorted(String::compareTo);
            // Because "a" was put just before, it is served from the cache without loading; had it
            // expired, the result would be empty and orElse would supply the fallback text.
            Map<String, Optional<String>> testMap = testCacheGuva.getAll(lists);
            // 必须指定缓存的key，注意是a而不是keys
            return testMap.get("a").orElse("出错啦");
        } catch (Exception e) {
            return null;
        }
    }
}
