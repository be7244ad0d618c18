/*
 * Remote contract for order queries: a parameter-map list query paired with a matching total
 * count, plus failure statistics for several operating activities within one app.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame_app;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.ngame.NgameOrdersDto;

import java.util.List;
import java.util.Map;

public interface RemoteNgameOrdersAppService {

    List<NgameOrdersDto> findByLimit(Map<String, Object> parameter);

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
