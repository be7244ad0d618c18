/*
 * Declares a remote interface over TalrevexQuestionAnswerDto records. It covers reads by id or
 * batch, paged queries by page number or criteria map, status, tag and switch updates, and a
 * per-app listing as AddActivityDto.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.ActivityExtraInfoDto;
import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexQuestionAnswerServiceNew.java
 * Description: 答题
 */

public interface RemoteTalrevexQuestionAnswerServiceNew {

    TalrevexQuestionAnswerDto find(Long id);

    String findTagById(Long id);

    List<TalrevexQuestionAnswerDto> findAutoOff();

    int updateStatus(Long id, Integer status);

    List<TalrevexQuestionAnswerDto> findByIds(List<Long> list);

    ActivityExtraInfoDto findExtraInfoById(Long id);

    List<TalrevexQuestionAnswerDto> findAllByIds(List<Long> list);

    List<AddActivityDto> findAllQuestion(Long appId);

    /**
     * findByPage is overloaded, taking either a boxed pageNo and pageSize or a criteria map.
     * findPageCount is overloaded the same way, with no arguments or a map.
     */
    List<TalrevexQuestionAnswerDto> findByPage(Integer pageNo, Integer pageSize);

    Long findPageCount();

    Long findPageCount(Map<String, Object> map);

    List<TalrevexQuestionAnswerDto> findByPage(Map<String, Object> map);

    /**
     * Overloads updateStatus with a primitive int. With a Long id object, an int argument picks
     * this form because it needs no boxing, and an Integer argument picks the boxed form.
     */
    int updateStatus(Long id, int disableStatus);

    int delete(Long id);

    TalrevexQuestionAnswerDto insert(TalrevexQuestionAnswerDto talrevexQuestionAnswerDto);

    int update(TalrevexQuestionAnswerDto talrevexQuestionAnswer);

    int updateTagById(Long id, String dbTag);

    int updateAutoOffDateNull(Long id);

    void updateSwitches(Long id, Long switches);

    /**
     * Takes a primitive long id, unlike the Long ids elsewhere, so passing a null Long fails on
     * unboxing at the call.
     */
    int updateForEditActivityCategoryId(long id, Long activityCategoryId);
}
