/*
 * Declares a remote client for an activity recommendation pipeline: a request produces a recall
 * list, that list is reranked, and the reranked list is mixed into the final activities. Each step
 * returns its list wrapped in a DubboResult, and each step's result element type is the next
 * step's parameter element type.
 */
package cn.com.talrevex.nezha.engine.api.remoteservice.activity;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.nezha.engine.api.dto.ActivityDto;
import cn.com.talrevex.nezha.engine.api.dto.ActivityRCDto;
import cn.com.talrevex.nezha.engine.api.dto.ActivityReRankDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqActivityDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * The interface keeps no state between calls, so the three steps run in order only when the caller
 * passes each returned list into the next method.
 */
@AdvancedFeignClient
public interface RemoteActivityRecommendService {

    /****
     * 生成所有活动召回列表接口
     * @param req 活动请求参数
     * @return DubboResult<List<ActivityRCDto>>
     */
    DubboResult<List<ActivityRCDto>> generateActivityRC(ReqActivityDto req);

    /****
     *活动重排接口
     * @param req 活动召回列表
     * @return DubboResult<List<ActivityReRankDto>>
     */
    DubboResult<List<ActivityReRankDto>> reRankActivityRC(List<ActivityRCDto> req);

    /****
     * 混排接口
     * @param activityReRankDtos 活动重排列表
     * @return DubboResult<List<ActivityDto>>
     */
    DubboResult<List<ActivityDto>> recommendActivity(List<ActivityReRankDto> activityReRankDtos);

}
