/*
 * Remote contract for seconds-kill activities: reads by id or id list, a paged search with counts,
 * insert, full update and delete, plus targeted writes to status, tag, switches and auto-off date.
 * Most of the targeted writes return int or void rather than the updated dto.
 */
package cn.com.talrevex.activity.center.api.remoteservice.seconds_kill;

import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;
import cn.com.talrevex.activity.center.api.dto.seconds_kill.TalrevexSecondsKillActivityDto;

import java.util.List;
import java.util.Map;

public interface RemoteTalrevexSecondsKillActivityServiceNew {
    TalrevexSecondsKillActivityDto find(Long id);
    String findTagById(Long id);
    List<AddActivityDto> findAllTalrevexSecondKillByAppId(Long appId);
    List<TalrevexSecondsKillActivityDto> findAllByIds(List<Long> ids);
    List<TalrevexSecondsKillActivityDto> findAutoOff();
    void changeStatus(Long id,Integer status);
    int updateAutoOffDateNull(Long id);
    int updateTagById(Long id,String tag);
    TalrevexSecondsKillActivityDto insert(TalrevexSecondsKillActivityDto talrevexSecondsKillActivityDto);
    List<TalrevexSecondsKillActivityDto> findByPage(Map<String, Object> params);
    int count();
    /**
     * Overload of count that takes a filter map, while the form above takes no arguments.
     */
    int count(Map<String, Object> ltGmtCreate);
    void deleteById(Long id);
    void updateSwitches(Long id,Long switches);

    void update(TalrevexSecondsKillActivityDto talrevexSecondsKillActivityDto);
}
