/*
 * Declares a remote interface over ActivityBlackList4DeveloperDto records, keyed by activity id,
 * activity type and developer id. Each of its six calls returns its value wrapped in a DubboResult
 * rather than bare.
 */
package cn.com.talrevex.activity.center.api.remoteservice.direct;

import cn.com.talrevex.activity.center.api.dto.direct.ActivityBlackList4DeveloperDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * Title: RemoteActivityBlackList4DeveloperService.java
 * Description: 针对直连开发者的活动黑名单Service接口定义
 */

public interface RemoteActivityBlackList4DeveloperService {


    DubboResult<ActivityBlackList4DeveloperDto> insertBlack4Developer(ActivityBlackList4DeveloperDto activityBlackList4DeveloperDto);

    DubboResult<List<ActivityBlackList4DeveloperDto>> insertBlackList4Developer(List<ActivityBlackList4DeveloperDto> list);

    DubboResult<Boolean> deleteBlackById(Long id);

    /**
     * pageNo and pageSize are boxed Integers. findCountByActivityIdAndActivityType takes the same
     * activity id and type, without paging, and returns an Integer.
     */
    DubboResult<List<ActivityBlackList4DeveloperDto>> findByActivityIdAndActivityType(Long activityId, Integer activityType, Integer pageNo, Integer pageSize);

    DubboResult<Integer> findCountByActivityIdAndActivityType(Long activityId, Integer activityType);

    /**
     * Answers with a Boolean inside the DubboResult rather than returning the matching record.
     */
    DubboResult<Boolean> isExistBlackByActivityIdAndActivityTypeAndDeveloperId(Long activityId, Integer activityType, Long developerId);
}
