/*
 * Sets a support weight on each orientation package that asks for either kind of support, using
 * today's spend and landing-page-click stats for the package overall and for one slot. support
 * builds two Redis keys per package, bulk-loads both sets through one-minute Guava caches, and
 * fills one AdvertSupportInfoDo per package. NewAdvertSupportAlg then decides whether the package
 * is supported and what weight it gets, and that weight is written back onto the package. Any
 * exception is logged and stops the rest of the pass.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.support;

import cn.com.talrevex.nezha.alg.alg.alg.NewAdvertSupportAlg;
import cn.com.talrevex.nezha.alg.alg.vo.AdvertSupportInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.SupportDo;
import cn.com.talrevex.nezha.engine.biz.domain.AdvertStatDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.StringRedisHelper;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.time.LocalDate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class AdvertSupportService extends CacheService {

    /**
     * 新广告扶持
     */
    private static final Integer NEW_ADVERT_SUPPORT = 0;

    /**
     * 潜力广告扶持
     */
    private static final Integer POTENTIONAL_ADVERT_SUPPORT = 1;

    /**
     * Package-wide daily stats keyed by Redis key; entries expire one minute after being written,
     * so Redis is read at most about once a minute per key.
     */
    private LoadingCache<String, AdvertStatDo> packageDataCache = CacheBuilder
            .newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String,AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String s) throws Exception {
                    // Single-key loading is refused, so this cache must be read with getAll, which
                    // goes through loadAll instead.
                    throw new IllegalAccessException("not suppose single query");
                }
                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    // Guava calls this with only the keys not already cached, so each getAll
                    // becomes one multi-get against Redis.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });
    /**
     * Same setup as packageDataCache, but holds the per-slot stats so the two kinds of key are
     * cached apart.
     */
    private LoadingCache<String, AdvertStatDo> slotPackageDataCache = CacheBuilder
            .newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build(new CacheLoader<String,AdvertStatDo>() {
                @Override
                public AdvertStatDo load(String s) throws Exception {
                    throw new IllegalAccessException("not suppose single query");
                }
                @Override
                public Map<String, AdvertStatDo> loadAll(Iterable<? extends String> keys) throws Exception {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, AdvertStatDo.class, AdvertStatDo::new);
                }
            });

    public void support(
            Collection<OrientationPackage> orientationPackages,
            Long slotId
    ) {
        try {

            Collection<OrientationPackage> supportOrientationPackages = orientationPackages
                    .stream()
                    // 需要扶持因子的，或者潜力扶持包的
                    .filter(bo -> bo.getNeedSupportWeight() || bo.getNeedPotentionalSupport())
                    .collect(Collectors.toList());

            // Each filtered package maps to its own key; the values of these maps are what getAll
            // loads.
            Map<OrientationPackage, String> packageKeyMap = new HashMap<>(supportOrientationPackages.size());
            Map<OrientationPackage, String> slotKeyMap = new HashMap<>(supportOrientationPackages.size());

            for (OrientationPackage orientationPackage : supportOrientationPackages) {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();
                // Keys carry today's date, so the stats read are for the current day only.
                String today = LocalDate.now().format(DAY_FORMATTER);
                String packageKey = RedisKeyUtil.getOrientationPackageSupportData(advertId, packageId, today);
                String slotKey = RedisKeyUtil.getOrientationPackageSlotSupportData(slotId, advertId, packageId, today);

                packageKeyMap.put(orientationPackage, packageKey);
                slotKeyMap.put(orientationPackage, slotKey);
            }

            // The stats come back keyed by Redis key and are re-keyed by package here, so the loop
            // below can look them up by package.
            Map<OrientationPackage, AdvertStatDo> packageData =
                    MapUtils.translate(packageKeyMap, packageDataCache.getAll(packageKeyMap.values()));

            Map<OrientationPackage, AdvertStatDo> slotPackageData =
                    MapUtils.translate(slotKeyMap, slotPackageDataCache.getAll(slotKeyMap.values()));

            // Packages are handled one at a time; if one throws, the ones already done keep their
            // new weight and the rest keep their old one.
            supportOrientationPackages.forEach(
                    (orientationPackage) -> {
                        AdvertSupportInfoDo advertSupportInfoDo = new AdvertSupportInfoDo();
                        advertSupportInfoDo.setAdvertId(orientationPackage.getAdvertId());
                        advertSupportInfoDo.setPlanId(orientationPackage.getId());
                        advertSupportInfoDo.setaFee(orientationPackage.getAssessCost());
                        // When no stat exists for a key, consume and click count stay unset
                        // instead of failing.
                        Optional.ofNullable(packageData.get(orientationPackage))
                                .ifPresent((advertStatDo -> {
                                    advertSupportInfoDo.setConsume(advertStatDo.getChargeFees());
                                    advertSupportInfoDo.setLandingPageClickPV(advertStatDo.getActClickCnt());
                                }));
                        Optional.ofNullable(slotPackageData.get(orientationPackage))
                                .ifPresent((advertStatDo -> {
                                    advertSupportInfoDo.setSlotConsume(advertStatDo.getChargeFees());
                                    advertSupportInfoDo.setSlotLandingPageClickPV(advertStatDo.getActClickCnt());
                                }));
                        // A package flagged for both kinds of support is treated as potential
                        // support (1), not new-advert support (0).
                        if (orientationPackage.getNeedPotentionalSupport()) {
                            advertSupportInfoDo.setAdvertSupportType(POTENTIONAL_ADVERT_SUPPORT);
                        } else {
                            advertSupportInfoDo.setAdvertSupportType(NEW_ADVERT_SUPPORT);
                        }
                        SupportDo supportDo = NewAdvertSupportAlg.circuitBreakerNew(advertSupportInfoDo);
                        // The weight is set only when the circuit breaker gives a result with a
                        // factor; otherwise the package's existing support weight is left
                        // unchanged.
                        if (supportDo != null && supportDo.getCircuitBreakerFactor() != null) {
                            Double supportWeight =
                                    NewAdvertSupportAlg.biddingFactor(
                                            supportDo,
                                            orientationPackage.getBudgetSmoothDo(),
                                            orientationPackage.getBiddingStatDo(),
                                            advertSupportInfoDo);
                            orientationPackage.setSupportWeight(supportWeight);
                        }
                    }
            );
        } catch (Exception e) {
            // Errors are only logged, so callers get no sign that some or all packages were not
            // weighted.
            logger.error("support error", e);
        }
    }

}
