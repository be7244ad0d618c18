/*
 * Reads, deletes, inserts and updates guess options, including an option's remaining count.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TalrevexGuessOptionsDO;

import java.util.List;

/**
 * Guess options; unlike RemoteTalrevexGuessOptionsService, insert returns nothing here.
 */
public interface RemoteTalrevexGuessOptionService {
    List<TalrevexGuessOptionsDO> findByGuessId(Long guessId);

    TalrevexGuessOptionsDO findById(Long id);

    /**
     * Deletes several options at once from a list of ids and returns an int result.
     */
    int delete(List<Long> delIds);

    void insert(TalrevexGuessOptionsDO talrevexGuessOptionsDO);

    int updateInfoForm(TalrevexGuessOptionsDO talrevexGuessoptionInfoForm);

    /**
     * Sets the remaining value of a single option identified by its id.
     */
    int updateRemainingById(Long id, Integer remaining);
}
