/*
 * Remote access to merchant-built guesses. It covers lookup, a tag read, paging filtered by name
 * and status with a matching count, updates of status, tag, switches, winning data and open-prize
 * state, insert and delete. It also offers batch lookup by ids, an auto-off listing and an
 * app-scoped listing returned as AddActivityDto.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.TalrevexGuessDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;

import java.util.Date;
import java.util.List;

/**
 * 商家自建竞猜 远程接口
 */
public interface RemoteTalrevexGuessServiceNew {

    TalrevexGuessDto find(Long id);

    String findTagById(Long id);

    List<TalrevexGuessDto> findByPage(Integer page, Integer pageSize, String name,Integer status);

    /**
     * Takes the same name and status filters as findByPage, without page and pageSize.
     */
    Long findPageCount(String name,Integer status);

    int updateStatus(Long id, int status);

    int delete(Long id);

    TalrevexGuessDto insert(TalrevexGuessDto guess);

    int updateInfoForm(TalrevexGuessDto info);

    /**
     * Takes a Date now together with the id, unlike the other updates here, which take only ids
     * and values.
     */
    int updateAutoOffDateNull(Date now, Long id);

    int updateTagById(Long id, String tag);

    void updateSwitches(Long id, Integer bit);

    void updateOpenWinning(Long id, String o_phone, Long prizeId, Integer optionsType);

    List<TalrevexGuessDto> findAllByIds(List<Long> guessIds);

    /**
     * Scoped by app and returns AddActivityDto rather than TalrevexGuessDto.
     */
    List<AddActivityDto> findAllGuess(Long appId);

    List<TalrevexGuessDto> findAutoOff();

    int updateOpenPrize(Long id);
}
