package cn.com.talrevex.idmaker.service.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Id maker: hands out ids that only grow, one sequence per id type.
 */
public interface RemoteIDMakerService {

    /**
     * The next id of the given type.
     * @param type id type (one sequence per type)
     */
    DubboResult<Long> getNextID(int type);
}
