/*
 * Contract for a blacklist check by consumer id: a non-null entity means a matching row exists.
 */
package cn.com.talrevex.anticheat.center.biz.dao.goods;

import cn.com.talrevex.anticheat.center.biz.entity.goods.AnticheatBlackConsumerEntity;

public interface AnticheatBlackConsumerDao {

    /**
     * 根据消费者id查找是否在黑名单
     * @param consumerId
     * @return
     */
    public AnticheatBlackConsumerEntity findByConsumerId(Long consumerId);
}
