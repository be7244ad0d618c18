/*
 * Declares a remote interface for TalrevexQuestionAnswerAppSpecifyDto records tied to a
 * question-answer id and an app id. It returns plain values with no DubboResult wrapper.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerAppSpecifyDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexQuestionAnswerAppSpecifyService.java
 * Description: 答题游戏指定开发者
 */

public interface RemoteTalrevexQuestionAnswerAppSpecifyService {

    TalrevexQuestionAnswerAppSpecifyDto findByQuestionAnswerIdAndAppId(Long questionAnswerId, Long appId);

    /**
     * Takes a list of question-answer ids with one app id and returns a Map keyed by Long; it is
     * the multi-id counterpart of findByQuestionAnswerIdAndAppId.
     */
    Map<Long, TalrevexQuestionAnswerAppSpecifyDto> findByQuestionAnswerIdsAndAppId(List<Long> ids, Long appId);

    List<TalrevexQuestionAnswerAppSpecifyDto> findByTalrevexQuestionAnswerId(Long questionAnswerId);

    void delete(Long id);

    void insert(TalrevexQuestionAnswerAppSpecifyDto talrevexQuestionAnswerAppSpecifyDto);

    TalrevexQuestionAnswerAppSpecifyDto find(Long id);


}
