/*
 * Contract for merging statistic-based CVRs, a map of advert id to CVR and dimension weights into
 * one CVR per advert id.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.cvr;

import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertsCtrVo;

import java.util.Map;

public interface AdvertCvrMergeService {
    Map<Long, Double> getAdvertCvr(AdvertsCtrVo statCvrVo, Map<Long, Double> prcCvrMap, AdvertStatDimWeightVo advertStatDimWeightVo);
}
