package cn.com.talrevex.nezha.engine.biz.domain.advert;

import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;
import cn.com.talrevex.nezha.engine.biz.domain.mergeData.MergeData;
import cn.com.talrevex.nezha.engine.biz.enums.AdvertType;
import lombok.Getter;
import lombok.Setter;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;

/**
 * An advert of a recommendation request with its orientation packages, its statistics, its merged
 * rates (global and on the app) and its trade tags. Equality is identity: services key maps by
 * advert while they fill it in.
 */
@Getter
@Setter
public class Advert implements StatisticDataGetter {

    private Long id;
    private AdvertType type;
    private String newTradeTagId;
    private Collection<OrientationPackage> orientationPackages;

    private StatisticData hourStatisticData;
    private StatisticData todayStatisticData;
    private StatisticData recently7DayStatisticData;
    private StatisticData hourAppStatisticData;
    private StatisticData todayAppStatisticData;
    private StatisticData recently7DayAppStatisticData;

    @Getter(lombok.AccessLevel.NONE)
    private MergeData appMergeData;
    @Getter(lombok.AccessLevel.NONE)
    private MergeData globalMergeData;

    private Map<String, Map<String, Long>> advertInAppTag;
    private Map<String, Map<String, Long>> newTradeInAppTag;

    public Optional<MergeData> getAppMergeData() {
        return Optional.ofNullable(appMergeData);
    }

    public Optional<MergeData> getGlobalMergeData() {
        return Optional.ofNullable(globalMergeData);
    }
}
