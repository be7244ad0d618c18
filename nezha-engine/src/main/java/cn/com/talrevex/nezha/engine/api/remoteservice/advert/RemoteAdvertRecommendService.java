/*
 * Declares the remote advert recommendation contract, called through an AdvancedFeignClient whose
 * fallback is RemoteAdvertRecommendServiceFallback; each method takes the same request, tracer and
 * debugger arguments.
 */
package cn.com.talrevex.nezha.engine.api.remoteservice.advert;

import cn.com.talrevex.boot.cat.CatWithArgs;
import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.remoteservice.advert.fallback.RemoteAdvertRecommendServiceFallback;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 广告推荐服务远程接口
 *
 */
@AdvancedFeignClient(fallback = RemoteAdvertRecommendServiceFallback.class)
public interface RemoteAdvertRecommendService {

    /**
     * Returns a single recommendation wrapped in DubboResult, while the batch methods below return
     * a bare list.
     */
    @CatWithArgs(argIndexes = {1})
    DubboResult<RcmdAdvertDto> recommend(ReqAdvertNewDto reqDto,String tracer,String debugger);

    @CatWithArgs(argIndexes = {1})
    List<RcmdAdvertDto> batchRecommend(ReqAdvertNewDto reqDto,String tracer,String debugger);

    @CatWithArgs(argIndexes = {1})
    List<RcmdAdvertDto> batchRecommendForLlb(ReqAdvertNewDto reqDto,String tracer,String debugger);
    /**
     * Unlike the three methods above, this one has no CatWithArgs annotation.
     */
    List<RcmdAdvertDto> preRecommend(ReqAdvertNewDto reqDto,String tracer,String debugger);
}
