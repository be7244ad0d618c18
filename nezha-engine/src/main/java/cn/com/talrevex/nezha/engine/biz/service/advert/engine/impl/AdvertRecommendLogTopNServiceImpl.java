/*
 * Writes one info log line holding, as a JSON array, the log entries of the first three adverts in
 * the given order. Up to LIMIT ids are taken from the front of the list, then each is looked up in
 * the map, keeping list order and skipping ids with no entry.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine.impl;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.BizLogEntity;
import cn.com.talrevex.nezha.engine.biz.service.advert.engine.AdvertRecommendLogTopNService;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AdvertRecommendLogTopNServiceImpl implements AdvertRecommendLogTopNService{


    private static final Logger LOGGER = LoggerFactory.getLogger(AdvertRecommendLogTopNServiceImpl.class);

    private static final int LIMIT = 3;

    @Override
    public void log(List<AdvertResortVo> advertList,Map<Long,BizLogEntity> logMap) {

        // A null or empty list or map logs nothing at all.
        if(CollectionUtils.isEmpty(advertList) || MapUtils.isEmpty(logMap)){
            return;
        }

        // With five adverts, ids at positions 0 to 2 are kept; with two adverts, both are kept.
        List<Long> topN = advertList.stream().limit(LIMIT).map(AdvertResortVo::getAdvertId).collect(Collectors.toList());
        List<BizLogEntity> list = new ArrayList<>(topN.size());
        for(Long advertId : topN){
            BizLogEntity bizLogEntity = logMap.get(advertId);
            // Ids without an entry are dropped, so the array may be shorter than three or empty; a
            // repeated id adds its entry again.
            if(bizLogEntity != null){
                list.add(bizLogEntity);
            }
        }

        String record = JSON.toJSONString(list);
        LOGGER.info(record);
    }
}
