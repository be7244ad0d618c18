/*
 * Declares a remote interface for TalrevexActivityAppSpecifyDto records that returns plain values,
 * with no DubboResult wrapper. It offers lookups by activity, by activity and developer, and by
 * record id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.duibaactivity;

import cn.com.talrevex.activity.center.api.dto.duibaactivity.TalrevexActivityAppSpecifyDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexActivityAppSpecifyService.java
 * Description: 活动开发者指定Service接口定义
 */

public interface RemoteTalrevexActivityAppSpecifyService {


    List<TalrevexActivityAppSpecifyDto> findTalreVexActivitySpecifyDO(Long talrevexActivityId);

    void delete(Long id);

    TalrevexActivityAppSpecifyDto findByTalrevexActivityAndApp(Long talrevexActivityId, Long activeDeveloperId);

    /**
     * Takes a list of activity ids where findByTalrevexActivityAndApp takes one, with the same
     * single developer id, and returns a Map keyed by Long.
     */
    Map<Long, TalrevexActivityAppSpecifyDto> findByTalrevexActivitysAndApp(List<Long> talrevexActivityId, Long activeDeveloperId);

    void insert(TalrevexActivityAppSpecifyDto talrevexActivityAppSpecifyDto);

    TalrevexActivityAppSpecifyDto find(Long id);
}
