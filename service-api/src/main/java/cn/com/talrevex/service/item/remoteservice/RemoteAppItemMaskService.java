/*
 * Declares remote operations on app item masking records: insert, delete by app item id, and
 * lookups by app, by app and item, or by item, the last returning Long ids.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.AppItemMaskingDO;

import java.util.List;

public interface RemoteAppItemMaskService {
    void delete(Long appItemId);

    List<AppItemMaskingDO> findAllByApp(Long appId);

    AppItemMaskingDO findByAppIdAndItemId(Long appId, Long itemId);

    void insert(AppItemMaskingDO appItemMaskingDO);

    List<Long> findItemAppMasking(Long itemId);
}
