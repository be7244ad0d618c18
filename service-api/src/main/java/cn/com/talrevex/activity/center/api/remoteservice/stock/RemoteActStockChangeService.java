package cn.com.talrevex.activity.center.api.remoteservice.stock;

import cn.com.talrevex.dcommons.domain.Tuple;
import cn.com.talrevex.service.exception.BusinessException;

/**
 * Remote contract for changing an activity's stock total. Both methods take a requestId alongside
 * the stock and the count, and return a pair of integers. Failures surface as BusinessException.
 */
public interface RemoteActStockChangeService {

    /**
     * 增加活动库存充值额度
     * @param activityId
     * @param requestId
     * @param stockId
     * @param cnt
     * @return
     */
    public Tuple.Tuple2<Integer, Integer> addActStockQuantity(Long activityId, String requestId, Long stockId, Long cnt) throws BusinessException;

    /**
     * 扣减活动库存总量
     *
     * @param activityId
     * @param requestId
     * @param stockId
     * @param cnt
     * @return
     */
    public Tuple.Tuple2<Integer, Integer> reduceActStockQuantity(Long activityId, String requestId, Long stockId, Long cnt) throws BusinessException;

}
