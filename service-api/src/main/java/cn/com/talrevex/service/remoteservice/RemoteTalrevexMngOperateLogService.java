/*
 * Inserts manager operation log records and pages them by detail text.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexMngOperateLogDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteTalrevexMngOperateLogService {
    TalrevexMngOperateLogDO insert(TalrevexMngOperateLogDO talrevexMngOperateLogDO);

    /**
     * Pages by detailInfo with a page number and size, and findTotalCount gives the total for the
     * same text.
     */
    List<TalrevexMngOperateLogDO> findPageList(String detailInfo, Integer pageNum, Integer pageSize);

    Long findTotalCount(String detailInfo);
}
