package cn.com.talrevex.order.center.api.remoteservice;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 订单状态变化  在这个类下面追加方法即可
 *
 */

public interface RemoteOrdersStatusChangeService {


    /**
     * 推进支付订单从未支付到支付成功
     */
    DubboResult<Integer> updatePayOrderStatus(Long ordersId,Long appId,String operator);
    /**
     * 推进子订单到充值中(消耗掉),同时推进父订单到充值中
     */
    DubboResult<Integer> doMakeConsumeSuccess(Long subOrderid, Long appId);

    /***
     *    充值失败(消耗失败)  可以是没有消耗的  也可以是消耗了头退回的
     **/
    DubboResult<Integer> doMakeConsumeFail(Long subOrderid, Long appId,Integer orderTypeEnum, String reason, String remark, String operator);

    /**
     * ForAmbPayConsumerPayInfoStatusPaySuccess
     */
    DubboResult<Integer> doAmbConsumerPayStatusPaySuccess(Long subOrderId,Long appId);

    /**
     * Advances the given sub-order after delivery audit passes; the Integer result comes back
     * wrapped in DubboResult like the other transitions.
     */
    DubboResult<Integer> doAuditPass(Long subOrderId,Long appId);
    /**
     * 发货审核不通过
     */
    DubboResult<Integer> doAuditReject(Long subOrderId,Long appId,String reason,String operator,String remark, Integer isAutoAudit);

    /**
     *  充值成功 (消耗了,充值失败)
     *
     * */
    DubboResult<Integer> doMakeSuccess(Long subOrderId,Long appId,String remark,String operator, String orderChannel);

    /**
     *   订单退款 处理  : 1. 修改原单状态为退款  2.生成退款对象
     *  subOrderId 子订单ID , redo 1充值重试退款
     *  remark
     *  operator 操作人
     */
    DubboResult<Integer> doMakeFail(Long subOrderId,Long appId, String remark,String operator, String redo,Long failCode);

    /***
     * 强行修改支付宝订单的状态
     * @param subOrderId 子订单ID
     * @param paychannelOrderId 支付宝订单的ID
     * */
    DubboResult<Integer> updateTalrevexPayOrderStatus(Long subOrderId, Long paychannelOrderId,String operator);

    /**
     * 修改实名信息
     * subOrderId 子订单id
     * desc 备注
     * userId 操作人
     * status 1.审核通过并修改发货  ,2 发货修改失败
     */
    DubboResult<Integer> doUpdateAllowInputUsed(Long subOrderId, Long appId, Long status, String desc, String userId);

}
