/*
 * Declares the remote operations on app item classifications: paging them with a filter map,
 * reading them by app, id or id list, inserting and updating them, and managing which app items
 * sit under a classification along with each link's payload. findByCount and findByLimit both take
 * a Map<String, Object> whose keys the signature does not fix.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.item.domain.dataobject.AppItemClassifyDO;

import java.util.List;
import java.util.Map;

public interface RemoteAppItemClassifyService {
    Long findByCount(Map<String, Object> params);

    List<AppItemClassifyDO> findByLimit(Map<String, Object> params);

    List<AppItemClassifyDO> findAllByAppId(Long appId);

    int batchInsert(List<Map<String, Object>> params);

    //查询分类下 所有商品
    List<Long> findAllAppItemById(Long appid);

    //移除分类下的商品
    int deleteAppItemRelation(List<Long> itemids,Long appId);

    void insert(AppItemClassifyDO appItemClassifyDO);

    AppItemClassifyDO find(Long id);

    void update(AppItemClassifyDO newAppItemClassifyDO);

    //在分类下删除app_item项
    int deleteClassifyAppItem(Long appItemId, Long itemClassifyId);

    //查询分类下所有的出现上的app
    List<AppItemDO> findClassifyAppItems(Long appId, Long appItemId, String name, Integer offset, Integer pageSize);

    //查询不属于分类下的所有可以上架的商品
    List<AppItemDO> findAppItemNoExistClassify(Map<String, Object> params, Integer offset, Integer pageSize);

    //批量删除某分类下的商品
    Integer deleteClassifyAllAppItem(Long appId);

    //删除商品同时删除关联
    Integer deleteRelationAppItem(Long id);

    /**
     * Returns a boxed Integer, which can hold null; unboxing it straight into an int would then
     * throw NullPointerException.
     */
    Integer findMaxPayload(Long appId);

    /**
     * The link is identified by both id and itemId, with the new payload passed last.
     */
    Integer updatePayload(Long id, Long itemId, Integer payload);

    List<AppItemClassifyDO> findByIds(List<Long> ids);
}
