/*
 * Remote contract for records that pair a seconds-kill activity with an app, looked up by activity
 * id plus app id or by record id. Records also come as a list for one activity or as a batch over
 * many activity ids for one app, and are added by insert and removed by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.seconds_kill;

import cn.com.talrevex.activity.center.api.dto.seconds_kill.TalrevexSecondsKillActivityAppSpecifyDto;

import java.util.List;

/**
 * 秒杀活动与应用关联的dubbo模块
 */
public interface RemoteTalrevexSecondsKillActivityAppSpecifyService {

    TalrevexSecondsKillActivityAppSpecifyDto findByTalrevexActivityAndApp(Long talrevexActivityId, Long appId);

    List<TalrevexSecondsKillActivityAppSpecifyDto> findByTalrevexSecondsKillActivityId(Long secKillId);

    TalrevexSecondsKillActivityAppSpecifyDto insert(TalrevexSecondsKillActivityAppSpecifyDto specify);

    void delete(Long id);

    TalrevexSecondsKillActivityAppSpecifyDto find(Long id);

    /**
     * Takes the same activity id and app id pair as findByTalrevexActivityAndApp and returns the
     * same dto type.
     */
    TalrevexSecondsKillActivityAppSpecifyDto findByTalrevexSecondsKillActivityAndApp(Long talrevexActivityId, Long appId);
    /**
     * 查询开关返回定制属性
     * @param talrevexActivityIds
     * @param appId
     * @return
     */
    List<TalrevexSecondsKillActivityAppSpecifyDto> findByTalrevexActivityIdsAndApp(List<Long> talrevexActivityIds, Long appId);
}
