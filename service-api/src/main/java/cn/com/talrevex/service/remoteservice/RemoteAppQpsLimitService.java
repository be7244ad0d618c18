/*
 * Declares read access to AppQpsLimitDO records, all of them or by app id. Two int-returning
 * updates keyed by app id set the alarm time, one of them taking a Date.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppQpsLimitDO;

import java.util.Date;
import java.util.List;

public interface RemoteAppQpsLimitService {
    List<AppQpsLimitDO> findAll();

    AppQpsLimitDO findByAppId(Long appId);

	int updateLastAlarmTimeWhenNull(Long aid);

    /**
     * Unlike updateLastAlarmTimeWhenNull, this one takes the Date to compare or store.
     */
    int updateLastAlarmTimeWhenOld(Long aid, Date date);
}
