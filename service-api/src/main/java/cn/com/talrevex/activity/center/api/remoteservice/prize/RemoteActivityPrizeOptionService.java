/*
 * Remote operations on activity prize options, each returning its result inside a DubboResult:
 * find and delete by id, save-or-update yielding a Long, and listing by config id plus activity
 * type.
 */
package cn.com.talrevex.activity.center.api.remoteservice.prize;

import cn.com.talrevex.activity.center.api.dto.prize.ActivityPrizeOptionDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteActivityPrizeOptionService {
    DubboResult<ActivityPrizeOptionDto> find(Long id);

    DubboResult<Boolean> delOption(Long ids);

    DubboResult<Long> saveOrUpdateOption(ActivityPrizeOptionDto option);

    DubboResult<List<ActivityPrizeOptionDto>> queryActivityOptionsByConfigId(Long id, String activityType);
}
