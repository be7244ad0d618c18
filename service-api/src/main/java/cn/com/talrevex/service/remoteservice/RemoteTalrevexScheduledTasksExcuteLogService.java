/*
 * Declares remote insertion and paging of TalrevexScheduledTasksExcuteLogDO records by taskId.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexScheduledTasksExcuteLogDO;

import java.util.List;

public interface RemoteTalrevexScheduledTasksExcuteLogService {

    TalrevexScheduledTasksExcuteLogDO insert(TalrevexScheduledTasksExcuteLogDO log);

    /**
     * findPage filters by status, but findPageCount takes only taskId, so the count cannot apply
     * the same status filter.
     */
    List<TalrevexScheduledTasksExcuteLogDO> findPage(Long taskId, Integer offset, Integer limit, Integer status);

    Long findPageCount(Long taskId);
}
