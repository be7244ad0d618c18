/*
 * Declares a remote activity recommendation service in three stages whose types chain: a request
 * yields an ActivityRCDto, re-ranking turns that into an ActivityReRankDto, and that produces the
 * recommended ActivityDto, each wrapped in a DubboResult.
 */
package cn.com.talrevex.nezha.engine.api.remoteservice;

import cn.com.talrevex.nezha.engine.api.dto.ActivityDto;
import cn.com.talrevex.nezha.engine.api.dto.ActivityRCDto;
import cn.com.talrevex.nezha.engine.api.dto.ActivityReRankDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqActivityDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteActivityRecommendService {

    public DubboResult<ActivityRCDto> generateActivityRC(ReqActivityDto reqActivityDto);

    public DubboResult<ActivityReRankDto> reRankActivityRC(ActivityRCDto activityRCDto);

    public DubboResult<ActivityDto> recommendActivity(ActivityReRankDto activityReRankDto);

}
