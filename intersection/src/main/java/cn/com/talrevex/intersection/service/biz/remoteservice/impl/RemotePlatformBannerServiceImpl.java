/*
 * Exposes banner lookup as a remote service: each call is forwarded to PlatformBannerService and
 * its outcome is wrapped in a DubboResult, so callers receive success or failure as a value rather
 * than as an exception.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePlatformBannerService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.service.biz.service.PlatformBannerService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 平台banner dub对外提供服务实现类
 */

@Service("remotePlatformBannerService")
public class RemotePlatformBannerServiceImpl implements RemotePlatformBannerService {

    private static final Logger LOGGER = JsonLoggerFactory.getLogger(RemotePlatformBannerServiceImpl.class);

    @Autowired
    private PlatformBannerService platformBannerService;


    @Override
    public DubboResult<List<PlatformBannerDto>> findPlatformBanners(Long appId, BizCodeEnum bizCode) {
        try{
            List<PlatformBannerDto> ret = platformBannerService.findPlatformBanners(appId,bizCode);
            return DubboResult.successResult(ret);
        }catch (Exception e){
            // Any exception from the lookup is logged with both arguments and turned into a failed
            // result that carries only its message, so the stack trace stays in this service's
            // log.
            LOGGER.error("findPlatformBanners appId="+appId+",bizCode="+bizCode,e);
            return DubboResult.failResult(e.getMessage());
        }
    }

}
