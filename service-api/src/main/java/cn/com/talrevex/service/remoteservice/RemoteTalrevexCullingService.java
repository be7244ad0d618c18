/*
 * Stores culling records keyed by source id and type, updates their payload, and reports the
 * maximum payload.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexCullingDO;

import java.util.List;

public interface RemoteTalrevexCullingService {
    Integer getMaxPayload();

    void delete(Long id);

    List<TalrevexCullingDO> findAll();

    TalrevexCullingDO findBySourceIdAndSourceType(Long groupId, String type);

    TalrevexCullingDO insert(TalrevexCullingDO cullingDO);

    /**
     * Returns an int result for the payload update.
     */
    int updateByPayload(Long cullingId, Integer payload);

    TalrevexCullingDO find(Long cullingId);
}
