/*
 * Declares a remote contract for TalrevexNgameOptionsDto records attached to a game. It covers
 * listing by one or many game ids, single and batch insert, delete, update, counting, and filtered
 * option lists.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameOptionsDto;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexNgameOptionsService {

    List<TalrevexNgameOptionsDto> findByGameId(Long id);
    
    /**
     * Returns a Map from Long to that key's option list, so one call serves several games.
     */
    Map<Long,List<TalrevexNgameOptionsDto>> findByGameIds(List<Long> ngameIds);

    void addBatch(List<TalrevexNgameOptionsDto> ngameOptions);

    TalrevexNgameOptionsDto add(TalrevexNgameOptionsDto ngameOptions);

    void delete(Long id);

    void update(TalrevexNgameOptionsDto ngameOptions);

    Integer countBigPrizeByGameId(Long gameId);

    TalrevexNgameOptionsDto find(Long optionsId);

    /**
     * The boolean narrows the result list; its effect is decided by the implementation.
     */
    public List<TalrevexNgameOptionsDto> findByAutoOpen(Long type, boolean onlyAutoOpen);

    public List<TalrevexNgameOptionsDto> findByAutoOpenDesc(Long ngameId,boolean onlyBonus);

    List<TalrevexNgameOptionsDto> findDisplayOption(Long id);
}
