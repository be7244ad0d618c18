/*
 * Declares one lookup returning OdpsActivityWeekMonthUvDO rows for the given activity ids between
 * calStartDay and calEndDay.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OdpsActivityWeekMonthUvDO;

import java.util.Date;
import java.util.List;

public interface RemoteOdpsActivityWeekMonthUvService {
	public List<OdpsActivityWeekMonthUvDO> findWeekAndMonthByOAIdsAndDay(Date calStartDay, Date calEndDay,List<Long> activityIds);
}
