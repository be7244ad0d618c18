/*
 * Looks up the single lottery strategy configuration of a type on the anticheat database, using
 * the findByType statement.
 */
package cn.com.talrevex.anticheat.center.biz.dao.activity.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseAnticheatDao;
import cn.com.talrevex.anticheat.center.biz.dao.activity.AnticheatLotteryStrategyConfigDao;
import cn.com.talrevex.anticheat.center.biz.entity.activity.AnticheatLotteryStrategyConfigEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatLotteryStrategyConfigDao")
public class AnticheatLotteryStrategyConfigDaoImpl extends BaseAnticheatDao implements AnticheatLotteryStrategyConfigDao {
    @Override
    public AnticheatLotteryStrategyConfigEntity findByType(String type) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("type",type);
        // selectOne gives null when no row has this type and throws when more than one does, so
        // each type may appear at most once.
        return this.selectOne("findByType",paramMap);
    }
}
