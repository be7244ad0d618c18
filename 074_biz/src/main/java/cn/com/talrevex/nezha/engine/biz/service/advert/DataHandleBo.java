/*
 * Fills adverts and their orientation packages with statistics. It loads merged CTR/CVR data,
 * hour, day and 7-day counters, smart-shop day counters and today's hourly series, and writes the
 * results onto the Advert and OrientationPackage objects the caller passes in. Price factors, tag
 * stats, white/black-list levels and trade-repetition stats are passed to injected services. Each
 * public method keeps no state of its own between calls and brackets its work with
 * DBTimeProfile.enter and release in a finally block, so timing is released even when the work
 * throws.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.engine.api.enums.FlowTag;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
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
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DataHandleBo {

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
     * Attaches app-level and global merge data to each advert, then derives each package's statCtr
     * and statCvr from them. This is why handleStatCtrAndCvr must run only after both setters in
     * the loop.
     */
    public void handleMergeData(Collection<Advert> adverts, Long appId) {
        try {
            DBTimeProfile.enter("handleMergeData");
            // A MergeDataType missing from the result falls back to an empty list, so its map is
            // simply empty.
            Map<MergeDataType, List<MergeData>> advertAndAppData = advertMergeStatService.getAdvertAndAppData(adverts, appId);
            // Keyed by advert id. Collectors.toMap throws IllegalStateException if one list holds
            // two entries with the same advert id.
            final Map<Long, MergeData> appMergeDataMap = advertAndAppData.getOrDefault(
                    MergeDataType.APP, new ArrayList<>())
                    .stream().collect(Collectors.toMap(MergeData::getAdvertId, Function.identity()));
            final Map<Long, MergeData> globalMergeDataMap = advertAndAppData.getOrDefault(
                    MergeDataType.GLOBAL, new ArrayList<>())
                    .stream().collect(Collectors.toMap(MergeData::getAdvertId, Function.identity()));

            adverts.forEach(advert -> {
                // A missing entry yields null, and that null is handed to the setter.
                // handleStatCtrAndCvr later reads both values back through Optional getters.
                MergeData appMergeData = appMergeDataMap.get(advert.getId());
                MergeData globalMergeData = globalMergeDataMap.get(advert.getId());

                advert.setAppMergeData(appMergeData);
                advert.setGlobalMergeData(globalMergeData);
                handleStatCtrAndCvr(advert);
            });
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * For every package, the global value (or a fixed default) is set first, and an app-level
     * value then overrides it when present. Example for a SHOW advert with no global data and an
     * app CTR of 0.05: statCtr becomes 0.05 and statCvr stays at the default 0.1.
     */
    private void handleStatCtrAndCvr(Advert advert) {
        Optional<MergeData> globalMergeData = advert.getGlobalMergeData();
        advert.getOrientationPackages().forEach(orientationPackage -> {
            if (advert.getType().equals(AdvertType.SHOW)) {
                orientationPackage.setStatCtr(globalMergeData.map(MergeData::getCtr).orElse(0.01d));
                orientationPackage.setStatCvr(globalMergeData.map(MergeData::getCvr).orElse(0.1d));
                Optional<MergeData> appMergeData = advert.getAppMergeData();
                appMergeData.map(MergeData::getCtr).ifPresent(orientationPackage::setStatCtr);
                appMergeData.map(MergeData::getCvr).ifPresent(orientationPackage::setStatCvr);
            } else {
                // Non-SHOW adverts pick CVR by the package's own cvrType, so two packages of one
                // advert can end up with different statCvr values. The fallback comes from
                // BackendDefaultCVR for that type, and the CTR default is 0.2.
                Integer cvrType = orientationPackage.getCvrType();
                orientationPackage.setStatCtr(globalMergeData.map(MergeData::getCtr).orElse(0.2));
                orientationPackage.setStatCvr(globalMergeData.map(md -> md.getCvr(cvrType)).orElse(BackendDefaultCVR.getCvr(cvrType)));
                Optional<MergeData> appMergeData = advert.getAppMergeData();
                appMergeData.map(MergeData::getCtr).ifPresent(orientationPackage::setStatCtr);
                appMergeData.map(md -> md.getCvr(cvrType)).ifPresent(orientationPackage::setStatCvr);
            }
        });
    }

    /**
     * Pure delegation; the adjustment logic and its use of appId and slotId live in the injected
     * service.
     */
    public void handleAdjustPriceFactor(Set<OrientationPackage> orientationPackages, Long appId, Long slotId) {
        orientationPackageAdjustPriceFactorService.handle(orientationPackages, appId, slotId);
    }

    /**
     * Builds four queries per package: advert, advert+app, package, and package+app. All queries
     * go into one set, so each of the three stat lookups below runs once for the whole batch.
     */
    public void handleStatisticData(Collection<Advert> adverts, Set<OrientationPackage> orientationPackages, Long appId) {
        try {
            DBTimeProfile.enter("handleStatisticData");

            final Set<AdvertStatService.Query> queries = new HashSet<>();
            final Map<Long, Pair<AdvertStatService.Query>> advertQueryMap = new HashMap<>();
            final Map<OrientationPackage, Pair<AdvertStatService.Query>> packageQueryMap = new HashMap<>();

            orientationPackages.forEach(orientationPackage -> {
                Long advertId = orientationPackage.getAdvertId();
                Long packageId = orientationPackage.getId();
                AdvertStatService.Query advertQuery = AdvertStatService.Query.newBuilder()
                        .advertId(advertId).build();
                AdvertStatService.Query advertAppQuery = AdvertStatService.Query.newBuilder()
                        .advertId(advertId).appId(appId).build();
                AdvertStatService.Query packageQuery = AdvertStatService.Query.newBuilder()
                        .advertId(advertId).packageId(packageId).build();
                AdvertStatService.Query packageAppQuery = AdvertStatService.Query.newBuilder()
                        .advertId(advertId).packageId(packageId).appId(appId).build();
                queries.add(advertQuery);
                queries.add(advertAppQuery);
                queries.add(packageQuery);
                queries.add(packageAppQuery);
                // Packages of the same advert overwrite this entry with queries built from the
                // same advertId and appId, so the last package's pair is kept.
                advertQueryMap.put(advertId, Pair.of(advertQuery, advertAppQuery));
                packageQueryMap.put(orientationPackage, Pair.of(packageQuery, packageAppQuery));
            });

            // The hour, day and 7-day lookups all receive the same query set and return maps keyed
            // by those queries.
            Map<AdvertStatService.Query, StatisticData> currentHourStatMap
                    = advertStatService.getCurrentHourStat(queries);
            Map<AdvertStatService.Query, StatisticData> currentDayStatMap
                    = advertStatService.getCurrentDayStat(queries);
            Map<AdvertStatService.Query, StatisticData> recently7DayStatMap
                    = advertStatService.get7DayStat(queries);

            adverts.forEach(advert -> {
                // There is no fallback for this lookup. Every advert in adverts must have at least
                // one package in orientationPackages carrying its id, or queryPair is null.
                Pair<AdvertStatService.Query> queryPair = advertQueryMap.get(advert.getId());
                Optional<AdvertStatService.Query> advertQuery = queryPair.getLeft();
                Optional<AdvertStatService.Query> advertAppQuery = queryPair.getRight();

                // A query absent from a stat map maps to an empty Optional, so the setter is
                // skipped and the advert keeps whatever value it held before.
                advertQuery.map(currentHourStatMap::get).ifPresent(advert::setHourStatisticData);
                advertQuery.map(currentDayStatMap::get).ifPresent(advert::setTodayStatisticData);
                advertQuery.map(recently7DayStatMap::get).ifPresent(advert::setRecently7DayStatisticData);
                advertAppQuery.map(currentHourStatMap::get).ifPresent(advert::setHourAppStatisticData);
                advertAppQuery.map(currentDayStatMap::get).ifPresent(advert::setTodayAppStatisticData);
                advertAppQuery.map(recently7DayStatMap::get).ifPresent(advert::setRecently7DayAppStatisticData);
            });

            orientationPackages.forEach(orientationPackage -> {
                Pair<AdvertStatService.Query> queryPair = packageQueryMap.get(orientationPackage);
                Optional<AdvertStatService.Query> packageQuery = queryPair.getLeft();
                Optional<AdvertStatService.Query> packageAppQuery = queryPair.getRight();

                // Packages are filled the same way as adverts, each with its own package-level and
                // package+app queries.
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
     * Loads today's counters for each package, filtered to the FlowTag.GOOD tag.
     */
    public void handleSmartShopData(Set<OrientationPackage> orientationPackages) {
        try {
            DBTimeProfile.enter("handleSmartShopData");

            Map<OrientationPackage, AdvertStatService.Query> orientPackage2QueryMap = orientationPackages.stream()
                    .collect(Collectors.toMap(Function.identity(),
                            orientPackage -> AdvertStatService.Query.newBuilder()
                                    .advertId(orientPackage.getAdvertId()).packageId(orientPackage.getId()).tag(FlowTag.GOOD.getTag())
                                    .build()));
            Map<AdvertStatService.Query, StatisticData> currentDayStat
                    = advertStatService.getCurrentDayStat(orientPackage2QueryMap.values());

            // Unlike handleStatisticData, the value is set even when the day map has no entry, so
            // a package without data receives null.
            orientationPackages.forEach(orientationPackage ->
                    orientationPackage.setSmartShopStatisticData(currentDayStat.get(orientPackage2QueryMap.get(orientationPackage))));
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Only timing is added here; the quality-level handling is done entirely by the smart-shop
     * service.
     */
    public void handleSmartShopWhiteBlackData(Set<OrientationPackage> orientationPackages, Long appId, Long slotId, Long activityId) {
        try {
            DBTimeProfile.enter("handleSmartShopWhiteBlackData");
            advertSmartShopService.handlePackageQualityLevelLevel(orientationPackages, appId, slotId, activityId);
        } finally {
            DBTimeProfile.release();
        }
    }

    public void handleHourlyData(Collection<Advert> adverts, Long appId) {
        try {
            DBTimeProfile.enter("handleHourlyData");
            // One advert+app query per advert. toMap keys on the Advert itself, so the collection
            // must not contain the same advert twice.
            final Map<Advert, AdvertStatService.Query> advertQueryMap = adverts.stream()
                    .collect(Collectors.toMap(Function.identity(), advert -> AdvertStatService.Query.newBuilder()
                            .appId(appId)
                            .advertId(advert.getId()).build()));

            Map<AdvertStatService.Query, List<StatisticData>> todayHourlyStatMap
                    = advertStatService.getTodayHourlyStat(advertQueryMap.values());

            adverts.forEach(advert -> {
                // An advert with no hourly data gets an empty list, which leaves every series on
                // its packages empty.
                List<StatisticData> statisticDataList = todayHourlyStatMap.getOrDefault(advertQueryMap.get(advert), new ArrayList<>());
                // Each package gets new lists in the order the service returned the hourly
                // entries. CTR, click, launch and consume are therefore identical across packages
                // of one advert, and only CVR varies with cvrType. Example: three hourly entries
                // give each of the five lists three values.
                advert.getOrientationPackages().forEach(orientationPackage -> {
                    List<Double> hourlyCtr = new ArrayList<>();
                    List<Double> hourlyCvr = new ArrayList<>();
                    List<Double> hourlyClick = new ArrayList<>();
                    List<Double> hourlyLaunch = new ArrayList<>();
                    List<Double> hourlyConsume = new ArrayList<>();
                    statisticDataList.forEach(statisticData -> {
                        hourlyCtr.add(statisticData.getCtr());
                        hourlyCvr.add(statisticData.getCvr(orientationPackage.getCvrType()));
                        // Counts are converted to double so all five series share one element
                        // type.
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
            throw new RecommendEngineException("getTodayHourlyStat error", e);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Timing wrapper around the tag-stat service, which works directly on the given adverts.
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
     * 处理交易重复投放统计及兴趣画像统计
     *
     * @param advertRecommendRequestVo 广告推荐请求信息
     */
    public void handTradeRepetitionLaunch(AdvertRecommendRequestVo advertRecommendRequestVo) {
        // Runs the repetition stat first, then the interest-portrayal stat. If the first call
        // throws, the second is skipped.
        try {
            DBTimeProfile.enter("handTradeRepetitionLaunch");
            // The repetition stat runs inside a Cat transaction of type "Hbase", while the
            // interest-portrayal stat runs outside it.
            CatUtils.executeInCatTransaction(() -> {
                tradeRepetitionLaunchService.handTradeRepetitionLaunchStat(advertRecommendRequestVo);
                // The Cat helper expects a returned value, so null is returned.
                return null;
            }, "Hbase", "handTradeRepetitionLaunchStat");
            tradeRepetitionLaunchService.handInterestPortrayalStat(advertRecommendRequestVo);
        } catch (Throwable throwable) {
            logger.error("handTradeRepetitionLaunch error !", throwable);
        } finally {
            DBTimeProfile.release();
        }
    }
}
