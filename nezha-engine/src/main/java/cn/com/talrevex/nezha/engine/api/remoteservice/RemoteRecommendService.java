package cn.com.talrevex.nezha.engine.api.remoteservice;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Description:推荐接口
 */
public interface RemoteRecommendService {

    /**
     * 推荐
     *
     * @param reqAdvertDto 推荐请求
     * @return result
     */
    DubboResult<Long> recommendAdvert(ReqAdvertDto reqAdvertDto);
}
