/*
 * Declares order state changes grouped behind a database-transaction interface; all but one are
 * keyed by a sub-order id plus an app id and answer with DubboResult<Boolean>. Several share names
 * with RemoteOrdersStatusChangeService but take fewer arguments here, such as doAuditReject with
 * no reason or operator.
 */
package cn.com.talrevex.order.center.api.remoteservice;

import cn.com.talrevex.order.center.api.dto.OrdersDto;
import cn.com.talrevex.order.center.api.dto.SupplierOrderDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 数据库事务接口
 *
 */
public interface RemoteTransactionBoService {

    DubboResult<Boolean> doMakeConsumeSuccess(Long subOrderid, Long appId);

    DubboResult<Boolean> doMakeConsumeFail(Long subOrderid, Long appId, Integer orderTypeEnum, String reason, String remark, String operator);

    DubboResult<Boolean> doAmbPaySuccess(Long subOrderId, Long appId);

    /**
     * 发货审核不通过
     */
    DubboResult<Boolean> doAuditReject(Long subOrderId, Long appId);


    DubboResult<Boolean> doMakeSuccess(Long subOrderId, Long appId);

    DubboResult<Boolean> doMakeFail(Long subOrderId,Long appId);

    /**
     *
     * @param subOrderId 子订单编号
     * @param appId
     * @param updateSupplierOrder 供应商数据
     * @param remark 备注
     * @param userId 操作人
     */
    DubboResult<Boolean> doUpdateAllowInputUsed(Long subOrderId, Long appId, SupplierOrderDto updateSupplierOrder, String remark, String userId);

    /**
     * The one method keyed by a whole OrdersDto rather than ids, and the only one returning Void.
     */
    DubboResult<Void> createPayBackRecordAtMakeFail(OrdersDto ordersDto);


}
