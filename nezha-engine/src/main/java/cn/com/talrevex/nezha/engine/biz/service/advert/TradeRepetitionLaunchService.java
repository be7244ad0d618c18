/*
 * Attaches new-trade statistics to an ad recommendation request: one per-consumer daily row from
 * HBase, plus effect, click and launch counts per advert and per app.
 * handTradeRepetitionLaunchStat reads the consumer row keyed by consumer id and today's date, then
 * writes it onto the ConsumerDo. Two parallel paths fill the advert and app statistics.
 * handInterestPortrayalStat builds MD5-prefixed row keys and batch-loads Long counters from an
 * HBase table through a five-minute Guava cache. handInterestPortrayalStat2 builds keys with
 * RedisKeyUtil and batch-loads JSON hashes from Redis through a second cache. Both paths call the
 * same setters, so whichever runs later overwrites the other, and each logs and swallows its own
 * exceptions.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.ConsumerDo;
import cn.com.talrevex.nezha.engine.biz.domain.TradeFetureData;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.SessionCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;

/**
 * 新购行业反复投放，获取消费者等相关投放信息
 * */
@Service
public class TradeRepetitionLaunchService extends CacheService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TradeRepetitionLaunchService.class);

    /**
     * Used by both HBase reads; execute hands the callback a table handle for the named table, and
     * the callback runs one batch get.
     */
    @Autowired
    private HbaseTemplate hbaseTemplate;

    /**
     * Formats today's date as eight digits (year, month, day) for the consumer row key, so that
     * row changes at each local midnight.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * HBase table holding one row per consumer per day, read by handTradeRepetitionLaunchStat.
     */
    private static final String CONSUMER_RESOURCE_FEATURE = "consumer_trade_feature";

    /**
     * HBase table of counters read by gethandInterestPortrayalStat, one row per level, metric and
     * id.
     */
    private static final String TB_TRADE_FEATURE_DI = "tb_trade_feature_di";

    /**
     * EFFECT, CLICK and LAUNCH serve twice: as the middle part of the HBase keys, e.g.
     * "1_launch_7", and as the outer keys of every stat map bound to adverts and the request.
     */
    private static final String EFFECT = "effect";

    private static final String CLICK = "click";

    private static final String LAUNCH = "launch";

    /**
     * 从HBase读取消费者当日新购行业数据并绑定到消费者
     */
    public void handTradeRepetitionLaunchStat(AdvertRecommendRequestVo advertRecommendRequestVo) {
        // Runs outside the try, so a null ConsumerDo throws out of this method instead of being
        // logged.
        ConsumerDo consumerDo =advertRecommendRequestVo.getConsumerDo();

        final Long consumerId = consumerDo.getId();
        try {
            // LocalDate.now() uses the JVM default time zone.
            final String nowDate = LocalDate.now().format(DATE_TIME_FORMATTER);
            String key = consumerId+"_"+nowDate;
            // Same scheme as geMD5RowKey: the first four hex characters of the MD5 of
            // "<consumerId>_<date>", then "-", then that key itself.
            final String newTradeToLaunchKey = DigestUtils.md5DigestAsHex(key.getBytes()).substring(0, 4) + "-" + key;
            List<String> allKeys = Lists.newArrayList(newTradeToLaunchKey);
            Map<String,Result> map = new HashMap<>();
            DBTimeProfile.enter("hbaseResourceGet");
            // Gets and results share index order, so results[i] belongs to allKeys.get(i); only
            // one key is requested here.
            hbaseTemplate.execute(CONSUMER_RESOURCE_FEATURE, table -> {
                List<Get> gets = allKeys.stream()
                        .map(rowKey -> new Get(rowKey.getBytes())).collect(Collectors.toList());
                Result[] results = table.get(gets);
                for (int i = 0; i < results.length; i++) {
                    Result result = results[i];
                        map.put(allKeys.get(i), result);
                }
                return null;
            });

            // Null when the callback did not store this key; resolverResultValueToLong treats that
            // as empty.
            final Result newTradeToLaunchResult = map.get(newTradeToLaunchKey);
            Map<String, String> newTradeLastGmtCreateTime = new HashMap<>();
            // The second argument is an output parameter: qualifiers containing 660201 or 660301
            // are copied into it as strings, while the returned map holds the 660101 counters.
            Map<String, Long> newTradeToLaunchMap = this.resolverResultValueToLong(newTradeToLaunchResult,newTradeLastGmtCreateTime);
            // Only a qualifier exactly equal to "660201" sets the last operating trade; qualifiers
            // that merely contain it stay only in newTradeLastGmtCreateTime.
            Optional.ofNullable(newTradeLastGmtCreateTime.get("660201")).ifPresent(consumerDo::setLastOperatingNewTrade);

            // Both maps are set even when empty, which replaces any earlier values on the
            // consumer.
            consumerDo.setNewTradeDayOrderRank(newTradeToLaunchMap);
            consumerDo.setNewTradeLastGmtCreateTime(newTradeLastGmtCreateTime);
        }catch (Exception e){
            // A non-numeric 660101 value or an HBase failure ends up here, and the consumer fields
            // are then left unset.
            LOGGER.warn("TradeRepetitionLaunchService.handTradeRepetitionLaunchStat error ", e);
        }finally {
            DBTimeProfile.release();
        }
    }

    /**
     * @param result 数据项
     * @return map
     * */
    private Map<String, String> resolverResultValueToString(Result result){
        // A null or cell-less Result yields a new empty map, so callers never get null.
        if (result==null || result.isEmpty()){
            return new HashMap<>();
        }

        List<Cell> cells = result.listCells();
        Map<String, String> map = new HashMap<>(cells.size());
        for (Cell cell : cells) {
            // Qualifier and value bytes are decoded with the platform default charset; a repeated
            // qualifier keeps the last value seen.
            String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
            String value = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
            map.put(qualifier,value);
        }
        return map;
    }

    /**
     * Sorts each cell by substring of its qualifier; a qualifier matching both tests lands in both
     * maps, and one matching neither is dropped.
     */
    private Map<String, Long> resolverResultValueToLong(Result result, Map<String, String> newTradeLastGmtCreateTime){
        if (result==null || result.isEmpty()){
            return new HashMap<>();
        }
        List<Cell> cells = result.listCells();
        Map<String,Long> map = new HashMap<>(cells.size());
        for (Cell cell : cells) {
            String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
            String value = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
            if (qualifier.contains("660201")|| qualifier.contains("660301")){
                newTradeLastGmtCreateTime.put(qualifier,value);
            }
            if (qualifier.contains("660101")){
                // Long.valueOf throws NumberFormatException on a non-numeric value, which ends the
                // whole parse and is caught by handTradeRepetitionLaunchStat.
                map.put(qualifier,Long.valueOf(value));
            }

        }
        return map;
    }

    /**
     * 请求
     */
    public void handInterestPortrayalStat2 (AdvertRecommendRequestVo advertRecommendRequestVo) {
        try {
            Map<Long, Advert> advertMap = advertRecommendRequestVo.getAdvertMap();
            AppDo appDo = advertRecommendRequestVo.getAppDo();
            final Collection<Advert> adverts = advertMap.values();
            // 所有的key
            List<String> allKeys = new ArrayList<>(adverts.size() * 6 + 6);
            // Two Redis keys per advert, one for its new-trade tag and one for its id; adverts
            // sharing a tag produce the same tag key.
            adverts.forEach(advert -> {
                // 创意新行业
                String newTradeTagId = advert.getNewTradeTagId();
                Long advertId = advert.getId();
                String advertTradeKey = RedisKeyUtil.getTradeFeatureAdvertTrade(newTradeTagId);
                String advertIdKey = RedisKeyUtil.getTradeFeatureAdvertId(advertId);
                allKeys.add(advertTradeKey);
                allKeys.add(advertIdKey);
            });

            // App keys are added after all advert keys; getAll serves cached keys and sends the
            // rest to loadAll in one pipelined Redis call.
            String appTradeId = appDo.getIndustryTagPid();
            Long appId = appDo.getId();
            String appTradeKey = RedisKeyUtil.getTradeFeatureAppTrade(appTradeId);
            String appIdKey = RedisKeyUtil.getTradeFeatureAppId(appId);
            allKeys.add(appTradeKey);
            allKeys.add(appIdKey);

            // 请求数据
            Map<String, Map<String, String>> handInterestPortrayalStatMap = handInterestPortrayalStat2.getAll(allKeys);
            // 绑定静态和动态数据
            bindhandInterestPortrayalStaticStat2(advertRecommendRequestVo, handInterestPortrayalStatMap, appTradeKey, appIdKey);
            // The binders rebuild keys from the same RedisKeyUtil calls and inputs, so they match
            // the keys requested above.
            bindhandInterestPortrayalDynamicStat2(adverts, handInterestPortrayalStatMap);
        } catch (Exception e) {
            // On any failure the request and adverts keep whatever statistics they already had.
            LOGGER.warn("TradeRepetitionLaunchService.handInterestPortrayalStat error",e);
        }
    }

    /**
     * 绑定应用效果
     */
    private void bindhandInterestPortrayalStaticStat2 (AdvertRecommendRequestVo advertRecommendRequestVo,
                                                       Map<String, Map<String, String>> handInterestPortrayalStatMap, String appTradeKey, String appIdKey) {
        // bulidResultMap always returns the three metric maps, even for a key with no data, so the
        // request never receives null here.
        Map<String, Map<String, Long>> appTagMap = bulidResultMap(handInterestPortrayalStatMap, appTradeKey);
        Map<String, Map<String, Long>> appMap = bulidResultMap(handInterestPortrayalStatMap, appIdKey);
        advertRecommendRequestVo.setAppTagInNewTrade(appTagMap);
        advertRecommendRequestVo.setAppInNewTrade(appMap);
    }

    /**
     * 绑定广告效果
     */
    private void bindhandInterestPortrayalDynamicStat2 (Collection<Advert> adverts, Map<String, Map<String, String>> handInterestPortrayalStatMap) {
        // Each advert gets two maps: one from its new-trade tag key and one from its own id key.
        adverts.forEach(advert -> {
            String advertTradeKey = RedisKeyUtil.getTradeFeatureAdvertTrade(advert.getNewTradeTagId());
            String advertIdKey = RedisKeyUtil.getTradeFeatureAdvertId(advert.getId());
            Map<String, Map<String, Long>> newTradeTagIdStatMap = bulidResultMap(handInterestPortrayalStatMap, advertTradeKey);
            Map<String, Map<String, Long>> advertStatMap = bulidResultMap(handInterestPortrayalStatMap, advertIdKey);
            advert.setNewTradeInAppTag(newTradeTagIdStatMap);
            advert.setAdvertInAppTag(advertStatMap);
        });
    }

    /**
     * Turns one Redis hash (field -> JSON) into metric -> field -> count. For example, field "f1"
     * holding JSON with launchCnt 5 becomes launch: {f1: 5}.
     */
    private Map<String, Map<String, Long>> bulidResultMap (Map<String, Map<String, String>> handInterestPortrayalStatMap, String dataKey) {
        // 转换成的map为  {effect: {field: 值}, launch: {field: 值}, click: {field: 值}}
        Map<String, Map<String, Long>> resultMap = new HashMap<>();
        // A key missing from the loaded map is treated as an empty hash, which yields three empty
        // inner maps.
        Map<String, String> tradeFetureDataMap = Optional.ofNullable(handInterestPortrayalStatMap.get(dataKey)).orElse(new HashMap<>());
        Map<String, Long> dataEffectMap = new HashMap<>();
        Map<String, Long> dataClickMap = new HashMap<>();
        Map<String, Long> dataLaunchMap = new HashMap<>();
        tradeFetureDataMap.entrySet().forEach(entry -> {
            String key = entry.getKey();
            String str = entry.getValue();
            // Empty JSON strings are skipped, so that field is absent from all three metric maps
            // rather than mapped to null.
            if (StringUtils.isEmpty(str)) {
                return;
            }
            // Malformed JSON throws and aborts handInterestPortrayalStat2. Note the pairing:
            // effect takes actClickCnt, click takes chargeCnt and launch takes launchCnt.
            TradeFetureData tradeFetureData = JSONObject.parseObject(str, TradeFetureData.class);
            dataEffectMap.put(key, tradeFetureData.getActClickCnt());
            dataClickMap.put(key, tradeFetureData.getChargeCnt());
            dataLaunchMap.put(key, tradeFetureData.getLaunchCnt());
        });
        resultMap.put(EFFECT, dataEffectMap);
        resultMap.put(CLICK, dataClickMap);
        resultMap.put(LAUNCH, dataLaunchMap);
        return resultMap;
    }

    /**
     * Cache of Redis hashes keyed by Redis key and shared by every request to this service;
     * entries expire five minutes after being written.
     */
    private LoadingCache<String, Map<String, String>> handInterestPortrayalStat2 = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES).build(new CacheLoader<String, Map<String, String>>() {
                @Override
                public Map<String, String> load(String key) throws Exception {
                    // Only getAll is supported; a plain get on this cache fails with this
                    // exception.
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<String, Map<String, String>> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Guava passes only the keys not already cached.
                    return pipelineHgetAllNoBatch(Lists.newArrayList(keys));
                }
            });

    /**
     * 请求
     */
        public void handInterestPortrayalStat(AdvertRecommendRequestVo advertRecommendRequestVo) {
        // Builds six row keys per advert (three metrics at two levels) plus six for the app. The
        // leading digit marks the level: 1 advert trade tag, 2 app industry tag, 3 app id, 4
        // advert id.
        try {
            Map<Long, Advert> advertMap = advertRecommendRequestVo.getAdvertMap();
            AppDo appDo = advertRecommendRequestVo.getAppDo();
            final Collection<Advert> adverts = advertMap.values();
            // 所有的key
            List<String> allKeys = new ArrayList<>(adverts.size() * 6 + 6);
            // 用于存《advert, {true/false, {click/launch/effect, key}}》  true：创意所在的新购行业，    false：广告ID
            Map<Advert, Map<Boolean, Map<String, String>>> advertRowKeys = new HashMap<>(adverts.size());

            // 构造创意的key
            adverts.forEach(advert -> {
                // Metric -> row key for this advert's new-trade tag; the binder later uses it to
                // look up the loaded counters.
                Map<String, String> newTradeTagNumRowKeysMap = new HashMap<>(3);
                // 创意新行业
                String newTradeTagId = advert.getNewTradeTagId();
                // E.g. tag id "7" gives "1_launch_7", which geMD5RowKey turns into "<4 hex
                // chars>-1_launch_7".
                String newTradeTagIdLaunchKey = "1_" + LAUNCH + "_" + newTradeTagId;
                String newTradeTagIdClickKey = "1_" + CLICK + "_" + newTradeTagId;
                String newTradeTagIdEffectKey = "1_" + EFFECT + "_" + newTradeTagId;
                String newTradeTagIdLaunchRowKey = this.geMD5RowKey(newTradeTagIdLaunchKey);
                String newTradeTagIdClickRowKey = this.geMD5RowKey(newTradeTagIdClickKey);
                String newTradeTagIdEffectRowKey = this.geMD5RowKey(newTradeTagIdEffectKey);
                allKeys.add(newTradeTagIdLaunchRowKey);
                allKeys.add(newTradeTagIdClickRowKey);
                allKeys.add(newTradeTagIdEffectRowKey);
                newTradeTagNumRowKeysMap.put(LAUNCH, newTradeTagIdLaunchRowKey);
                newTradeTagNumRowKeysMap.put(CLICK, newTradeTagIdClickRowKey);
                newTradeTagNumRowKeysMap.put(EFFECT, newTradeTagIdEffectRowKey);
                Map<String, String> advertRowKeysMap = new HashMap<>(3);

                // 广告层
                Long advertId = advert.getId();
                // Prefix 4 keeps advert-id rows apart from tag rows even when an id equals a tag
                // id.
                String advertLaunchKey = "4_" + LAUNCH + "_" + advertId;
                String advertClickKey = "4_" + CLICK + "_" + advertId;
                String advertEffectKey = "4_" + EFFECT + "_" + advertId;
                String advertLaunchRowKey = this.geMD5RowKey(advertLaunchKey);
                String advertClickRowKey = this.geMD5RowKey(advertClickKey);
                String advertEffectRowKey = this.geMD5RowKey(advertEffectKey);
                advertRowKeysMap.put(LAUNCH, advertLaunchRowKey);
                advertRowKeysMap.put(CLICK, advertClickRowKey);
                advertRowKeysMap.put(EFFECT, advertEffectRowKey);
                allKeys.add(advertLaunchRowKey);
                allKeys.add(advertClickRowKey);
                allKeys.add(advertEffectRowKey);

                // Convention used by both binders: true holds the trade-tag row keys and false
                // holds the advert-id row keys.
                Map<Boolean, Map<String, String>> isnewTradeTagNumRowKeysMap = new HashMap<>(2);
                isnewTradeTagNumRowKeysMap.put(true, newTradeTagNumRowKeysMap);
                isnewTradeTagNumRowKeysMap.put(false, advertRowKeysMap);
                advertRowKeys.put(advert, isnewTradeTagNumRowKeysMap);
            });

            // 构造应用的key
            Map<String, String> appTradeRowKeysMap = new HashMap<>(3);
            // App industry tag rows use prefix 2, and app id rows below use prefix 3.
            String industryTagPid = appDo.getIndustryTagPid();
            String industryTagPidLaunchKey = "2_" + LAUNCH + "_" + industryTagPid;
            String industryTagPidClickKey = "2_" + CLICK + "_" + industryTagPid;
            String industryTagPidEffectKey = "2_" + EFFECT + "_" + industryTagPid;
            String newTradeTagNumLaunchRowKey = this.geMD5RowKey(industryTagPidLaunchKey);
            String newTradeTagNumClickRowKey = this.geMD5RowKey(industryTagPidClickKey);
            String newTradeTagNumEffectRowKey = this.geMD5RowKey(industryTagPidEffectKey);
            allKeys.add(newTradeTagNumLaunchRowKey);
            allKeys.add(newTradeTagNumClickRowKey);
            allKeys.add(newTradeTagNumEffectRowKey);
            appTradeRowKeysMap.put(LAUNCH, newTradeTagNumLaunchRowKey);
            appTradeRowKeysMap.put(CLICK, newTradeTagNumClickRowKey);
            appTradeRowKeysMap.put(EFFECT, newTradeTagNumEffectRowKey);

            Map<String, String> appRowKeysMap = new HashMap<>(3);
            Long appId = appDo.getId();
            String appLaunchKey = "3_" + LAUNCH + "_" + appId;
            String appClickKey = "3_" + CLICK + "_" + appId;
            String appEffectKey = "3_" + EFFECT + "_" + appId;
            String appLaunchRowKey = this.geMD5RowKey(appLaunchKey);
            String appClickRowKey = this.geMD5RowKey(appClickKey);
            String appEffectRowKey = this.geMD5RowKey(appEffectKey);
            allKeys.add(appLaunchRowKey);
            allKeys.add(appClickRowKey);
            allKeys.add(appEffectRowKey);
            appRowKeysMap.put(LAUNCH, appLaunchRowKey);
            appRowKeysMap.put(CLICK, appClickRowKey);
            appRowKeysMap.put(EFFECT, appEffectRowKey);

            // Same true/false convention as for adverts: true is the industry tag, false is the
            // app id.
            Map<Boolean, Map<String, String>> isAppTradeRowKeysMap = new HashMap<>(2);
            isAppTradeRowKeysMap.put(true, appTradeRowKeysMap);
            isAppTradeRowKeysMap.put(false, appRowKeysMap);

            // 请求数据
            Map<String, Map<String, Long>> handInterestPortrayalStatMap = handInterestPortrayalStat.getAll(allKeys);

            // 绑定动态和静态数据
            bindhandInterestPortrayalDynamicStat(adverts, advertRowKeys, handInterestPortrayalStatMap);
            // Both binders pass their metric -> row-key maps, together with the loaded row-key ->
            // counters map, to MapUtils.translate.
            bindhandInterestPortrayalStaticStat(advertRecommendRequestVo, isAppTradeRowKeysMap, handInterestPortrayalStatMap);
        } catch (Exception e) {
            // The HBase loader logs and swallows its own errors, so this mainly catches cache
            // errors and failures in the binding steps.
            LOGGER.warn("TradeRepetitionLaunchService.handInterestPortrayalStat error",e);
        }
    }

    /**
     * 绑定应用效果
     */
    private void bindhandInterestPortrayalStaticStat (AdvertRecommendRequestVo advertRecommendRequestVo, Map<Boolean, Map<String, String>> isAppTradeRowKeysMap, Map<String, Map<String, Long>> handInterestPortrayalStatMap) {
        // true holds the app industry tag keys, bound with setAppTagInNewTrade; false holds the
        // app id keys, bound with setAppInNewTrade.
        Map<String, String> appTradeRowKeysMap = isAppTradeRowKeysMap.get(true);
        Map<String, String> appRowKeysMap = isAppTradeRowKeysMap.get(false);
        Map<String, Map<String, Long>> appTradeStatMap = MapUtils.translate(appTradeRowKeysMap, handInterestPortrayalStatMap);
        Map<String, Map<String, Long>> appStatMap = MapUtils.translate(appRowKeysMap, handInterestPortrayalStatMap);
        advertRecommendRequestVo.setAppTagInNewTrade(appTradeStatMap);
        advertRecommendRequestVo.setAppInNewTrade(appStatMap);
    }

    /**
     * 绑定广告效果
     */
    private void bindhandInterestPortrayalDynamicStat (Collection<Advert> adverts, Map<Advert, Map<Boolean, Map<String, String>>> advertRowKeys, Map<String, Map<String, Long>> handInterestPortrayalStatMap) {
        // advertRowKeys was filled from this same collection, so each advert finds its entry here.
        adverts.forEach(advert -> {
            Map<Boolean, Map<String, String>> rowKeysMap = advertRowKeys.get(advert);
            Map<String, String> newTradeTagIdRowKeysMap = rowKeysMap.get(true);
            Map<String, String> advertRowKeysMap = rowKeysMap.get(false);
            Map<String, Map<String, Long>> newTradeTagIdStatMap = MapUtils.translate(newTradeTagIdRowKeysMap, handInterestPortrayalStatMap);
            Map<String, Map<String, Long>> advertStatMap = MapUtils.translate(advertRowKeysMap, handInterestPortrayalStatMap);
            advert.setNewTradeInAppTag(newTradeTagIdStatMap);
            advert.setAdvertInAppTag(advertStatMap);
        });
    }

    /**
     * Cache of HBase row key -> (qualifier -> count), shared across requests with a five-minute
     * write expiry; misses go to HBase in one batch.
     */
    private LoadingCache<String, Map<String, Long>> handInterestPortrayalStat = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES).build(new CacheLoader<String, Map<String, Long>>() {
        @Override
        public Map<String, Long> load(String key) throws Exception {
            throw new UnsupportedOperationException("not support single query");
        }

        @Override
        public Map<String, Map<String, Long>> loadAll(Iterable<? extends String> keys) throws Exception {
            // Guava's getAll requires a value for every requested key. If the HBase read fails and
            // returns an incomplete map, getAll throws, and handInterestPortrayalStat catches it.
            return gethandInterestPortrayalStat(keys);
        }
    });


    /***
     * 请求HBase数据
     */
    private Map<String, Map<String, Long>> gethandInterestPortrayalStat(Iterable<? extends String> keys) {
        // Copied into a list so that index i of the HBase results maps back to the key that
        // produced it.
        List<String> allKeys = Lists.newArrayList(keys);
        Map<String, Map<String, Long>> returnMap = Maps.newHashMapWithExpectedSize(allKeys.size());
        DBTimeProfile.enter("hbaseResourceGet");
        try {
            hbaseTemplate.execute(TB_TRADE_FEATURE_DI, table -> {
                List<Get> gets = allKeys.stream()
                        .map(rowKey -> new Get(rowKey.getBytes())).collect(Collectors.toList());
                Result[] results = table.get(gets);
                for (int i = 0; i < results.length; i++) {
                    Result result = results[i];
                    // Missing rows are stored as empty maps, so each requested key gets a value
                    // and the empty result is cached for five minutes.
                    if (result == null || result.isEmpty() ) {
                        returnMap.put(allKeys.get(i), new HashMap<>());
                    } else {
                        List<Cell> cells = result.listCells();
                        Map<String,Long> resultMap = Maps.newHashMapWithExpectedSize(cells.size());
                        for (Cell cell : cells) {
                            String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
                            String value = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                            // A non-numeric value throws inside the callback, which ends the whole
                            // batch; the catch below then returns whatever was collected so far.
                            resultMap.put(qualifier,Long.valueOf(value));
                        }
                        returnMap.put(allKeys.get(i), resultMap);
                    }
                }
                return null;
            });
        } catch (Exception e) {
            LOGGER.warn("TradeRepetitionLaunchService.gethandInterestPortrayalStat happend error",e);
        }finally {
            DBTimeProfile.release();
        }
        return returnMap;
    }

    /**
     * Sends one HGETALL per key in a single pipeline on nezhaStringRedisTemplate, which this class
     * inherits from CacheService.
     */
    private Map<String, Map<String, String>> pipelineHgetAllNoBatch(final List<String> keys) {
        // An empty or null key list returns an empty map without contacting Redis.
        if(CollectionUtils.isEmpty(keys)){
            return new HashMap<>();
        }
        Map<String, Map<String, String>> valuesMap = new HashMap<>(keys.size());
        List<Object> pipResults = nezhaStringRedisTemplate.executePipelined(new SessionCallback<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public Object execute(RedisOperations operations) throws DataAccessException{
                StringRedisTemplate template = (StringRedisTemplate) operations;
                for(String key: keys) {
                    // Inside a pipeline this call only queues the command; its reply arrives in
                    // the list returned by executePipelined, in command order.
                    template.opsForHash().entries(key);
                }
                return null;
            }
        });
        // Replies line up with keys by index. A null reply leaves the key out of the result, and
        // null fields or values inside a hash are dropped.
        for (int index = 0; index < keys.size(); index++) {
            Object pipResult = pipResults.get(index);
            String key = keys.get(index);
            if(pipResult != null) {
                Map valMap = (Map)pipResult;
                Map<String,String> hMap = new HashMap<>();
                valMap.forEach((vkey,val) ->{
                    if(vkey !=null && val != null) {
                        hMap.put(vkey.toString(), val.toString());
                    }
                } );
                valuesMap.put(key, hMap);
            }
        }
        return valuesMap;
    }

    /**
     * 行键：原key的MD5前4位 + "-" + 原key
     */
    @NotNull
    private String geMD5RowKey(String newTradeTagNumLaunchKey) {
        // E.g. "3_click_9" becomes the first four hex characters of its MD5, then "-3_click_9";
        // the bytes use the platform default charset.
        return DigestUtils.md5DigestAsHex(newTradeTagNumLaunchKey.getBytes()).substring(0, 4) + "-" + newTradeTagNumLaunchKey;
    }

}
