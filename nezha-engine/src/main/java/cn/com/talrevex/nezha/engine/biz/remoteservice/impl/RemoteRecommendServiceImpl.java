/*
 * Serves single-advert recommendation over Dubbo by passing the request to RecommendEngineService
 * and wrapping the chosen advert id in a DubboResult. A null request, a null id, and exceptions
 * raised during the call all return fail results, with the exception message appended in the error
 * case.
 */
package cn.com.talrevex.nezha.engine.biz.remoteservice.impl;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.remoteservice.RemoteRecommendService;
import cn.com.talrevex.nezha.engine.biz.service.RecommendEngineService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.google.common.base.Preconditions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteRecommendServiceImpl implements RemoteRecommendService {

    private Logger logger = LoggerFactory.getLogger(RemoteRecommendServiceImpl.class);

    @Autowired
    private RecommendEngineService recommendEngineService;

    @Override
    public DubboResult<Long> recommendAdvert(ReqAdvertDto reqAdvertDto) {
        try {
            // A null request throws NullPointerException here and is reported through the catch as
            // a fail result.
            Preconditions.checkNotNull(reqAdvertDto,"reqAdvertDto is null!");
            Long advertId = recommendEngineService.recommendAdvert(reqAdvertDto);
            // A null id means the engine could not choose an advert.
            if (advertId == null) {
                return DubboResult.failResult("remoteRecommendService.recommendAdvert no effect advert get");
            } else {
                return DubboResult.successResult(advertId);
            }

        } catch (Exception e) {
            logger.error("remoteRecommendService.recommendAdvert happend error ", e);
            return DubboResult.failResult("remoteRecommendService.recommendAdvert happend error" + e.getMessage());
        }
    }

}
