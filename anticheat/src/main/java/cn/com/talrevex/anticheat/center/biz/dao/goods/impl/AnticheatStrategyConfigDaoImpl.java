/*
 * Fetches the current goods strategy configuration for a type from the credits database, using
 * findByType with the type under the key "type".
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatStrategyConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyConfigEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatStrategyConfigDao")
public class AnticheatStrategyConfigDaoImpl extends BaseCreditsDao implements AnticheatStrategyConfigDao {
    @Override
    public AnticheatStrategyConfigEntity findByType(String type) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("type",type);
        // Null when the type is unknown; a second row with the same type makes selectOne throw.
        return this.selectOne("findByType",paramMap);
    }
}
