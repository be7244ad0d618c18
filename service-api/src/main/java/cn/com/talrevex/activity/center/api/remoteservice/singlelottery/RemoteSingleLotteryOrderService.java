/*
 * Remote contract for single-lottery orders: lookups by id, id lists, and app plus developer
 * business id, counts per consumer and time window, paged queries through a map with a matching
 * count, and per-order writes to exchange status, prize type, developer business id and main order
 * id. Prize taking has a paired rollback, both keyed by the outer order id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.singlelottery;

import cn.com.talrevex.activity.center.api.dto.DeveloperActivityStatisticsDto;
import cn.com.talrevex.activity.center.api.dto.singlelottery.SingleLotteryOrderDto;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteSingleLotteryOrderService {

    SingleLotteryOrderDto find(Long id);

    Integer countByConsumerIdAndOptionType(Long consumerId,Long app,Integer type);

    List<SingleLotteryOrderDto> findAllByIds(List<Long> ids);

    Integer findLotteryCountByComsumer(Long activityId ,Long consumerId, Long appId);

    Integer findCountByComsumerTime(Long activityId ,Long consumerId, Long appId  , Date start , Date end);

    List<SingleLotteryOrderDto> findFrontLotteryList(Long activityId, Long comsumerId);

    SingleLotteryOrderDto findByAppAndDeveloperBizId (Long appId ,String developerBizId);

     /**
      * Has the same parameter and return types as findAllByIds and findByInOrderIds.
      */
     List<SingleLotteryOrderDto> findByIds(List<Long> ids);

    List<SingleLotteryOrderDto> findByInOrderIds(List<Long> ids);

    List<SingleLotteryOrderDto> findAllByLtGmtCreateAndExchangeStatus();

    List<DeveloperActivityStatisticsDto> findFailCountByOperatingActivityIds(List<Long> ids);

    /**
     * Takes the same kind of map as findByCount, which returns a Long total for it.
     */
    List<SingleLotteryOrderDto> findByLimit(Map<String, Object> map);

    Long findByCount(Map<String, Object> map);

    Integer countWintimesByOptionType(List<Long> activityIds, Date start, Date end, Integer optionType);

    List<SingleLotteryOrderDto> getWinningListByOperatingActivityIds(Collection<Long> operatingActivityIds);

    int updateExchangeStatusToFail(long id, String exchangeSystem, String ip, String thirdCode);

    int updateExchangeStatusToOverdue(long id, String exchangeSystem, String ip, String thirdCode);

    int updateStatusToSuccess(long id);

    int updateStatusToFail(long id, String exchangeSystem, String ip, String thirdCode);

    int updatePrizeTypeToThanks(long id);

    Integer doTakePrize(Long outOrderId);

    /**
     * Counterpart of doTakePrize, taking the same outer order id.
     */
    Integer rollbackTakePrize(Long outOrderId);

    /**
     * Takes nine positional values, several of the same type, so argument order must be checked at
     * every call site.
     */
    Integer updateLotteryResult(Long currentWinCount, Long orderId, Long maxCount, String ttfCostId, String type, String firstOrderId, Integer calCount, Integer hasWinOrderOne, Long secondOrderId);

    int updateDeveloperBizId(long id, String developerBizId);

    int updateMainOrderId(long id, Long mainOrderId);

    SingleLotteryOrderDto insert(SingleLotteryOrderDto dto);
}
