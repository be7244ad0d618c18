/*
 * Remote access to the betting selections of a merchant-built guess: insert, an admin update,
 * listing by guess, batch delete by an id list, and lookup by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessSelectionsDto;

import java.util.List;

/**
 * 商家自建竞猜-竞猜投注选项表 远程接口
 */
public interface RemoteTalrevexGuessSelectionsService {


    TalrevexGuessSelectionsDto insert(TalrevexGuessSelectionsDto selections);

    /**
     * Besides the id, takes the owning guessId, an Integer sync value and the selections as a
     * single String.
     */
    void update4Admin(Long id, Long guessId, Integer sync, String selections);

    List<TalrevexGuessSelectionsDto> findAllByGuessId(Long guessId);

    int delete(List<Long> owns);

    TalrevexGuessSelectionsDto find(Long id);
}
