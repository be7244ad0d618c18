/*
 * Declares remote lookup, insert-or-update and delete of AppItemExtraDO, with lookup and delete
 * keyed by app item id.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppItemExtraDO;

public interface RemoteAppItemExtraService {
    AppItemExtraDO findByAppItemId(Long appItemId);

    void insertOrUpdate(AppItemExtraDO appItemExtra);

    void deleteByAppItemId(Long appItemId);

}
