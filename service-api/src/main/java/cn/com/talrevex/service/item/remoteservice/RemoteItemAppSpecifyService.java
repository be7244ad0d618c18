/*
 * Declares remote operations on item-app specify records: reading and changing their remaining
 * count, finding records by item, app or both, inserting and deleting them, and listing Long ids
 * for an app.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.ItemAppSpecifyDO;
import cn.com.talrevex.service.item.domain.vo.ItemAppSpecifyVO;

import java.util.Date;
import java.util.List;

public interface RemoteItemAppSpecifyService {
    List<ItemAppSpecifyVO> findAllByItemId(Long itemId);

    void delete(Long id);

    Integer findSpecifyRemaining(Long itemId, Long appId);

    ItemAppSpecifyDO findByItemIdAndAppId(Long itemId, Long appId);

    void insert(ItemAppSpecifyDO itemAppSpecifyDO);

    ItemAppSpecifyDO find(Long id);

    void updateRemaining(Long itemId, Integer specificRemaining);

    List<ItemAppSpecifyDO> findSpecifyByItemIdsAndAppId(List<Long> itemIds, Long appId);

    List<Long> findNOSpecify4App(Long appId);

    List<Long> findNOSpecify4AppNew(Long itemId, Date lastWeekFive);

    /**
     * reduceRemaining and increaseRemaining take the same itemId and appId pair and each return an
     * int.
     */
    int reduceRemaining(Long itemId, Long appId);

    int increaseRemaining(Long itemId, Long appId);

    ItemAppSpecifyDO findByItemIdAndAppIdLock(Long itemId, Long appId);
}
