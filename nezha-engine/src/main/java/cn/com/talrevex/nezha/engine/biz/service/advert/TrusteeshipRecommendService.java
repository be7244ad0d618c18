/*
 * Chooses which managed (weak-target) orientation packages may serve an ad request for a given app
 * and slot. recommend splits the incoming packages on their strong-target flag and passes the
 * strong-target ones through untouched. For the rest it batch-loads per-package, per-advert,
 * per-slot, per-app and per-tag statistics and rescue settings from Redis through Guava caches
 * held as instance fields, and builds one OrientInfo per package. It hands that list to
 * SlotRecommender, maps the ONTARGET and GIVEUP results back to package objects, and writes the
 * fuse and app lists onto the request object. Along the way it mutates the packages themselves,
 * and giveUpRescurePackage filters on the base-price flag that recommend copies onto them from
 * slot rescue data.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.alg.common.model.pacing.AdvertOrientInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpBySelf;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpBySelfParams;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpMeasureResult;
import cn.com.talrevex.nezha.alg.common.model.pacing.OrientInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.ResultType;
import cn.com.talrevex.nezha.alg.common.model.pacing.SlotRecommender;
import cn.com.talrevex.nezha.alg.common.model.pacing.TagInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.TrusteeshipParams;
import cn.com.talrevex.nezha.engine.api.dto.FusingOrientationPackageDto;
import cn.com.talrevex.nezha.engine.api.dto.RecommendAppDto;
import cn.com.talrevex.nezha.engine.api.dto.RescureAppDto;
import cn.com.talrevex.nezha.engine.api.dto.RescureDto;
import cn.com.talrevex.nezha.engine.api.dto.RescureSlotDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.domain.AdvertStatDo;
import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AlgoRescureEntity;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.SlotAdvertInfo;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.biz.support.StringTool;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
import cn.com.talrevex.nezha.engine.common.utils.ListToMapTools;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.StringRedisHelper;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * Under Spring Cloud's refresh scope the bean is rebuilt after a configuration refresh, so a new
 * `white` value takes effect then; because every cache below is an instance field, a rebuilt bean
 * also starts with empty caches.
 */
@Service
@RefreshScope
public class TrusteeshipRecommendService extends CacheService {

    /**
     * Comma-separated advert ids, parsed again on every recommend call, e.g. "101,202" gives {101,
     * 202}; an empty value gives an empty set, while a blank or non-numeric entry makes
     * Long.parseLong throw inside the try, so that request falls back to strong-target packages
     * only.
     */
    @Value("${trusteeship.white}")
    private String white;

    /**
     * Map keys under which bulidTagAdvertStat stores the advert-level and package-level tag lists
     * for OrientInfo.setTagRtPerformance.
     */
    private static final String ADVERT = "advert";
    private static final String PACKAGE = "orientation";

    /**
     * Holds the recommender parameters; the cache is always read with the same key, so it keeps
     * one entry. After 10 minutes the next read triggers a reload while the old value is still
     * served.
     */
    private LoadingCache<String, TrusteeshipParams> trusteeshipParamsCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(10, TimeUnit.MINUTES)
            .build(new CacheLoader<String, TrusteeshipParams>() {
                @Override
                public TrusteeshipParams load(String key) {
                    // The key argument is ignored and the fixed trusteeship-params Redis key is
                    // read; a missing Redis value yields a default-constructed TrusteeshipParams
                    // rather than null, which Guava would reject.
                    return Optional.ofNullable(nezhaStringRedisTemplate.opsForValue().get(RedisKeyUtil.getTrusteeshipParamsKey()))
                            .map(json -> JSON.parseObject(json, TrusteeshipParams.class))
                            .orElseGet(TrusteeshipParams::new);
                }

                @Override
                public ListenableFuture<TrusteeshipParams> reload(String key, TrusteeshipParams oldValue) throws Exception {
                    // Running the reload as a task on the executor inherited from the parent class
                    // keeps the Redis read off the request thread; Guava returns the old value
                    // until the future completes.
                    ListenableFutureTask<TrusteeshipParams> task = ListenableFutureTask.create(() -> load(key));
                    executorService.submit(task);
                    return task;
                }
            });

    /**
     * Today's per-package statistics, kept for one minute; like the other batch-only caches here,
     * load throws, so only getAll works, and a single get would fail with an ExecutionException.
     */
    private LoadingCache<String, AdvertStatDo> packageDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Guava's getAll needs an entry for every requested key; if loadAll leaves one
                    // out or maps it to null, getAll throws an unchecked InvalidCacheLoadException
                    // instead of returning a partial map.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * Per-slot, per-advert info (bias and cvr sets, 20-day and 7-day cost, coefficient), kept for
     * ten minutes; recordStats makes the cache count hits, misses and load times.
     */
    private LoadingCache<String, SlotAdvertInfo> slotAdvertCache = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .recordStats()
            .build(new CacheLoader<String, SlotAdvertInfo>() {
                @Override
                public SlotAdvertInfo load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, SlotAdvertInfo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, SlotAdvertInfo.class, SlotAdvertInfo::new);
                }
            });

    /**
     * Today's per-slot, per-package statistics, keyed also by the package's convert cost, so a
     * changed target cost reads a different key.
     */
    private LoadingCache<String, AdvertStatDo> slotPackageDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });


    /**
     * Today's per-slot, per-advert statistics, batch-loaded once per request for the deduplicated
     * advert ids.
     */
    private LoadingCache<String, AdvertStatDo> slotAdvertDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * Package-level rescue settings (expand, orient ratio weight, reorient, black release and
     * exception flags), kept for five minutes.
     */
    private LoadingCache<String, RescureDto> rescureOrientDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureDto>() {
                @Override
                public RescureDto load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureDto.class, RescureDto::new);
                }
            });

    /**
     * Rescue settings per package and app, which carry the app fee weight factor and the
     * cancel-stable flag.
     */
    private LoadingCache<String, RescureAppDto> rescureOrientAppDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureAppDto>() {
                @Override
                public RescureAppDto load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureAppDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureAppDto.class, RescureAppDto::new);
                }
            });

    /**
     * Rescue settings per package and slot, which carry the slot fee weight factor and the
     * base-price exception flag.
     */
    private LoadingCache<String, RescureSlotDto> rescureOrientSlotDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureSlotDto>() {
                @Override
                public RescureSlotDto load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureSlotDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureSlotDto.class, RescureSlotDto::new);
                }
            });

    /**
     * Self-help parameters kept for an hour; unlike the batch caches this one supports only
     * single-key get, and the key passed in is itself the Redis key.
     */
    private LoadingCache<String, HelpBySelfParams> helpBySelfParamsCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.HOURS)
            .build(new CacheLoader<String, HelpBySelfParams>() {
                @Override public HelpBySelfParams load(String s) throws Exception {
                    return Optional.ofNullable(nezhaStringRedisTemplate.opsForValue().get(s))
                            .map(json -> JSON.parseObject(json, HelpBySelfParams.class))
                            .orElse(new HelpBySelfParams());
                }

                @Override public Map<String, HelpBySelfParams> loadAll(Iterable<? extends String> keys) throws Exception {
                    throw new IllegalAccessException("not suppose multi query");
                }
            });

    /**
     * Returns the packages that are flagged with a base-price exception and that
     * HelpBySelf.isGiveUpBaseFlow accepts for their final fee; the flag is set by recommend from
     * slot rescue data, so packages recommend has not handled keep whatever flag they already had.
     */
    public Set<OrientationPackage> giveUpRescurePackage(Set<OrientationPackage> orientationPackages) {
        try {
            HelpBySelfParams helpBySelfParams = helpBySelfParamsCache.get(RedisKeyUtil.getHelpbyselfParamsKey());
            // Logs the parameters on roughly one call in ten thousand, keeping the log volume low
            // on a per-request path.
            if (Math.random() < 0.0001){
                logger.info("Params helpBySelfParams {}" , JSONObject.toJSONString((helpBySelfParams)));
            }
            // The null check comes first because the flag is a Boolean that may be unset; only
            // Boolean.TRUE passes.
            List<OrientationPackage> trusteeshipGiveUpPackages = orientationPackages.stream()
                .filter(orientationPackage -> orientationPackage.getBasePriceException() != null && orientationPackage.getBasePriceException())
                .filter(orientationPackage -> HelpBySelf.isGiveUpBaseFlow(orientationPackage.getFinalFee(), true, helpBySelfParams)).collect(Collectors.toList());

            Set<OrientationPackage> allPackage = new HashSet<>();
            if (trusteeshipGiveUpPackages != null) {
                logger.info("rescure give up package size: " + trusteeshipGiveUpPackages.size());
                allPackage.addAll(trusteeshipGiveUpPackages);
            }
            return allPackage;
        } catch (Exception e) {
            // Any failure, including a Redis or parse error in the params cache, is logged and
            // yields an empty set, so no package is given up on that call.
            logger.error("giveUpRescurePackage error", e);
            return new HashSet<>();
        }
    }

    /**
     * Maps each package's tag Redis key to its raw tag string, kept for three hours; only batch
     * getAll is supported.
     */
    private LoadingCache<String, String> advertPkgTagIdCache = CacheBuilder.newBuilder()
            .expireAfterWrite(3, TimeUnit.HOURS)
            .build(new CacheLoader<String, String>() {
                @Override
                public String load(String key) throws Exception {
                    throw new IllegalAccessException("advertPkgTagIdCache not suppose single query");
                }

                @Override
                public Map<String, String> loadAll(Iterable<? extends String> keys) throws Exception {
                    List<String> redisKeys = Lists.newArrayList(keys);
                    // multiGet returns values in the same order as the keys, which is why the loop
                    // pairs them by index.
                    List<String> tagIds = nezhaStringRedisTemplate.opsForValue().multiGet(redisKeys);
                    Map<String, String> resultMap = Maps.newHashMapWithExpectedSize(redisKeys.size());
                    for (int i = 0; i < redisKeys.size(); i++) {
                        // A missing Redis value becomes an empty string, because Guava rejects
                        // null values from loadAll; downstream it simply produces no tag hits.
                        resultMap.put(redisKeys.get(i), Optional.ofNullable(tagIds.get(i)).orElse(""));
                    }
                    return resultMap;
                }
            });

    /**
     * Tag statistics for both advert-level and package-level tag keys, kept for ten minutes and
     * loaded in one batch per request.
     */
    private LoadingCache<String, AdvertStatDo> tagStatDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String key) throws Exception {
                    throw new IllegalAccessException("advertPkgTagIdCache not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * Returns strong-target packages plus the managed packages the recommender placed in ONTARGET
     * or GIVEUP. Managed packages in neither group are left out, and the request object gets its
     * fusing and recommend-app sets as a side effect.
     */
    public Set<OrientationPackage> recommend(Set<OrientationPackage> orientationPackages, AdvertRecommendRequestVo advertRecommendRequestVo) {
        // These lines run before the try, so a null app or a failure while partitioning propagates
        // to the caller instead of taking the fallback below.
        AppDo appDo = advertRecommendRequestVo.getAppDo();
        Long appId = appDo.getId();
        Long slotId = appDo.getSlotId();
        // partitioningBy always yields both the true and the false key, so each list exists even
        // when it is empty.
        Map<Boolean, List<OrientationPackage>> partByTargetType = orientationPackages.stream().collect(Collectors.partitioningBy(OrientationPackage::getStrongTarget));
        List<OrientationPackage> strongTargetPackages = partByTargetType.getOrDefault(true, new ArrayList<>());
        List<OrientationPackage> weakTargetOrientationPackages = partByTargetType.getOrDefault(false, new ArrayList<>());
        try {
            // Every enter here and in the helpers is paired with a release in a finally block, so
            // the profiler's nesting stays balanced on both the normal and the exception path.
            DBTimeProfile.enter("handleTrusteeshipAdvert");
            Set<Long> whiteAdvertIds;
            if (StringUtils.isEmpty(white)){
                whiteAdvertIds = new HashSet<>();
            }else {
                whiteAdvertIds = Stream.of(white.split(",")).map(Long::parseLong).collect(Collectors.toSet());
            }
            // A set, so packages that share an advert cause a single slot-advert lookup for that
            // advert.
            Set<Long> trusteeshipAdvertIds = weakTargetOrientationPackages.stream().map(OrientationPackage::getAdvertId).collect(Collectors.toSet());

            TrusteeshipParams trusteeshipParams = trusteeshipParamsCache.getUnchecked(RedisKeyUtil.getTrusteeshipParamsKey());
            // Each batch helper rethrows cache failures as RecommendEngineException; the catch
            // below turns any of them into the strong-target-only fallback.
            Map<OrientationPackage, AdvertStatDo> packageAdvertStatDoMap = getPackageData(weakTargetOrientationPackages);

            Map<OrientationPackage, RescureDto> packageRescureDtoMap = getRescurePackageData(weakTargetOrientationPackages);

            Map<OrientationPackage, RescureAppDto> packageRescureAppDtoMap = getRescureAppPackageData(weakTargetOrientationPackages, appId);

            Map<OrientationPackage, RescureSlotDto> packageRescureSlotDtoMap = getRescureSlotPackageData(weakTargetOrientationPackages, slotId);

            Map<Long, SlotAdvertInfo> advertSlotInfoMap = getSlotAdvertInfo(trusteeshipAdvertIds, slotId);

            // The date string is computed once and passed to both tag-key builders, so keys built
            // in getTagStatData and in bulidTagAdvertStat match even when a request crosses
            // midnight.
            String nowTimes = LocalDate.now().format(DAY_FORMATTER);
            // Besides returning tag statistics, this call fills each package's hitUserInterest,
            // which bulidTagAdvertStat reads further down, so it has to run before the mapping
            // below.
            Map<String, AdvertStatDo> tagStatData = getAllTrusteeshipTagData(weakTargetOrientationPackages,appDo.getAppUserInterest(),nowTimes);

            Map<OrientationPackage, AdvertStatDo> orientationSlotDataMap = getSlotPackageData(weakTargetOrientationPackages, slotId);
            Map<Long, AdvertStatDo> advertSlotDataMap = getSlotAdvertData(trusteeshipAdvertIds, slotId);


            //获取托管推广包的探测信息
            List<OrientInfo> trusteeshipOrientInfoList = weakTargetOrientationPackages.stream().map(orientationPackage -> {
                // The map lookups in this lambda are dereferenced without null checks, so they
                // depend on getAll having returned a value for each key; one failing package
                // aborts the whole stream and sends the request to the fallback.
                Integer cvrType = orientationPackage.getCvrType();
                Long advertId = orientationPackage.getAdvertId();
                SlotAdvertInfo slotAdvertInfo = advertSlotInfoMap.get(advertId);
                List<Double> biasSet = slotAdvertInfo.getBiasSet();
                List<Double> cvrSet = slotAdvertInfo.getCvrSet();
                Double cost20d = slotAdvertInfo.getCost20d();
                Double cost7d = slotAdvertInfo.getCost7d();
                Double coefficient = slotAdvertInfo.getCoefficient();
                AdvertStatDo packageStatDo = packageAdvertStatDoMap.get(orientationPackage);
                OrientInfo orientInfo = new OrientInfo();
                RescureDto rescureDto = packageRescureDtoMap.get(orientationPackage);
                HelpMeasureResult helpMeasureResult = new HelpMeasureResult();
                // Only four rescue fields go to the recommender here; the full set is copied into
                // the package's AlgoRescureEntity further down.
                helpMeasureResult.setExpand(rescureDto.getExpand());
                helpMeasureResult.setOrientRatioWeight(rescureDto.getOrientRatioWeight());
                helpMeasureResult.setIsReorient(rescureDto.getIsReorient());
                helpMeasureResult.setIsBlackRealse(rescureDto.getIsBlackRealse());
                orientInfo.setHelpMeasureResult(helpMeasureResult);
                orientInfo.setAdvertId(advertId);
                orientInfo.setOrientId(orientationPackage.getId());
                orientInfo.setCvrSet(cvrSet);
                orientInfo.setBiasSet(biasSet);
                // Every package reaching this point is flagged as managed, since only weak-target
                // packages are mapped.
                orientInfo.setManagered(true);
                orientInfo.setCost20d(cost20d);
                orientInfo.setCost7d(cost7d);
                orientInfo.setCorrelationCoefficient(coefficient);
                orientInfo.setManageType(orientationPackage.getTargetAppLimit());
                orientInfo.setChargeType(orientationPackage.getChargeType());
                orientInfo.setTarget(orientationPackage.getConvertCost());
                orientInfo.setFee(orientationPackage.getClickFee());
                // Today's app statistics are read directly here, so a package without them fails
                // the whole mapping.
                orientInfo.setAppOrientationConvert(orientationPackage.getTodayAppStatisticData().getConvertCount().doubleValue());
                orientInfo.setAppOrientationCost(orientationPackage.getTodayAppStatisticData().getTotalConsume().doubleValue());
                orientInfo.setOrientCostG1d(packageStatDo.getChargeFees().doubleValue());
                orientInfo.setOrientConvertG1d(packageStatDo.getActClickCnt(cvrType).doubleValue());
                orientInfo.setReleaseTarget(orientationPackage.getReleaseTarget());
                orientInfo.setCvrType(orientationPackage.getCvrType());
                orientInfo.setImportantAppAfee(orientationPackage.getImportantAppFee());
                // Marks packages whose advert is listed in the configured whitelist, letting the
                // recommender treat them differently when fusing.
                orientInfo.setFuseWhite(whiteAdvertIds.contains(advertId));

                RescureAppDto rescureAppDto = packageRescureAppDtoMap.get(orientationPackage);
                // Order matters here. The app factor is set first and is then overwritten by a
                // non-null slot factor. If both are non-null, the larger one wins. For example,
                // app 1.2 and slot 0.8 give 1.2.
                orientationPackage.setFeeWeightFactor(rescureAppDto.getFeeWeightFactor());
                RescureSlotDto rescureSlotDto = packageRescureSlotDtoMap.get(orientationPackage);
                if (rescureSlotDto.getFeeWeightFactor() != null) {
                    orientationPackage.setFeeWeightFactor(rescureSlotDto.getFeeWeightFactor());
                }
                // The slot flag overwrites the package's base-price exception on every call,
                // including with null; giveUpRescurePackage reads this value.
                orientationPackage.setBasePriceException(rescureSlotDto.getBasePriceException());
                if (rescureAppDto.getFeeWeightFactor() != null && rescureSlotDto.getFeeWeightFactor() != null){
                    orientationPackage.setFeeWeightFactor(Math.max(rescureAppDto.getFeeWeightFactor(), rescureSlotDto.getFeeWeightFactor()));
                }
                // The rescue entity is built from the raw app and slot DTO values, not from the
                // merged fee weight factor set just above.
                AlgoRescureEntity algoRescureEntity = getRescureEntity(rescureDto,rescureSlotDto,rescureAppDto);
                orientationPackage.setAlgoRescureEntity(algoRescureEntity);

                // The 7-day cost and the daily app cvr are set only when their sources are
                // present; otherwise OrientInfo keeps its own defaults.
                Optional.ofNullable(orientationPackage.getRecently7DayStatisticData())
                        .map(statisticData -> statisticData.getTotalConsume().doubleValue())
                        .ifPresent(orientInfo::setOrientCostG7d);
                Optional.ofNullable(orientationPackage.getTodayAppStatisticData()).map(StatisticData::getCvr)
                        .ifPresent(orientInfo::setAppOrientCvrDay);

                // Slot-level package and advert figures are optional; a missing entry leaves the
                // matching OrientInfo fields unset instead of failing.
                Optional.ofNullable(orientationSlotDataMap.get(orientationPackage)).ifPresent(slotPackageData -> {
                    orientInfo.setSlotOrientationConvert(slotPackageData.getActClickCnt(cvrType).doubleValue());
                    orientInfo.setSlotOrientationCost(slotPackageData.getChargeFees().doubleValue());
                });
                Optional.ofNullable(advertSlotDataMap.get(advertId)).ifPresent(slotAdvertData -> {
                    orientInfo.setSlotAdvertConvert(slotAdvertData.getActClickCnt(cvrType).doubleValue());
                    orientInfo.setSlotAdvertCost(slotAdvertData.getChargeFees().doubleValue());
                });

                // Yields an empty map for packages without hit interests, and otherwise the
                // "advert" and "orientation" lists described below.
                Map<String, List<TagInfo>> tagRtPreformanceMap = bulidTagAdvertStat(orientationPackage,tagStatData,nowTimes);

                orientInfo.setTagRtPerformance(tagRtPreformanceMap);
                orientInfo.setStatAdCtr(orientationPackage.getStatCtr());
                orientInfo.setStatAdCvr(orientationPackage.getStatCvr());

                return orientInfo;
            }).collect(Collectors.toList());

            // The recommender groups AdvertOrientInfo entries by ResultType; ONTARGET and GIVEUP
            // pick packages, and FUSE1, FUSE2, ORIENT and SHIELD feed handlerTrusteeshipResult.
            Map<ResultType, Collection<AdvertOrientInfo>> trusteeshipRecommendResult = SlotRecommender.recommend(trusteeshipOrientInfoList,slotId, trusteeshipParams, 0);
            // Result entries are matched back to package objects by a new AdvertOrientInfo built
            // from advert id and package id, so a lookup only finds a package when the
            // recommender's entry compares equal to that key.
            Map<AdvertOrientInfo, OrientationPackage> packageMap = ListToMapTools.toMap(weakTargetOrientationPackages,
                    orientationPackage -> new AdvertOrientInfo(orientationPackage.getAdvertId(), orientationPackage.getId()),
                    Function.identity());
            List<OrientationPackage> trusteeshipOnTargetPackages = trusteeshipRecommendResult.getOrDefault(ResultType.ONTARGET, new ArrayList<>()).stream()
                    .map(advertOrientInfo -> {
                        // An ONTARGET entry without a matching package makes setMatchType throw,
                        // which sends the request to the fallback.
                        OrientationPackage orientationPackage = packageMap.get(advertOrientInfo);
                        orientationPackage.setMatchType(advertOrientInfo.getMatchType());
                        return orientationPackage;
                    })
                    .collect(Collectors.toList());

            // Give-up packages are kept in the result but marked as smart-shop below; they are not
            // removed here.
            List<OrientationPackage> trusteeshipGiveUpPackages = trusteeshipRecommendResult.getOrDefault(ResultType.GIVEUP, new ArrayList<>()).stream()
                    .map(packageMap::get)
                    .collect(Collectors.toList());

            // This runs before the union is built, so the request object carries fuse and app
            // results only when the recommendation succeeded up to this point.
            handlerTrusteeshipResult(appId, advertRecommendRequestVo, trusteeshipRecommendResult);

            // Because the result is a set, a package returned in both groups appears once. For
            // example, strong {A}, on-target {B} and give-up {C} give {A, B, C}, with only C
            // marked smart-shop.
            Set<OrientationPackage> allPackage = new HashSet<>(strongTargetPackages);
            allPackage.addAll(trusteeshipOnTargetPackages);
            allPackage.addAll(trusteeshipGiveUpPackages);
            // The flag is set on every returned package, so strong-target and on-target packages
            // are cleared to false even if an earlier call set them.
            allPackage.forEach(orientationPackage -> orientationPackage.setSmartShop(trusteeshipGiveUpPackages.contains(orientationPackage)));
            return allPackage;
        } catch (Exception e) {
            logger.error("handleTrusteeshipAdvert error", e);
            // On any failure only strong-target packages are returned, so all managed packages are
            // dropped for this request.
            return new HashSet<>(strongTargetPackages);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Copies each DTO's fields only when that DTO's marker field is non-null (expand, base-price
     * exception, cancel-stable flag); otherwise that group keeps the entity's defaults.
     */
    private AlgoRescureEntity getRescureEntity(RescureDto rescureDto, RescureSlotDto rescureSlotDto, RescureAppDto rescureAppDto) {
        AlgoRescureEntity algoRescureEntity = new AlgoRescureEntity();
        Optional.ofNullable(rescureDto.getExpand()).ifPresent(obj -> {
            algoRescureEntity.setCostException(rescureDto.getCostException());
            algoRescureEntity.setCostConvertException(rescureDto.getCostConvertException());
            algoRescureEntity.setFatalException(rescureDto.getFatalException());
            algoRescureEntity.setHelpBySelfType(rescureDto.getHelpBySelfType());
            algoRescureEntity.setExpand(rescureDto.getExpand());
            algoRescureEntity.setOrientRatioWeight(rescureDto.getOrientRatioWeight());
            algoRescureEntity.setIsReorient(rescureDto.getIsReorient());
            algoRescureEntity.setIsBlackRealse(rescureDto.getIsBlackRealse());
            algoRescureEntity.setRemindAE1(rescureDto.getRemindAE());
            algoRescureEntity.setResetStableFactor(rescureDto.getResetStableFactor());
        });
        Optional.ofNullable(rescureSlotDto.getBasePriceException()).ifPresent(obj -> {
            // The slot factor goes to factor 0 and the app factor to factor 1, kept apart from the
            // merged value stored on the package.
            algoRescureEntity.setFeeWeightFactor0(rescureSlotDto.getFeeWeightFactor());
            algoRescureEntity.setBasePriceException(rescureSlotDto.getBasePriceException());
            algoRescureEntity.setRemindAE2(rescureSlotDto.getRemindAE());
        });
        Optional.ofNullable(rescureAppDto.getCancelStableRelate()).ifPresent(obj -> {
            algoRescureEntity.setFeeWeightFactor1(rescureAppDto.getFeeWeightFactor());
            algoRescureEntity.setCancelStableRelate(rescureAppDto.getCancelStableRelate());
        });
        return algoRescureEntity;
    }

    /**
     * Loads today's statistics for each package in one batch; the package-to-key map is passed
     * with the loaded values to MapUtils.translate so callers can look results up by package.
     */
    private Map<OrientationPackage, AdvertStatDo> getPackageData(Collection<OrientationPackage> weakTargetOrientationPackages) {
        try {
            DBTimeProfile.enter("getPackageData");
            Map<OrientationPackage, String> packageKeysMap = ListToMapTools.toMap(weakTargetOrientationPackages, Function.identity(),
                    orientationPackage -> RedisKeyUtil.getOrientationPackageData(orientationPackage.getAdvertId(), orientationPackage.getId(), LocalDate.now().format(DAY_FORMATTER)));
            return MapUtils.translate(packageKeysMap, packageDataCache.getAll(packageKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Rescue settings are keyed by advert and package only, with no date, so the same values apply
     * every day until Redis changes.
     */
    private Map<OrientationPackage, RescureDto> getRescurePackageData(Collection<OrientationPackage> weakTargetOrientationPackages) {
        try {
            DBTimeProfile.enter("getRescurePackageData");
            Map<OrientationPackage, String> packageRescureKeysMap = ListToMapTools.toMap(weakTargetOrientationPackages, Function.identity(),
                    orientationPackage -> RedisKeyUtil.getNezhaRescureKey(orientationPackage.getAdvertId(), orientationPackage.getId()));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescurePackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * The app id comes from the request, so one batch covers the current app for all managed
     * packages.
     */
    private Map<OrientationPackage, RescureAppDto> getRescureAppPackageData(Collection<OrientationPackage> weakTargetOrientationPackages, Long appId) {
        try {
            DBTimeProfile.enter("getRescureAppPackageData");
            Map<OrientationPackage, String> packageRescureKeysMap = ListToMapTools.toMap(weakTargetOrientationPackages, Function.identity(),
                    orientationPackage -> RedisKeyUtil.getNezhaRescureAppKey(orientationPackage.getAdvertId(), orientationPackage.getId(), appId));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientAppDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescureAppPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * The slot id comes from the request; the loaded DTO supplies the slot fee weight factor and
     * the base-price flag.
     */
    private Map<OrientationPackage, RescureSlotDto> getRescureSlotPackageData(Collection<OrientationPackage> weakTargetOrientationPackages, Long slotId) {
        try {
            DBTimeProfile.enter("getRescureSlotPackageData");
            Map<OrientationPackage, String> packageRescureKeysMap = ListToMapTools.toMap(weakTargetOrientationPackages, Function.identity(),
                    orientationPackage -> RedisKeyUtil.getNezhaRescureSlotKey(orientationPackage.getAdvertId(), orientationPackage.getId(), slotId));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientSlotDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescureSlotPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Unlike the other loaders this one catches every Exception, so unchecked cache errors are
     * also wrapped in RecommendEngineException.
     */
    private Map<Long, SlotAdvertInfo> getSlotAdvertInfo(Collection<Long> advertIds, Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotAdvertInfo");
            Map<Long, String> advertKeyMap = ListToMapTools.toMap(advertIds, Function.identity(), advertId -> RedisKeyUtil.getSlotAdvertInfoKey(slotId, advertId));
            ImmutableMap<String, SlotAdvertInfo> keySlotAdvertInfoMap = slotAdvertCache.getAll(advertKeyMap.values());
            return MapUtils.translate(advertKeyMap, keySlotAdvertInfoMap);
        } catch (Exception e) {
            throw new RecommendEngineException("getSlotAdvertInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Keys combine slot, advert, package, the package's convert cost and today's date, so each
     * target cost has its own daily counter.
     */
    private Map<OrientationPackage, AdvertStatDo> getSlotPackageData(Collection<OrientationPackage> trusteeshipOrientationPackages, Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotPackageData");
            String todayDate = LocalDate.now().format(DAY_FORMATTER);
            Map<OrientationPackage, String> orientationPackageKeyMap = ListToMapTools.toMap(trusteeshipOrientationPackages,
                    Function.identity(),
                    orientationPackage -> RedisKeyUtil.getSlotPackageDataKey(slotId, orientationPackage.getAdvertId(), orientationPackage.getId(), orientationPackage.getConvertCost(), todayDate));
            return MapUtils.translate(orientationPackageKeyMap, slotPackageDataCache.getAll(orientationPackageKeyMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getSlotPackageBlackInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Keys combine slot, advert and today's date; results are looked up by advert id.
     */
    private Map<Long, AdvertStatDo> getSlotAdvertData(Collection<Long> advertIds, Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotPackageData");
            String todayDate = LocalDate.now().format(DAY_FORMATTER);
            Map<Long, String> advertIdKeyMap = ListToMapTools.toMap(advertIds,
                    Function.identity(),
                    advertId -> RedisKeyUtil.getSlotAdvertDataKey(slotId, advertId, todayDate));
            return MapUtils.translate(advertIdKeyMap, slotAdvertDataCache.getAll(advertIdKeyMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getSlotPackageBlackInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 获取所有的托管推广包特征词数据
     */
    private Map<String, AdvertStatDo> getAllTrusteeshipTagData(Collection<OrientationPackage> trusteeshipOrientationPackages, String appUserInterest, String nowTimes) {
        // Returns an empty map, without loading any tags, when there are no managed packages or
        // the app has no user interest.
        Set<String> appUserInterestSet = StringTool.getStringSetByStr(appUserInterest, "_");
        if (CollectionUtils.isEmpty(trusteeshipOrientationPackages) || CollectionUtils.isEmpty(appUserInterestSet)) {
            return Maps.newHashMap();
        }

        // Fills hitUserInterest on matching packages as a side effect; its own failures are only
        // logged, so tag loading goes on with whatever hits were set.
        getUserinterestTagByPackage(trusteeshipOrientationPackages, appUserInterestSet);

        // Only packages with at least one hit need tag statistics, so the rest add no Redis keys.
        List<OrientationPackage> tagOrientationPackages = trusteeshipOrientationPackages.stream()
                .filter(pkg -> CollectionUtils.isNotEmpty(pkg.getHitUserInterest()))
                .collect(Collectors.toList());
        if (CollectionUtils.isEmpty(tagOrientationPackages)) {
            return Maps.newHashMap();
        }

        return getTagStatData(tagOrientationPackages, nowTimes);
    }

    /**
     * packet单位特征词统计
     */
    private Map<String, AdvertStatDo> getTagStatData(List<OrientationPackage> tagOrientationPackages,String nowTimes) {
        // Each hit tag needs two keys: an advert-level key with null package and cost, and a
        // package-level key. For example, advert 7 with packages 1 and 2 both hitting tag x gives
        // one shared advert key and two package keys, three keys in all.
        try {
            Set<String> tagAdvertRedisKeySet = new HashSet<>();
            Set<String> tagPkgRedisKeySet = new HashSet<>();
            tagOrientationPackages.forEach(tagPkg -> {
                Long advertId = tagPkg.getAdvertId();
                Long pkgId = tagPkg.getId();
                Long convertCost = tagPkg.getConvertCost();
                tagPkg.getHitUserInterest().forEach(tag -> {
                    String tagAdvertRedisKey = RedisKeyUtil.getOcpaTagDataKey(advertId, null, null, tag, nowTimes);
                    String tagPkgRedisKey = RedisKeyUtil.getOcpaTagDataKey(advertId, pkgId, convertCost, tag, nowTimes);
                    tagAdvertRedisKeySet.add(tagAdvertRedisKey);
                    tagPkgRedisKeySet.add(tagPkgRedisKey);
                });
            });

            List<String> allTagKeys = Lists.newArrayList();
            allTagKeys.addAll(tagAdvertRedisKeySet);
            allTagKeys.addAll(tagPkgRedisKeySet);

            // All keys go through one getAll call, so the cache fetches whatever it lacks in one
            // batch.
            return tagStatDataCache.getAll(allTagKeys);
        } catch (Exception e) {
            // A failure is logged at info level and yields an empty map, so bulidTagAdvertStat
            // then uses a fresh AdvertStatDo for every tag.
            logger.info("getPackageTagData is error:" + e);
            return Maps.newHashMap();
        }
    }

    /**
     * Builds, for one package, an advert-level and a package-level TagInfo per hit tag, using the
     * same key scheme and date as getTagStatData.
     */
    private Map<String, List<TagInfo>> bulidTagAdvertStat(OrientationPackage tagOrientationPackage
            , Map<String, AdvertStatDo> tagStatdataMap, String nowTimes) {
        Set<String> hitUserInterest = tagOrientationPackage.getHitUserInterest();
        if (CollectionUtils.isEmpty(hitUserInterest)) {
            return Maps.newHashMap();
        }
        Map<String, List<TagInfo>> resultMap = Maps.newHashMapWithExpectedSize(2);
        Set<TagInfo> advertTagInfoList = Sets.newHashSet();
        Set<TagInfo>  packageTagInfoList = Sets.newHashSet();
        Long advertId = tagOrientationPackage.getAdvertId();
        Long pkgId = tagOrientationPackage.getId();
        Long convertCost = tagOrientationPackage.getConvertCost();
        // A null cvrType becomes 0 here before it picks the conversion count.
        Integer cvrType = Optional.ofNullable(tagOrientationPackage.getCvrType()).orElse(0);
        hitUserInterest.forEach(tag -> {
            String tagAdvertRedisKey = RedisKeyUtil.getOcpaTagDataKey(advertId, null, null, tag, nowTimes);
            String tagPkgRedisKey = RedisKeyUtil.getOcpaTagDataKey(advertId, pkgId, convertCost, tag, nowTimes);

            // A tag whose statistics are missing from the map gets a fresh AdvertStatDo, so every
            // hit tag still produces both TagInfo entries.
            AdvertStatDo advertStatDo = Optional.ofNullable(tagStatdataMap.get(tagAdvertRedisKey)).orElse(new AdvertStatDo());
            AdvertStatDo pkgStatDo = Optional.ofNullable(tagStatdataMap.get(tagPkgRedisKey)).orElse(new AdvertStatDo());

            TagInfo advertTagInfo = new TagInfo(advertId, null, tag, advertStatDo.getChargeCnt()
                    , advertStatDo.getActClickCnt(cvrType), advertStatDo.getChargeFees());

            TagInfo pkgTagInfo = new TagInfo(advertId, pkgId, tag, pkgStatDo.getChargeCnt()
                    , pkgStatDo.getActClickCnt(cvrType), pkgStatDo.getChargeFees());

            advertTagInfoList.add(advertTagInfo);
            packageTagInfoList.add(pkgTagInfo);
        });
        // The lists come from hash sets, so their order is not defined.
        resultMap.put(ADVERT, Lists.newArrayList(advertTagInfoList));
        resultMap.put(PACKAGE, Lists.newArrayList(packageTagInfoList));
        return resultMap;
    }

    /**
     * Loads each package's stored tags in one batch, intersects them with the app's interests and
     * adds the overlap to the package's hitUserInterest.
     */
    private void getUserinterestTagByPackage(Collection<OrientationPackage> trusteeshipOrientationPackages,
            Set<String> appUserInterestSet) {
        try {
            List<String> tagKey = new ArrayList<>(trusteeshipOrientationPackages.size());
            trusteeshipOrientationPackages.forEach(pkg -> {
                Long advertId = pkg.getAdvertId();
                Long pkgId = pkg.getId();
                String redisKey = RedisKeyUtil.getOcpaTagKey(advertId, pkgId);
                tagKey.add(redisKey);
            });
            // The loader maps missing Redis values to empty strings, so every requested key has a
            // value in this map.
            Map<String, String> advertPackageTagMap = advertPkgTagIdCache.getAll(tagKey);
            trusteeshipOrientationPackages.forEach(pkg -> {
                Long advertId = pkg.getAdvertId();
                Long pkgId = pkg.getId();
                String redisKey = RedisKeyUtil.getOcpaTagKey(advertId, pkgId);
                String pkgUserInterests = advertPackageTagMap.get(redisKey);
                Set<String> pkgUserInterestSet = StringTool.getStringSetByStr(pkgUserInterests, "_");
                // retainAll keeps only tags the app also has; for example, package tags {a, b, c}
                // and app tags {b, c, d} leave {b, c}.
                pkgUserInterestSet.retainAll(appUserInterestSet);
                if (CollectionUtils.isNotEmpty(pkgUserInterestSet)) {
                    // An existing hit set is extended in place, so hits from an earlier call on
                    // the same package object are kept; a new set is created only when none
                    // exists.
                    Set<String> hitUserInterest = Optional.ofNullable(pkg.getHitUserInterest()).orElse(Sets.newHashSet());
                    hitUserInterest.addAll(pkgUserInterestSet);
                    pkg.setHitUserInterest(hitUserInterest);
                }
            });
        } catch (Exception e) {
            // Errors are logged at info level and not rethrown, so a failure here only leaves the
            // hits already added.
            logger.info("getUserinterestTagByPackage is error", e);
        }
    }


    /**
     * Maps result groups to DTO types: FUSE1 gives fuse type 2 and FUSE2 type 1, ORIENT gives app
     * type 1 and SHIELD type 2. Both request fields are replaced, not merged, and are set to empty
     * sets when no group has entries.
     */
    private void handlerTrusteeshipResult(Long appId, AdvertRecommendRequestVo advertRecommendRequestVo, Map<ResultType, Collection<AdvertOrientInfo>> trusteeshipRecommendResult) {
        Set<FusingOrientationPackageDto> fuse1PackageDto = trusteeshipRecommendResult.getOrDefault(ResultType.FUSE1, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, 2))
                .collect(Collectors.toSet());
        Set<FusingOrientationPackageDto> fuse2PackageDto = trusteeshipRecommendResult.getOrDefault(ResultType.FUSE2, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, 1))
                .collect(Collectors.toSet());
        // Both fuse groups end up in one set, so an entry equal in both keeps only its FUSE1 type.
        fuse1PackageDto.addAll(fuse2PackageDto);
        advertRecommendRequestVo.setFusingOrientationPackages(fuse1PackageDto);
        Set<RecommendAppDto> recommendTargetAppDto = trusteeshipRecommendResult.getOrDefault(ResultType.ORIENT, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, appId, 1))
                .collect(Collectors.toSet());
        Set<RecommendAppDto> recommendLimitAppDto = trusteeshipRecommendResult.getOrDefault(ResultType.SHIELD, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, appId, 2))
                .collect(Collectors.toSet());
        recommendTargetAppDto.addAll(recommendLimitAppDto);
        advertRecommendRequestVo.setRecommendApps(recommendTargetAppDto);
    }

    /**
     * Builds a per-app recommendation for the current app id, carrying the recommender's
     * cost-convert bias and the given type.
     */
    private RecommendAppDto convert(AdvertOrientInfo advertOrientInfo, Long appId, Integer type) {
        RecommendAppDto recommendAppDto = new RecommendAppDto();
        recommendAppDto.setAdvertId(advertOrientInfo.getAdvertId());
        recommendAppDto.setAppId(appId);
        recommendAppDto.setPackageId(advertOrientInfo.getOrientId());
        recommendAppDto.setBias(advertOrientInfo.getCostConvertBias());
        recommendAppDto.setType(type);
        return recommendAppDto;
    }

    /**
     * Builds a fusing entry for one package, with its advert id and the given type.
     */
    private FusingOrientationPackageDto convert(AdvertOrientInfo advertOrientInfo, Integer type) {
        FusingOrientationPackageDto fusingOrientationPackageDto = new FusingOrientationPackageDto();
        fusingOrientationPackageDto.setType(type);
        fusingOrientationPackageDto.setId(advertOrientInfo.getOrientId());
        fusingOrientationPackageDto.setAdvertId(advertOrientInfo.getAdvertId());
        return fusingOrientationPackageDto;
    }

}
