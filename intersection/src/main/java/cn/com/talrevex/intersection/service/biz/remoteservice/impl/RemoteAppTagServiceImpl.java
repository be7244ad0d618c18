/*
 * Exposes app tag lookup over Dubbo by delegating to AppTagService and wrapping the outcome in a
 * DubboResult, so service exceptions reach callers as failure results instead.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemoteAppTagService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppTagDto;
import cn.com.talrevex.intersection.service.biz.service.AppTagService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className RemoteAppTagServiceImpl
 */
@Service("remoteAppTagService")
public class RemoteAppTagServiceImpl implements RemoteAppTagService{

    private static final Logger LOGGER = JsonLoggerFactory.getLogger(RemoteAppTagServiceImpl.class);
    @Autowired
    private AppTagService appTagService;

    @Override
    public DubboResult<AppTagDto> getAppTagById(Long appId) {
        try {
            AppTagDto appTag = appTagService.getAppTagById(appId);
            // A missing tag becomes a failure result with a fixed message rather than a success
            // that carries null.
            if (appTag == null) {
                return DubboResult.failResult("app is null");
            }
            return DubboResult.successResult(appTag);
        } catch (Exception e) {
            LOGGER.error("getAppTagById have error the msg=[{}]",e);
            // After logging, the exception is turned into a failure result carrying its message.
            return DubboResult.failResult(e.getMessage());
        }
    }
}
