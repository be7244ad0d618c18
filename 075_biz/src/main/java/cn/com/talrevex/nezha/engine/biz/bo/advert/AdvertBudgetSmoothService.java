/*
 * Computes budget-smoothing results for a set of targeting packages and writes them back onto
 * those packages. getNewBudgetSmooth builds two queries per qualifying package, one at advert
 * level without an app id and one at advert-plus-app level, and fetches them all in one batch from
 * a 30-second result cache. That cache's batch loader builds today's Redis keys, reads the budget
 * records through a second 30-second cache, and passes each record with the last stored result to
 * BudgetSmoothAlg.getBudgetRatio. A 60-minute cache keeps that last result per query so the next
 * calculation can build on it. The two 30-second caches reject single-key loads and are only read
 * through getAll.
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

@Service
public class AdvertBudgetSmoothService extends CacheService{

    /**
     * Allows 0.02 permits per second, so the debug logging in getNewBudgetSmooth runs at most
     * about once every 50 seconds.
     */
    private static final RateLimiter RATE_LIMITER = RateLimiter.create(0.02);



    private LoadingCache<String, BudgetDo> budgetDoCache = CacheBuilder
            //cache过期时间30s
            .newBuilder().expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<String, BudgetDo>() {
                @Override
                public BudgetDo load(String key) throws Exception {
                    // Only getAll is used on this cache, so a single-key get fails here instead of
                    // reaching Redis.
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<String, BudgetDo> loadAll(Iterable<? extends String> i) {
                    // Reads every missing key in one Redis multi-get and returns a map from Redis
                    // key to BudgetDo.
                    return StringRedisHelper.of(nezhaStringRedisTemplate).valueMultiGet(i,BudgetDo.class,BudgetDo::new);
                }
            });


    /**
     * key: budgetQuery
     * value: 上一次计算得到的BudgetSmoothDo，没有时为空
     * */
    private LoadingCache<BudgetQuery, Optional<BudgetSmoothDo>> lastBudgetSmoothDoCache = CacheBuilder
            //cache过期时间60分钟
            .newBuilder().expireAfterWrite(60, TimeUnit.MINUTES)
            .build(new CacheLoader<BudgetQuery, Optional<BudgetSmoothDo>>() {
                @Override
                public Optional<BudgetSmoothDo> load(BudgetQuery key) throws Exception {
                    return Optional.empty();
                }

                @Override
                public Map<BudgetQuery, Optional<BudgetSmoothDo>> loadAll(Iterable<? extends BudgetQuery> i) {
                    List<BudgetQuery> ks = Lists.newArrayList(i);
                    Map<BudgetQuery, Optional<BudgetSmoothDo>> map = new HashMap<>(ks.size());
                    // Every requested key gets Optional.empty, so batch lookups return an entry
                    // for each query and empty means no earlier result.
                    ks.forEach(k -> map.put(k, Optional.empty()));
                    return map;
                }
            });


    private LoadingCache<BudgetQuery, BudgetSmoothDo> budgetSmoothDoCache = CacheBuilder
            //cache过期时间30s
            .newBuilder().expireAfterWrite(30, TimeUnit.SECONDS)
            .build(new CacheLoader<BudgetQuery, BudgetSmoothDo>() {
                @Override
                public BudgetSmoothDo load(BudgetQuery key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                @Override
                public Map<BudgetQuery, BudgetSmoothDo> loadAll(Iterable<? extends BudgetQuery> keys) {
                    List<BudgetQuery> newQueries = Lists.newArrayList(keys);
                    // Guava passes only the keys not already cached, and all of them come from the
                    // same getNewBudgetSmooth call.
                    return getBudgetSmoothDos(newQueries);
                }
            });

    /**
     * 获取新版智能提频的计算结果，广告&包平滑预算一次批量查询cache
     * */
    public void getNewBudgetSmooth(Long appId, Set<OrientationPackage> orientationPackages,Integer adxLoadType) {
        try {
            DBTimeProfile.enter("getNewBudgetSmooth");
            // 仅是广告组下面需要算超日的包，或者包默认开启了平滑
            Set<OrientationPackage> needSupportOrSmoothBudgetPackages = orientationPackages.stream()
                    .filter(orientationPackage -> orientationPackage.getNeedSupportWeight()
                            || orientationPackage.enableBudgetSmooth()
                            || orientationPackage.getNeedPotentionalSupport())
                    .collect(Collectors.toSet());
            // Returns before any cache or Redis access when no package needs support weight,
            // potential support or smoothing.
            if (needSupportOrSmoothBudgetPackages.isEmpty()) {
                return;
            }

            // Sized for two queries per package, the advert-level one and the advert-plus-app one.
            List<BudgetQuery> allKeys = new ArrayList<>(needSupportOrSmoothBudgetPackages.size() * 2);
            // 广告级别维度
            Map<OrientationPackage, BudgetQuery> advertQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());
            // 广告+应用级别维度
            Map<OrientationPackage, BudgetQuery> advertAppQueries = new HashMap<>(needSupportOrSmoothBudgetPackages.size());

            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();

                // The advert-level query leaves appId null, so it differs from the advert-plus-app
                // query only in that field and both can sit in one batch.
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

            // If the loader returns a map without some requested keys, such as its empty map after
            // an error, Guava's getAll throws and the catch below logs it, leaving the packages
            // without results.
            Map<BudgetQuery, BudgetSmoothDo> queryBudgetSmoothDoMap = budgetSmoothDoCache.getAll(allKeys);
            needSupportOrSmoothBudgetPackages.forEach(orientationPackage -> {
                BudgetQuery advertQueryKey = advertQueries.get(orientationPackage);
                BudgetSmoothDo advertBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertQueryKey);

                // 是广告组下面需要算超日的包
                if (orientationPackage.getNeedSupportWeight() || orientationPackage.getNeedPotentionalSupport()) {
                    orientationPackage.setBudgetSmoothDo(advertBudgetSmoothDo);
                }

                // 仅配置智能平滑的包算智能平滑
                if (orientationPackage.enableBudgetSmooth()) {
                    BudgetQuery advertAppQueryKey = advertAppQueries.get(orientationPackage);
                    BudgetSmoothDo advertAppBudgetSmoothDo = queryBudgetSmoothDoMap.get(advertAppQueryKey);
                    // Smoothing combines the advert-level and advert-plus-app results for the same
                    // package and ad load type.
                    SmoothResultDo smoothResultDo = BudgetSmoothAlg.getSmoothRatio(advertBudgetSmoothDo, advertAppBudgetSmoothDo);
                    orientationPackage.setSmoothResultDo(smoothResultDo);
                }
            });

            //智能提频调试入口，仅adxLoadType为2时限流打印
            if (adxLoadType == 2 && RATE_LIMITER.tryAcquire()) {
                System.out.println("testLoad-1");
                List<OrientationPackage> enableBudgetSmoothPackages = needSupportOrSmoothBudgetPackages.stream()
                        .filter(OrientationPackage::enableBudgetSmooth).collect(Collectors.toList());
                enableBudgetSmoothPackages.forEach(orientationPackage -> {
                    this.logger.info("广告配置的平滑预算对象: " + JSONObject.toJSONString(orientationPackage.getSmoothResultDo()));
                });
            }
            // Only smoothing-enabled packages whose result is non-null and reports giveUp are
            // marked; the others keep their flag unchanged.
            List<OrientationPackage> giveUpSmoothList = needSupportOrSmoothBudgetPackages.stream()
                    .filter(OrientationPackage::enableBudgetSmooth)
                    .filter(orientationPackage -> orientationPackage.getSmoothResultDo() != null &&
                            orientationPackage.getSmoothResultDo().getGiveUp()).collect(Collectors.toList());
            giveUpSmoothList.forEach(orientationPackage -> orientationPackage.setBudgetSmoothGiveUp(true));
        } catch (Exception e) {
            // Errors are logged and swallowed, so a package may keep results set before the
            // failure while later packages get none.
            this.logger.error("getNewBudgetSmooth happened error:{}", e);
        } finally {
            // Runs even after an early return or an exception, pairing with the enter call above.
            DBTimeProfile.release();
        }

    }

    private Map<BudgetQuery, BudgetSmoothDo> getBudgetSmoothDos(List<BudgetQuery> budgetQueries) {
        try {
            DBTimeProfile.enter("getBudgetSmoothDos");
            // The date is part of each Redis key, so the budget records read change when the day
            // changes.
            String dayFormat = LocalDate.now().format(DAY_FORMATTER);
            // Taken from the first query because every query in one batch was built with the same
            // adxLoadType.
            Integer adxLoadType = budgetQueries.get(0).getAdxLoadType();

            //key: budgetQuery, value: redis key
            Map<BudgetQuery, String> queryKeyMap = new HashMap<>();
            budgetQueries.forEach(newBudgetQuery -> {
                Long advertId = newBudgetQuery.getAdvertId();
                Long packageId = newBudgetQuery.getPackageId();
                Long appId = newBudgetQuery.getAppId();
                queryKeyMap.put(newBudgetQuery,RedisKeyUtil.getBudgetQueryKey(appId,advertId,packageId,dayFormat));
            });

            // Duplicate Redis keys collapse in the budget cache, and records already fetched
            // within the last 30 seconds are not read again.
            Map<String, BudgetDo> keyBudgetMap = budgetDoCache.getAll(queryKeyMap.values());
            Map<BudgetQuery, BudgetDo> queryBudgetDoMap = MapUtils.translate(queryKeyMap, keyBudgetMap);

            Map<BudgetQuery, Optional<BudgetSmoothDo>> lastQueryBudgetSmoothDoMap = lastBudgetSmoothDoCache.getAll(budgetQueries);
            Map<BudgetQuery, BudgetSmoothDo> resultMap = new HashMap<>(budgetQueries.size());
            for (BudgetQuery query : budgetQueries) {
                BudgetDo budgetDo = queryBudgetDoMap.get(query);
                // A record whose advertId is null counts as no budget and reaches the algorithm as
                // null.
                if (budgetDo.getAdvertId() == null) {
                    budgetDo = null;
                }
                // The earlier result comes from the 60-minute cache; because its loader fills
                // empty values, get never returns null here.
                BudgetSmoothDo lastBudgetSmoothDo = lastQueryBudgetSmoothDoMap.get(query).orElse(null);
                BudgetSmoothDo newBudgetSmoothDo = BudgetSmoothAlg.getBudgetRatio(budgetDo, lastBudgetSmoothDo);
                //智能提频调试，仅adxLoadType为2时记录本次计算结果
                if (adxLoadType == 2){
                    System.out.println("testLoad-2");
                    // Only adxLoadType 2 stores the new result, so only those queries get a
                    // previous result on later calls; other types always pass null.
                    lastBudgetSmoothDoCache.put(query, Optional.of(newBudgetSmoothDo));
                }
                resultMap.put(query, newBudgetSmoothDo);
            }
            return resultMap;
        } catch (Exception e) {
            this.logger.error("getAllBudgetSmoothDos happened error:{}", e);
            // Returning an empty map leaves every requested key without a value, which makes the
            // batch getAll in getNewBudgetSmooth throw.
            return new HashMap<>();
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Cache key for both result caches; equality and hashing use all four fields, so a null appId
     * marks the advert-level query.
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

        /**
         * Includes adxLoadType, so the same advert and package under different ad load types are
         * cached and smoothed separately.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof BudgetQuery)) return false;
            BudgetQuery that = (BudgetQuery) o;
            return Objects.equals(advertId, that.advertId) &&
                    Objects.equals(packageId, that.packageId) &&
                    Objects.equals(appId, that.appId)&&
                    Objects.equals(adxLoadType, that.adxLoadType);
        }

        @Override
        public int hashCode() {

            return Objects.hash(advertId, packageId, appId,adxLoadType);
        }
    }
}
