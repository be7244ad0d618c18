/*
 * Reads, deletes, inserts and updates guess options by guess id or option id. It carries the
 * RunInExecutor marker naming dubboOtherThreadPool.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexGuessOptionsDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

/**
 * Runs in dubboOtherThreadPool; near-copy of RemoteTalrevexGuessOptionService, but insert returns the
 * record.
 */
@RunInExecutor("dubboOtherThreadPool")
public interface RemoteTalrevexGuessOptionsService {
    List<TalrevexGuessOptionsDO> findByGuessId(Long guessId);

    TalrevexGuessOptionsDO findById(Long id);

    /**
     * Takes a list of option ids and returns an int result.
     */
    int delete(List<Long> optionIds);

    TalrevexGuessOptionsDO insert(TalrevexGuessOptionsDO talrevexGuessOptionsDO);

    int updateInfoForm(TalrevexGuessOptionsDO talrevexGuessOptionsDO);

    /**
     * The Integer argument is the new remaining value for the option with this id.
     */
    int updateRemainingById(Long id, Integer i);
}
