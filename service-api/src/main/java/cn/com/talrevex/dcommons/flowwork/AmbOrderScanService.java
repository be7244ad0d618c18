/*
 * Each of the six timeout handlers takes one id. Four take an order id and two take an after-sale
 * id. Every handler may throw any Exception.
 */
package cn.com.talrevex.dcommons.flowwork;

public interface AmbOrderScanService {
    /**支付超时扫表*/
    public void payTimeout (Long orderId)throws Exception;

    /**等待商家接单超时*/
    public void waitReceiveTimeout(Long orderId)throws Exception;

    /**商达未点击收到后超时任务*/
    public void receivedTimeout(Long orderId)throws Exception;

    /**退货拒绝超时*/
    public void postsaleRejectTimeout(Long postsaleId) throws Exception;

    /**退货同意超时*/
    public void postsaleAgreeTimeout(Long postsaleId) throws Exception;

    /**到发货最大时效超时扫表*/
    public void maxTimeTimeout(Long orderId) throws Exception;
}
