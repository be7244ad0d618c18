package cn.com.talrevex.nezha.engine.api.remoteservice.advert;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Map;
import java.util.Set;

/**
 * Remote Feign client contract; each result is wrapped in DubboResult, so callers check that
 * wrapper for success before reading the CTR map.
 */
@AdvancedFeignClient
public interface RemoteAdvertPresentCtrService {

    /**
     * 按计费类型查询广告各展示项的CTR
     * @param advertId 广告ID
     * @param presentIds 展示项ID集合
     * @param chargeType 计费类型
     * @return 展示项ID到CTR的映射
     */
    DubboResult<Map<Long, Double>> queryWithChargeType(Long advertId, Set<Long> presentIds, Integer chargeType);
}
