/*
 * Declares lookups of daily activity statistics as OdpsActivityDailyStatVO: summed rows for an app
 * over a date range with a caller-chosen order, and paged rows per activity and type. Each paged
 * lookup has a Count partner that takes the same filters without start and size.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.vo.OdpsActivityDailyStatVO;

import java.util.Date;
import java.util.List;

public interface RemoteOdpsActivityDailyStatService {
	public List<OdpsActivityDailyStatVO> findSumByAppIdAndDayAndOrderBy(Long appId, Date startTime, Date endTime,String orderBy);
	public List<OdpsActivityDailyStatVO> findActivityDailyStatByIdAndType(Long activityId, Integer type, Integer start, Integer size);
	public Long findActivityDailyStatByIdAndTypeCount(Long activityId, Integer type);
	public List<OdpsActivityDailyStatVO> findActivityDailyStatByActivityIdAndType(Long activityId, Integer type, Integer start, Integer size);
	public Long findActivityDailyStatByActivityIdAndTypeCount(Long activityId, Integer type);
}
