/*
 * Declares one remote query that takes an advertId string and returns a DubboResult wrapping a
 * list of AdvertDto.
 */
package cn.com.talrevex.nezha.engine.api.remoteservice;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteRecommendBackendService {

    /**
     * 广告列表
     *
     * @return 结果
     */
    DubboResult<List<AdvertDto>> queryAdvertList(String advertId);
}
