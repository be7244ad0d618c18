/*
 * Declares a remote interface for TalrevexQuestionAnswerOrdersExtraDto records, read by their own
 * id or by a question order id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerOrdersExtraDto;

/**
 * Title: RemoteTalrevexQuestionAnswerOrdersExtraService.java
 * Description: 答题活动订单扩展信息
 */

public interface RemoteTalrevexQuestionAnswerOrdersExtraService {

    TalrevexQuestionAnswerOrdersExtraDto insert(TalrevexQuestionAnswerOrdersExtraDto talrevexQuestionAnswerOrdersExtraDto);

    TalrevexQuestionAnswerOrdersExtraDto find(Long id);

    /**
     * Updates one record's result string and Integer status by id, rather than through a DTO, and
     * returns an int.
     */
    int update(Long id, String result, Integer status);

    TalrevexQuestionAnswerOrdersExtraDto findByQuestionOrderId(Long questionOrderId);
}
