/*
 * Declares a lookup of seven-day statistics by id, for given adverts, one app and
 * package-to-advert links.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;

import java.util.Map;
import java.util.Set;

public interface AdvertStatAssociationBo {
    Map<Long, StatisticData> get7DayStat(Set<Long> advertIds, Long appId, Map<Long, Long> packageId2AdvertIdMap);
}
