/*
 * Decides which ad orientation packages stay in a request's candidate set: packages flagged
 * strong-target pass through as they are, while weak-target ones are described to the
 * SlotRecommender algorithm, which sorts them into result groups such as on-target, give-up, fuse
 * and app recommendation. recommend first batch-reads per-package, per-advert, per-app and
 * per-slot data through Guava loading caches backed by Redis. It then writes fee weight factors, a
 * base-price flag and an AlgoRescureEntity onto each weak package, and copies fuse and
 * app-recommendation lists onto the request. giveUpRescurePackage filters packages by the
 * base-price flag that recommend writes.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.alg.common.model.pacing.AdvertOrientInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpBySelf;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpBySelfParams;
import cn.com.talrevex.nezha.alg.common.model.pacing.HelpMeasureResult;
import cn.com.talrevex.nezha.alg.common.model.pacing.OrientInfo;
import cn.com.talrevex.nezha.alg.common.model.pacing.ResultType;
import cn.com.talrevex.nezha.alg.common.model.pacing.SlotRecommender;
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
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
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

import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * 托管计划推荐：调用算法对弱定向计划做托管处理
 */
@Service
@RefreshScope
public class TrusteeshipRecommendService extends CacheService {

    /**
     * 熔断白名单广告ID，逗号分隔
     */
    @Value("${trusteeship.white}")
    private String white;

    /**
     * Holds the one shared trusteeship parameter object. With refreshAfterWrite, the first read
     * after 10 minutes starts a reload and gets the old value at once, so requests do not wait on
     * Redis once a value is cached.
     */
    private LoadingCache<String, TrusteeshipParams> trusteeshipParamsCache = CacheBuilder.newBuilder().refreshAfterWrite(10, TimeUnit.MINUTES).build(new CacheLoader<String, TrusteeshipParams>() {
        @Override
        public TrusteeshipParams load(String key) {
            // The key argument is ignored and the fixed trusteeship params key is always read; a
            // missing Redis value yields a default TrusteeshipParams rather than an error.
            return Optional.ofNullable(nezhaStringRedisTemplate.opsForValue().get(RedisKeyUtil.getTrusteeshipParamsKey())).map(
                    json -> JSON.parseObject(json, TrusteeshipParams.class)).orElseGet(TrusteeshipParams::new);
        }

        @Override
        public ListenableFuture<TrusteeshipParams> reload(final String key, TrusteeshipParams oldValue) throws Exception {
            // Reload runs the same load on the executorService inherited from CacheService;
            // returning the task lets Guava install the new value when it finishes.
            ListenableFutureTask<TrusteeshipParams> task = ListenableFutureTask.create(() -> load(key));
            executorService.submit(task);
            return task;
        }
    });

    /**
     * Today's per-package stats; the 1-minute expiry keeps counts close to live while still
     * absorbing repeated requests.
     */
    private LoadingCache<String, AdvertStatDo> packageDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String key) throws Exception {
                    // A single get would surface this as an ExecutionException, so callers must
                    // use getAll, which sends all uncached keys to loadAll in one batch.
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Fetches every uncached key in one multi-get through StringRedisHelper and
                    // returns values keyed by Redis key; Guava's getAll fails if a requested key
                    // is absent from this map.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * Per-slot advert info (bias and cvr sets, 20-day and 7-day cost, coefficient), kept 10
     * minutes; recordStats turns on Guava hit and miss counters.
     */
    private LoadingCache<String, SlotAdvertInfo> slotAdvertCache = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .recordStats()
            .build(new CacheLoader<String, SlotAdvertInfo>() {
                @Override
                public SlotAdvertInfo load(String key) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, SlotAdvertInfo> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Same batch pattern as the package stats cache: all uncached keys in one
                    // multi-get.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, SlotAdvertInfo.class, SlotAdvertInfo::new);
                }
            });


    /**
     * Today's stats per package on one slot, 1-minute expiry like the package stats cache.
     */
    private LoadingCache<String, AdvertStatDo> slotPackageDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String key) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * Today's stats per advert on one slot, also expiring after 1 minute.
     */
    private LoadingCache<String, AdvertStatDo> slotAdvertDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String, AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String key) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    /**
     * 计划级别抢救信息
     */
    private LoadingCache<String, RescureDto> rescureOrientDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureDto>() {
                @Override
                public RescureDto load(String key) throws Exception {
                    // Batch-only like the other caches; getAll is the only working entry point.
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureDto.class, RescureDto::new);
                }
            });

    /**
     * App-level rescue data per package and app, kept 5 minutes.
     */
    private LoadingCache<String, RescureAppDto> rescureOrientAppDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureAppDto>() {
                @Override
                public RescureAppDto load(String key) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureAppDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureAppDto.class, RescureAppDto::new);
                }
            });

    /**
     * Slot-level rescue data per package and slot, kept 5 minutes; it supplies the base-price flag
     * and a fee weight factor.
     */
    private LoadingCache<String, RescureSlotDto> rescureOrientSlotDataCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<String, RescureSlotDto>() {
                @Override
                public RescureSlotDto load(String key) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }

                @Override
                public Map<String, RescureSlotDto> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, RescureSlotDto.class, RescureSlotDto::new);
                }
            });

    /**
     * 设定1小时过期，不做自动刷新
     */
    private LoadingCache<String, HelpBySelfParams> helpBySelfParamsCache = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.HOURS)
            .build(new CacheLoader<String, HelpBySelfParams>() {
                @Override
                public HelpBySelfParams load(String key) throws Exception {
                    // The caller's key is the Redis key itself; a missing value gives a default
                    // HelpBySelfParams. With no refresh, the first read after the hour waits for
                    // Redis.
                    return Optional.ofNullable(nezhaStringRedisTemplate.opsForValue().get(key))
                            .map(json -> JSON.parseObject(json, HelpBySelfParams.class)).orElse(new HelpBySelfParams());
                }

                @Override
                public Map<String, HelpBySelfParams> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Only single-key get is supported on this cache; getAll would fail.
                    throw new IllegalAccessException("not suppose multi query");
                }
            });

    /**
     * 筛选出底价异常且需要放弃的计划
     *
     * @param orientationPackages
     * @return 返回需要放弃的在投计划
     */
    public Set<OrientationPackage> giveUpRescurePackage(Set<OrientationPackage> orientationPackages) {
        // Every step sits inside the try, so any failure ends in the empty-set answer below.
        try {
            // get rather than getUnchecked, since this loader's load declares Exception; a checked
            // failure lands in the catch.
            HelpBySelfParams helpBySelfParams = helpBySelfParamsCache.get(RedisKeyUtil.getHelpbyselfParamsKey());
            // Logs the parameters on roughly one call in ten thousand, to keep log volume low.
            if(Math.random() < 1e-4) logger.info("Params helpBySelfParams:{}", JSONObject.toJSONString(helpBySelfParams));
            // A null base-price flag counts as false. A package is kept only when the flag is TRUE
            // and HelpBySelf.isGiveUpBaseFlow, given its finalFee, true and the cached parameters,
            // answers true. recommend is the method here that sets this flag, from slot rescue
            // data.
            List<OrientationPackage> trusteeshipGiveUpPackages = orientationPackages.stream().filter(
                    orientationPackage -> orientationPackage.getBasePriceException() != null &&
                            orientationPackage.getBasePriceException())
                    .filter(orientationPackage -> HelpBySelf.isGiveUpBaseFlow(orientationPackage.getFinalFee(),true,helpBySelfParams))
                    .collect(Collectors.toList());

            // The result is a new set; the input set is not modified.
            Set<OrientationPackage> allPackage = new HashSet<>();
            if(trusteeshipGiveUpPackages != null) {
                logger.info("rescure give up package size: " + trusteeshipGiveUpPackages.size());
                allPackage.addAll(trusteeshipGiveUpPackages);
            }
            return allPackage;
        } catch (Exception e) {
            // Any failure is logged and answered with an empty set, meaning no package is given
            // up.
            logger.error("giveUpRescurePackage error", e);
            return new HashSet<>();
        }

    }

    /**
     * 强定向计划直接保留，弱定向计划交给托管算法处理，并把熔断和推荐应用结果写回请求
     *
     * @param orientationPackages
     * @param advertRecommendRequestVo
     * @return
     */
    public Set<OrientationPackage> recommend(Set<OrientationPackage> orientationPackages, AdvertRecommendRequestVo advertRecommendRequestVo) {
        // These reads run before the try, so a request without an AppDo fails to the caller
        // instead of taking the fallback path.
        AppDo appDo = advertRecommendRequestVo.getAppDo();
        Long appId = appDo.getId();
        Long slotId = appDo.getSlotId();
        // partitioningBy always yields both true and false keys. getStrongTarget must be non-null
        // for every package, and a failure here also happens outside the try.
        Map<Boolean, List<OrientationPackage>> partByTargetType = orientationPackages.stream().collect(Collectors.partitioningBy(OrientationPackage::getStrongTarget));
        List<OrientationPackage> strongTargetPackages = partByTargetType.getOrDefault(true, new ArrayList<>());
        List<OrientationPackage> weakTargetOrientationPackages = partByTargetType.getOrDefault(false, new ArrayList<>());
        try {
            // Paired with release in the finally; each helper below nests its own enter and
            // release.
            DBTimeProfile.enter("handleTrusteeshipAdvert");
            Set<Long> whiteAdvertIds;
            // Example: white = "101,202" gives {101, 202}. A non-numeric entry, including one with
            // a space such as " 202", throws NumberFormatException inside the try and leads to the
            // strong-only fallback.
            if (StringUtils.isEmpty(white)) {
                whiteAdvertIds = new HashSet<>();
            } else {
                whiteAdvertIds = Stream.of(white.split(",")).map(Long::parseLong).collect(Collectors.toSet());
            }

            // Distinct advert ids, because several packages can share one advert; the advert-level
            // lookups are keyed by these.
            Set<Long> trusteeshipAdvertIds = weakTargetOrientationPackages.stream().map(OrientationPackage::getAdvertId).collect(Collectors.toSet());

            // getUnchecked fits here because this loader's load declares no checked exception.
            TrusteeshipParams trusteeshipParams = trusteeshipParamsCache.getUnchecked(RedisKeyUtil.getTrusteeshipParamsKey());

            // All lookups are batched before the per-package loop. A helper failure surfaces as
            // RecommendEngineException and takes the fallback.
            Map<OrientationPackage, AdvertStatDo> packageAdvertStatDoMap = getPackageData(weakTargetOrientationPackages);

            Map<OrientationPackage, RescureDto> packageRescureDtoMap = getRescurePackageData(weakTargetOrientationPackages);
            Map<OrientationPackage, RescureAppDto> packageRescureAppDtoMap = getRescureAppPackageData(weakTargetOrientationPackages,appId);
            Map<OrientationPackage, RescureSlotDto> packageRescureSlotDtoMap = getRescureSlotPackageData(weakTargetOrientationPackages,slotId);

            Map<Long, SlotAdvertInfo> advertSlotInfoMap = getSlotAdvertInfo(trusteeshipAdvertIds, slotId);
            Map<OrientationPackage, AdvertStatDo> orientationSlotDataMap = getSlotPackageData(weakTargetOrientationPackages, slotId);
            Map<Long, AdvertStatDo> advertSlotDataMap = getSlotAdvertData(trusteeshipAdvertIds, slotId);

            List<OrientInfo> trusteeshipOrientInfoList = weakTargetOrientationPackages.stream().map(orientationPackage -> {

                Integer cvrType = orientationPackage.getCvrType();
                Long advertId = orientationPackage.getAdvertId();
                // Each weak package needs an entry in the slot-advert info map and in the
                // package-stats and plan-rescue maps below. A missing entry causes a
                // NullPointerException that drops every weak package through the fallback.
                SlotAdvertInfo slotAdvertInfo = advertSlotInfoMap.get(advertId);
                List<Double> biasSet = slotAdvertInfo.getBiasSet();
                List<Double> cvrSet = slotAdvertInfo.getCvrSet();
                Double cost20d = slotAdvertInfo.getCost20d();
                Double cost7d = slotAdvertInfo.getCost7d();
                Double coefficient = slotAdvertInfo.getCoefficient();
                AdvertStatDo packageStatDo = packageAdvertStatDoMap.get(orientationPackage);

                OrientInfo orientInfo = new OrientInfo();

                RescureDto rescureDto = packageRescureDtoMap.get(orientationPackage);
                // Only these four plan-level rescue fields go to the algorithm's help measure; the
                // rest reach the package through getRescureEntity.
                HelpMeasureResult helpMeasureResult = new HelpMeasureResult();
                helpMeasureResult.setExpand(rescureDto.getExpand());
                helpMeasureResult.setOrientRatioWeight(rescureDto.getOrientRatioWeight());
                helpMeasureResult.setIsReorient(rescureDto.getIsReorient());
                helpMeasureResult.setIsBlackRealse(rescureDto.getIsBlackRealse());
                orientInfo.setHelpMeasureResult(helpMeasureResult);
                orientInfo.setAdvertId(advertId);
                orientInfo.setOrientId(orientationPackage.getId());
                orientInfo.setCvrSet(cvrSet);
                orientInfo.setBiasSet(biasSet);
                // Every package passed to the algorithm is marked managed.
                orientInfo.setManagered(true);

                orientInfo.setCost20d(cost20d);
                orientInfo.setCost7d(cost7d);
                orientInfo.setCorrelationCoefficient(coefficient);

                // The manage type comes from the package's target-app limit, and the target is its
                // convert cost.
                orientInfo.setManageType(orientationPackage.getTargetAppLimit());
                orientInfo.setChargeType(orientationPackage.getChargeType());
                orientInfo.setTarget(orientationPackage.getConvertCost());
                orientInfo.setFee(orientationPackage.getClickFee());

                // Today's app statistics must be non-null at this point, even though a later step
                // wraps the same value in Optional.
                orientInfo.setAppOrientationConvert(orientationPackage.getTodayAppStatisticData().getConvertCount().doubleValue());
                orientInfo.setAppOrientationCost(orientationPackage.getTodayAppStatisticData().getTotalConsume().doubleValue());

                // The package's day cost is taken from charge fees, and its conversions from the
                // act-click count chosen by the package's cvrType.
                orientInfo.setOrientCostG1d(packageStatDo.getChargeFees().doubleValue());
                orientInfo.setOrientConvertG1d(packageStatDo.getActClickCnt(cvrType).doubleValue());

                orientInfo.setReleaseTarget(orientationPackage.getReleaseTarget());
                orientInfo.setCvrType(orientationPackage.getCvrType());

                orientInfo.setImportantAppAfee(orientationPackage.getImportantAppFee());

                // Advert ids in the configured white list get the fuse-white flag.
                orientInfo.setFuseWhite(whiteAdvertIds.contains(advertId));
                RescureAppDto rescureAppDto = packageRescureAppDtoMap.get(orientationPackage);
                // After these writes, a non-null slot factor wins. The app factor is kept when the
                // slot factor is null, and when both are non-null the max below applies.
                orientationPackage.setFeeWeightFactor(rescureAppDto.getFeeWeightFactor());
                RescureSlotDto rescureSlotDto = packageRescureSlotDtoMap.get(orientationPackage);
                if (rescureSlotDto.getFeeWeightFactor() != null) {
                    orientationPackage.setFeeWeightFactor(rescureSlotDto.getFeeWeightFactor());
                }
                // Overwritten with the slot value even when that value is null, which turns an
                // earlier TRUE into null; giveUpRescurePackage filters on this flag.
                orientationPackage.setBasePriceException(rescureSlotDto.getBasePriceException());

                // 应用和广告位都有权重因子时取较大值
                if(rescureAppDto.getFeeWeightFactor() != null && rescureSlotDto.getFeeWeightFactor() != null) {
                    // Example: app 1.5, slot 1.3 — the slot write leaves 1.3, and this step raises
                    // it back to 1.5.
                    orientationPackage.setFeeWeightFactor(Math.max(rescureAppDto.getFeeWeightFactor(), rescureSlotDto.getFeeWeightFactor()));
                }

                // The combined rescue entity travels on the package, beside the algorithm input.
                AlgoRescureEntity algoRescureEntity = getRescureEntity(rescureDto, rescureSlotDto, rescureAppDto);
                orientationPackage.setAlgoRescureEntity(algoRescureEntity);

                // The 7-day cost is set only when 7-day stats exist; otherwise OrientInfo keeps
                // its own default.
                Optional.ofNullable(orientationPackage.getRecently7DayStatisticData())
                        .map(statisticData -> statisticData.getTotalConsume().doubleValue())
                        .ifPresent(orientInfo::setOrientCostG7d);

                Optional.ofNullable(orientationPackage.getTodayAppStatisticData()).map(StatisticData::getCvr).ifPresent(orientInfo::setAppOrientCvrDay);

                // Slot-level package and advert stats are optional, unlike the earlier lookups;
                // when absent, their four fields stay unset.
                Optional.ofNullable(orientationSlotDataMap.get(orientationPackage)).ifPresent(slotPackageData -> {
                    orientInfo.setSlotOrientationConvert(slotPackageData.getActClickCnt(cvrType).doubleValue());
                    orientInfo.setSlotOrientationCost(slotPackageData.getChargeFees().doubleValue());
                });
                Optional.ofNullable(advertSlotDataMap.get(advertId)).ifPresent(slotAdvertData -> {
                    orientInfo.setSlotAdvertConvert(slotAdvertData.getActClickCnt(cvrType).doubleValue());
                    orientInfo.setSlotAdvertCost(slotAdvertData.getChargeFees().doubleValue());
                });


                return orientInfo;
            }).collect(Collectors.toList());

            // The algorithm returns weak packages grouped by ResultType; some groups drive the
            // returned set, others the request fields.
            Map<ResultType, Collection<AdvertOrientInfo>> trusteeshipRecommendResult = SlotRecommender.recommend(trusteeshipOrientInfoList, slotId, trusteeshipParams);

            // Maps the algorithm's (advertId, orientId) pairs back to packages, relying on
            // AdvertOrientInfo equality. Two packages with an equal pair make toMap throw
            // IllegalStateException, which takes the fallback.
            Map<AdvertOrientInfo, OrientationPackage> packageMap = weakTargetOrientationPackages.stream().collect(Collectors.toMap(orientationPackage -> new AdvertOrientInfo(orientationPackage.getAdvertId(), orientationPackage.getId()), Function.identity()));


            // Each on-target entry must match a weak package here, and its algorithm match type is
            // copied onto that package.
            List<OrientationPackage> trusteeshipOnTargetPackages = trusteeshipRecommendResult.getOrDefault(ResultType.ONTARGET, new ArrayList<>()).stream()
                    .map(advertOrientInfo -> {
                        OrientationPackage orientationPackage = packageMap.get(advertOrientInfo);
                        orientationPackage.setMatchType(advertOrientInfo.getMatchType());
                        return orientationPackage;
                    }).collect(Collectors.toList());
            // Give-up packages are still returned; they are marked through the smart-shop flag
            // below rather than removed.
            List<OrientationPackage> trusteeshipGiveUpPackages = trusteeshipRecommendResult.getOrDefault(ResultType.GIVEUP, new ArrayList<>()).stream()
                    .map(packageMap::get).collect(Collectors.toList());


            // Replaces the request's fusing and recommend-app fields before the returned set is
            // built.
            handlerTrusteeshipResult(appId, advertRecommendRequestVo, trusteeshipRecommendResult);

            // Strong packages plus on-target and give-up ones; weak packages in neither group are
            // left out, and a package in both groups appears once.
            Set<OrientationPackage> allPackage = new HashSet<>(strongTargetPackages);
            allPackage.addAll(trusteeshipOnTargetPackages);
            allPackage.addAll(trusteeshipGiveUpPackages);

            // Sets the flag on every returned package: true only for give-up ones, false for the
            // rest, strong packages included.
            allPackage.forEach(orientationPackage -> orientationPackage.setSmartShop(trusteeshipGiveUpPackages.contains(orientationPackage)));

            return allPackage;
        } catch (Exception e) {
            logger.error("handleTrusteeshipAdvert error", e);
            // On any failure only strong packages are returned, so all weak packages drop out for
            // this request.
            return new HashSet<>(strongTargetPackages);
        } finally {
            // Always closes the profiling section opened at the start, error or not.
            DBTimeProfile.release();
        }
    }

    private AlgoRescureEntity getRescureEntity(RescureDto rescureDto, RescureSlotDto rescureSlotDto, RescureAppDto rescureAppDto) {
        // Three independent groups are copied, each only when its gate field is non-null;
        // otherwise those entity fields keep their defaults.
        AlgoRescureEntity algoRescureEntity = new AlgoRescureEntity();

        // The plan-level group is gated on expand, the same DTO that fed the help measure.
        Optional.ofNullable(rescureDto.getExpand()).ifPresent(ex -> {
            algoRescureEntity.setCostException(rescureDto.getCostException());
            algoRescureEntity.setCostConvertException(rescureDto.getCostConvertException());
            algoRescureEntity.setFatalException(rescureDto.getFatalException());
            algoRescureEntity.setHelpBySelfType(rescureDto.getHelpBySelfType());

            algoRescureEntity.setExpand(rescureDto.getExpand());
            algoRescureEntity.setOrientRatioWeight(rescureDto.getOrientRatioWeight());
            algoRescureEntity.setIsReorient(rescureDto.getIsReorient());
            algoRescureEntity.setIsBlackRealse(rescureDto.getIsBlackRealse());
            // RemindAE1 comes from plan-level data and RemindAE2 from slot-level data.
            algoRescureEntity.setRemindAE1(rescureDto.getRemindAE());
            algoRescureEntity.setResetStableFactor(rescureDto.getResetStableFactor());
        });

        // Gated on the base-price flag. Example: a slot DTO with factor 1.2 and a null flag leaves
        // FeeWeightFactor0 unset, although the package's own fee weight factor became 1.2.
        Optional.ofNullable(rescureSlotDto.getBasePriceException()).ifPresent(ex -> {
            algoRescureEntity.setFeeWeightFactor0(rescureSlotDto.getFeeWeightFactor());
            algoRescureEntity.setBasePriceException(rescureSlotDto.getBasePriceException());
            algoRescureEntity.setRemindAE2(rescureSlotDto.getRemindAE());
        });
        // The app group is gated on cancelStableRelate, not on the app fee weight factor.
        Optional.ofNullable(rescureAppDto.getCancelStableRelate()).ifPresent(ex -> {
            algoRescureEntity.setFeeWeightFactor1(rescureAppDto.getFeeWeightFactor());
            algoRescureEntity.setCancelStableRelate(rescureAppDto.getCancelStableRelate());
        });
        return algoRescureEntity;
    }

    /**
     * 拿到所有在投计划的当天数据
     *
     * @return
     */
    private Map<OrientationPackage, AdvertStatDo> getPackageData(Collection<OrientationPackage> weakTargetOrientationPackages) {
        try {
            DBTimeProfile.enter("getPackageData");
            // Keys combine advert id, package id and today's date, read at call time, so a new day
            // reads new keys and old entries age out within the minute.
            Map<OrientationPackage, String> packageKeysMap = weakTargetOrientationPackages.stream().collect(Collectors.toMap(Function.identity(), orientationPackage ->
                    RedisKeyUtil.getOrientationPackageData(orientationPackage.getAdvertId(), orientationPackage.getId(), LocalDate.now().format(DAY_FORMATTER))));
            // getAll loads only the keys not already cached, in one batch; MapUtils.translate
            // receives the package-to-key map and the key-to-value map and returns values keyed by
            // package.
            return MapUtils.translate(packageKeysMap, packageDataCache.getAll(packageKeysMap.values()));
        } catch (ExecutionException e) {
            // The checked ExecutionException is wrapped in RecommendEngineException, which
            // recommend's catch handles.
            throw new RecommendEngineException("getPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 拿到所有广告投放计划的抢救数据
     */
    private Map<OrientationPackage, RescureDto> getRescurePackageData(Collection<OrientationPackage> weakTargetOrientationPackages) {
        try {
            DBTimeProfile.enter("getRescurePackageData");
            // Rescue keys hold no date, so an entry can be served across midnight for up to 5
            // minutes.
            Map<OrientationPackage, String> packageRescureKeysMap = weakTargetOrientationPackages.stream().collect(Collectors.toMap(Function.identity(), orientationPackage ->
                    RedisKeyUtil.getNezhaRescureKey(orientationPackage.getAdvertId(), orientationPackage.getId())));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescurePackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 拿到应用广告投放计划的抢救数据
     */
    private Map<OrientationPackage, RescureAppDto> getRescureAppPackageData(Collection<OrientationPackage> weakTargetOrientationPackages,Long appId) {
        try {
            DBTimeProfile.enter("getRescureAppPackageData");
            // The app id is part of the key, so each app has separate rescue entries.
            Map<OrientationPackage, String> packageRescureKeysMap = weakTargetOrientationPackages.stream().collect(Collectors.toMap(Function.identity(), orientationPackage ->
                    RedisKeyUtil.getNezhaRescureAppKey(orientationPackage.getAdvertId(), orientationPackage.getId(), appId)));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientAppDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescureAppPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 拿到广告位广告投放计划的抢救数据
     */
    private Map<OrientationPackage, RescureSlotDto> getRescureSlotPackageData(Collection<OrientationPackage> weakTargetOrientationPackages,Long slotId) {
        try {
            DBTimeProfile.enter("getRescureSlotPackageData");
            // The slot id is part of the key, so each slot has separate rescue entries.
            Map<OrientationPackage, String> packageRescureKeysMap = weakTargetOrientationPackages.stream().collect(Collectors.toMap(Function.identity(), orientationPackage ->
                    RedisKeyUtil.getNezhaRescureSlotKey(orientationPackage.getAdvertId(), orientationPackage.getId(), slotId)));
            return MapUtils.translate(packageRescureKeysMap, rescureOrientSlotDataCache.getAll(packageRescureKeysMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getRescureSlotPackageData error", e);
        } finally {
            DBTimeProfile.release();
        }
    }
    /**
     * 拿到广告位下广告的信息，广告位级别
     *
     * @param advertIds
     * @return
     */
    private Map<Long, SlotAdvertInfo> getSlotAdvertInfo(Collection<Long> advertIds, Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotAdvertInfo");
            // The input ids are already distinct, so toMap meets no duplicate keys here.
            Map<Long, String> advertKeyMap = advertIds.stream().collect(Collectors.toMap(Function.identity(),
                    advertId -> RedisKeyUtil.getSlotAdvertInfoKey(slotId, advertId)));
            ImmutableMap<String, SlotAdvertInfo> keySlotAdvertInfoMap = slotAdvertCache.getAll(advertKeyMap.values());
            return MapUtils.translate(advertKeyMap, keySlotAdvertInfoMap);
        } catch (Exception e) {
            throw new RecommendEngineException("getSlotAdvertInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 计划 广告位 级别
     *
     * @param trusteeshipOrientationPackages
     * @param slotId
     * @return
     */
    private Map<OrientationPackage, AdvertStatDo> getSlotPackageData(Collection<OrientationPackage> trusteeshipOrientationPackages,
                                                                     Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotPackageData");
            // The date is read once, so every key in one call uses the same day.
            String todayDate = LocalDate.now().format(DAY_FORMATTER);
            // The convert cost is part of the key, so changing a package's target cost makes it
            // read a different stats entry.
            Map<OrientationPackage, String> orientationPackageKeyMap = trusteeshipOrientationPackages.stream().collect(Collectors.toMap(Function.identity(), orientationPackage ->
                    RedisKeyUtil.getSlotPackageDataKey(slotId, orientationPackage.getAdvertId(), orientationPackage.getId(), orientationPackage.getConvertCost(), todayDate)));
            return MapUtils.translate(orientationPackageKeyMap, slotPackageDataCache.getAll(orientationPackageKeyMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getSlotPackageBlackInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 广告 广告位大盘级别
     *
     * @param advertIds
     * @param slotId
     * @return
     */
    private Map<Long, AdvertStatDo> getSlotAdvertData(Collection<Long> advertIds, Long slotId) {
        try {
            DBTimeProfile.enter("AdvertStatService.getSlotPackageData");
            String todayDate = LocalDate.now().format(DAY_FORMATTER);
            // Keyed by slot, advert and date, not by package, so packages of one advert share this
            // entry.
            Map<Long, String> advertIdKeyMap = advertIds.stream().collect(Collectors.toMap(Function.identity(), advertId ->
                    RedisKeyUtil.getSlotAdvertDataKey(slotId, advertId, todayDate)));
            return MapUtils.translate(advertIdKeyMap, slotAdvertDataCache.getAll(advertIdKeyMap.values()));
        } catch (ExecutionException e) {
            throw new RecommendEngineException("getSlotPackageBlackInfo error", e);
        } finally {
            DBTimeProfile.release();
        }
    }


    /**
     * 把托管算法的熔断和推荐应用结果写回请求
     *
     * @param appId
     * @param advertRecommendRequestVo
     * @param trusteeshipRecommendResult
     */
    private void handlerTrusteeshipResult(Long appId, AdvertRecommendRequestVo advertRecommendRequestVo,
                                          Map<ResultType, Collection<AdvertOrientInfo>> trusteeshipRecommendResult) {

        // 双熔断,(二合一)
        Set<FusingOrientationPackageDto> fuse1PackageDto = trusteeshipRecommendResult.getOrDefault(ResultType.FUSE1, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, 2)).collect(Collectors.toSet());
        // FUSE1 entries get type 2 and FUSE2 entries type 1, merged into a single set.
        Set<FusingOrientationPackageDto> fuse2PackageDto = trusteeshipRecommendResult.getOrDefault(ResultType.FUSE2, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, 1)).collect(Collectors.toSet());
        fuse1PackageDto.addAll(fuse2PackageDto);
        // Always replaces the request field, with an empty set when neither fuse group is present.
        advertRecommendRequestVo.setFusingOrientationPackages(fuse1PackageDto);

        // 推荐应用计划
        Set<RecommendAppDto> recommendTargetAppDto = trusteeshipRecommendResult.getOrDefault(ResultType.ORIENT, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, appId, 1)).collect(Collectors.toSet());
        // ORIENT entries get type 1 and SHIELD entries type 2, all carrying the request's app id.
        Set<RecommendAppDto> recommendLimitAppDto = trusteeshipRecommendResult.getOrDefault(ResultType.SHIELD, new ArrayList<>()).stream()
                .map(advertOrientInfo -> convert(advertOrientInfo, appId, 2)).collect(Collectors.toSet());
        recommendTargetAppDto.addAll(recommendLimitAppDto);
        // Always replaces the request's recommend-app field, with an empty set when neither group
        // is present.
        advertRecommendRequestVo.setRecommendApps(recommendTargetAppDto);
    }

    private RecommendAppDto convert(AdvertOrientInfo advertOrientInfo, Long appId, Integer type) {
        // The orient id goes into packageId and the cost-convert bias into bias.
        RecommendAppDto recommendAppDto = new RecommendAppDto();
        recommendAppDto.setAdvertId(advertOrientInfo.getAdvertId());
        recommendAppDto.setAppId(appId);
        recommendAppDto.setPackageId(advertOrientInfo.getOrientId());
        recommendAppDto.setBias(advertOrientInfo.getCostConvertBias());
        recommendAppDto.setType(type);
        return recommendAppDto;
    }

    private FusingOrientationPackageDto convert(AdvertOrientInfo advertOrientInfo, Integer type) {
        // The orient id goes into the DTO's id field, beside the advert id and the fuse type.
        FusingOrientationPackageDto fusingOrientationPackageDto = new FusingOrientationPackageDto();
        fusingOrientationPackageDto.setType(type);
        fusingOrientationPackageDto.setId(advertOrientInfo.getOrientId());
        fusingOrientationPackageDto.setAdvertId(advertOrientInfo.getAdvertId());
        return fusingOrientationPackageDto;
    }
}
