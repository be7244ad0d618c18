/*
 * Contract for fetching an advert's statistics for the current hour, today and the last seven
 * days, each in a plain form and a per-app form.
 */
package cn.com.talrevex.nezha.engine.biz.domain.advert;

import cn.com.talrevex.nezha.engine.biz.domain.StatisticData;

/**
 * 获取广告的统计数据
 */
public interface StatisticDataGetter {

    StatisticData getHourStatisticData();

    StatisticData getTodayStatisticData();

    StatisticData getRecently7DayStatisticData();

    StatisticData getHourAppStatisticData();

    StatisticData getTodayAppStatisticData();

    StatisticData getRecently7DayAppStatisticData();

}
