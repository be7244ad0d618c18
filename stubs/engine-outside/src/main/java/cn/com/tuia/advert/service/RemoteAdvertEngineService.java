package cn.com.tuia.advert.service;

import cn.com.talrevex.wolf.dubbo.DubboResult;
import cn.com.tuia.advert.model.ReqFilterAdvertsDto;

import java.util.List;

/**
 * Stand-in for the tuia advert engine's Dubbo interface (another service, not served here):
 * returns the advert ids of the request that may be shown.
 */
public interface RemoteAdvertEngineService {

    DubboResult<List<Long>> filterAdverts(ReqFilterAdvertsDto req);
}
