/*
 * Remote contract for seconds-kill marketing bricks: a paged listing driven by a parameter map,
 * lookups by id or title, a list of enabled bricks, insert and update of a whole dto, and turning
 * a brick on or off by id with open and disable.
 */
package cn.com.talrevex.activity.center.api.remoteservice.seconds_kill;

import cn.com.talrevex.activity.center.api.dto.seconds_kill.TalrevexSecondsKillActivityBrickDto;

import java.util.List;
import java.util.Map;

/**
 * 秒杀的营销砖模块
 */
public interface RemoteTalrevexSecondsKillActivityBrickService {

    List<TalrevexSecondsKillActivityBrickDto> findPage(Map<String, Object> params);

    /**
     * Takes no filter, unlike findPage, so its result cannot depend on the params given to
     * findPage.
     */
    Long findPageCount();

    TalrevexSecondsKillActivityBrickDto find(Long brickId);

    TalrevexSecondsKillActivityBrickDto insert(TalrevexSecondsKillActivityBrickDto talrevexSecondsKillActivityBrickDto);

    void update(TalrevexSecondsKillActivityBrickDto talrevexSecondsKillActivityBrickDto);

    void open(Long brickId);

    void disable(Long brickId);

    TalrevexSecondsKillActivityBrickDto findByTitle(String title);

    List<TalrevexSecondsKillActivityBrickDto> findAllEnable();
}
