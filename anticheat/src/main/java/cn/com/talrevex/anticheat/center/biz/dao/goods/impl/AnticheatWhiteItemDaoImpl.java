/*
 * Checks the credits database for a whitelist entry by item id, sent under the key "itemId" to
 * findWhiteItemById.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatWhiteItemDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatWhiteItemEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatWhiteItemDao")
public class AnticheatWhiteItemDaoImpl extends BaseCreditsDao implements AnticheatWhiteItemDao {

    @Override
    public AnticheatWhiteItemEntity findWhiteItemById(Long itemId) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("itemId",itemId);
        // Null means the item is not whitelisted; more than one matching row makes selectOne
        // throw.
        return this.selectOne("findWhiteItemById",paramMap);
    }
}
