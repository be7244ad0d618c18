/*
 * Declares a remote contract for TalrevexNgameDto games. It covers paged search, single and batch
 * lookup, insert, delete, and updates to tag, switch, status, open-prize and category. It also
 * returns activity lists and extra info for an app or a game.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ActivityExtraInfoDto;
import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;

import java.util.List;

public interface RemoteTalrevexNgameService {

    /**
     * Pairs with findByPageCount, which takes the same nameQuery and typeNameCode filters so that
     * a page and its total match.
     */
    List<TalrevexNgameDto> findByPage(Integer pageNo, Integer pageSize, String nameQuery, Integer typeNameCode);

    Long findByPageCount(String nameQuery, Integer typeNameCode);

    TalrevexNgameDto findOpenPrizeForUpdate(Long ngameId);

    int count();

    TalrevexNgameDto find(Long nGameId);

    String findTagById(Long nGameId);

    TalrevexNgameDto add(TalrevexNgameDto dto);

    void delete(Long id);

    int updateTagById(Long nGameId, String tag);

    void update(TalrevexNgameDto dto);

    void updateSwitch(TalrevexNgameDto oldGame);

    /**
     * Takes the same List<Long> argument as findListByIds but has its own name, so the two may
     * return different results.
     */
    List<TalrevexNgameDto> findAllByIds(List<Long> ngameIds);

    List<AddActivityDto> findAllNgame(Long appId);

    List<TalrevexNgameDto> findListByIds(List<Long> ngameIds);

    int updateOpenPrize(Long id);

    List<TalrevexNgameDto> findAutoOff();

    int updateStatus(Long id, Integer status);

    ActivityExtraInfoDto findExtraInfoById(Long id);

    /**
     * Takes the category as a primitive long, so it cannot be null, and takes the game id second.
     */
    int updateActivityCategoryId(long activityCategoryId, Long id);

}
