package cn.com.talrevex.activity.center.api.remoteservice.chaos;

import cn.com.talrevex.activity.center.api.dto.chaos.RetryOrdersFasterDto;

import java.util.List;

/**
 * Retry orders are keyed by order id. Each entry is found by or deleted by its order id, and a
 * scheduled scan collects the entries whose end time has passed.
 */
public interface RemoteRetryOrdersFasterService {

     /**
     * 保存数据到RETRY_ORDERS_FASTER表
     * @param retryOrdersFasterDto 重试订单
     * @return RetryOrdersFasterDto
     */
    RetryOrdersFasterDto insert(RetryOrdersFasterDto retryOrdersFasterDto);

    /**
     * 根据订单id删除
     * @param orderId 订单id
     */
    void deleteByOrderId(Long orderId);

    /**
     * 根据订单id查找
     * @param orderId 订单id
     * @return 重试订单
     */
    RetryOrdersFasterDto findByOrderId(Long orderId);

    /**
     * 定时扫描到时间的集合
     * @return List<RetryOrdersFasterDto>
     */
    List<RetryOrdersFasterDto> findEndtimeRetryOrder();

}
