/*
 * Contract for reading every goods strategy app configuration row of a type, as a list that is
 * empty when none match.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyAppConfigEntity;

import java.util.List;

public interface AnticheatStrategyAppConfigDao {

    /**
     * 根据type列出所有设置
     * @param type
     * @return
     */
    public List<AnticheatStrategyAppConfigEntity> findAllByType(String type);
}
