/*
 * Spring service implementing AdvertCvrMergeService. Its getAdvertCvr ignores all three arguments
 * and returns null.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.cvr.impl;

import cn.com.talrevex.nezha.engine.biz.service.advert.cvr.AdvertCvrMergeService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertStatDimWeightVo;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertsCtrVo;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class AdvertCvrMergeServiceImpl implements AdvertCvrMergeService {
    @Override
    public Map<Long, Double> getAdvertCvr(AdvertsCtrVo statCvrVo, Map<Long, Double> prcCvrMap,
                                          AdvertStatDimWeightVo advertStatDimWeightVo) {
        // Callers get null rather than a map, even an empty one, so they must check for it before
        // use.
        return null;
    }
}
