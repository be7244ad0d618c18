/*
 * Contract for fetching the current goods strategy configuration for a type, or null when no row
 * exists.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatStrategyConfigEntity;

public interface AnticheatStrategyConfigDao {

    /**
     * 根据类型获取当前配置
     * @param type
     * @return
     */
    public AnticheatStrategyConfigEntity findByType(String type);
}
