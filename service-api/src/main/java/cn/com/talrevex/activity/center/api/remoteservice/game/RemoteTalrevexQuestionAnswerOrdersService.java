/*
 * Declares a remote interface over TalrevexQuestionAnswerOrdersDto records. Most of its calls are
 * setters that change one order by id. The rest are per-consumer counts, batch reads by ids or by
 * a criteria map, and failure statistics per operating activity.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerOrdersDto;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexQuestionAnswerOrdersService.java
 * Description: 答题游戏订单表
 */

public interface RemoteTalrevexQuestionAnswerOrdersService {

    TalrevexQuestionAnswerOrdersDto insert(TalrevexQuestionAnswerOrdersDto talrevexQuestionAnswerOrdersDto);

    void updateStatusToConsumeSuccess(Long id);

    TalrevexQuestionAnswerOrdersDto find(Long id);

    /**
     * The failure-style setters updateStatusToConsumeFail, updateExchangeStatusToFail and
     * updateExchangeStatusToOverdue each take an errorCode, an errorMessage and an extra string
     * alongside the id.
     */
    void updateStatusToConsumeFail(Long id, String errorCode, String errorMessage, String extra);

    void updateStatusToSuccess(Long id);

    void updateDeveloperBizId(Long id, String developerBizId);

    Integer countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    /**
     * The Date variants bound the count by startTime and endTime, while the others take only the
     * consumer and operating activity ids.
     */
    Integer countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date startTime, Date endTime);

    Integer countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    Integer countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date startTime, Date endTime);

    void updateExchangeStatusToFail(Long id, String errorCode, String errorMessage, String extra);

    void updateMainOrderId(Long id,Long mainOrderId,String orderNum);

    /**
     * Unlike the void setters, updateExchangeStatusToOverdue, updateExchangeStatusToSucess,
     * updateExchangeStatusToWait and doTakePrize return an int.
     */
    int updateExchangeStatusToOverdue(Long id, String errorCode, String errorMessage, String extra);

    int updateExchangeStatusToSucess(Long id, String bizId, String errorMessage, String extra);

    int updateExchangeStatusToWait(Long id, String functionEntityCode, String bizId, String extra);

    int doTakePrize(Long id);

    /**
     * Takes a parameter named objectId rather than id, and returns nothing.
     */
    void rollbackTakePrize(Long objectId);

    /**
     * Returns only ids, in the List<Long> form that findByIds accepts.
     */
    List<Long> findOverdueOrder();

    List<TalrevexQuestionAnswerOrdersDto> findByIds(List<Long> ids);

    void updatePrizeInfo(TalrevexQuestionAnswerOrdersDto talrevexQuestionAnswerOrdersDto);

    void updateScore(Long id, Integer score);

    TalrevexQuestionAnswerOrdersDto findByAppAndDeveloperBizId(Long appId, String developerBizId);

    List<TalrevexQuestionAnswerOrdersDto> findQuestionOrderLimit50(Long questionId, Long consumerId);

    int updateLuckPrizeNone(TalrevexQuestionAnswerOrdersDto order);

    /**
     * Takes a list of operating activity ids and returns DeveloperActivityStatisticsDto rows.
     */
    List<DeveloperActivityStatisticsDto> countFailByOperatingActivityIds(List<Long> failStatusHandleActivityIds);

    /**
     * findByLimit and totalCount both take a Map<String,Object> whose keys the signature does not
     * fix.
     */
    List<TalrevexQuestionAnswerOrdersDto> findByLimit(Map<String,Object> map);

    Long totalCount(Map<String,Object> map);
}
