/*
 * Computes floor-price control results for orientation packages on an app slot. Each package
 * becomes a BasePriceInfo, which keys a refreshing Guava cache. On a miss, today's statistics are
 * read from Redis at three levels (advert and package with slot, advert and package, slot alone)
 * and copied into the BasePriceInfo. Tuning parameters come from a second cache backed by one
 * Redis JSON value, and BasePriceControl turns both into a result. Batch misses share one Redis
 * multi-get, refreshes recompute from the previous result, and getFloorPriceFactor returns results
 * keyed by FloorPriceFeatureIndex.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.floorprice;

import cn.com.talrevex.nezha.alg.alg.basepricecontrol.BasePriceControl;
import cn.com.talrevex.nezha.alg.alg.basepricecontrol.BasePriceInfo;
import cn.com.talrevex.nezha.alg.alg.basepricecontrol.BasePriceParams;
import cn.com.talrevex.nezha.alg.alg.basepricecontrol.BasePriceResult;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.FloorPriceFeatureIndex;
import cn.com.talrevex.nezha.engine.biz.domain.FloorPriceStatisticData;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.StringRedisHelper;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class FloorPriceService extends CacheService {

    private static final Logger logger = LoggerFactory.getLogger(FloorPriceService.class);


    @Autowired
    private StringRedisTemplate nezhaStringRedisTemplate;

    /**
     * Only refresh is set, no expiry. After five minutes, an access still returns the stored
     * result while reload recomputes it in the background. Entries are never dropped by age, and
     * no size bound is set.
     */
    private LoadingCache<BasePriceInfo, BasePriceResult> floorPriceFactorCache = CacheBuilder.newBuilder()
            .refreshAfterWrite(5, TimeUnit.MINUTES)
            .build(new CacheLoader<BasePriceInfo, BasePriceResult>() {
                @Override
                public BasePriceResult load(BasePriceInfo basePriceInfo) throws Exception {
                    return loadCache(basePriceInfo, null);
                }

                @Override
                public Map<BasePriceInfo, BasePriceResult> loadAll(Iterable<? extends BasePriceInfo> keys) {
                    List<BasePriceInfo> basePriceInfos = Lists.newArrayList(keys);
                    return loadAllCache(basePriceInfos);
                }

                @Override
                public ListenableFuture<BasePriceResult> reload(BasePriceInfo key, BasePriceResult oldValue) throws Exception {
                    // The old result goes to loadCache so BasePriceControl can build on it. If the
                    // task throws, Guava keeps the old value and tries again on a later access.
                    ListenableFutureTask<BasePriceResult> task = ListenableFutureTask.create(() ->
                            loadCache(key, oldValue)
                    );
                    executorService.submit(task);
                    return task;
                }
            });

    /**
     * Both callers ask for the key from RedisKeyUtil.getBasePriceParamsKey; the value is dropped
     * two hours after loading and read again on the next get.
     */
    private LoadingCache<String, BasePriceParams> basePriceParamsCache = CacheBuilder.newBuilder()
            .expireAfterWrite(2, TimeUnit.HOURS)
            .build(new CacheLoader<String, BasePriceParams>() {
                @Override
                public BasePriceParams load(String key) throws Exception {
                    // A missing Redis value makes load return null, which LoadingCache rejects as
                    // an exception. The two callers below catch that InvalidCacheLoadException and go
                    // on with null parameters.
                    return loadBasePriceParamsCache(key).orElse(null);
                }

                @Override
                public ListenableFuture<BasePriceParams> reload(String key, BasePriceParams oldValue) throws Exception {
                    // On reload, a missing Redis value keeps the previous parameters instead of
                    // failing.
                    ListenableFutureTask<BasePriceParams> task = ListenableFutureTask.create(() ->
                            loadBasePriceParamsCache(key).orElse(oldValue)
                    );
                    executorService.submit(task);
                    return task;
                }
            });

    private Optional<BasePriceParams> loadBasePriceParamsCache(String key) {
        try {
            DBTimeProfile.enter("loadBasePriceParamsCache");
            // A null key or an absent Redis value gives an empty Optional. A Redis or JSON error
            // is logged with the key and rethrown as RecommendEngineException.
            return Optional.ofNullable(key)
                    .map(modelKey -> {
                        return nezhaStringRedisTemplate.opsForValue().get(key);
                    }).map(json -> {
                        return JSON.parseObject(json, BasePriceParams.class);
                    });
        } catch (Exception e) {
            logger.error("load Base PriceParams,PriceParamsKey:{}", key);
            throw new RecommendEngineException("load Base Price Params exception", e);
        }finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 获取保价的因子,如果value为空说明不需要保价
     *
     * @param appDo
     * @param floorPricePackages
     * @return
     */
    public Map<FloorPriceFeatureIndex, BasePriceResult> getFloorPriceFactor(AppDo appDo, List<OrientationPackage> floorPricePackages) {
        // Any exception, from building the infos, loading or translating, turns into an empty map,
        // so this method never throws. An empty floorPricePackages list also gives an empty map.
        try {
            Map<FloorPriceFeatureIndex, BasePriceInfo> floorPriceFeatureIndexBasePriceInfoMap = buildBasePriceInfo(appDo, floorPricePackages);
            // Cached keys come back directly; the rest go to loadAll in one batch.
            // MapUtils.translate then builds the returned map from the two maps.
            Map<BasePriceInfo, BasePriceResult> priceFactorCacheAll = floorPriceFactorCache.getAll(floorPriceFeatureIndexBasePriceInfoMap.values());
            return MapUtils.translate(floorPriceFeatureIndexBasePriceInfoMap, priceFactorCacheAll);
        } catch (Exception e) {
            logger.warn("FloorPriceService#getFloorPriceFactor happend error!", e);
            return new HashMap<>();
        }
    }

    private Map<FloorPriceFeatureIndex, BasePriceInfo> buildBasePriceInfo(AppDo appDo, List<OrientationPackage> floorPricePackages) {
        // Each package gives one entry; two packages with the same FloorPriceFeatureIndex make
        // toMap throw IllegalStateException, which the caller's catch turns into an empty result.
        return floorPricePackages.stream().collect(Collectors.toMap(orientationPackage -> FloorPriceFeatureIndex.conver(orientationPackage, appDo)
                , orientationPackage -> getBasePriceInfo(orientationPackage, appDo)));
    }

    private BasePriceInfo getBasePriceInfo(OrientationPackage orientationPackage, AppDo appDo) {
        // Slot and app come from appDo and are the same for every package in a call. The package
        // supplies the advert id, orientation id, convert cost as afee, and target app limit as
        // manage type.
        BasePriceInfo basePriceInfo = new BasePriceInfo();
        Long advertId = orientationPackage.getAdvertId();
        Long packageId = orientationPackage.getId();
        Long slotId = appDo.getSlotId();
        basePriceInfo.setAdvertId(advertId);
        basePriceInfo.setOrientId(packageId);
        basePriceInfo.setAppId(appDo.getId());
        basePriceInfo.setSlotId(slotId);
        basePriceInfo.setAfee(orientationPackage.getConvertCost());
        basePriceInfo.setManageType(orientationPackage.getTargetAppLimit());
        return basePriceInfo;
    }

    private Map<BasePriceInfo, BasePriceResult> loadAllCache(List<BasePriceInfo> basePriceInfos) {
        int size = basePriceInfos.size();
        // There are three Redis keys per info, hence size * 3. Two infos ask for six keys, and
        // infos on the same slot add the same slot key more than once.
        List<String> allKeys = Lists.newArrayListWithCapacity(size * 3);

        //三个级别统计数据的key
        Map<BasePriceInfo, String> adPkSlKeys = Maps.newHashMapWithExpectedSize(size);
        Map<BasePriceInfo, String> adPkKeys = Maps.newHashMapWithExpectedSize(size);
        Map<BasePriceInfo, String> slKeys = Maps.newHashMapWithExpectedSize(size);

        // Keys carry today's date as yyyyMMdd in the JVM default time zone, so statistics move to
        // new keys at local midnight. A result cached before then keeps the previous day's figures
        // until it is refreshed.
        String nowDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        basePriceInfos.forEach(basePriceInfo -> {
            Long advertId = basePriceInfo.getAdvertId();
            Long packageId = basePriceInfo.getOrientId();
            Long slotId = basePriceInfo.getSlotId();

            String adPkSlKey = RedisKeyUtil.getNezhaFloorPriceKey(advertId, packageId, slotId, nowDate);
            String adPkKey = RedisKeyUtil.getNezhaFloorPriceKey(advertId, packageId, nowDate);
            String slKey = RedisKeyUtil.getNezhaFloorPriceKey(slotId, nowDate);

            allKeys.add(adPkSlKey);
            adPkSlKeys.put(basePriceInfo, adPkSlKey);
            allKeys.add(adPkKey);
            adPkKeys.put(basePriceInfo, adPkKey);
            allKeys.add(slKey);
            slKeys.put(basePriceInfo, slKey);
        });

        // One multi-get covers all keys. The setters below skip any key missing from the returned
        // map and leave those fields as they were.
        Map<String, FloorPriceStatisticData> statisticDataMap = StringRedisHelper.of(nezhaStringRedisTemplate)
                .valueMultiGet(allKeys, FloorPriceStatisticData.class, FloorPriceStatisticData::new);

        basePriceInfos.forEach(basePriceInfo -> {
            //广告落地页的key
            String adPkKey = adPkKeys.get(basePriceInfo);
            // The figures are written into the BasePriceInfo objects, which are also the cache
            // keys, so each key object holds the statistics used for its latest computation.
            setOrientFloorPriceStatisticData(basePriceInfo, adPkKey, statisticDataMap);

            String adPkSlKey = adPkSlKeys.get(basePriceInfo);
            setOrientSlotFloorPriceStatisticData(basePriceInfo, adPkSlKey, statisticDataMap);

            String slKey = slKeys.get(basePriceInfo);
            setSlotFloorPriceStatisticData(basePriceInfo, slKey, statisticDataMap);
        });

        BasePriceParams basePriceParams = null;
        try {
            basePriceParams = basePriceParamsCache.get(RedisKeyUtil.getBasePriceParamsKey());
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException e) {
            logger.error("basePriceParams load error !", e);
        }
        // The batch call passes null for previous results, so keys loaded here start with no
        // earlier outcome.
        Map<BasePriceInfo, BasePriceResult> resultMap = BasePriceControl.basePriceControl(basePriceInfos, null, basePriceParams);

        // Every requested info gets a value, an empty BasePriceResult by default, because Guava's
        // getAll rejects a loadAll result that leaves out a requested key.
        return basePriceInfos.stream().collect(Collectors.toMap(Function.identity(), basePriceInfo -> resultMap.getOrDefault(basePriceInfo, new BasePriceResult())));

    }

    /**
     * load calls this with a null old result and reload with the cached one, so a refresh can
     * build on the previous outcome.
     */
    private BasePriceResult loadCache(BasePriceInfo basePriceInfo, BasePriceResult oldBasePriceResult) {
        Long advertId = basePriceInfo.getAdvertId();
        Long packageId = basePriceInfo.getOrientId();
        Long slotId = basePriceInfo.getSlotId();
        String nowDate = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"));

        //广告落地页对及广告位的key
        String adPkSlKey = RedisKeyUtil.getNezhaFloorPriceKey(advertId, packageId, slotId, nowDate);
        //广告落地页的key
        String adPkKey = RedisKeyUtil.getNezhaFloorPriceKey(advertId, packageId, nowDate);
        //广告位的key
        String slKey = RedisKeyUtil.getNezhaFloorPriceKey(slotId, nowDate);

        // The three setters fill separate sets of fields, so the order of the calls below does not
        // affect the result.
        List<String> keys = Lists.newArrayList(adPkKey, adPkSlKey, slKey);
        Map<String, FloorPriceStatisticData> statisticDataMap = StringRedisHelper.of(nezhaStringRedisTemplate)
                .valueMultiGet(keys, FloorPriceStatisticData.class, FloorPriceStatisticData::new);

        setOrientFloorPriceStatisticData(basePriceInfo, adPkKey, statisticDataMap);
        setSlotFloorPriceStatisticData(basePriceInfo, slKey, statisticDataMap);
        setOrientSlotFloorPriceStatisticData(basePriceInfo, adPkSlKey, statisticDataMap);

        BasePriceParams basePriceParams = null;
        try {
            basePriceParams = basePriceParamsCache.get(RedisKeyUtil.getBasePriceParamsKey());
        } catch (ExecutionException | CacheLoader.InvalidCacheLoadException e) {
            logger.error("basePriceParams load error !", e);
        }

        return BasePriceControl.basePriceControl(basePriceInfo, oldBasePriceResult, basePriceParams);
    }

    /**
     * Both callers pass the advert, package and slot key here. Only this level also copies
     * launchG3day.
     */
    private void setOrientSlotFloorPriceStatisticData(BasePriceInfo basePriceInfo, String adPkKey, Map<String, FloorPriceStatisticData> statisticDataMap) {
        FloorPriceStatisticData adPkSlData = statisticDataMap.get(adPkKey);
        if (adPkSlData != null) {
            //广告落地页广告位核心数据对
            basePriceInfo.setOrientSlotCostToday(adPkSlData.getCostToday());
            basePriceInfo.setOrientSlotLaunchToday(adPkSlData.getLaunchToday());
            basePriceInfo.setOrientSlotLevel5PriceLaunchToday(adPkSlData.getLevel5PriceLaunchToday());
            basePriceInfo.setOrientSlotLevel10PriceLaunchToday(adPkSlData.getLevel10PriceLaunchToday());
            basePriceInfo.setOrientSlotLevel15PriceLaunchToday(adPkSlData.getLevel15PriceLaunchToday());
            basePriceInfo.setOrientSlotConvertToday(adPkSlData.getConvertToday());
            basePriceInfo.setOrientSlotBasePriceCostToday(adPkSlData.getPriceCostToday());
            basePriceInfo.setOrientSlotLaunchG3day(adPkSlData.getLaunchG3day());
        }
    }

    /**
     * Slot-level figures carry no convert count, unlike the two orientation levels.
     */
    private void setSlotFloorPriceStatisticData(BasePriceInfo basePriceInfo, String slKey, Map<String, FloorPriceStatisticData> statisticDataMap) {
        FloorPriceStatisticData slData = statisticDataMap.get(slKey);
        if (slData != null) {
            //广告位核心数据对
            basePriceInfo.setSlotCostToday(slData.getCostToday());
            basePriceInfo.setSlotLaunchToday(slData.getLaunchToday());
            basePriceInfo.setSlotLevel5PriceLaunchToday(slData.getLevel5PriceLaunchToday());
            basePriceInfo.setSlotLevel10PriceLaunchToday(slData.getLevel10PriceLaunchToday());
            basePriceInfo.setSlotLevel15PriceLaunchToday(slData.getLevel15PriceLaunchToday());
            basePriceInfo.setSlotBasePriceCostToday(slData.getPriceCostToday());
        }
    }

    /**
     * These are the orientation-level figures summed over all slots. As at the other levels, a
     * missing entry leaves the fields untouched.
     */
    private void setOrientFloorPriceStatisticData(BasePriceInfo basePriceInfo, String adPkKey, Map<String, FloorPriceStatisticData> statisticDataMap) {
        FloorPriceStatisticData adPkData = statisticDataMap.get(adPkKey);
        if (adPkData != null) {
            //广告落地页核心数据对
            basePriceInfo.setOrientCostToday(adPkData.getCostToday());
            basePriceInfo.setOrientLaunchToday(adPkData.getLaunchToday());
            basePriceInfo.setOrientLevel5PriceLaunchToday(adPkData.getLevel5PriceLaunchToday());
            basePriceInfo.setOrientLevel10PriceLaunchToday(adPkData.getLevel10PriceLaunchToday());
            basePriceInfo.setOrientLevel15PriceLaunchToday(adPkData.getLevel15PriceLaunchToday());
            basePriceInfo.setOrientConvertToday(adPkData.getConvertToday());
            basePriceInfo.setOrientBasePriceCostToday(adPkData.getPriceCostToday());
        }
    }

}
