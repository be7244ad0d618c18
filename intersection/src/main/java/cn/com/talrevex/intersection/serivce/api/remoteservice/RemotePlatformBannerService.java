/*
 * Remote contract that returns the platform banners for one app id under one business code, as a
 * list wrapped in DubboResult.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemotePlatformBannerService {

	DubboResult<List<PlatformBannerDto>> findPlatformBanners(Long appId, BizCodeEnum bizCode);
}
