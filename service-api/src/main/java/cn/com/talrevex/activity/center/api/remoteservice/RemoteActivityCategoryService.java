/*
 * Read-side category lookups: fetch one category by id, or page through one app's activities in a
 * category using pageNo and pageSize, each wrapped in DubboResult.
 */
package cn.com.talrevex.activity.center.api.remoteservice;

import cn.com.talrevex.activity.center.api.dto.ActivityCategoryDto;
import cn.com.talrevex.activity.center.api.dto.CategoryActivityDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteActivityCategoryService {

    DubboResult<ActivityCategoryDto> findById(long id);
    // 获取某个分类下的所有活动
    DubboResult<List<CategoryActivityDto>> findAllActivitiesByAppCategory(long appId, long categoryId, int pageNo, int pageSize);

}
