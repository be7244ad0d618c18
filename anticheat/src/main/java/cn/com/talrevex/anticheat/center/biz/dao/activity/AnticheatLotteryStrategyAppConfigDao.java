/*
 * Contract for reading every lottery strategy app configuration row of one type; MyBatis gives an
 * empty list when none match.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity;

import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;

import java.util.List;

public interface AnticheatLotteryStrategyAppConfigDao {

    /**
     * 根据type列出所有设置
     * @param type
     * @return
     */
    public List<AnticheatLotteryStrategyAppConfigEntity> findAllByType(String type);
}
