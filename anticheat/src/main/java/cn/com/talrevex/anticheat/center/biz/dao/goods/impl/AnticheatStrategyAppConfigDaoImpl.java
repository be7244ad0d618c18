/*
 * Reads all goods strategy app configurations of one type from the credits database. The type goes
 * under the key "type" to the findAllByType statement.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatStrategyAppConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatStrategyAppConfigDao")
public class AnticheatStrategyAppConfigDaoImpl extends BaseCreditsDao implements AnticheatStrategyAppConfigDao {

    @Override
    public List<AnticheatStrategyAppConfigEntity> findAllByType(String type) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("type",type);
        // MyBatis returns an empty list, not null, when no row has this type.
        return this.selectList("findAllByType",paramMap);
    }
}
