/*
 * Enriches a batch of adverts and their orientation packages in place with statistics. Four public
 * methods fetch results for the whole batch in one call, key them by advert, package or query, and
 * write each match through a setter; the other four delegate to another service. Every public
 * method except handleAdjustPriceFactor opens a DBTimeProfile section and releases it in finally,
 * so the section closes on every exit. Failures propagate, except that handleHourlyData rethrows
 * them as RecommendEngineException and handTradeRepetitionLaunch logs and swallows them.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.engine.api.enums.FlowTag;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import cn.com.talrevex.nezha.engine.biz.domain.mergeData.MergeData;
import cn.com.talrevex.nezha.engine.biz.enums.AdvertType;
import cn.com.talrevex.nezha.engine.biz.enums.BackendDefaultCVR;
import cn.com.talrevex.nezha.engine.biz.enums.MergeDataType;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertMergeStatService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.AdvertStatService;
import cn.com.talrevex.nezha.engine.biz.service.advert.ctr.TagStatAssociationService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
import cn.com.talrevex.nezha.engine.common.utils.ListToMapTools;
import cn.com.talrevex.nezha.engine.common.utils.Pair;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;
import cn.com.duibaboot.ext.autoconfigure.core.utils.CatUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring singleton that holds no per-call fields; only the logger and the injected services are
 * shared between calls.
 */
@Service
public class DataHandleBo {

    /**
     * Used only to record the errors that handTradeRepetitionLaunch swallows.
     */
    protected Logger logger = LoggerFactory.getLogger(getClass());


    @Autowired
    private AdvertMergeStatService advertMergeStatService;
    @Autowired
    private AdvertStatService advertStatService;
    @Autowired
    private OrientationPackageAdjustPriceFactorService orientationPackageAdjustPriceFactorService;
    @Autowired
    private TagStatAssociationService tagStatAssociationService;
    @Autowired
    private AdvertSmartShopService advertSmartShopService;
    @Autowired
    private TradeRepetitionLaunchService tradeRepetitionLaunchService;

    /**
     * Loads app-level and global merge data for all adverts in one call and indexes each list by
     * advert id. It then stores both on every advert and derives the packages' stat CTR and CVR
     * from them.
     */
    public void handleMergeData(Collection<Advert> adverts, Long appId) {
        try {
            DBTimeProfile.enter("handleMergeData");
            Map<MergeDataType, List<MergeData>> advertAndAppData = advertMergeStatService.getAdvertAndAppData(adverts, appId);
            // getOrDefault with an empty list means a type missing from the result gives an empty
            // map, so adverts receive null merge data instead of failing.
            Map<Long, MergeData> appMergeDataMap = ListToMapTools.toMap(
                    advertAndAppData.getOrDefault(MergeDataType.APP, new ArrayList<>()),
                    MergeData::getAdvertId,
                    Function.identity());
            Map<Long, MergeData> globalMergeDataMap = ListToMapTools.toMap(
                    advertAndAppData.getOrDefault(MergeDataType.GLOBAL, new ArrayList<>()),
                    MergeData::getAdvertId,
                    Function.identity());

            adverts.forEach(advert -> {
                MergeData appMergeData = appMergeDataMap.get(advert.getId());
                MergeData globalMergeData = globalMergeDataMap.get(advert.getId());
                advert.setAppMergeData(appMergeData);
                advert.setGlobalMergeData(globalMergeData);

                // Must come after both setters above, because handleStatCtrAndCvr reads the merge
                // data back from the advert.
                this.handleStatCtrAndCvr(advert);
            });
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Sets statCtr and statCvr on every package with the precedence app value, then global value,
     * then constant default. Example: a SHOW advert with global CTR 0.03 and app CTR 0.05 ends
     * with 0.05. With no app data it keeps 0.03, and with neither it gets 0.01.
     */
    private void handleStatCtrAndCvr(Advert advert) {
        Optional<MergeData> globalMergeData = advert.getGlobalMergeData();
        advert.getOrientationPackages()
                .forEach(orientationPackage -> {
                    // getType() must be non-null here. SHOW adverts use one CVR for every package;
                    // other types read the CVR matching each package's cvrType.
                    if (advert.getType().equals(AdvertType.SHOW)) {
                        orientationPackage.setStatCtr(globalMergeData.map(MergeData::getCtr).orElse(0.01));
                        orientationPackage.setStatCvr(globalMergeData.map(MergeData::getCvr).orElse(0.1));

                        Optional<MergeData> appMergeData = advert.getAppMergeData();
                        // Optional.map turns a null app value into an empty result, so only a
                        // present app value overrides the global or default value set just above.
                        appMergeData.map(MergeData::getCtr).ifPresent(orientationPackage::setStatCtr);
                        appMergeData.map(MergeData::getCvr).ifPresent(orientationPackage::setStatCvr);
                    } else {
                        // For non-SHOW adverts without global merge data, the defaults are CTR 0.2
                        // and the BackendDefaultCVR value for this cvrType.
                        Integer cvrType = orientationPackage.getCvrType();
                        orientationPackage.setStatCtr(globalMergeData.map(MergeData::getCtr).orElse(0.2));
                        orientationPackage.setStatCvr(globalMergeData.map(mergeData -> mergeData.getCvr(cvrType)).orElse(BackendDefaultCVR.getCvr(cvrType)));

                        Optional<MergeData> appMergeData = advert.getAppMergeData();
                        appMergeData.map(MergeData::getCtr).ifPresent(orientationPackage::setStatCtr);
                        appMergeData.map(mergeData -> mergeData.getCvr(cvrType)).ifPresent(orientationPackage::setStatCvr);
                    }
                });
    }

    /**
     * Pass-through with no timing section; all adjustment happens in the injected service.
     */
    public void handleAdjustPriceFactor(Set<OrientationPackage> orientationPackages, AppDo appDo) {
        orientationPackageAdjustPriceFactorService.handle(orientationPackages, appDo);
    }

    /**
     * Attaches hour, today and 7-day statistics at two scopes, overall and within appId, to each
     * advert and package. The same three batch calls serve both.
     */
    public void handleStatisticData(Collection<Advert> adverts,
                                    Set<OrientationPackage> orientationPackages,
                                    Long appId) {
        try {
            DBTimeProfile.enter("handleStatisticData");
            // Each package contributes four queries: advert, advert plus app, package, and package
            // plus app. The set keeps one copy of queries that are equal to each other.
            Set<AdvertStatService.Query> queries = new HashSet<>();
            Map<Long, Pair<AdvertStatService.Query>> advertQueryMap = new HashMap<>();
            Map<OrientationPackage, Pair<AdvertStatService.Query>> packageQueryMap = new HashMap<>();
            orientationPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();
                AdvertStatService.Query advertQuery = AdvertStatService.Query.newBuilder().advertId(advertId).build();
                AdvertStatService.Query advertAppQuery = AdvertStatService.Query.newBuilder().advertId(advertId).appId(appId).build();
                AdvertStatService.Query packageQuery = AdvertStatService.Query.newBuilder().advertId(advertId).packageId(packageId).build();
                AdvertStatService.Query packageAppQuery = AdvertStatService.Query.newBuilder().advertId(advertId).packageId(packageId).appId(appId).build();
                queries.add(advertQuery);
                queries.add(advertAppQuery);
                queries.add(packageQuery);
                queries.add(packageAppQuery);

                // Sibling packages of one advert overwrite this entry with an identically built
                // pair. The left side is the advert query and the right side is the advert plus
                // app query.
                advertQueryMap.put(advertId, Pair.of(advertQuery, advertAppQuery));
                packageQueryMap.put(orientationPackage, Pair.of(packageQuery, packageAppQuery));
            });
            Map<AdvertStatService.Query, StatisticData> currentHourStatMap = advertStatService.getCurrentHourStat(queries);
            Map<AdvertStatService.Query, StatisticData> currentDayStatMap = advertStatService.getCurrentDayStat(queries);
            Map<AdvertStatService.Query, StatisticData> recently7DayStatMap = advertStatService.get7DayStat(queries);

            adverts.forEach(advert -> {
                // queryPair is dereferenced without a null check. Each advert therefore needs at
                // least one package in orientationPackages, or this throws NullPointerException.
                Pair<AdvertStatService.Query> queryPair = advertQueryMap.get(advert.getId());
                Optional<AdvertStatService.Query> advertQuery = queryPair.getLeft();
                Optional<AdvertStatService.Query> advertAppQuery = queryPair.getRight();
                // A query with no entry in a stat map gives an empty Optional, so the setter is
                // skipped and the advert keeps any value it already had.
                advertQuery.map(currentHourStatMap::get).ifPresent(advert::setHourStatisticData);
                advertQuery.map(currentDayStatMap::get).ifPresent(advert::setTodayStatisticData);
                advertQuery.map(recently7DayStatMap::get).ifPresent(advert::setRecently7DayStatisticData);
                advertAppQuery.map(currentHourStatMap::get).ifPresent(advert::setHourAppStatisticData);
                advertAppQuery.map(currentDayStatMap::get).ifPresent(advert::setTodayAppStatisticData);
                advertAppQuery.map(recently7DayStatMap::get).ifPresent(advert::setRecently7DayAppStatisticData);
            });
            // Same lookup for packages, keyed by the package object that built the queries.
            orientationPackages.forEach(orientationPackage -> {
                Pair<AdvertStatService.Query> queryPair = packageQueryMap.get(orientationPackage);
                Optional<AdvertStatService.Query> packageQuery = queryPair.getLeft();
                Optional<AdvertStatService.Query> packageAppQuery = queryPair.getRight();
                packageQuery.map(currentHourStatMap::get).ifPresent(orientationPackage::setHourStatisticData);
                packageQuery.map(currentDayStatMap::get).ifPresent(orientationPackage::setTodayStatisticData);
                packageQuery.map(recently7DayStatMap::get).ifPresent(orientationPackage::setRecently7DayStatisticData);
                packageAppQuery.map(currentHourStatMap::get).ifPresent(orientationPackage::setHourAppStatisticData);
                packageAppQuery.map(currentDayStatMap::get).ifPresent(orientationPackage::setTodayAppStatisticData);
                packageAppQuery.map(recently7DayStatMap::get).ifPresent(orientationPackage::setRecently7DayAppStatisticData);
            });
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Attaches today's statistics, filtered by the GOOD flow tag, to each package, using one query
     * per package and one batch call.
     */
    public void handleSmartShopData(Set<OrientationPackage> orientationPackages) {
        try {
            DBTimeProfile.enter("handleSmartShopData");
            Map<OrientationPackage, AdvertStatService.Query> orientPackage2QueryMap = ListToMapTools.toMap(orientationPackages,
                    Function.identity(),
                    orientPackage -> AdvertStatService.Query.newBuilder()
                            .advertId(orientPackage.getAdvertId())
                            .packageId(orientPackage.getId())
                            .tag(FlowTag.GOOD.getTag())
                            .build());
            Map<AdvertStatService.Query, StatisticData> currentDayStat = advertStatService.getCurrentDayStat(orientPackage2QueryMap.values());
            // Unlike handleStatisticData, a package without a result is set to null rather than
            // left unchanged.
            orientationPackages.forEach(orientationPackage ->
                    orientationPackage.setSmartShopStatisticData(currentDayStat.get(orientPackage2QueryMap.get(orientationPackage)))
            );
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Timed delegate; appId, slotId and activityId are passed through unchanged.
     */
    public void handleSmartShopWhiteBlackData(Set<OrientationPackage> orientationPackages, Long appId, Long slotId, Long activityId) {
        try {
            DBTimeProfile.enter("handleSmartShopWhiteBlackData");
            advertSmartShopService.handlePackageQualityLevelLevel(orientationPackages, appId, slotId, activityId);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Builds per-package series of today's hourly CTR, CVR, charged clicks, launches and
     * consumption for each advert within appId.
     */
    public void handleHourlyData(Collection<Advert> adverts, Long appId) {
        try {
            DBTimeProfile.enter("handleHourlyData");
            Map<Advert, AdvertStatService.Query> advertQueryMap = ListToMapTools.toMap(
                    adverts,
                    Function.identity(),
                    advert -> AdvertStatService.Query.newBuilder().appId(appId).advertId(advert.getId()).build());
            // One query per advert, built from appId and the advert id, and one batch call; each
            // result is a list of StatisticData entries.
            Map<AdvertStatService.Query, List<StatisticData>> todayHourlyStatMap = advertStatService.getTodayHourlyStat(advertQueryMap.values());
            adverts.forEach(advert -> {
                // An advert with no hourly data gets an empty list, so its packages receive five
                // empty series.
                List<StatisticData> statisticDataList = todayHourlyStatMap.getOrDefault(advertQueryMap.get(advert), new ArrayList<>());
                advert.getOrientationPackages().forEach(orientationPackage -> {
                    // Fresh lists are built per package because CVR depends on that package's
                    // cvrType. All five series have equal length and follow the order of
                    // statisticDataList. Example: three entries give each package five lists of
                    // three values.
                    List<Double> hourlyCtr = new ArrayList<>();
                    List<Double> hourlyCvr = new ArrayList<>();
                    List<Double> hourlyClick = new ArrayList<>();
                    List<Double> hourlyLaunch = new ArrayList<>();
                    List<Double> hourlyConsume = new ArrayList<>();
                    statisticDataList.forEach(statisticData -> {
                        hourlyCtr.add(statisticData.getCtr());
                        hourlyCvr.add(statisticData.getCvr(orientationPackage.getCvrType()));
                        // Counts are widened to double; a null count throws NullPointerException,
                        // which the catch below rewraps.
                        hourlyClick.add(statisticData.getChargeClickCount().doubleValue());
                        hourlyLaunch.add(statisticData.getLaunchCount().doubleValue());
                        hourlyConsume.add(statisticData.getTotalConsume().doubleValue());
                    });
                    orientationPackage.setHourlyCtr(hourlyCtr);
                    orientationPackage.setHourlyCvr(hourlyCvr);
                    orientationPackage.setHourlyClick(hourlyClick);
                    orientationPackage.setHourlyLaunch(hourlyLaunch);
                    orientationPackage.setHourlyConsume(hourlyConsume);
                });
            });
        } catch (Exception e) {
            // Any exception, including one from the stat service, becomes RecommendEngineException
            // with the cause kept; the finally block still releases the profile section.
            throw new RecommendEngineException("getTodayHourlyStat error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Timed delegate to the tag statistics service for all adverts and appId.
     */
    public void handleTagData(Collection<Advert> adverts, Long appId) {
        try {
            DBTimeProfile.enter("handleTagData");
            tagStatAssociationService.handleTagStat(adverts, appId);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Runs two trade repetition launch steps for the request and never throws. Any Throwable,
     * including an Error, is logged and swallowed, so the caller carries on without this data.
     */
    public void handTradeRepetitionLaunch(AdvertRecommendRequestVo advertRecommendRequestVo) {
        try {
            DBTimeProfile.enter("handTradeRepetitionLaunch");
            // Only the first step runs inside CatUtils.executeInCatTransaction, labelled "Hbase"
            // and "handTradeRepetitionLaunchStat". The lambda returns null because the call
            // expects a value. If this step throws, the second step is skipped.
            CatUtils.executeInCatTransaction(() -> {
                tradeRepetitionLaunchService.handTradeRepetitionLaunchStat(advertRecommendRequestVo);
                return null;
            }, "Hbase", "handTradeRepetitionLaunchStat");
            //新兴趣标签处理
            tradeRepetitionLaunchService.handInterestPortrayalStat2(advertRecommendRequestVo);
        } catch (Throwable throwable) {
            logger.error("handTradeRepetitionLaunch error !", throwable);
        } finally {
            DBTimeProfile.release();
        }
    }
}
