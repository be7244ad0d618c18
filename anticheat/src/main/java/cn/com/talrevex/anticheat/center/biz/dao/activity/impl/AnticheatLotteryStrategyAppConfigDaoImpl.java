/*
 * Reads lottery strategy app configurations of one type from the anticheat database. It wraps the
 * type in a parameter map and runs findAllByType from this class's mapper namespace.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseAnticheatDao;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryStrategyAppConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyAppConfigEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatLotteryStrategyAppConfigDao")
public class AnticheatLotteryStrategyAppConfigDaoImpl extends BaseAnticheatDao implements AnticheatLotteryStrategyAppConfigDao {

    @Override
    public List<AnticheatLotteryStrategyAppConfigEntity> findAllByType(String type) {
        Map<String, Object> paramMap = getBlankParams();
        // The key "type" must match the parameter name the mapped statement uses; a null type is
        // stored as is.
        paramMap.put("type",type);
        return this.selectList("findAllByType",paramMap);
    }
}
