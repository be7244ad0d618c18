/*
 * Declares a remote interface for question-answer stock as TalrevexQuestionStockDto. It reads
 * stock by question answer with an accountNum, or by option ids. It consumes and pays back stock
 * against a bizId, and syncs stock from option DTOs.
 */
package cn.com.talrevex.activity.center.api.remoteservice.game;

import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionAnswerOptionsDto;
import cn.com.talrevex.activity.center.api.dto.game.TalrevexQuestionStockDto;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

/**
 * Title: RemoteTalrevexQuestionStockService.java
 * Description: 答题活动库存接口
 */

public interface RemoteTalrevexQuestionStockService {

    TalrevexQuestionStockDto findRemaining(Long questionAnswerId, String accountNum);

    List<TalrevexQuestionStockDto> findByQuestionOptionIds(List<Long> questionOptionIds);

    /**
     * consumeStock links a stock change for one option to a bizId string, and paybackStock takes
     * only that bizId.
     */
    void consumeStock(Long questionOptionId, String bizId) throws BusinessException;

    void paybackStock(String bizId) throws BusinessException;

    void updateStockByOptions(TalrevexQuestionAnswerOptionsDto options);

    /**
     * Overloads updateStockByOptions with an old and a new options DTO. Only this two-argument
     * form declares BusinessException.
     */
    void updateStockByOptions(TalrevexQuestionAnswerOptionsDto oldOptions, TalrevexQuestionAnswerOptionsDto newOptions) throws BusinessException;

}
