/*
 * Reads consumer extra data by one consumer id or a list of ids, and inserts or updates a record.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.ConsumerExtraDO;

import java.util.List;

/**
 * 用户额外扩展数据
 */
public interface RemoteConsumerExtraService {
    ConsumerExtraDO findByConsumerId(Long uid);

    List<ConsumerExtraDO> findAllByConsumerIds(List<Long> consumerIds);

    void insert(ConsumerExtraDO entity);

    /**
     * Update returns an int, while insert returns nothing.
     */
    int update(ConsumerExtraDO entity);
}
