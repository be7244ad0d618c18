/*
 * Declares remote operations on PermissionDO records and grants tied to activities. Lookups go by
 * a Long id with an Integer level, or by an item code String. Create and update calls take an
 * activity id plus a String type and return a Long. The grant and revoke calls return a Boolean
 * and come in two forms, one taking only an id and one adding an int type.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.PermissionDO;

public interface RemotePermissionService {
    PermissionDO findBySource(Long id, Integer levelInt);

    PermissionDO insert(PermissionDO permission);

    void update(PermissionDO permission);

    PermissionDO find4TalrevexShowcase(String itemCode);

    int enablePerById(Long id);

    Long deletePermissionByTalrevexSecondsKillActivity(Long activityId);

    Boolean grantPermissionToOperatingActivity(Long id);

    /**
     * Overload that adds an int type to the single-id form. The create and update calls below take
     * their type as a String, so the two type forms cannot be passed to each other unconverted.
     */
    Boolean grantPermissionToOperatingActivity(Long operationActivityId, int type);

    Long createPermissionByTalrevexSecondKill(Long vo, String type);

    Long updatePermissionByTalrevexSecondKill(Long activityId, String type);

    Long createPermissionByTalrevexActivity(Long activityId, String type);

    Long updatePermissionByTalrevexActivity(Long activityId, String type);

    Long deletePermissionByTalrevexActivity(Long activityId);

    Boolean revokePermissionToOperatingActivity(Long activityId);

    Boolean revokePermissionToOperatingActivity(Long operationActivityId, int type);
}
