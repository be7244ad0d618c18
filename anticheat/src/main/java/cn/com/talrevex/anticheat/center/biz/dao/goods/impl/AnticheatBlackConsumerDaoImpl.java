/*
 * Checks the credits database for a blacklist row matching a consumer id. The id is passed under
 * the key "consumerId" to findByConsumerId.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.AnticheatBlackConsumerDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatBlackConsumerEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("anticheatBlackConsumerDao")
public class AnticheatBlackConsumerDaoImpl extends BaseCreditsDao implements AnticheatBlackConsumerDao {

    @Override
    public AnticheatBlackConsumerEntity findByConsumerId(Long consumerId) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("consumerId",consumerId);
        // A null result means the consumer is not listed; more than one matching row makes
        // selectOne throw.
        return this.selectOne("findByConsumerId",paramMap);
    }
}
