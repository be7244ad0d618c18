/*
 * Declares the remote contract for AppBannerDO records that belong to an app. Reads go by banner
 * ids, app id, item or app item id, or an app id with a String type. Writes cover insert, update,
 * bulk disables keyed by ids, activity, operating activity or item, and a per-app name and image
 * update. Several save and update methods declare the checked BusinessException, which callers
 * must catch or propagate.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppBannerDO;
import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.exception.BusinessException;

import java.util.List;

public interface RemoteAppBannerService {
    List<AppBannerDO> findAllByIds(List<Long> ids);

    List<Long> findAppIdsByIds(List<Long> ids);

    AppBannerDO find(Long id);

    AppBannerDO insert(AppBannerDO appBanner);

    Integer update(AppBannerDO appBanner);

    List<AppBannerDO> findIconClassify(Long appId, Long appClassifyId);

    /**
     * Boolean shelved is boxed, so null can be passed through. The activity and classify ids
     * together pick the banners affected.
     */
    Integer deleteByClassify(Boolean shelved, Long activityId, Long appClassifyId);

    Integer disableAppBannerByIds(List<Long> ids);

    /**
     * The boxed Boolean and Integer type accept null. relatedId is the key they are matched
     * against.
     */
    Integer disableByActivityId(Boolean deleted,Long relatedId, Integer type);

    Integer disableByOperatingActivityId(Boolean deleted, Long operatingActivityId);

    Integer disableByAppItemId(Long appItemId);

    Integer disableByItemId(Long itemId);

    Integer disableByAppIdAndAppItemId(Long appId, Long itemId);

    Integer updateNameImage(Long appId, String name, String image);

    AppBannerDO findExistBanner(Long appId, Long appItemId, String type);

    Integer findBannerNumByType(Long appId, String type);

    Integer findMaxPlayload(Long appId, String type);

    List<AppBannerDO> findAllByAppIdDeleteAndType(Long appId, String type, Boolean deleted);

    List<AppBannerDO> findAllByAppId(Long appId, Boolean deleted);

    List<AppBannerDO> findAllByItemId(Long itemId);

    List<AppBannerDO> findByAppItemId(Long appItemId);

    /**
     * Takes the whole AppDO rather than its id, plus a primitive boolean that cannot be null.
     */
    List<AppBannerDO> findHomeBannerByCache(AppDO appDO, boolean useCache);

    Long addLinkBanner(Long appId, String name, String image, String openURL);

    /**
     * Returns the saved banner, so callers get back the stored object rather than reusing the one
     * they passed.
     */
    AppBannerDO saveOrUpdateAppButton(AppBannerDO appBanner) throws BusinessException;

    Boolean deleteBanner(Long appBannerId);

    /**
     * turntableId is a primitive long. A caller holding a null Long would throw
     * NullPointerException while unboxing, before the call is made.
     */
    void saveAppBannerByTurntable(AppBannerDO appBanner, long turntableId) throws BusinessException;

    AppBannerDO saveOrUpdateAppBanner(AppBannerDO appBanner) throws BusinessException;

    /**
     * Same argument shape as saveAppBannerByTurntable. Both return nothing and declare
     * BusinessException.
     */
    void updateAppBannerByTurntable(AppBannerDO appBanner, long turntableId) throws BusinessException;
}
