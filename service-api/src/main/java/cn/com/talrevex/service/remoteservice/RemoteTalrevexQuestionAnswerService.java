/*
 * Adds question-answer activities to developers and to specified apps, and updates their status,
 * banner and app items. It also runs the step taken once an order expires.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerDto;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteTalrevexQuestionAnswerService {

    TalrevexQuestionAnswerDto updateStatusCloseShow(Long orderId);

    /**
     * Unlike the other add methods here, this one also takes the developer's name.
     */
    Long addTalrevexQuestionAnswerToDeveloper(Long developerId, Long appId, String developerName) throws BusinessException;

    void addTalrevexQuestionAnswerAppSpecify(Long orderId, String[] appIds);

    void updateBannerAndAppItem(Long orderId, Integer type);

    /**
     * 过期后操作
     */
    void expireOrderProcess(Long orderId);
}
