/*
 * Adds quizz activities to developers and specified apps, and updates their status and banner or
 * app items.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.quizz.TalrevexQuizzDto;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteTalrevexQuizzService {
    /**
     * Wraps the new id in DubboResult and also declares BusinessException, so callers handle both
     * the wrapper and the exception.
     */
    DubboResult<Long> addTalrevexQuizzToDeveloper(Long orderId,Long appId) throws BusinessException;

    void updateStatusCloseShow(TalrevexQuizzDto talrevexQuizzDto);

    void updateBannerAndAppItem(Long activityId, Integer type);

    void addTalrevexQuizzAppSpecify(Long orderId, String[] appIdArrays);
}
