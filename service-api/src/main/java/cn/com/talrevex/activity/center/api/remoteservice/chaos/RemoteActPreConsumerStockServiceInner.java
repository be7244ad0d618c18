package cn.com.talrevex.activity.center.api.remoteservice.chaos;

import cn.com.talrevex.activity.center.api.dto.chaos.ActPreConsumeStockDto;

/**
 * 活动库存消耗记录表
 */
public interface RemoteActPreConsumerStockServiceInner {
    /**
     * 保存用户活动库存消耗记录
     */
    ActPreConsumeStockDto insert(ActPreConsumeStockDto actPreConsumerStockPre);
    /**
     * 查询用户活动库存消耗记录
     */
    ActPreConsumeStockDto findPreConsumerByBizPay(String bizPayId,String payId);
}
