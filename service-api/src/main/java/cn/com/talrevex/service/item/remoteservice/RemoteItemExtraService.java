/*
 * Declares remote reads and writes of ItemExtraDO records, fetched by one item id, by a list of
 * ids, by item name, or all at once.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.ItemExtraDO;

import java.util.List;

public interface RemoteItemExtraService {
    ItemExtraDO findByItemId(Long itemId);

    List<ItemExtraDO> findByItemIds(List<Long> itemIds);

    List<ItemExtraDO> findByName4Admin(String itemName);

    List<ItemExtraDO> findAll();

    void insert(ItemExtraDO itemExtraDO);

    void update(ItemExtraDO itemExtraDO);
}
