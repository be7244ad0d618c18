package cn.com.talrevex.activity.center.api.remoteservice.rob;

import cn.com.talrevex.activity.center.api.dto.rob.TodayRobConfigDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;
import java.util.Map;

/**
 * Every result is wrapped in DubboResult, so callers check the wrapper for failure rather than
 * catching a remote exception.
 */
public interface RemoteTodayRobConfigService {


    DubboResult<TodayRobConfigDto> find(Long id);

    /**
     * 创建今日秒杀活动,id==null的时候为新增
     * @param todayRobConfig
     * @return 活动的ID
     */
    DubboResult<Long> saveOrUpdateTodayRobConfig(TodayRobConfigDto todayRobConfig);


    /**
     * 今日秒杀列表
     * @param param 包含activityName 活动名称 robStatus 活动状态
     * @return
     */
    DubboResult<List<TodayRobConfigDto>> findTodayRobConfigPage(Map<String,Object> param);
    /**
     * Takes the same filter map as findTodayRobConfigPage, so the count and the page agree only
     * when both get the same keys.
     */
    DubboResult<Integer> findTodayRobConfigCount(Map<String,Object> param);

    /**
     * 排序
     * @param robStatu
     * @param operateType
     * @return
     */
    DubboResult<List<TodayRobConfigDto>> findSortTodayRobConfig(final Integer robStatu,final Integer operateType);


    /**
     * 删除今日秒杀活动
     * @param todayRobId
     * @return
     */
    DubboResult<Boolean> delTodayRobConfig(Long todayRobId);


    /**
     * 更新状态
     * @param todayRobId
     * @param robStatus
     * @return
     */
    DubboResult<Boolean> statusChange(Long todayRobId,Integer robStatus);

    /**
     * 置顶操作
     * @param todayRobId
     * @return
     */
    DubboResult<Boolean> accessSticky(Long todayRobId);

    /**
     * 取消置顶操作
     * @param todayRobId
     * @return
     */
    DubboResult<Boolean> cancelSticky(Long todayRobId);


    /**
     * All six arguments travel to the remote side unchanged; the String result is handed back as
     * the service returns it.
     */
    DubboResult<String> cutPrice(final Long todayRobId, final String loginId, final Long taskId, final String ip, final String extra, final String sign);

}
