/*
 * Declares remote access to app-to-permission links. It lists PermissionDO for an app, sets an
 * AppPermissionDO status by app and permission id, and inserts links. It also looks up a link by
 * app and permission id, with a separate variant for the enabled lookup.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppPermissionDO;
import cn.com.talrevex.service.domain.dataobject.PermissionDO;

import java.util.List;

public interface RemoteAppPermissionService {

    List<PermissionDO> findAllPermission(Long appId);

    /**
     * doStatusBoolean is boxed, so null can reach the implementation.
     */
    void updateByAppIdAndPermissionId(Long appId, Long permissionId, Boolean doStatusBoolean);

    Integer hasItem(Long appId, Long itemId);

	Integer updateEnableByAppIdAndActivityIdAndType(Long appId, Integer type, Boolean enable);

	void insert(AppPermissionDO appPermission);

	AppPermissionDO find4TalrevexShowcase(Long appId, Long permissionId);

	AppPermissionDO find4TalrevexShowcaseEnable(Long appId, Long permissionId);

	/**
	 * Takes the link id, while the disable call below takes a permission id, so the two are not
	 * keyed alike.
	 */
	int enable4TalrevexShowcase(Long id);

	int disable4CancelTalrevexShowcase(Long permissionId);
}
