/*
 * Declares month-scoped lookups of daily app statistics. One returns each day's rows and the other
 * a single summed row, both with the month passed as a string.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OdpsAppDailyStatDO;

import java.util.List;

public interface RemoteOdpsAppDailyStatService {
	public List<OdpsAppDailyStatDO> findAppDailyStatByMonth(Long appId, String month);
	public OdpsAppDailyStatDO findSumAppDailyStatByMonth(Long appId, String month);
}
