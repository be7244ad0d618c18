/*
 * Counts, lists and deletes app tag masking records keyed by tags id, and lists them by app id.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppTagsMaskingDO;

import java.util.List;

public interface RemoteAppTagsMaskingService {
    Integer countByTagsId(Long tagsId);

    List<AppTagsMaskingDO> findAllByTagsId(Long tagsId);

    void deleteByTagsId(Long orderId);

    List<AppTagsMaskingDO> findAllByAppId(Long appId);
}
