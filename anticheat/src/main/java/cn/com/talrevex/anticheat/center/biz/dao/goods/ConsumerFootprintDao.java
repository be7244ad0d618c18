/*
 * Contract for fetching a consumer's coupon footprint record by consumer id, or null when none
 * exists.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.ConsumerFootprintEntity;

public interface ConsumerFootprintDao {

    /**
     * 根据用户id查询优惠券脚印
     * @param consumerId
     * @return
     */
    public ConsumerFootprintEntity findCouponByConsumerId(Long consumerId);
}
