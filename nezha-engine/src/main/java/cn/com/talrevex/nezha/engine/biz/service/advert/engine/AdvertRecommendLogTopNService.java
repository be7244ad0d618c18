/*
 * Declares the contract for logging entries of the leading adverts in a resorted advert list.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.BizLogEntity;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertResortVo;

import java.util.List;
import java.util.Map;

public interface AdvertRecommendLogTopNService {


    /**
     * Takes adverts in their resorted order and a map from advert id to log entry.
     */
    void log(List<AdvertResortVo> advertList,Map<Long,BizLogEntity> logMap);

}
