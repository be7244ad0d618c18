/*
 * Remote access to the result options of a merchant-built guess. It lists options by guess, finds
 * one by id, lists auto-open options with a desc flag in two forms, sets remaining by option id,
 * and batch-deletes by an id list, plus insert and update.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessOptionsDto;

import java.util.List;

/**
 * 商家自建竞猜-竞猜结果选项表 远程接口
 */
public interface RemoteTalrevexGuessOptionsService {


    List<TalrevexGuessOptionsDto> findByGuessId(Long guessId);

    TalrevexGuessOptionsDto findById(Long optionId);

    List<TalrevexGuessOptionsDto> findByAutoOpen(Long guessId,boolean desc);

    /**
     * Takes the same parameters as findByAutoOpen, including the boolean desc.
     */
    List<TalrevexGuessOptionsDto> findByAutoOpenAsc(Long guessId,boolean desc);

    int updateRemainingById(Long optionId, Integer i);

    int delete(List<Long> owns);

    TalrevexGuessOptionsDto insert(TalrevexGuessOptionsDto options);

    int updateInfoForm(TalrevexGuessOptionsDto options);

}
