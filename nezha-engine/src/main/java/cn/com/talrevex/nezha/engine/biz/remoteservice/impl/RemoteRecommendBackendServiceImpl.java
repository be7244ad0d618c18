/*
 * Serves the tag-based advert list query over Dubbo by delegating to the backend recommend service
 * and wrapping its answer in a DubboResult. Null tags, a null or empty list, and exceptions raised
 * during the call all come back as fail results instead of thrown exceptions.
 */
package cn.com.talrevex.nezha.engine.biz.remoteservice.impl;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;
import cn.com.talrevex.nezha.engine.api.remoteservice.RemoteRecommendBackendService;
import cn.com.talrevex.nezha.engine.biz.service.impl.RecommendEngineBankendServiceImpl;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import com.google.common.base.Preconditions;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RemoteRecommendBackendServiceImpl implements RemoteRecommendBackendService {

    private Logger logger = LoggerFactory.getLogger(RemoteRecommendBackendServiceImpl.class);

    @Autowired
    private RecommendEngineBankendServiceImpl recommendEngineBankendService;

    @Override
    public DubboResult<List<AdvertDto>> queryAdvertList(String tags) {
        try {
            // A null tags value throws NullPointerException here, which the catch turns into a
            // fail result ending with "tags is null!".
            Preconditions.checkNotNull(tags,"tags is null!");
            List<AdvertDto> advertDtoList = recommendEngineBankendService.queryAdvertList(tags);
            // Success only ever carries a non-empty list.
            if (advertDtoList == null || advertDtoList.isEmpty()) {
                return DubboResult.failResult("remoteRecommendService.recommendAdvert no effect advert get");
            } else {
                return DubboResult.successResult(advertDtoList);
            }

        } catch (Exception e) {
            logger.error("remoteRecommendService.recommendAdvert happend error ", e);
            return DubboResult.failResult("remoteRecommendService.recommendAdvert happend error" + e.getMessage());
        }
    }

}
