/*
 * Computes budget-smoothing results for a set of orientation packages and writes them back onto
 * the packages. getNewBudgetSmooth keeps only packages that need support weight, budget smoothing
 * or potential support. It builds a package-level and a per-app BudgetQuery for each one and reads
 * them all through budgetSmoothDoCache. Cache misses go to getBudgetSmoothDos, which pulls today's
 * BudgetDo values from Redis through budgetDoCache, pairs each with the previous result from
 * lastBudgetSmoothDoCache and runs BudgetSmoothAlg.getBudgetRatio. The previous result is stored
 * back only when adxLoadType is 2, so only that load type advances the history that both types
 * read.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.alg.alg.alg.BudgetSmoothAlg;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetDo;
import cn.com.talrevex.nezha.alg.alg.vo.BudgetSmoothDo;
import cn.com.talrevex.nezha.alg.alg.vo.SmoothResultDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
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
 * 广告预算平滑预算服务
 */
@Service
public class AdvertBudgetSmoothService extends CacheService {

    /**
     * Allows 0.02 permits per second, about one every 50 seconds, so the smoothing log below
     * prints at most once in that span across all calls.
     */
    private static final RateLimiter RATE_LIMITER = RateLimiter.create(0.02);

    /**
     * 缓存预算比例队列 ,30秒过期时间
     */
    private LoadingCache<String, BudgetDo> budgetDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<String, BudgetDo>() {
                // Single-key get is refused, so callers must use getAll and Redis is hit with one
                // multi-get per batch.
                @Override
                public BudgetDo load(String key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<String, BudgetDo> loadAll(Iterable<? extends String> keys) {
                    // Guava's getAll fails if any requested key is missing from this map;
                    // BudgetDo::new is handed to valueMultiGet, and getBudgetSmoothDos expects a
                    // non-null BudgetDo per key, treating one with a null advertId as no budget.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(keys, BudgetDo.class, BudgetDo::new);
                }
            });

    /**
     * 最近的平滑预算:
     * 使用Optional 包装，是为了确保lastBudgetSmoothDoCache 默认的值有意义，即null
     * 60分钟过期
     * 过期后，只是在平滑算法中忽略历史数据
     */
    private LoadingCache<BudgetQuery, Optional<BudgetSmoothDo>> lastBudgetSmoothDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(60, TimeUnit.MINUTES)
            .build(new CacheLoader<BudgetQuery, Optional<BudgetSmoothDo>>() {
                // Guava caches cannot hold null, so a miss yields Optional.empty(), meaning no
                // history; that empty value is cached until it expires or is overwritten.
                @Override
                public Optional<BudgetSmoothDo> load(BudgetQuery key) throws Exception {
                    return Optional.empty();
                }

                @Override
                public Map<BudgetQuery, Optional<BudgetSmoothDo>> loadAll(Iterable<? extends BudgetQuery> keys) {
                    // Every key maps to empty, because history is filled only by put calls in
                    // getBudgetSmoothDos and never loaded from elsewhere.
                    List<BudgetQuery> ks = Lists.newArrayList(keys);
                    Map<BudgetQuery, Optional<BudgetSmoothDo>> map = new HashMap<>(ks.size());
                    ks.forEach(k -> {
                        map.put(k, Optional.empty());
                    });
                    return map;
                }
            });


    /**
     * 预算平滑处理结果 30秒过期时间
     */
    private LoadingCache<BudgetQuery, BudgetSmoothDo> budgetSmoothDoCache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<BudgetQuery, BudgetSmoothDo>() {
                @Override
                public BudgetSmoothDo load(BudgetQuery key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                // Guava passes only the keys missing from one getAll call, so they all share that
                // call's adxLoadType, which getBudgetSmoothDos relies on.
                @Override
                public Map<BudgetQuery, BudgetSmoothDo> loadAll(Iterable<? extends BudgetQuery> keys) {
                    List<BudgetQuery> newQueries = Lists.newArrayList(keys);
                    return getBudgetSmoothDos(newQueries);
                }
            });


    /**
     * 获取新的预算平滑计算结果
     *
     * @param appId              适用于的appId
     * @param orientationPackages 待处理的包
     */
    public void getNewBudgetSmooth(Long appId, Set<OrientationPackage> orientationPackages, Integer adxLoadType) {
        // The whole body is wrapped so that any failure, including a cache load error, is logged
        // instead of propagating, and packages not yet processed are left untouched.
        try {
            DBTimeProfile.enter("getNewBudgetSmooth");

            //只取出需要改变权重的Package,其他不进行预算平滑的过程
            Set<OrientationPackage> needSupportOrSmoothBudgetPackages = orientationPackages.stream()
                    .filter(orientationPackage -> orientationPackage.getNeedSupportWeight()
                            || orientationPackage.enableBudgetSmooth()
                            || orientationPackage.getNeedPotentionalSupport())
                    .collect(Collectors.toSet());
            // Returning here still runs the finally block, which keeps DBTimeProfile enter and
            // release paired.
            if (needSupportOrSmoothBudgetPackages.isEmpty()) {
                return;
            }
            // Each package adds two queries, hence twice the set size.
            List<BudgetQuery> allKeys = new ArrayList<>(needSupportOrSmoothBudgetPackages.size() * 2);
            //保存广告的查询Keys 映射关系
            Map<OrientationPackage, BudgetQuery> advertQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());
            //保存广告+App的查询Keys 映射关系
            Map<OrientationPackage, BudgetQuery> advertAppQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());

            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();

                //默认的广告预算平滑数据
                BudgetQuery advertQuery = new BudgetQuery();
                advertQuery.setAdvertId(advertId);
                advertQuery.setPackageId(packageId);
                advertQuery.setAdxLoadType(adxLoadType);
                //分各个App的预算平滑数据
                BudgetQuery advertAppQuery = new BudgetQuery();
                advertAppQuery.setAdvertId(advertId);
                advertAppQuery.setPackageId(packageId);
                advertAppQuery.setAppId(appId);
                advertAppQuery.setAdxLoadType(adxLoadType);

                //保存映射关系
                advertQueries.put(orientationPackage, advertQuery);
                advertAppQueries.put(orientationPackage, advertAppQuery);

                //所有的Key
                allKeys.add(advertQuery);
                allKeys.add(advertAppQuery);
            });

            // One batched lookup covers both levels, and any misses are computed together in a
            // single getBudgetSmoothDos call.
            Map<BudgetQuery, BudgetSmoothDo> queryBudgetSmoothDoMap = budgetSmoothDoCache.getAll(allKeys);
            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                //还原查询key
                BudgetQuery advertQueryKey = advertQueries.get(orientationPackage);
                BudgetSmoothDo advertBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertQueryKey);

                //获取投放权重的数据,默认包级查询权重
                if (orientationPackage.getNeedSupportWeight() || orientationPackage.getNeedPotentionalSupport()) {
                    orientationPackage.setBudgetSmoothDo(advertBudgetSmoothDo);
                }

                //广告App级预算平滑数据
                if (orientationPackage.enableBudgetSmooth()) {
                    BudgetQuery advertAppQueryKey = advertAppQueries.get(orientationPackage);
                    BudgetSmoothDo advertAppBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertAppQueryKey);
                    // Smoothing combines the package-level result with this app's result into a
                    // SmoothResultDo for the package.
                    SmoothResultDo smoothResultDo = BudgetSmoothAlg.getSmoothRatio(advertBudgetSmoothDo, advertAppBudgetSmoothDo);
                    orientationPackage.setSmoothResultDo(smoothResultDo);
                }
            });

            // adxLoadType is unboxed here, and tryAcquire is evaluated only for type 2, so other
            // types never consume log permits.
            if (adxLoadType == 2 && RATE_LIMITER.tryAcquire()) {
                needSupportOrSmoothBudgetPackages.stream().filter(OrientationPackage::enableBudgetSmooth)
                        .forEach(orientationPackage -> {
                            logger.info("广告配置的平滑预算对象: " + JSONObject.toJSONString(orientationPackage.getSmoothResultDo()));
                        });
            }

            // Runs after every smoothing package has its SmoothResultDo and marks those whose
            // result says give up; packages that are not marked keep their existing flag.
            needSupportOrSmoothBudgetPackages.stream().filter(OrientationPackage::enableBudgetSmooth)
                    .filter(orientationPackage -> orientationPackage.getSmoothResultDo() != null && orientationPackage.getSmoothResultDo().getGiveUp())
                    .forEach(orientationPackage -> orientationPackage.setBudgetSmoothGiveUp(true));
        } catch (Exception e) {
            logger.error("getNewBudgetSmooth happened error:{}", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * 计算获取预算的平滑数据
     */
    private Map<BudgetQuery, BudgetSmoothDo> getBudgetSmoothDos(List<BudgetQuery> budgetQueries) {
        try {
            try {
                DBTimeProfile.enter("getBudgetSmoothDos");
                // The day string is part of every Redis key, so budgets are read per calendar day
                // in the JVM's default time zone.
                String dayFormat = LocalDate.now().format(DAY_FORMATTER);

                // Taken from the first query only; this is sound because all queries in one loader
                // batch come from the same getNewBudgetSmooth call.
                Integer adxLoadType = budgetQueries.get(0).getAdxLoadType();
                //待查询的key，以及广告包id 的映射关系
                Map<BudgetQuery, String> queryKeyMap = new HashMap<>();
                budgetQueries.forEach(newBudgetQuery -> {
                    Long advertId = newBudgetQuery.getAdvertId();
                    Long packageId = newBudgetQuery.getPackageId();
                    Long appId = newBudgetQuery.getAppId();
                    // adxLoadType is not part of the Redis key, so both load types read the same
                    // BudgetDo, and appId is null for package-level queries.
                    queryKeyMap.put(newBudgetQuery, RedisKeyUtil.getBudgetQueryKey(appId, advertId, packageId, dayFormat));
                });

                //获取预算的具体数字
                Map<String, BudgetDo> keyBudgetMap = budgetDoCache.getAll(queryKeyMap.values());
                // Produces the query-to-budget map that the loop below looks up by query.
                Map<BudgetQuery, BudgetDo> queryBudgetDoMap = MapUtils.translate(queryKeyMap, keyBudgetMap);

                //获取最近一次的值
                Map<BudgetQuery, Optional<BudgetSmoothDo>> lastQueryBudgetSmoothDoMap = lastBudgetSmoothDoCache.getAll(budgetQueries);

                Map<BudgetQuery, BudgetSmoothDo> resultMap = new HashMap<>(budgetQueries.size());
                for (BudgetQuery query : budgetQueries) {
                    BudgetDo budgetDo = queryBudgetDoMap.get(query);
                    //null值补充，无效桶，或者无效新队列查询
                    if (budgetDo.getAdvertId() == null) {
                        budgetDo = null;
                    }
                    BudgetSmoothDo lastBudgetSmoothDo = lastQueryBudgetSmoothDoMap.get(query).orElse(null);
                    BudgetSmoothDo newBudgetSmoothDo = BudgetSmoothAlg.getBudgetRatio(budgetDo, lastBudgetSmoothDo);

                    // Only load type 2 records the new result as history, so for other types each
                    // computation starts from whatever type 2 last stored.
                    if (adxLoadType == 2) {
                        lastBudgetSmoothDoCache.put(query, Optional.of(newBudgetSmoothDo));
                    }
                    resultMap.put(query, newBudgetSmoothDo);
                }
                return resultMap;
            } catch (Exception e) {
                logger.error("getAllBudgetSmoothDos happened error:{}", e);
                // An empty map makes the enclosing getAll throw for the missing keys, which
                // getNewBudgetSmooth catches and logs.
                return new HashMap<>();
            }
        } finally {
            // The outer finally releases the profile entered in the inner try, whether the result
            // map or the empty map is returned.
            DBTimeProfile.release();
        }
    }

    /**
     * 用于表示一次预算的查询,包含广告，包裹与应用
     */
    class BudgetQuery {
        private Long advertId;
        private Long packageId;
        /**
         * Null for the package-level query and set for the per-app query.
         */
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

        /**
         * All four fields take part in equality, so the same package under another app or load
         * type is a separate cache entry; fields must not change once a query is used as a key, or
         * lookups stop finding it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BudgetQuery)) return false;
            BudgetQuery that = (BudgetQuery) o;
            return Objects.equals(advertId, that.advertId) &&
                    Objects.equals(packageId, that.packageId) &&
                    Objects.equals(appId, that.appId)
                    && Objects.equals(adxLoadType, that.adxLoadType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(advertId, packageId, appId, adxLoadType);
        }
    }
}
