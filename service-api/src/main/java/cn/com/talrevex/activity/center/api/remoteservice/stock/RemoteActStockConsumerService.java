package cn.com.talrevex.activity.center.api.remoteservice.stock;

import cn.com.talrevex.activity.center.api.dto.chaos.ActPreStockDto;
import cn.com.talrevex.service.exception.BusinessException;

/**
 * Remote contract for a user's activity stock. Note that stockId is a String here, while
 * findActValidStock takes a Long.
 */
public interface RemoteActStockConsumerService {

    /**
     * 消耗用户的库存
     *
     * @param activityId
     * @param requestId
     * @param stockId
     * @param cnt
     */
    void consumeActStock(Long activityId, String requestId, String stockId, Long cnt) throws BusinessException;


    /**
     * 回退用户库存
     *
     * @param requestId
     * @param stockId
     */
    void paybackActStock(String requestId, String stockId) throws BusinessException;

    /**
     * 查询账户预控库存
     *
     * @param activityId
     * @param requestId
     * @param stockId    库存的类型 3 为预控库存
     * @return
     */
    ActPreStockDto findActValidStock(Long activityId, String requestId, Long stockId);

}
