/*
 * Declares a remote contract for TalrevexNgameAppSpecifyDto records: listing by game, single and
 * batch insert, delete, and lookup by game config and app.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.TalrevexNgameAppSpecifyDto;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexNgameAppSpecifyService {

    List<TalrevexNgameAppSpecifyDto> findByGameId(Long gameId);

    void delete(Long id);

    void addBatch(List<TalrevexNgameAppSpecifyDto> ngameAppSpecifies);

    TalrevexNgameAppSpecifyDto add(TalrevexNgameAppSpecifyDto dto);

    TalrevexNgameAppSpecifyDto findByGameConfigAndAppId(Long id, Long id1);

    /**
     * Overloads the lookup above for many game configs at once, taking appId first, and returns a
     * Map keyed by Long rather than one DTO.
     */
    Map<Long, TalrevexNgameAppSpecifyDto> findByGameConfigAndAppId(Long appId, List<Long> gameConfiIds);
}
