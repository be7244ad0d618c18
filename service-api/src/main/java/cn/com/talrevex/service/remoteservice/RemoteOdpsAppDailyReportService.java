/*
 * Declares queries for daily app report rows. Callers can get a list over a day range or a month,
 * one summed row for a month, or one row for an app and day. Days and months are passed as
 * strings, not Date objects.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OdpsAppDailyReportDO;

import java.util.List;

public interface RemoteOdpsAppDailyReportService {
	public List<OdpsAppDailyReportDO> findAppDailyReportByAppIdAndDay(Long appId, String dateStart, String dateEnd);
	public List<OdpsAppDailyReportDO> findAppDailyReportByMonth(Long appId, String month);
	public OdpsAppDailyReportDO findSumAppDailyReportByMonth(Long appId, String month);
	public OdpsAppDailyReportDO findByAppIdAndDay(Long appId,String day);
}
