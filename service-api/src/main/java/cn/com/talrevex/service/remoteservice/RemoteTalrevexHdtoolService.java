/*
 * Adds hdtool activities to developers and updates them, and closes, starts or deletes turntables.
 * The close and delete methods return the affected TalrevexHdtoolDto.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.hdtool.TalrevexHdtoolDto;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteTalrevexHdtoolService {
    /**
     * Takes the status to apply along with the turntable id.
     */
    TalrevexHdtoolDto closeTalrevexTurntable(Long id, Integer status);

    TalrevexHdtoolDto deleteTalrevexHdTool(Long orderId);

    Long addTalrevexHdToolToDeveloper(Long developerId, Long appId) throws BusinessException;

    void update_talrevex(TalrevexHdtoolDto talrevexHdtool);

    void startTalrevexTurntable(Long turntableId);
}
