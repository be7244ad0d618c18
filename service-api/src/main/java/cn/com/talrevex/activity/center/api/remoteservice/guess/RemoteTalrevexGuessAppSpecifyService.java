/*
 * Remote access to the apps a merchant-built guess is assigned to. It lists all assignments of a
 * guess, finds one by guess and app or by id, and inserts or deletes by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessAppSpecifyDto;

import java.util.List;
import java.util.Map;

/**
 * 商家自建竞猜-竞猜分发应用列表 远程接口
 */
public interface RemoteTalrevexGuessAppSpecifyService {


    List<TalrevexGuessAppSpecifyDto> findByTalrevexGuessId(Long talrevexGuessId);

    void delete(Long id);

    TalrevexGuessAppSpecifyDto insert(TalrevexGuessAppSpecifyDto appSpecify);

    TalrevexGuessAppSpecifyDto findByTalrevexGuessAndApp(Long talrevexGuessId, Long appId);

    TalrevexGuessAppSpecifyDto find(Long id);

    /**
     * Batch form of findByTalrevexGuessAndApp over several guess ids for one app; the result is a
     * Map keyed by Long.
     */
    Map<Long,TalrevexGuessAppSpecifyDto> findByTalrevexGuessesAndApp(List<Long> guessIds, Long appId);


}
