/*
 * Declares a single insert of a UniqueOrderCheckDto record, returning the DTO wrapped in
 * DubboResult.
 */
package cn.com.talrevex.order.center.api.remoteservice;

import cn.com.talrevex.order.center.api.dto.UniqueOrderCheckDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 订单唯一性检查
 */
public interface RemoteUniqueOrderCheckService {
    DubboResult<UniqueOrderCheckDto> insert(UniqueOrderCheckDto uniqueOrderCheckDto);
}
