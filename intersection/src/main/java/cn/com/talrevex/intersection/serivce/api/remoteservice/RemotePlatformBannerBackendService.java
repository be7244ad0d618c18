/*
 * Backend management contract for platform banners: a paged listing filtered by business code,
 * enabling, disabling and deleting by id, loading one banner for editing, and saving a banner
 * under a business code.
 */
package cn.com.talrevex.intersection.serivce.api.remoteservice;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerEditDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerPageDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerSaveDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.tools.Page;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemotePlatformBannerBackendService {

	DubboResult<Page<PlatformBannerPageDto>> findPlatformBannersPage(int pageNum, int pageSize, BizCodeEnum bizCode);

	DubboResult<Boolean> enable(Long id);

	DubboResult<Boolean> disable(Long id);

	DubboResult<Boolean> delete(Long id);

	DubboResult<PlatformBannerEditDto> findPlatformBanner4Edit(Long id);

	/**
	 * The business code is passed as an enum beside the DTO, although the DTO also carries its own
	 * Integer bizCode field.
	 */
	DubboResult<Boolean> save(PlatformBannerSaveDto dto, BizCodeEnum bizCode);
}
