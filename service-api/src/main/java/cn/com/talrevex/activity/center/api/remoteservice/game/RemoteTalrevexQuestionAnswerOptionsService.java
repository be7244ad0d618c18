/*
 * Declares a remote interface for TalrevexQuestionAnswerOptionsDto records. They are read per
 * question, per batch of questions, per question-answer id or per option id, and written one at a
 * time.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerOptionsDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexQuestionAnswerOptionsService.java
 * Description: 问题选项
 */

public interface RemoteTalrevexQuestionAnswerOptionsService {

    List<TalrevexQuestionAnswerOptionsDto> findOptionsByQuestionId(Long questionId);

    /**
     * Multi-id form of findOptionsByQuestionId that returns the option lists in a Map keyed by
     * Long.
     */
    Map<Long, List<TalrevexQuestionAnswerOptionsDto>> findOptionsByQuestionIds(List<Long> questionIds);

    TalrevexQuestionAnswerOptionsDto find(Long answerId);

    /**
     * Has the same signature shape as find, taking a Long answerId and returning a single DTO.
     */
    TalrevexQuestionAnswerOptionsDto findById(Long answerId);

    /**
     * Deletes by a list of ids and returns an int.
     */
    int delete(List<Long> ids);

    TalrevexQuestionAnswerOptionsDto insert(TalrevexQuestionAnswerOptionsDto talrevexQuestionAnswerOptionsDo);

    int update(TalrevexQuestionAnswerOptionsDto talrevexQuestionAnswerOptionsDo);

    List<TalrevexQuestionAnswerOptionsDto> findByQuestionAnswerId(Long questionAnswerId);

}
