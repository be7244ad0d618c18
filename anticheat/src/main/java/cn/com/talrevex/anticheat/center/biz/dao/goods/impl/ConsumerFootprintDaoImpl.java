/*
 * Fetches a consumer's coupon footprint from the credits database, passing the id under the key
 * "consumerId" to findCouponByConsumerId.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods.impl;

import cn.com.talrevex.anticheat.center.biz.dao.BaseCreditsDao;
import cn.com.talrevex.anticheat.center.biz.dao.goods.ConsumerFootprintDao;
import cn.com.talrevex.anticheat.center.biz.entity.goods.ConsumerFootprintEntity;

import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("consumerFootprintDao")
public class ConsumerFootprintDaoImpl extends BaseCreditsDao implements ConsumerFootprintDao {

    @Override
    public ConsumerFootprintEntity findCouponByConsumerId(Long consumerId) {
        Map<String, Object> paramMap = getBlankParams();
        paramMap.put("consumerId",consumerId);
        // Returns null when the consumer has no footprint row, and throws if more than one
        // matches.
        return this.selectOne("findCouponByConsumerId",paramMap);
    }
}
