/*
 * Remote access to guess option stock. It reads remaining stock, looks stock up by one option id
 * or a list of them, offers two add/sub pairs that each take an id and an Integer num, and inserts
 * one or a batch.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessStockDto;

import java.util.List;

/**
 * 商家自建竞猜 供集团内调用的dubbo接口
 */
public interface RemoteTalrevexGuessStockService {

    TalrevexGuessStockDto findRemaining(Long id);

    int subStock(Long id, Integer num);

    int addStock(Long id, Integer num);

    TalrevexGuessStockDto findByGuessOptionId(Long guessOptionId);

    List<TalrevexGuessStockDto> findByGuessOptionIds(List<Long> optionIds);

    /**
     * Same signature as addStock; updateStockSub below likewise matches subStock.
     */
    int updateStockAdd(Long id, Integer num);

    int updateStockSub(Long id, Integer num);

    TalrevexGuessStockDto add(TalrevexGuessStockDto talrevexGuessStockDto);

    void addBatch(List<TalrevexGuessStockDto> talrevexGuessStockDtos);

}
