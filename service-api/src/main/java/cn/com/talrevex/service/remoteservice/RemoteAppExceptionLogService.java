/*
 * Declares remote access to AppExceptionLogDO records. Paged lists by app id and a String day
 * range can be narrowed by a Long exception type, and each list has a Long count over the same
 * filters. Lookups by order number and a void insert complete it.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppExceptionLogDO;

import java.util.List;

public interface RemoteAppExceptionLogService {
    /**
     * Start and end are Strings, so they must be in the format the implementation parses.
     */
    List<AppExceptionLogDO> findListByAppIdAndDay(Long appId, String start, String end, Integer pageIndex, Integer pageSize);

    List<AppExceptionLogDO> findListByAppIdAndDayAndExcepType(Long appId, String startDate, String endDate, Long excepType, Integer pageIndex, Integer pageSize);

    Long getCountByAppIdAndDay(Long appId, String startDate, String endDate);

    /**
     * Count counterpart of findListByAppIdAndDayAndExcepType, taking the same filters without
     * paging.
     */
    Long getCountByAppIdAndDayAndExcepType(Long appId, String startDate, String endDate, Long excepType);

    List<AppExceptionLogDO> findByAppIdAndOrderNum(Long appId, String orderNum);

    /**
     * Batch form of findByAppIdAndOrderNum that takes many order numbers and no app id.
     */
    List<AppExceptionLogDO> findByOrderNumList(List<String> orderNumList);

    void insert(AppExceptionLogDO appExceptionLog);
}
