/*
 * Computes budget-smoothing coefficients for an app's orientation packages, attaches them to the
 * packages, and marks packages for give-up when the smoothing result asks for it. Each package
 * yields two queries: one for the advert and package alone, and one for the same advert and
 * package inside the given app. Coefficients are served from a 30-second cache. Its bulk loader
 * reads today's budget data from Redis through a second 30-second cache, then passes that data and
 * the previous coefficient (kept for an hour) to BudgetSmoothAlg. Only load type 2 records the new
 * coefficient as the next "previous" one, so other load types read that history but never advance
 * it.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.alg.alg.alg.BudgetSmoothAlg;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SmoothResultDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.enums.GiveUpTypeEnum;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.nezha.engine.common.utils.RedisKeyUtil;
import cn.com.talrevex.nezha.engine.common.utils.StringRedisHelper;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.RateLimiter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 广告预算平滑
 */
@Service
public class AdvertBudgetSmoothService extends CacheService {
    /**
     * Allows about one permit every 50 seconds (0.02 per second). Because the field is static, the
     * smoothing-result log fires at most that often across all calls in the process.
     */
    private static final RateLimiter RATE_LIMITER = RateLimiter.create(0.02);

    /**
     * Budget data keyed by Redis key. Single-key loading throws, so this cache must be read
     * through getAll, which sends every missing key to Redis in one multi-get.
     */
    private LoadingCache<String, BudgetDo> budgetDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS).build(new CacheLoader<String, BudgetDo>() {
                @Override
                public BudgetDo load(String key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<String, BudgetDo> loadAll(Iterable<? extends String> keys) {
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, BudgetDo.class, BudgetDo::new);
                }
            });

    /**
     * Guava caches cannot hold null, so a miss loads Optional.empty() to mean "no previous
     * coefficient". Real values enter only through the explicit put in getBudgetSmoothDos and live
     * 60 minutes after that write.
     */
    private LoadingCache<BudgetQuery, Optional<BudgetSmoothDo>> lastBudgetSmoothDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(60, TimeUnit.MINUTES).build(new CacheLoader<BudgetQuery, Optional<BudgetSmoothDo>>() {
                @Override
                public Optional<BudgetSmoothDo> load(BudgetQuery key) throws Exception {
                    return Optional.empty();
                }

                @Override
                public Map<BudgetQuery, Optional<BudgetSmoothDo>> loadAll(Iterable<? extends BudgetQuery> keys) {
                    List<BudgetQuery> ks = Lists.newArrayList(keys);
                    Map<BudgetQuery, Optional<BudgetSmoothDo>> map = new HashMap<>(ks.size());
                    ks.forEach(k -> map.put(k, Optional.empty()));

                    return map;
                }
            });

    /**
     * Current coefficient per query, recomputed in bulk once an entry is 30 seconds old. Single
     * loads throw, so callers must use getAll; only the queries missing from the cache reach
     * getBudgetSmoothDos.
     */
    private LoadingCache<BudgetQuery, BudgetSmoothDo> budgetSmoothDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS).build(new CacheLoader<BudgetQuery, BudgetSmoothDo>() {
                @Override
                public BudgetSmoothDo load(BudgetQuery key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<BudgetQuery, BudgetSmoothDo> loadAll(Iterable<? extends BudgetQuery> keys) {
                    List<BudgetQuery> newQueries = Lists.newArrayList(keys);
                    return getBudgetSmoothDos(newQueries);
                }
            });

    /**
     * 获取新的预算平滑
     *
     * @param orientationPackages
     */
    public void getNewBudgetSmooth(Long appId, Set<OrientationPackage> orientationPackages, Integer adxLoadType) {
        try {
            DBTimeProfile.enter("getNewBudgetSmooth");


            // Packages needing none of support weight, smoothing or potential support are left
            // untouched, and an empty selection ends the call early.
            Set<OrientationPackage> needSupportOrSmoothBudgetPackages = orientationPackages.stream()
                    .filter(orientationPackage -> orientationPackage.getNeedSupportWeight() ||
                            orientationPackage.enableBudgetSmooth() || orientationPackage.getNeedPotentionalSupport()).collect(Collectors.toSet());
            if (needSupportOrSmoothBudgetPackages.isEmpty()) {
                return;
            }
            //计算所有的平滑预算系数
            List<BudgetQuery> allKeys = new ArrayList<>(needSupportOrSmoothBudgetPackages.size() * 2);
            // Both maps are keyed by package so the second pass can find that package's two
            // queries. The advert query leaves appId null, which keeps it unequal to the app query
            // for the same package.
            Map<OrientationPackage, BudgetQuery> advertQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());
            Map<OrientationPackage, BudgetQuery> advertAppQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());
            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();

                BudgetQuery advertQuery = new BudgetQuery();
                advertQuery.setAdvertId(advertId);
                advertQuery.setPackageId(packageId);
                advertQuery.setAdxLoadType(adxLoadType);

                BudgetQuery advertAppQuery = new BudgetQuery();
                advertAppQuery.setAdvertId(advertId);
                advertAppQuery.setPackageId(packageId);
                advertAppQuery.setAppId(appId);
                advertAppQuery.setAdxLoadType(adxLoadType);

                advertQueries.put(orientationPackage, advertQuery);
                advertAppQueries.put(orientationPackage, advertAppQuery);

                allKeys.add(advertQuery);
                allKeys.add(advertAppQuery);
            });

            // Fetches both kinds of coefficient for all packages in one batch.
            Map<BudgetQuery, BudgetSmoothDo> queryBudgetSmoothDoMap = budgetSmoothDoCache.getAll(allKeys);

            /*
             * 设置计算结果
             */
            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                BudgetQuery advertQueryKey = advertQueries.get(orientationPackage);
                BudgetSmoothDo advertBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertQueryKey);

                // Support packages receive only the advert-level coefficient. Smoothing packages
                // combine the advert-level and in-app coefficients into a smoothing ratio.
                if (orientationPackage.getNeedSupportWeight() || orientationPackage.getNeedPotentionalSupport()) {
                    orientationPackage.setBudgetSmoothDo(advertBudgetSmoothDo);
                }
                if (orientationPackage.enableBudgetSmooth()) {
                    BudgetQuery advertAppQueryKey = advertAppQueries.get(orientationPackage);
                    BudgetSmoothDo advertAppBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertAppQueryKey);
                    SmoothResultDo smoothResultDo = BudgetSmoothAlg.getSmoothRatio(advertBudgetSmoothDo, advertAppBudgetSmoothDo);
                    orientationPackage.setSmoothResultDo(smoothResultDo);
                }
            });

            // Unboxing a null adxLoadType here throws, which the catch below logs.
            if (adxLoadType.intValue() == 2 && RATE_LIMITER.tryAcquire()) {
                // 输出预算平滑方面的信息
                needSupportOrSmoothBudgetPackages.stream()
                        .filter(OrientationPackage::enableBudgetSmooth)
                        .forEach(
                                orientationPackage -> logger.info("广告配置的平滑预算对象: " + JSONObject.toJSONString(orientationPackage.getSmoothResultDo()))

                        );
            }

            //处理放弃
            List<OrientationPackage> givUpPackages = needSupportOrSmoothBudgetPackages.stream()
                    .filter(OrientationPackage::enableBudgetSmooth)
                    .filter(orientationPackage -> orientationPackage.getSmoothResultDo() != null && orientationPackage.getSmoothResultDo().getGiveUp())
                    .collect(Collectors.toList());

            // Every smoothing package whose result has its give-up flag set is tagged with the
            // budget-smoothing give-up type.
            GiveUpTypeEnum.batchSetOrientationPackageGiveAdnType(givUpPackages, GiveUpTypeEnum.BUDGET_SMOOTH_GIVE_UP);
        } catch (Exception e) {
            // Errors are logged and swallowed, so packages already processed keep whatever results
            // were set before the failure.
            logger.error("getNewBudgetSmooth happened error:{}", e);
        } finally {
            // Pairs with the enter call at the top of the try, so the profiler entry is released
            // on every exit path, including the early return.
            DBTimeProfile.release();
        }
    }




    /**
     * Bulk loader for the coefficient cache. It maps each query to a per-day Redis key, loads the
     * budgets, and derives each new coefficient from that budget plus the query's previous
     * coefficient.
     */
    private Map<BudgetQuery, BudgetSmoothDo> getBudgetSmoothDos(List<BudgetQuery> budgetQueries) {


        try {
            DBTimeProfile.enter("getBudgetSmoothDos");

            // The key includes today's date in the system zone, so budget data switches to a fresh
            // key when the day changes.
            String dayFormat = LocalDate.now().format(DAY_FORMATTER);
            // The load type is read from the first query alone. This relies on every batch coming
            // from one getNewBudgetSmooth call, which gives all its queries the same adxLoadType.
            Integer adxLoadType = budgetQueries.get(0).getAdxLoadType();

            Map<BudgetQuery, String> queryKeyMap = new HashMap<>();
            budgetQueries.forEach(newBudgetQuery -> {
                Long advertId = newBudgetQuery.getAdvertId();
                Long packageId = newBudgetQuery.getPackageId();
                Long appId = newBudgetQuery.getAppId();
                queryKeyMap.put(newBudgetQuery, RedisKeyUtil.getBudgetQueryKey(appId, advertId, packageId, dayFormat));
            });

            Map<String, BudgetDo> keyBudgetMap = budgetDoCache.getAll(queryKeyMap.values());
            // Chains query to key and key to BudgetDo, giving each query its budget.
            Map<BudgetQuery, BudgetDo> queryBudgetDoMap = MapUtils.translate(queryKeyMap, keyBudgetMap);


            Map<BudgetQuery, Optional<BudgetSmoothDo>> lastQueryBudgetSmoothDoMap = lastBudgetSmoothDoCache.getAll(budgetQueries);

            Map<BudgetQuery, BudgetSmoothDo> resultMap = new HashMap<>(budgetQueries.size());

            for (BudgetQuery query : budgetQueries) {
                BudgetDo budgetDo = queryBudgetDoMap.get(query);
                // A BudgetDo without an advertId counts as no budget data, and the algorithm
                // receives null in its place.
                if (budgetDo.getAdvertId() == null) {
                    // 没有预算数据时按空处理
                    budgetDo = null;
                }
                // The history cache's loader fills every requested key with an Optional, so this
                // lookup yields the previous coefficient or null.
                BudgetSmoothDo lastBudgetSmoothDo = lastQueryBudgetSmoothDoMap.get(query).orElse(null);

                //计算新的系数
                BudgetSmoothDo newBudgetSmoothDo = BudgetSmoothAlg.getBudgetRatio(budgetDo, lastBudgetSmoothDo);

                // Only load type 2 stores the result as the next previous coefficient. For
                // example, if a type-2 query refreshes at 0 s and again after the 30-second
                // expiry, the second computation starts from the first one's coefficient.
                if (adxLoadType.intValue() == 2)
                    lastBudgetSmoothDoCache.put(query, Optional.of(newBudgetSmoothDo));

                resultMap.put(query, newBudgetSmoothDo);
            }

            return resultMap;
        } catch (Exception e) {
            logger.error("getAllBudgetSmoothDos happened error:{}", e);
        } finally {
            DBTimeProfile.release();
        }
        // On any failure the loader returns an empty map instead of coefficients.
        return new HashMap<>();
    }




    /**
     * Value key for both coefficient caches. Equality and hash cover all four fields, null appId
     * included, so the advert-only query and the in-app query for the same package stay separate
     * entries. Instances are mutable and must not be changed after being used as a cache key.
     */
    class BudgetQuery {
        private Long advertId;
        private Long packageId;
        private Long appId;
        private Integer adxLoadType;

        public Integer getAdxLoadType() {
            return adxLoadType;
        }

        public void setAdxLoadType(Integer adxLoadType) {
            this.adxLoadType = adxLoadType;
        }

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
            if (this == o)
                return true;
            if (!(o instanceof BudgetQuery))
                return false;
            BudgetQuery that = (BudgetQuery) o;
            return Objects.equals(advertId, that.advertId) && Objects.equals(packageId, that.packageId) && Objects.equals(appId, that.appId) && Objects.equals(adxLoadType, that.adxLoadType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(advertId, packageId, appId, adxLoadType);
        }
    }
}
