/*
 * Declares a single insert of a UniqueSupplierCheckDto record, handing the DTO back wrapped in
 * DubboResult.
 */
package cn.com.talrevex.order.center.api.remoteservice;

import cn.com.talrevex.order.center.api.dto.UniqueSupplierCheckDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 供应商订单唯一性检查
 */
public interface RemoteUniqueSupplierCheckService {
    DubboResult<UniqueSupplierCheckDto> insert(UniqueSupplierCheckDto uniqueSupplierCheckDto);
}
