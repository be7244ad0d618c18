package cn.com.talrevex.activity.center.api.remoteservice.chaos;

import cn.com.talrevex.activity.center.api.dto.chaos.ActPreChangeStockDto;

/**
 * 活动库存业务表
 */
public interface RemoteActPreChangeStockServiceInner {
    /**
     * 保存活动库存业务表
     */
    ActPreChangeStockDto insert(ActPreChangeStockDto actPreChangeStock);
}
