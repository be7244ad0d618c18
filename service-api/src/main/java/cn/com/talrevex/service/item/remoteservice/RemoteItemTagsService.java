/*
 * Declares remote links between items and tags: insert, find by item, tag or both, count by tag,
 * and delete by id, item or tag.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.ItemTagsDO;

import java.util.List;

public interface RemoteItemTagsService {
    /**
     * Takes the tag id before the item id; both are Long, so swapped arguments still compile.
     */
    ItemTagsDO findByItemAndTags(Long tags, Long itemId);

    List<ItemTagsDO> findByTags(Long tagsId);

    void delete(Long id);

    void deleteByItemId(Long itemId);

    Integer countByTagsId(Long tagsId);

    List<ItemTagsDO> findAllByItemId(Long itemId);

    void deleteByTagsId(Long tagsId);

    void insert(ItemTagsDO itemTagsDO);
}
