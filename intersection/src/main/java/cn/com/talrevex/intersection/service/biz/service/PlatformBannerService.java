package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerEditDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerPageDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerSaveDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.tools.Page;
import cn.com.talrevex.intersection.service.common.exception.IntersectionRuntimeException;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 平台 Banner Service
 */
public interface PlatformBannerService {

    /**
     * 获取Banner列表
     * @param appId
     * @param bizCode
     * @return
     */
    List<PlatformBannerDto> findPlatformBanners(Long appId, BizCodeEnum bizCode);

    /**
     * 1、如果已经启用 就返回false
     * 2、如果原状态为待启用，待生效，审核驳回，就改成审核通过
     * 3、否者 改为待启用或者待上线
     * @param id
     * @return
     * @throws IntersectionRuntimeException
     */
    boolean enable(Long id);

    /**
     * 创建或更新Banner
     * @param dto
     */
     void save(PlatformBannerSaveDto dto,BizCodeEnum tuiaBizCodeEnum);

    /**
     * 获取编辑页需要的Banner数据对象
     * @param id
     * @return
     */
     PlatformBannerEditDto findPlatformBanner4Edit(Long id);

    /**
     * 1、如果已经删除 返回false
     * 2、状态改为已经删除 返回true
     * @param id
     * @return
     */
     boolean delete(Long id);

    /**
     * 禁用 Banner
     * @param id
     * @return
     */
     boolean disable(Long id);

    /**
     * 获取Banner列表（分页）
     * @param appId
     * @param page
     * @return
     */
    Page<PlatformBannerPageDto> findPlatformBannersPage(int appId,int page,BizCodeEnum bizCode);

    /**
     * Batch counterpart of enable. The caller supplies preKey and the shared counter, and failures
     * surface as IntersectionRuntimeException.
     */
    void autoEnable(String preKey, AtomicInteger thisCountNum) throws IntersectionRuntimeException;

    /**
     * Batch counterpart of disable, with the same parameters and exception contract as autoEnable.
     */
    void autoDisable(String preKey, AtomicInteger thisCountNum) throws IntersectionRuntimeException;
}
