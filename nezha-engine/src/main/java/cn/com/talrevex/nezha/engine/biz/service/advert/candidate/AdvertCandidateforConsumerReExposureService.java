/*
 * Fetches the advert id list that the injected re-exposure Bo holds for a consumer id. It returns
 * null when the id is rejected as empty, and wraps any lookup failure in RecommendEngineException
 * after logging it.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.candidate;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.advert.AdvertConsumerReExposureBo;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCandidateforConsumerReExposureService {

    private static final Logger logger = LoggerFactory.getLogger(AdvertCandidateforConsumerReExposureService.class);


    @Autowired
    AdvertConsumerReExposureBo  advertConsumerReExposureBo;


    /**
     * 获取该用户已推荐过的广告列表
     * @param consumerId
     * @return
     */
    public List<Long> getAdvertList(Long consumerId){
        // Null, not an empty list, is returned when AssertUtil.isEmpty rejects the consumer id, so
        // callers must handle null.
        List<Long> advertList = null;

        if(AssertUtil.isEmpty(consumerId)){
            logger.warn("getAdvertList param cheak invalid", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertList;
        }
        try{
            // The Bo's list is returned as is; any exception it throws is logged and rethrown
            // wrapped.
            advertList = advertConsumerReExposureBo.getConsumerAdvertList(consumerId);
        } catch (Exception e) {
            logger.error("getAdvertList happen error", e);
            throw new RecommendEngineException("getAdvertList happen error", e);
        }

        return advertList;
    }

}
