/*
 * Declares a remote interface for TalrevexActivityAppSpecifyNewDto records, looked up by activity
 * id with an accountNum string, by activity and app id, or by record id. Every call returns a
 * DubboResult.
 */
package cn.com.talrevex.activity.center.api.remoteservice.direct;

import cn.com.talrevex.activity.center.api.dto.direct.TalrevexActivityAppSpecifyNewDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * Title: RemoteTalrevexActivityAppSpecifyNewService.java
 * Description: 活动开发者指定Service接口定义
 */

public interface RemoteTalrevexActivityAppSpecifyNewService {

    DubboResult<TalrevexActivityAppSpecifyNewDto> findAppSpecifyByActivityIdAndAppIdAndActivityType(Long activityId, Long appId, String accountNum);

    DubboResult<List<TalrevexActivityAppSpecifyNewDto>> findAppSpecifyByActivityIdAndActivityType(Long activityId, String accountNum);

    /**
     * Unlike the lookups, insert returns a Long payload rather than the DTO.
     */
    DubboResult<Long> insertAppSpecify(TalrevexActivityAppSpecifyNewDto talrevexActivityAppSpecifyDto);

    DubboResult<Boolean> deleteAppSpecifyById(Long id);

    DubboResult<TalrevexActivityAppSpecifyNewDto> findAppSpecifyById(Long id);

    /**
     * Takes the same three arguments as findAppSpecifyByActivityIdAndAppIdAndActivityType under
     * other parameter names, but answers with a Boolean instead of the record.
     */
    DubboResult<Boolean> isNotAppSpecifyByActivityIdAndAppIdAndActivityType(Long talrevexActivityId, Long activeDeveloperId, String accountNum);

}
