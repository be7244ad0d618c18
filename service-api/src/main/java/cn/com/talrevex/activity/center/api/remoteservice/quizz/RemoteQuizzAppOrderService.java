/*
 * Remote order operations for quizz apps: inserting an order for a consumer, reading that
 * consumer's recent orders in one operating activity, listing and counting through a parameter
 * map, and failure statistics for several activities within one app.
 */
package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersDto;

import java.util.List;
import java.util.Map;

public interface RemoteQuizzAppOrderService {

    /**
     * consumerId is a primitive long here, so callers must pass a non-null value.
     */
    QuizzOrdersDto insert(QuizzOrdersDto order, long consumerId);

    /**
     * 查询小测验订单最近的50条数据
     *
     * @param consumerId
     * @param operatingActivityId
     * @return
     */
    List<QuizzOrdersDto> findQuizzOrderLimit50(Long consumerId, Long operatingActivityId);

    List<QuizzOrdersDto> findByLimit(Map<String, Object> parameter);

    Long totalCount(Map<String, Object> parameter);
    /**
     * 查询指定活动失败的订单按记录
     *
     * @param operatingActivityIds
     * @param appId
     * @return
     */
    List<DeveloperActivityStatisticsDto> countFailByOperatingActivityIds(List<Long> operatingActivityIds, Long appId);
}
