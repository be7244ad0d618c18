/*
 * Counts material exposures and clicks in per-minute Redis buckets and reads back recent history.
 * Each counted event raises two counters for its minute: one under its own app id and one under a
 * shared global app id, both with a one-hour expiry. Queries build the same keys through
 * getRedisKey for the ten minutes before the current one. They fetch all keys in a single multiGet
 * and map the values back to each entity. Writers and readers agree only through the key format
 * and the minute timestamp pattern.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.material.impl;

import cn.com.talrevex.nezha.engine.api.enums.MaterialExposureClickEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialQueryEntity;
import cn.com.talrevex.nezha.engine.biz.service.BaseService;
import cn.com.talrevex.nezha.engine.biz.service.advert.material.MaterialExposureAndClickService;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.StringRedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MaterialExposureAndClickServiceImpl extends BaseService implements MaterialExposureAndClickService {

    /**
     * Minute resolution means every event within one clock minute shares a bucket, e.g. 09:05:00
     * and 09:05:59 both end in 0905.
     */
    private final static String timePattern = "yyyyMMddHHmm";
    private final static DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(timePattern);
    /**
     * Stands in for the app id of the counter summed over all apps; every increment writes this
     * key as well.
     */
    private final static Long GLOBAL_APP_ID = -1L;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void increment(String message, MaterialExposureClickEnum type) {
        // A blank message is dropped without logging.
        if (StringUtils.isNotBlank(message)) {
            JSONObject json = JSON.parseObject(message);
            String advertId = json.getString("advertId");
            String materialId = json.getString("materialId");
            String appId = json.getString("appId");
            // Missing ids log and skip the event. Non-numeric ids pass this check and make
            // Long.parseLong throw below.
            if (StringUtils.isBlank(advertId) || StringUtils.isBlank(materialId) || StringUtils.isBlank(appId)) {
                logger.warn("conusmer message:{} error,illegal argument", message);
                return;
            }
            // The bucket is the minute of consumption on this host's clock, not any time carried
            // in the message.
            String nowKey = LocalDateTime.now().format(dateTimeFormatter);
            String key = getRedisKey(Long.parseLong(appId), Long.parseLong(advertId), Long.parseLong(materialId), type, nowKey);
            String globalKey = getRedisKey(GLOBAL_APP_ID, Long.parseLong(advertId), Long.parseLong(materialId), type, nowKey);
            // Pipelining sends the four commands in one round trip. The callback returns null
            // because executePipelined collects the replies itself.
            stringRedisTemplate.executePipelined((RedisCallback<Object>) connection -> {
                StringRedisConnection stringRedisConn = (StringRedisConnection)connection;
                stringRedisConn.incr(key);
                stringRedisConn.incr(globalKey);
                // The expiry is reset on every increment, so a bucket lives 3600 seconds after its
                // last hit, well past the ten-minute read window.
                stringRedisConn.expire(key, 3600l);
                stringRedisConn.expire(globalKey, 3600l);
                return null;
            });
        }
    }

    @Override
    public Map<AdvertMaterialQueryEntity, List<Long>> getTimes(Collection<AdvertMaterialQueryEntity> entities) {
        Map<AdvertMaterialQueryEntity, List<String>> keyMap = new HashMap<>(entities.size());
        List<String> allKeys = new ArrayList<>();
        // Gives ten minute stamps, so each entity contributes ten keys to allKeys.
        List<String> timestamps = getTimestamps(-10, 0);
        for (AdvertMaterialQueryEntity entity : entities) {
            List<String> keys = getKeys(entity.getAppId(), entity.getAdvertId(), entity.getMaterialId(), entity.getMaterialExposureClickEnum(), timestamps);
            keyMap.put(entity, keys);
            allKeys.addAll(keys);
        }
        DBTimeProfile.enter("getTimesFromRedis");
        List<String> result;
        try {
            // multiGet returns values in the same order as allKeys, and the index loop below
            // relies on that.
            result = stringRedisTemplate.opsForValue().multiGet(allKeys);
        } finally {
            DBTimeProfile.release();
        }
        Map<String, Long> kv = new HashMap<>(allKeys.size());
        // Equal entities produce duplicate keys here, which just store the same value again.
        for (int i = 0; i < allKeys.size(); i++) {
            String key = allKeys.get(i);
            String value = result.get(i);
            Long times;
            // Keys that were never written or have expired come back null and count as zero.
            if (StringUtils.isBlank(value)) {
                times = 0L;
            } else {
                times = Long.parseLong(value);
            }
            kv.put(key, times);
        }
        Set<Map.Entry<AdvertMaterialQueryEntity, List<String>>> entrySet = keyMap.entrySet();
        Map<AdvertMaterialQueryEntity, List<Long>> resultMap = new HashMap<>(keyMap.size());
        // Each list keeps timestamp order: index 0 is the oldest minute and the last index is the
        // most recent completed minute.
        for (Map.Entry<AdvertMaterialQueryEntity, List<String>> entry : entrySet) {
            AdvertMaterialQueryEntity advertMaterialQueryEntity = entry.getKey();
            List<String> keys = entry.getValue();
            List<Long> times = new ArrayList<>(keys.size());
            for (String key : keys) {
                times.add(kv.get(key));
            }
            resultMap.put(advertMaterialQueryEntity, times);
        }
        return resultMap;
    }

    private String getRedisKey(Long appId, Long advertId, Long materialId, MaterialExposureClickEnum type, String timestamp) {
        String key;
        if (type == MaterialExposureClickEnum.EXPOSURE) {
            key = RedisKeyUtil.materialExposureKey(appId, advertId, materialId, timestamp);
        } else if (type == MaterialExposureClickEnum.CLICK) {
            key = RedisKeyUtil.materialClickKey(appId, advertId, materialId, timestamp);
        } else {
            // Any other type, including null, fails here. In getTimes this aborts the whole batch
            // before Redis is queried.
            throw new RecommendEngineException("illeage material message increment type:" + type);
        }
        return key;
    }

    private List<String> getKeys(Long appId, Long advertId, Long materialId, MaterialExposureClickEnum type, List<String> timestamps) {
        List<String> keys = new ArrayList<>();
        for (String timestamp : timestamps) {
            keys.add(getRedisKey(appId, advertId, materialId, type, timestamp));
        }
        return keys;
    }

    /**
     * Produces one formatted minute per step, with start included and end excluded. For example,
     * (-10, 0) called at 12:30:20 gives 12:20 through 12:29, which is ten entries, oldest first.
     */
    private List<String> getTimestamps(int start, int end) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime startTime = now.plusMinutes(start);
        LocalDateTime endTime = now.plusMinutes(end);
        List<String> timestamps = new ArrayList<>();
        while (endTime.isAfter(startTime)) {
            timestamps.add(startTime.format(dateTimeFormatter));
            startTime = startTime.plusMinutes(1);
        }
        return timestamps;
    }
}
