/*
 * Serves banners for one business code. Admin calls insert or update banners, switch them on or
 * off, soft-delete them and page through them. The client query filters enabled banners against an
 * app's comma-separated tags. A banner's content is stored as a single string: either a URL or
 * "activityType-activityId". save builds that string and findPlatformBanner4Edit splits it back
 * apart, so the two formats must stay in step. The scheduled enable and disable calls retry on
 * failure using a counter that the caller owns.
 */
package cn.com.talrevex.intersection.service.biz.service.impl;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppTagDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerEditDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerPageDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.PlatformBannerSaveDto;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BannerTypeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.BizCodeEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.DeletedEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.enums.EnableEnum;
import cn.com.talrevex.intersection.serivce.api.remoteservice.tools.Page;
import cn.com.talrevex.intersection.service.biz.dao.goods.PlatformBannerDao;
import cn.com.talrevex.intersection.service.biz.entity.goods.PlatformBannerEntity;
import cn.com.talrevex.intersection.service.biz.service.AppTagService;
import cn.com.talrevex.intersection.service.biz.service.PlatformBannerService;
import cn.com.talrevex.intersection.service.common.exception.IntersectionRuntimeException;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 首页推广位Service接口实现类
 */
@Service("platformBannerService")
public class PlatformBannerServiceImpl implements PlatformBannerService {

    /**
     * Every read and write in this class is delegated to this DAO.
     */
    @Autowired
    private PlatformBannerDao platformBannerDao;

    /**
     * Supplies the per-app tag string that findPlatformBanners uses to hide banners.
     */
    @Autowired
    private AppTagService appTagService;

    /**
     * 如果用户标签无某个banner的tag,或者无用户标签,则展示
     * @param appId
     * @return
     */
    @Override
    public List<PlatformBannerDto> findPlatformBanners(Long appId, BizCodeEnum bizCode) {
        // The result starts as every enabled banner of this business code, and the later steps
        // only remove from it.
        List<PlatformBannerEntity> result = platformBannerDao.selectAllEnableByBizCode(bizCode.value());
        AppTagDto appTagDto = appTagService.getAppTagById(appId);
        // With no tag record, no app id or blank tags, nothing can match, so all enabled banners
        // are returned unfiltered.
        if (appTagDto == null) {
            return BeanUtils.copyList(result, PlatformBannerDto.class);
        }
        if (appTagDto.getAppId() == null || StringUtils.isBlank(appTagDto.getAppTags())) {
            return BeanUtils.copyList(result, PlatformBannerDto.class);
        }
        // Tags are split on commas without trimming, so "a, b" yields " b", which does not equal a
        // banner tag "b".
        List<String> clientTags = new ArrayList<>(Arrays.asList(appTagDto.getAppTags().split(",")));
        // The explicit iterator allows removal while looping. A banner is hidden when any of its
        // tags is also a client tag. For example, client "a,b" and banner "b,c" leave [b] after
        // retainAll, so that banner is removed, while an untagged banner or one tagged "c" stays.
        for (Iterator<PlatformBannerEntity> iterator = result.iterator(); iterator.hasNext(); ) {
            PlatformBannerEntity it = iterator.next();
            if (StringUtils.isBlank(it.getTags())) {
                continue;
            }
            // A fresh ArrayList is needed because the list from Arrays.asList is fixed-size and
            // retainAll may remove elements from it.
            List<String> bannerTags = new ArrayList<>(Arrays.asList(it.getTags().split(",")));
            bannerTags.retainAll(clientTags);
            if (!bannerTags.isEmpty()) {
                iterator.remove();
            }
        }
        return BeanUtils.copyList(result, PlatformBannerDto.class);
    }

    /**
     * 上架
     * @param bannerId 首页推广位id
     */
    @Override
    public boolean enable(Long bannerId) {
        // Returns true only when the DAO reports at least one affected row; delete and disable
        // follow the same rule.
        int ret = platformBannerDao.enable(bannerId);
        return ret > 0;
    }

    /**
     * 新增or修改,设置设为【下架】
     * @param param
     */
    @Override
    public void save(PlatformBannerSaveDto param, BizCodeEnum bizCode) {
        // A null id means a new banner; otherwise the row with that id is updated.
        if (param.getId() == null) {
            // URL banners store the URL itself as content. Activity banners store the activity
            // type value, a hyphen and activityId, e.g. type value T with id 12 gives "T-12".
            // Other types keep the content the caller sent.
            if (BannerTypeEnum.URL.value() == param.getBannerType()) {
                param.setBannerContent(param.getUrl());
            } else if (BannerTypeEnum.ACTIVITY.value() == param.getBannerType()) {
                String bannerContent = String.format("%s-%s", param.getBannerActivityTypeEnum().value(),
                        param.getActivityId());
                param.setBannerContent(bannerContent);
            }
            PlatformBannerEntity entity = new PlatformBannerEntity();
            BeanUtils.copy(param, entity);
            // New banners are always stored disabled and not deleted, whatever the input says, so
            // they show only after enable or autoEnable runs.
            entity.setEnable(EnableEnum.DISABLE.value());
            entity.setDeleted(DeletedEnum.NOT_DELETED.value());
            entity.setBizCode(bizCode.value());
            platformBannerDao.insert(entity);
        } else {
            // The update path builds content the same way as insert but never sets enable, deleted
            // or bizCode itself.
            PlatformBannerEntity entity = new PlatformBannerEntity();
            if (BannerTypeEnum.URL.value() == param.getBannerType()) {
                param.setBannerContent(param.getUrl());
            } else if (BannerTypeEnum.ACTIVITY.value() == param.getBannerType()) {
                String bannerContent = String.format("%s-%s", param.getBannerActivityTypeEnum().value(),
                        param.getActivityId());
                param.setBannerContent(bannerContent);
            }
            BeanUtils.copy(param, entity);
            platformBannerDao.update(entity);
        }
    }

    /**
     * 根据id查询首页推广位
     * @param bannerId 首页推广位id
     */
    @Override
    public PlatformBannerEditDto findPlatformBanner4Edit(Long bannerId) {
        PlatformBannerEditDto rst = new PlatformBannerEditDto();
        // Returns null when no row matches the id.
        PlatformBannerEntity entity = platformBannerDao.select(bannerId);
        if (entity != null) {
            BeanUtils.copy(entity, rst);
            if (BannerTypeEnum.ACTIVITY.value() == rst.getBannerType()) {
                if (StringUtils.isNotBlank(rst.getBannerContent())) {
                    // Reverses the format from save. Element 0 of the hyphen split becomes the
                    // activity type and element 1 becomes the id, so a type value containing a
                    // hyphen shifts the id. Content without a hyphen throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric id throws
                    // NumberFormatException.
                    String[] content = rst.getBannerContent().split("-");
                    rst.setActivityType(content[0]);
                    rst.setActivityId(Long.valueOf(content[1]));
                }
            } else {
                // Any non-activity type treats the stored content as a URL.
                if (StringUtils.isNotBlank(rst.getBannerContent())) {
                    rst.setUrl(rst.getBannerContent());
                }

            }
            return rst;
        }
        return null;
    }

    /**
     * 逻辑删除
     * @param bannerId 首页推广位id
     */
    @Override
    public boolean delete(Long bannerId) {
        int ret = platformBannerDao.delete(bannerId);
        return ret > 0;
    }

    /**
     * 下架
     * @param bannerId 首页推广位id
     */
    @Override
    public boolean disable(Long bannerId) {
        int ret = platformBannerDao.disable(bannerId);
        return ret > 0;
    }

    @Override
    public Page<PlatformBannerPageDto> findPlatformBannersPage(int current, int pageSize, BizCodeEnum bizCode) {
        // The rows and the total come from two separate queries on the same business code, and the
        // count is narrowed to int.
        Page<PlatformBannerPageDto> page = new Page<PlatformBannerPageDto>();
        List<PlatformBannerEntity> list = platformBannerDao.findByPage(current,pageSize,bizCode.value());
        List<PlatformBannerPageDto> dtos = BeanUtils.copyList(list, PlatformBannerPageDto.class);
        Long count = platformBannerDao.count(bizCode.value());
        page.setList(dtos);
        page.setTotalCount(count.intValue());
        return page;
    }

    /**
     * 自动上架
     * @param now 当前日期,精确到小时
     */
    @Override
    public void autoEnable(String now, AtomicInteger count) throws IntersectionRuntimeException {
        try {
            platformBannerDao.autoEnable(now);
        } catch (Exception e) {
            // The counter is shared across the recursive retries. Starting from 0, the fourth
            // consecutive failure raises it to 4 and rethrows, so the DAO call runs at most four
            // times. A counter passed in above 0 leaves fewer retries.
            if (count.addAndGet(1) > 3) {
                throw e;
            }
            this.autoEnable(now, count);
        }
    }

    /**
     * 自动下架
     * @param now 当前日期,精确到小时
     */
    @Override
    public void autoDisable(String now, AtomicInteger count) throws IntersectionRuntimeException {
        try {
            platformBannerDao.autoDisable(now);
        } catch (Exception e) {
            // Same retry limit as autoEnable, counted on the caller's counter.
            if (count.addAndGet(1) > 3) {
                throw e;
            }
            this.autoDisable(now, count);
        }
    }
}
