/*
 * A backend Dubbo facade for platform banner management: paging, enabling, disabling, deleting,
 * loading for edit and saving, each passed straight to PlatformBannerService. Every method wraps
 * the call in try/catch, so service exceptions come back as failure results with the exception
 * message instead of reaching the caller. Where the service returns a value, it is passed back
 * unchanged inside a success result.
 */
package cn.com.talrevex.intersection.service.biz.remoteservice.impl;

import cn.com.talrevex.boot.ext.autoconfigure.logger.JsonLoggerFactory;
import cn.com.talrevex.intersection.serivce.api.remoteservice.RemotePlatformBannerBackendService;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerEditDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerPageDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerSaveDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.tools.Page;
import cn.com.talrevex.intersection.service.biz.service.PlatformBannerService;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @className RemotePlatformBannerBackendServiceImpl
 * @description bnnner 后台使用
 */
@Service("remotePlatformBannerBackendService")
public class RemotePlatformBannerBackendServiceImpl implements RemotePlatformBannerBackendService {

    private static final Logger LOGGER = JsonLoggerFactory.getLogger(RemotePlatformBannerBackendServiceImpl.class);

    @Autowired
    private PlatformBannerService platformBannerService;

    @Override
    public DubboResult<Page<PlatformBannerPageDto>> findPlatformBannersPage(int current, int pageSize,BizCodeEnum bizCode) {
        try {
            // The current and pageSize values are handed on unchecked; their base and bounds are
            // whatever PlatformBannerService.findPlatformBannersPage expects.
            Page<PlatformBannerPageDto> ret = platformBannerService.findPlatformBannersPage(current,pageSize,bizCode);
            return DubboResult.successResult(ret);
        } catch (Exception e) {
            // Every method here logs the same findPlatformBannersPage= text, so the stack trace,
            // not the message, shows which operation failed.
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    @Override
    public DubboResult<Boolean> enable(Long bannerId) {
        try {
            // A false from the service is still a success result; only an exception produces a
            // failure, so callers must read the Boolean data as well.
            boolean ret = platformBannerService.enable(bannerId);
            return DubboResult.successResult(ret);
        } catch (Exception e) {
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    @Override
    public DubboResult<Boolean> disable(Long bannerId) {
        try {
            boolean ret = platformBannerService.disable(bannerId);
            return DubboResult.successResult(ret);
        } catch (Exception e) {
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    @Override
    public DubboResult<Boolean> delete(Long bannerId) {
        try {
            boolean ret = platformBannerService.delete(bannerId);
            return DubboResult.successResult(ret);
        } catch (Exception e) {
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    @Override
    public DubboResult<PlatformBannerEditDto> findPlatformBanner4Edit(Long bannerId) {
        try {
            // If the service returns null, it is passed back as a success with null data, since
            // nothing here checks it.
            PlatformBannerEditDto ret = platformBannerService.findPlatformBanner4Edit(bannerId);
            return DubboResult.successResult(ret);
        } catch (Exception e) {
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
    }

    @Override
    public DubboResult<Boolean> save(PlatformBannerSaveDto pbSaveDto, BizCodeEnum bizCode) {
        try {
            // The save call returns nothing, so success depends only on no exception being thrown;
            // once reached, the reply is always true.
            platformBannerService.save(pbSaveDto,bizCode);
        } catch (Exception e) {
            LOGGER.error("findPlatformBannersPage=",e);
            return DubboResult.failResult(e.getMessage());
        }
        return DubboResult.successResult(true);
    }
}
