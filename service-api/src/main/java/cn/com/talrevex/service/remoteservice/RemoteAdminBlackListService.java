/*
 * Declares remote management of DeveloperBlackDO entries. It covers a batch create that returns a
 * list, removal by entry id reporting a Boolean, and a paged query filtered by activity id and an
 * Integer code.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.DeveloperBlackDO;

import java.util.List;

public interface RemoteAdminBlackListService {

    List<DeveloperBlackDO> createBlackList(List<DeveloperBlackDO> developerBlackDOS);

    Boolean removeBlack(Long developerBlackId);

    List<DeveloperBlackDO> queryByActivity(Long activityId, Integer pageSize, Integer pageCount, Integer blackCode);

    /**
     * Takes the same activity and code filter as the paged query but no paging, so it gives the
     * total to show beside a page.
     */
    Integer queryCountByActivity(Long activityId, Integer blackCode);
}
