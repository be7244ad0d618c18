/*
 * Declares a remote interface over TalrevexActivityDto records. It offers paged and filtered
 * queries driven by an untyped Map of criteria, reads and writes by id, and a listing returned as
 * AddActivityDto for one app id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.duibaactivity;

import cn.com.talrevex.activity.center.api.dto.duibaactivity.TalrevexActivityDto;
import cn.com.talrevex.activity.center.api.dto.quizz.AddActivityDto;

import java.util.List;
import java.util.Map;

/**
 * Title: RemoteTalrevexActivityServiceNew.java
 * Description: 活动配置Service接口定义
 */

public interface RemoteTalrevexActivityServiceNew {

    int updateAutoOffDateNull(Long id);

    /**
     * findPage, findTalrevexActivity, findPageCount and getCountTalrevexActivity all take a
     * Map<String, Object> of criteria whose keys the signature does not fix.
     */
    List<TalrevexActivityDto> findPage(Map<String, Object> map);

    List<TalrevexActivityDto> findTalrevexActivity(Map<String, Object> map);

    Integer findPageCount(Map<String, Object> map);

    Integer getCountTalrevexActivity(Map<String, Object> map);

    List<AddActivityDto> findAllTalrevexActivity(Long appId);

    List<TalrevexActivityDto> findAllByIds(List<Long> ids);

    TalrevexActivityDto find(Long id);

    TalrevexActivityDto insert(TalrevexActivityDto talrevexActivityDto);

    /**
     * update returns nothing, while updateAutoOffDateNull returns an int.
     */
    void update(TalrevexActivityDto talrevexActivityDto);

    List<TalrevexActivityDto> findAutoOff();

}
