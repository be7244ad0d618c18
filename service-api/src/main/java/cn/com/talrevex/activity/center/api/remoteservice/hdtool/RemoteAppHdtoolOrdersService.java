/*
 * Remote reads of hdtool orders for the app side. It covers lookup by id and consumer, by app and
 * developer biz id, and by app and id list, failure statistics per operating activity, map-driven
 * listing with a matching count, and a consumer order listing.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolOrdersDto;

import java.util.List;
import java.util.Map;

/**
 * app互动工具 下单 供app端调用的dubbo接口
 */
public interface RemoteAppHdtoolOrdersService {


    HdtoolOrdersDto find(Long id,Long consumerId);

    HdtoolOrdersDto findByAppAndDeveloperBizId(Long appId, String developerBizId);

    List<DeveloperActivityStatisticsDto> countFailByOperatingActivityIds(Long appId,List<Long> operatingActivityIds);

    List<HdtoolOrdersDto> findByLimit(Map<String, Object> param);

    Long totalCount(Map<String, Object> param);

    List<HdtoolOrdersDto> findByIds(Long appId, List<Long> ids);

    /**
     * Takes no page or size arguments; the result size is not set by the caller.
     */
    List<HdtoolOrdersDto> findHdtoolOrderLimit50(Long id,Long consumerId);


}
