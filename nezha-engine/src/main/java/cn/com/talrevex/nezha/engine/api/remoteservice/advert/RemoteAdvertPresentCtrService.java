package cn.com.talrevex.nezha.engine.api.remoteservice.advert;

import cn.com.talrevex.boot.netflix.feign.AdvancedFeignClient;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Map;
import java.util.Set;

/**
 * Remote client for per-item CTR lookups. Results come back as a map keyed by Long IDs with Double
 * CTR values. query is deprecated in favour of queryWithChargeType, which adds a charge type to
 * the lookup.
 */
@AdvancedFeignClient
public interface RemoteAdvertPresentCtrService {


	/**
	 * 物品CTR query
	 * @param appId
	 * @param ctrClassIds
	 * @param chargeType
	 * @return DubboResult<Map<Long, Double>>
	 */
	DubboResult<Map<Long, Double>> queryWithChargeType(Long appId, Set<Long> ctrClassIds, Integer chargeType);
	/**
	 * 物品CTR query
	 * @deprecated 请使用 queryWithChargeType(appId, ctrClassIds, chargeType)
	 * @param appId
	 * @param ctrClassIds
	 * @return DubboResult<Map<Long, Double>>
	 */
	@Deprecated
	DubboResult<Map<Long, Double>> query(Long appId, Set<Long> ctrClassIds);

}
