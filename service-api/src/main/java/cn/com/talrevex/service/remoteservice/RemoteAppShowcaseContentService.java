/*
 * Finds a developer's neighbouring available showcase relative to a status, deletes a showcase,
 * and fills CategoryActivityDto lists for an app. The fill method has a short form and a form that
 * also takes a category id and three category names.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.CategoryActivityDto;
import cn.com.talrevex.service.domain.dataobject.AppShowcaseContentDO;

import java.util.List;

public interface RemoteAppShowcaseContentService {
    AppShowcaseContentDO findEarlyLastAvailableShowcase(Long developerId, Integer status);

    AppShowcaseContentDO findLaterFirstAvailableShowcase(Long developerId, Integer status);

    /**
     * Returns an int count rather than the removed record.
     */
    int deleteShowcase(Long id);

    List<CategoryActivityDto> fillCategoryActivityDtoList(List<CategoryActivityDto> categoryActivityDtoS, Long appId);

    List<CategoryActivityDto> fillCategoryActivityDtoList(List<CategoryActivityDto> categoryActivityDtoS, Long appId, Long categoryId, String appItemCategoryName, String appCategoryName, String commonCategoryName);
}
