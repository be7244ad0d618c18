/*
 * Declares insert, update and lookups for supplier order records, all passing SupplierOrderDto and
 * wrapping results in DubboResult. Lookup by order number comes in two forms: one returns every
 * matching record as a List, the other a single DTO.
 */
package cn.com.talrevex.order.center.api.remoteservice;

import cn.com.talrevex.order.center.api.dto.SupplierOrderDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

/**
 * 供应商订单
 */
public interface RemoteSupplierOrdersService {
    DubboResult<SupplierOrderDto> insert(SupplierOrderDto supplierOrderDto);

    DubboResult<Void> update(SupplierOrderDto supplierOrderDto);

    DubboResult<SupplierOrderDto> find(Long id);
    /**
     *
     * @param talrevexOrderNum 兑吧的供应商订单号
     */
    DubboResult<List<SupplierOrderDto>> findAllByTalrevexOrderNum(String talrevexOrderNum);

    /**
     *
     * @param talrevexOrderNum 兑吧的供应商订单号
     */
    DubboResult<SupplierOrderDto> findByTalrevexOrderNum(String talrevexOrderNum);
}
