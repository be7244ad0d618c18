/*
 * Builds, for each advert, hourly series of CTR, CVR, click, exposure and fee values for the hours
 * of today before the current one, read from the MongoDB collection hourly_data.
 * getStringAdvertCtrStatDtoMap builds one key per advert and hour from getTimes and getKey. It
 * serves keys from a 60-minute Guava cache and queries MongoDB only for misses, caching an empty
 * placeholder for keys MongoDB lacks. getValues then extracts each metric through
 * DATA_TYPE_FUNCTION_MAP and fills gaps with zero.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr.impl;

import cn.com.talrevex.nezha.compute.api.cachekey.AdvertStatKey;
import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.engine.biz.constant.HourlyDataType;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.HourlyDataService;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.base.MoreObjects;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Multimap;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

@Service
public class HourlyDataServiceImpl implements HourlyDataService {
    /**
     * Real records and empty placeholders both expire 60 minutes after being written, so an absent
     * key is not queried again until its placeholder expires.
     */
    private Cache<String, AdvertCtrStatDto> cache =
        CacheBuilder.newBuilder().expireAfterWrite(60, TimeUnit.MINUTES).build();
    private static final String timePattern = "yyyyMMddHH";
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(timePattern);

    /**
     * Keeps null as null, so a missing count reaches getValues' firstNonNull and becomes 0.0
     * there.
     */
    private static final Function<Long, Double> long2Double = (value -> {
        return value != null ? value.doubleValue() : null;
    });
    /**
     * CLICK reads chargeCnt, EXPOSURE reads launchCnt and FEE reads chargeFees; CTR and CVR are
     * read directly.
     */
    private static final ImmutableMap<HourlyDataType, Function<AdvertCtrStatDto, Double>> DATA_TYPE_FUNCTION_MAP =
        ImmutableMap.of(HourlyDataType.CTR, AdvertCtrStatDto::getCtr,
            HourlyDataType.CVR, AdvertCtrStatDto::getCvr,
            HourlyDataType.CLICK, (dto -> long2Double.apply(dto.getChargeCnt())),
            HourlyDataType.EXPOSURE, (dto -> long2Double.apply(dto.getLaunchCnt())),
            HourlyDataType.FEE, (dto -> long2Double.apply(dto.getChargeFees())));

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * Every advert in advertIds gets a list under every metric, with one value per hour in
     * getTimes order, because ArrayListMultimap keeps insertion order. For example, at 14:20 each
     * list holds 14 values for hours 00 to 13, and just after midnight the lists are empty. An
     * advert listed twice gets every hour twice.
     */
    @Override
    public Map<HourlyDataType, Map<Long, List<Double>>> getValues(Long appId, List<Long> advertIds) {
        try {
            DBTimeProfile.enter("getHourlyData");
            Map<HourlyDataType, Map<Long, List<Double>>> map = new HashMap<>();
            Multimap<Long, String> advertKeyMap = ArrayListMultimap.create();

            Map<String, AdvertCtrStatDto> keyRecordMap = getStringAdvertCtrStatDtoMap(appId, advertIds, advertKeyMap);

            ImmutableSet<Map.Entry<HourlyDataType, Function<AdvertCtrStatDto, Double>>> entrySets =
                DATA_TYPE_FUNCTION_MAP.entrySet();
            for (Map.Entry<HourlyDataType, Function<AdvertCtrStatDto, Double>> entry : entrySets) {
                HourlyDataType type = entry.getKey();
                Function<AdvertCtrStatDto, Double> function = entry.getValue();



                Map<Long, List<Double>> advertCtrMap = new HashMap<>(advertIds.size());

                for (Long advertId : advertIds) {
                    Collection<String> hourlyKeys = advertKeyMap.get(advertId);
                    List<Double> values = new ArrayList<>(hourlyKeys.size());
                    for (String hourlyKey : hourlyKeys) {
                        AdvertCtrStatDto dto = keyRecordMap.get(hourlyKey);
                        // On the call that first queried a key MongoDB lacks, the placeholder went
                        // only into the cache, so the lookup here misses and gives 0. On later
                        // calls the placeholder is found and passed to the function instead.
                        if (dto == null) {
                            values.add(0d);
                            continue;
                        }
                        // firstNonNull with a non-null default never throws here; a null metric
                        // becomes 0.0.
                        values.add(MoreObjects.firstNonNull(function.apply(dto), 0.0));
                    }
                    advertCtrMap.put(advertId, values);
                }
                map.put(type, advertCtrMap);
            }
            return map;
        } finally {
            DBTimeProfile.release();
        }
    }

    private String getKey(Long appId, Long advertId, String date) {

        return AdvertStatKey.getAdvertSubStatMongoDbKey(String.valueOf(advertId), String.valueOf(appId), date);
    }

    /**
     * Uses hours 0 up to but not including the current hour in the JVM's default time zone,
     * formatted as yyyyMMddHH.
     */
    private List<String> getTimes() {
        LocalDateTime now = LocalDateTime.now();
        List<String> times = new ArrayList<>();
        int hour = now.getHour();
        for (int cursor = 0; cursor < hour; cursor++) {
            LocalDateTime time =
                LocalDateTime.of(now.getYear(), now.getMonth(), now.getDayOfMonth(), cursor, 0, 0);
            times.add(time.format(dateTimeFormatter));
        }
        return times;
    }

    /**
     * Fills advertKeyMap as a side effect, and getValues relies on it to know each advert's keys.
     * The key set removes duplicates so each key is looked up and queried once.
     */
    private Map<String, AdvertCtrStatDto> getStringAdvertCtrStatDtoMap(Long appId, List<Long> advertIds, Multimap<Long, String> advertKeyMap) {
        Set<String> keys = new HashSet<>();
        List<String> times = getTimes();
        for (Long advertId : advertIds) {
            for (String s : times) {
                String key = getKey(appId, advertId, s);
                advertKeyMap.put(advertId, key);
                keys.add(key);
            }
        }
        Map<String, AdvertCtrStatDto> keyRecordMap = new HashMap<>(keys.size());
        Set<String> notExist = new HashSet<>();
        for (String key : keys) {
            AdvertCtrStatDto dto = cache.getIfPresent(key);
            if (dto != null) {
                keyRecordMap.put(key, dto);
            } else {
                notExist.add(key);
            }
        }
        if (CollectionUtils.isNotEmpty(notExist)) {
            DBTimeProfile.enter("queryFromMongo");
            List<AdvertCtrStatDto> queryRecord = mongoTemplate.find(Query.query(
                    new Criteria("_id").in(notExist)), AdvertCtrStatDto.class, "hourly_data");
            DBTimeProfile.release();

            // Placeholders are written first and then overwritten by the records found below. Only
            // keys MongoDB lacks keep the placeholder, and none of them enter keyRecordMap on this
            // call.
            for (String key : notExist) {
                cache.put(key, new AdvertCtrStatDto());
            }

            for (AdvertCtrStatDto dto : queryRecord) {
                // Records are stored under their own id, which matches the queried key because the
                // query filters on _id.
                keyRecordMap.put(dto.getId(), dto);
                cache.put(dto.getId(), dto);
            }
        }
        return keyRecordMap;
    }
}
