/*
 * Declares a remote query of AdvertStaticsData for advert ids between two dates; it throws the
 * checked Exception, which callers must handle.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AdvertStaticsData;

import java.util.Date;
import java.util.List;

public interface RemoteItemDailyCountDataService {

    public List<AdvertStaticsData> getAdvertStaticsData(Date start, Date end, List<Long> advertIds) throws Exception;
}
