package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * Checks, records and returns per-user exchange limits for an item.
 */
public interface RemoteExchangeLimitService {

    /**
     * 检查是否达到兑换限制
     *
     * @param itemId
     * @param appId
     * @param userId
     * @param bizId
     * @return
     */
    public DubboResult<Long> checkExchangeLimit(Long itemId, Long appId, String userId, String bizId);

    /**
     * 创建兑换限制记录
     *
     * @param itemId
     * @param appId
     * @param orderId
     * @param userId
     * @param bizId
     */
    public void createExchangeLimitRecord(Long itemId, Long appId, Long orderId, String userId, String bizId);

    /**
     * 归还限制限购
     *
     * @param appId
     * @param userId
     * @param orderId
     * @param bizId
     */
    public void dataBackExchangeLimit(Long appId, String userId, Long orderId, String bizId);

}
