/*
 * Adjusts CPC bids by scaling each orientation package's rank score and final fee by a factor from
 * CpcAutoBidding. getAutoBidding builds two queries per package: one for advert plus package, one
 * that also carries the app. getDataFromCache turns these into daily and hourly Redis statistics
 * keys and fetches 7-day pay/complete conversion rows, then buildData merges it all into one
 * CpcAutoBiddingInfo per package, keyed advertId_packageId_appId. Four Guava caches front Redis
 * and the conversion service, and the factor applied to each key is fed back into the next
 * computation. On an exception the list is logged and returned as it stands.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert.impl;

import cn.com.talrevex.nezha.alg.alg.cpcautobidding.CpcAutoBidding;
import cn.com.talrevex.nezha.alg.alg.cpcautobidding.CpcAutoBiddingInfo;
import cn.com.talrevex.nezha.alg.alg.cpcautobidding.CpcAutoBiddingParams;
import cn.com.talrevex.nezha.alg.alg.cpcautobidding.CpcAutoBiddingResult;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertCPCAutoService;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.enums.AdvertStatisticsReportSubtypeEnum;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.service.advert.feature.AdvertConversionDataService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.CpcAutoBiddingDataVo;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.StringRedisHelper;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

/**
 * 广告后台出价自动调价反馈的策略实现
 */
@Service
public class AdvertCPCAutoServiceImpl extends CacheService implements AdvertCPCAutoService {

    /**
     * Backs PayAndFinishTrans7DayDataCache; it is asked for many row keys in one call and returns
     * a row map per key.
     */
    @Autowired
    private AdvertConversionDataService advertConversionDataService;

    /**
     * Column name in a 7-day row map that holds cost; a missing column is read as 0.
     */
    private static final String ORIENT_COST = "charge_fees";

    /**
     * Column name in a 7-day row map that holds the conversion count; a missing column is read as
     * 0.
     */
    private static final String ORIENT_CONVERT = "cnt";

    /**
     * Statistics per Redis key, kept 2 minutes after being written. Single loads throw, so callers
     * must use getAll, which loadAll serves with one multi-get on the inherited
     * nezhaStringRedisTemplate.
     */
    private LoadingCache<String, CpcAutoBiddingDataVo> CpcAutoBiddingCache = CacheBuilder.newBuilder().expireAfterWrite(2, TimeUnit.MINUTES).build(new CacheLoader<String, CpcAutoBiddingDataVo>() {
        @Override
        public CpcAutoBiddingDataVo load(String key) throws Exception {
            throw new UnsupportedOperationException("not support single query");
        }

        @Override
        public Map<String, CpcAutoBiddingDataVo> loadAll(Iterable<? extends String> keys) {
            return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, CpcAutoBiddingDataVo.class, CpcAutoBiddingDataVo::new);
        }
    });

    /**
     * Factor last applied to each advertId_packageId_appId key, kept 60 minutes after each put. A
     * miss yields Optional.empty because Guava caches reject null values, so the first computation
     * for a key gets null as the previous factor.
     */
    private LoadingCache<String, Optional<Double>> LastCpcAutoBiddingFactorCache = CacheBuilder.newBuilder().expireAfterWrite(60, TimeUnit.MINUTES).build(new CacheLoader<String, Optional<Double>>() {
        @Override
        public Optional<Double> load(String key) throws Exception {
            return Optional.empty();
        }
    });

    /**
     * Tuning parameters parsed as JSON from one Redis key and kept 2 hours; a blank or absent
     * value gives a default-constructed CpcAutoBiddingParams.
     */
    private LoadingCache<String, CpcAutoBiddingParams> CpcAutoParamsCache = CacheBuilder.newBuilder().expireAfterWrite(2, TimeUnit.HOURS).build(new CacheLoader<String, CpcAutoBiddingParams>() {
        @Override
        public CpcAutoBiddingParams load(String key) throws Exception {
            String params = nezhaStringRedisTemplate.opsForValue().get(key);
            if(StringUtils.isBlank(params)) {
                return new CpcAutoBiddingParams();
            }
            JSONObject jsonObject = JSONObject.parseObject(params);
            return JSONObject.toJavaObject(jsonObject, CpcAutoBiddingParams.class);
        }
    });

    /**
     * 7-day pay/complete rows keyed by the MD5-prefixed row key, kept one day and loaded only in
     * batches. The day string is part of every key, so a new day asks for new keys.
     */
    private LoadingCache<String, Map<String, Long>> PayAndFinishTrans7DayDataCache = CacheBuilder.newBuilder().expireAfterWrite(1, TimeUnit.DAYS).build(new CacheLoader<String, Map<String, Long>>() {
        @Override
        public Map<String, Long> load(String key) throws Exception {
            throw new UnsupportedOperationException("not support single query");
        }

        @Override
        public Map<String, Map<String, Long>> loadAll(Iterable<? extends String> keys) {
            return advertConversionDataService.getAdvertConverionDataByKey(Lists.newArrayList(keys));
        }
    });

    @Override
    public List<OrientationPackage> getAutoBidding(List<OrientationPackage> newCPCList, Long appId) {

        try {
            // Paired with DBTimeProfile.release in the finally block, so the timing section closes
            // on every return path.
            DBTimeProfile.enter("getAutoBidding");
            // Each package contributes two queries, without and with appId; they are later found
            // again by AutoQuery equality, so their order here does not matter.
            List<AutoQuery> allKeys = Lists.newArrayList();
            newCPCList.forEach(item -> {
                AutoQuery advertQuery= createAdvertQuery(item);
                AutoQuery advertAppQuery = createAdvertAppQuery(item, appId);
                allKeys.add(advertQuery);
                allKeys.add(advertAppQuery);
            });
            Map<String, CpcAutoBiddingInfo> dataFromCacheMap = getDataFromCache(allKeys, newCPCList, appId);
            // An empty map means the list was empty or the statistics lookup failed; then no
            // package is adjusted.
            if(dataFromCacheMap.isEmpty()) {
                return newCPCList;
            }
            // Parameters are read once and shared by every package in the batch.
            CpcAutoBiddingParams cpcAutoBiddingParams = CpcAutoParamsCache.get(RedisKeyUtil.getCpcAutoBiddingParamsKey());
            for(OrientationPackage data : newCPCList) {
                // Same key format that buildData uses for its result map, so every package with
                // data finds its CpcAutoBiddingInfo.
                String key = data.getAdvertId() + "_" + data.getId() + "_" + appId;
                CpcAutoBiddingInfo cbInfo = dataFromCacheMap.get(key);
                Double lastCpcAutoBiddingFactor = LastCpcAutoBiddingFactorCache.get(key).orElse(null);

                CpcAutoBiddingResult autoBiddingResult = CpcAutoBidding.cpcAutoBiddingFactor(cbInfo, lastCpcAutoBiddingFactor, cpcAutoBiddingParams);
                // A null factor from the algorithm means no change, treated as 1.0.
                Double cpcAutoBiddingFactor = Optional.ofNullable(autoBiddingResult.getCpcAutoBiddingFactor()).orElse(1D);
                // Both the rank score and the fee are scaled by the same factor. Example: rank
                // score 2.5, fee 99 and factor 1.1 give 2.75 and 108.9.
                Double finalRankScore = data.getRankScore() * cpcAutoBiddingFactor;
                Double finalFee = data.getFinalFee() * cpcAutoBiddingFactor;
                data.setRankScore(finalRankScore);
                data.setCpcAutoBiddingResult(autoBiddingResult);
                // longValue drops the fraction, so the 108.9 fee above is stored as 108.
                data.setFinalFee(finalFee.longValue());
                // Stores the factor actually applied (1.0 when the algorithm gave none), so the
                // next call within 60 minutes passes it as the previous factor.
                LastCpcAutoBiddingFactorCache.put(key, Optional.of(cpcAutoBiddingFactor));
            }
            return newCPCList;
        } catch (Exception e) {
            // Packages handled before the error keep the changes already made to them.
            logger.error("getAutoBidding happened error:{}", e);
            return newCPCList;
        } finally {
            DBTimeProfile.release();
        }
    }

    private Map<String, CpcAutoBiddingInfo> getDataFromCache(List<AutoQuery> allKeys, List<OrientationPackage> newCPCList, Long targetAppId) {
        try {
            // The day and hour strings come from formatters inherited from CacheService. Each
            // query therefore maps to one daily and one hourly key, and every query shares the
            // same strings.
            String dayFormat = LocalDate.now().format(DAY_FORMATTER);
            Map<AutoQuery, String> dayDataKeyMap = new HashMap<>();

            String timeFormat = LocalDateTime.now().format(HOUR_FORMATTER);
            Map<AutoQuery, String> timeDataKeyMap = new HashMap<>();
            // Packages with the same advert and id produce equal AutoQuery objects, which collapse
            // into a single map entry here.
            allKeys.forEach(data -> {
                Long advertId = data.getAdvertId();
                Long pckgId = data.getPackageId();
                Long appId = data.getAppId();
                String dayDataKey = RedisKeyUtil.getCPCAutoKey(advertId, pckgId, appId, dayFormat);
                String timeDataKey = RedisKeyUtil.getCPCAutoKey(advertId, pckgId, appId, timeFormat);
                dayDataKeyMap.put(data, dayDataKey);
                timeDataKeyMap.put(data, timeDataKey);
            });
            // Day and hour keys are fetched in separate batches; both go through the 2-minute
            // cache.
            Map<String, CpcAutoBiddingDataVo> cpcAutoDayDataMap = CpcAutoBiddingCache.getAll(dayDataKeyMap.values());
            Map<String, CpcAutoBiddingDataVo> cpcAutoTimeDataMap = CpcAutoBiddingCache.getAll(timeDataKeyMap.values());

            // Only pay and complete packages get 7-day rows; other conversion types leave those
            // fields unset in buildData.
            Map<String, Map<String, Long>> payOrFinishTrans7dayData = getPayOrFinishTrans7dayData(newCPCList, targetAppId, dayFormat);

            // Results are re-keyed by AutoQuery so buildData can look them up with newly built
            // queries; this relies on AutoQuery's equals and hashCode.
            Map<AutoQuery, CpcAutoBiddingDataVo> dayDataMap = MapUtils.translate(dayDataKeyMap, cpcAutoDayDataMap);
            Map<AutoQuery, CpcAutoBiddingDataVo> timeDataMap = MapUtils.translate(timeDataKeyMap, cpcAutoTimeDataMap);
            return buildData(newCPCList,targetAppId, dayDataMap, timeDataMap, payOrFinishTrans7dayData,dayFormat);
        } catch (Exception e) {
            logger.error("getAutoBidding happened error:{}", e);
            return Maps.newHashMap();
        }
    }

    /**
     * 查询付费与完成类型转化的7日数据
     */
    private Map<String, Map<String, Long>> getPayOrFinishTrans7dayData(List<OrientationPackage> newCPCList, Long targetAppId, String dayFormat) {
        // Keeps packages whose conversion type equals the PAY or COMPLETE code.
        List<OrientationPackage> payOrFinishList = newCPCList.stream()
                .filter(pkg -> AdvertStatisticsReportSubtypeEnum.PAY.getCode().equals(pkg.getCvrType()) || AdvertStatisticsReportSubtypeEnum.COMPLETE.getCode().equals(pkg.getCvrType()))
                .collect(Collectors.toList());
        List<String> rowKeys = Lists.newArrayList();
        // Two row keys per package, one at app level and one with no app, matching the two keys
        // buildData reads.
        payOrFinishList.stream().forEach(pkg -> {
            String appRowKey = buildPayOrFinishTrans7dayDataRowKey(pkg, targetAppId, dayFormat);
            String rowKey = buildPayOrFinishTrans7dayDataRowKey(pkg, null, dayFormat);
            rowKeys.add(rowKey);
            rowKeys.add(appRowKey);
        });
        try {
            // A failed batch load returns an empty map, so buildData finds no 7-day row for any
            // package.
            return PayAndFinishTrans7DayDataCache.getAll(rowKeys);
        } catch (Exception e) {
            logger.error("getPayOrFinishTrans7dayData happened error:{}", e);
            return Maps.newHashMap();
        }
    }

    /**
     * 构建7日数据的RowKey，前缀为原始key的MD5前4位
     */
    private String buildPayOrFinishTrans7dayDataRowKey(OrientationPackage pkg, Long targetAppId, String dayFormat) {
        String rawKey;
        // A null app leaves out the app part. Example: advert 12, package 34, app 5, type 3 gives
        // "12_34_5_3_" plus the day; without the app it gives "12_34_3_" plus the day.
        if (targetAppId == null) {
            rawKey = pkg.getAdvertId() + "_" + pkg.getId() + "_"+ pkg.getCvrType() + "_" + dayFormat;
        } else {
            rawKey = pkg.getAdvertId() + "_" + pkg.getId() + "_" + targetAppId + "_"+pkg.getCvrType() + "_" + dayFormat;
        }
        // Prefixes the raw key with the first four hex characters of its MD5 and a dash. buildData
        // rebuilds keys with this same method, so lookups match the keys that were loaded.
        return DigestUtils.md5DigestAsHex(rawKey.getBytes()).substring(0, 4) + "-" + rawKey;
    }

    private Map<String, CpcAutoBiddingInfo> buildData(List<OrientationPackage> newCPCList, Long appId,
                                               Map<AutoQuery, CpcAutoBiddingDataVo> dayDataMap,
                                               Map<AutoQuery, CpcAutoBiddingDataVo> timeDataMap,
                                               Map<String, Map<String, Long>> payOrFinishTrans7dayData,String dayformate) {
        Map<String, CpcAutoBiddingInfo> resultMap = new HashMap<>();
        newCPCList.forEach(data -> {
            Long advertId = data.getAdvertId();
            Long orientId = data.getId();
            // A package with a null conversion type throws here; getDataFromCache catches this and
            // returns an empty map for the whole batch.
            String cvrType = data.getCvrType().toString();
            // Result key, matching the one getAutoBidding looks up.
            String key = advertId + "_" + orientId + "_" + appId;
            String advertAppCvrtypeKey = buildPayOrFinishTrans7dayDataRowKey(data, appId, dayformate);
            String advertCvrtypeKey = buildPayOrFinishTrans7dayDataRowKey(data, null, dayformate);
            CpcAutoBiddingInfo cbInfo = new CpcAutoBiddingInfo();

            cbInfo.setAdvertId(advertId);
            cbInfo.setOrientId(orientId);
            cbInfo.setAppId(appId);
            cbInfo.setConvertType(data.getCvrType());
            cbInfo.setAutoBiddingType(data.getAutoBiddingType());
            // The package's convert cost is passed to the algorithm as its target.
            cbInfo.setTarget(data.getConvertCost());

            AutoQuery advertQuery = createAdvertQuery(data);
            AutoQuery advertAppQuery = createAdvertAppQuery(data, appId);

            // A query with no statistics falls back to a new CpcAutoBiddingDataVo, so its fields
            // take that object's defaults.
            CpcAutoBiddingDataVo dayAdvertAppVo = dayDataMap.getOrDefault(advertAppQuery, new CpcAutoBiddingDataVo());
            Map<String, Long> dayBackendCntAdvertAppMap = dayAdvertAppVo.getBackendCntMap();
            CpcAutoBiddingDataVo timeAdvertAppVo = timeDataMap.getOrDefault(advertAppQuery, new CpcAutoBiddingDataVo());
            Map<String, Long> timeBackendCntAdvertAppMap = timeAdvertAppVo.getBackendCntMap();

            cbInfo.setOrientAppCostToday(dayAdvertAppVo.getChargeFees());
            // For the LAND type, conversions are actual clicks; other types read the backend count
            // map under the type string, with 0 when it is absent.
            cbInfo.setOrientAppConvertToday(AdvertStatisticsReportSubtypeEnum.LAND.getCode().equals(cvrType) ? dayAdvertAppVo.getActClickCnt() : dayBackendCntAdvertAppMap.getOrDefault(cvrType, 0L));
            cbInfo.setOrientAppBiddingCntToday(dayAdvertAppVo.getBidCnt());
            cbInfo.setOrientAppRankScore10(dayAdvertAppVo.getScore10());
            cbInfo.setOrientAppRankScore9(dayAdvertAppVo.getScore9());
            cbInfo.setOrientAppRankScore8(dayAdvertAppVo.getScore8());
            // 7-day fields are set only when a row exists; otherwise they keep
            // CpcAutoBiddingInfo's defaults.
            Map<String, Long> payOrFinishAppDataMap = payOrFinishTrans7dayData.get(advertAppCvrtypeKey);
            if(payOrFinishAppDataMap!=null){
                cbInfo.setOrientAppConvert7day(payOrFinishAppDataMap.getOrDefault(ORIENT_CONVERT,0L));
                cbInfo.setOrientAppCost7day(payOrFinishAppDataMap.getOrDefault(ORIENT_COST,0L));
            }

            // Hourly app-level figures, built the same way as the daily ones above.
            cbInfo.setOrientAppCostHour(timeAdvertAppVo.getChargeFees());
            cbInfo.setOrientAppConvertHour(AdvertStatisticsReportSubtypeEnum.LAND.getCode().equals(cvrType) ? timeAdvertAppVo.getActClickCnt() : timeBackendCntAdvertAppMap.getOrDefault(cvrType, 0L));
            cbInfo.setOrientAppBiddingCntHour(timeAdvertAppVo.getBidCnt());
            cbInfo.setOrientAppHourRankScore10(timeAdvertAppVo.getScore10());
            cbInfo.setOrientAppHourRankScore9(timeAdvertAppVo.getScore9());
            cbInfo.setOrientAppHourRankScore8(timeAdvertAppVo.getScore8());

            // The same fields again for the package-level query, which has no app.
            CpcAutoBiddingDataVo dayAdvertVo = dayDataMap.getOrDefault(advertQuery, new CpcAutoBiddingDataVo());
            Map<String, Long> dayBackendCntAdvertMap = dayAdvertVo.getBackendCntMap();
            CpcAutoBiddingDataVo timeAdvertVo = timeDataMap.getOrDefault(advertQuery, new CpcAutoBiddingDataVo());
            Map<String, Long> timeBackendCntAdvertMap = timeAdvertVo.getBackendCntMap();

            cbInfo.setOrientCostToday(dayAdvertVo.getChargeFees());
            cbInfo.setOrientConvertToday(AdvertStatisticsReportSubtypeEnum.LAND.getCode().equals(cvrType) ? dayAdvertVo.getActClickCnt() : dayBackendCntAdvertMap.getOrDefault(cvrType, 0L));
            cbInfo.setOrientBiddingCntToday(dayAdvertVo.getBidCnt());
            cbInfo.setOrientRankScore10(dayAdvertVo.getScore10());
            cbInfo.setOrientRankScore9(dayAdvertVo.getScore9());
            cbInfo.setOrientRankScore8(dayAdvertVo.getScore8());

            Map<String, Long> payOrFinishDataMap = payOrFinishTrans7dayData.get(advertCvrtypeKey);
            if(payOrFinishDataMap!=null){
                cbInfo.setOrientConvert7day(payOrFinishDataMap.getOrDefault(ORIENT_CONVERT,0L));
                cbInfo.setOrientCost7day(payOrFinishDataMap.getOrDefault(ORIENT_COST,0L));
            }
            cbInfo.setOrientCostHour(timeAdvertVo.getChargeFees());
            cbInfo.setOrientConvertHour(AdvertStatisticsReportSubtypeEnum.LAND.getCode().equals(cvrType) ? timeAdvertVo.getActClickCnt() : timeBackendCntAdvertMap.getOrDefault(cvrType, 0L));
            cbInfo.setOrientBiddingCntHour(timeAdvertVo.getBidCnt());
            cbInfo.setOrientHourRankScore10(timeAdvertVo.getScore10());
            cbInfo.setOrientHourRankScore9(timeAdvertVo.getScore9());
            cbInfo.setOrientHourRankScore8(timeAdvertVo.getScore8());
            // A repeated package writes the same key again, and the later entry replaces the
            // earlier one.
            resultMap.put(key, cbInfo);
        });
        return resultMap;
    }

    /**
     * appId stays null, which keeps this query unequal to the app-level one unless the app-level
     * query was also given a null appId.
     */
    private AutoQuery createAdvertQuery(OrientationPackage data) {
        AutoQuery advertQuery = new AutoQuery();
        advertQuery.setAdvertId(data.getAdvertId());
        advertQuery.setPackageId(data.getId());
        return advertQuery;
    }

    private AutoQuery createAdvertAppQuery(OrientationPackage data, Long appId) {
        AutoQuery advertAppQuery = new AutoQuery();
        advertAppQuery.setAdvertId(data.getAdvertId());
        advertAppQuery.setPackageId(data.getId());
        advertAppQuery.setAppId(appId);
        return advertAppQuery;
    }

    /**
     * Map key for statistics lookups. Equality and hash cover all three ids, so an instance must
     * not change after it has been put into a map.
     */
    class AutoQuery {
        private Long advertId;
        private Long packageId;
        private Long appId;

        public Long getAdvertId() {
            return advertId;
        }

        public void setAdvertId(Long advertId) {
            this.advertId = advertId;
        }

        public Long getPackageId() {
            return packageId;
        }

        public void setPackageId(Long packageId) {
            this.packageId = packageId;
        }

        public Long getAppId() {
            return appId;
        }

        public void setAppId(Long appId) {
            this.appId = appId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AutoQuery)) return false;
            AutoQuery that = (AutoQuery) o;
            return Objects.equals(advertId, that.advertId) && Objects.equals(packageId, that.packageId) && Objects.equals(appId, that.appId);
        }

        @Override
        public int hashCode() {

            return Objects.hash(advertId, packageId, appId);
        }
    }
}
