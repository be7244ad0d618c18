/*
 * Contract for an item whitelist check: a returned entity means the item is listed, null means it
 * is not.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatWhiteItemEntity;

public interface AnticheatWhiteItemDao {

    /**
     * 根据商品id判断该商品是否在作弊白名单中
     * @param itemId
     * @return
     */
    public AnticheatWhiteItemEntity findWhiteItemById(Long itemId);

}
