package cn.com.tuia.advert.service.impl;

import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.tuia.advert.model.ReqFilterAdvertsDto;
import cn.com.tuia.advert.service.RemoteAdvertEngineService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in provider for the tuia advert engine (another service, not served here). It has none of
 * that service's delivery data, so every candidate passes: it answers the request's distinct,
 * non-null advert ids in their order; a request without ids fails as a bad request.
 */
public class RemoteAdvertEngineServiceStandIn implements RemoteAdvertEngineService {

    @Override
    public DubboResult<List<Long>> filterAdverts(ReqFilterAdvertsDto req) {
        if (req == null || req.getAdvertIds() == null) {
            return DubboResult.failResult("advertIds is null");
        }
        List<Long> ids = new ArrayList<>();
        for (Long id : new LinkedHashSet<>(req.getAdvertIds())) {
            if (id != null) {
                ids.add(id);
            }
        }
        return DubboResult.successResult(ids);
    }
}
