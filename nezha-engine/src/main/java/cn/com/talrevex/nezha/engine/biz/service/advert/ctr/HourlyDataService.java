/*
 * Declares a lookup of per-advert lists of doubles, grouped by hourly data type, for one app.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.engine.biz.constant.HourlyDataType;

import java.util.List;
import java.util.Map;

public interface HourlyDataService {

    Map<HourlyDataType, Map<Long, List<Double>>>getValues(Long appId, List<Long> advertIds);
}
