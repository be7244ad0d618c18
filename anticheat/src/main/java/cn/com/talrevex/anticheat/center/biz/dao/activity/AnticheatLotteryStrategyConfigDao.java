/*
 * Contract for fetching the single lottery strategy configuration of a type, or null when no row
 * exists.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity;

import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyConfigEntity;

public interface AnticheatLotteryStrategyConfigDao {

    /**
     * 根据type查找策略
     * @param type
     * @return
     */
    public AnticheatLotteryStrategyConfigEntity findByType(String type);
}
