/*
 * Contract for turning the fee of CPA-charged adverts into a per-click fee using conversion rates
 * keyed by advert id.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.cpa;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;

import java.util.List;
import java.util.Map;

public interface AdvertCPAConvertService {

    void cpa2cpc(List<AdvertDto> advertDtos, Map<Long, Double> cvrMap);
}
