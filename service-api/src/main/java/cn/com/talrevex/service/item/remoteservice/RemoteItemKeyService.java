/*
 * Declares remote building of ItemKey values from an item, an app item and an app, given as ids or
 * as loaded objects, singly or in batches, plus formatting ItemKey lists into maps and ItemOpenVO
 * lists for a consumer. The two id-based getItemKey overloads have IncludeDeleted counterparts
 * with the same parameters, and the format and transform methods each have an overload adding uid,
 * virtualItemId and ip strings.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AppDO;
import cn.com.talrevex.service.domain.dataobject.AppItemDO;
import cn.com.talrevex.service.domain.dataobject.ConsumerDO;
import cn.com.talrevex.service.domain.dataobject.ItemDO;
import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.domain.vo.ItemOpenVO;
import cn.com.talrevex.service.item.domain.vo.ItemKeyVO;

import java.util.List;
import java.util.Map;

public interface RemoteItemKeyService {
    ItemKey getItemKey(Long itemId, Long appItemId, Long appId);

    ItemKey getItemKey(Long itemId, Long appItemId, AppDO app);

    ItemKey getItemKeyIncludeDeleted(Long itemId, Long appItemId, Long appId);

    ItemKey getItemKeyIncludeDeleted(Long itemId, Long appItemId, AppDO app);

    List<ItemKey> getBatchItemKeyByAppItem(List<AppItemDO> list, AppDO app);

    ItemKey getItemKey(ItemDO item, AppItemDO appItem, AppDO app);

    List<ItemKey> getBatchItemKeyByAppItemIds(List<Long> appItemIds, AppDO app);

    /**
     * Both format overloads declare the checked Exception, unlike the transformOpenVOListInner
     * overloads below, which declare none.
     */
    List<Map<String, Object>> formatItemListTypeInner(List<ItemKey> itemKeys, AppDO app, List<ItemOpenVO> openVOList, List<ItemKeyVO> itemVoList, ConsumerDO consumerDO, String consumerId, int accessType, boolean isAutoLogin) throws Exception;

    List<Map<String, Object>> formatItemListTypeInner(List<ItemKey> itemKeys, AppDO app, List<ItemOpenVO> openVOList, List<ItemKeyVO> itemVoList, ConsumerDO consumerDO, String consumerId, int accessType, boolean isAutoLogin, String uid, String virtualItemId, String ip) throws Exception;

    List<ItemOpenVO> transformOpenVOListInner(List<ItemKeyVO> itemVoList, AppDO app, Long oriConsumerId, int accessType, boolean isAutoLogin);

    List<ItemOpenVO> transformOpenVOListInner(List<ItemKeyVO> itemVoList, AppDO app, Long oriConsumerId, int accessType, boolean isAutoLogin, String uid, String virtualItemId, String ip);
}
