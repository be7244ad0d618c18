/*
 * Declares a remote contract over ManualLotteryOrderDto records. It offers per-consumer counts
 * within an operating activity, queries driven by untyped parameter maps, award updates, and plain
 * insert, update and find. The count methods come in four forms: all orders or only free ones,
 * each either unbounded or limited by a start and end Date.
 */
package cn.com.talrevex.activity.center.api.remoteservice.manual;

import cn.com.talrevex.activity.center.api.dto.manual.ManualLotteryOrderDto;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteManualOrderLotteryService {

    public Integer countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    public Integer countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date startDate, Date endDate);

    public Integer countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    public Integer countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date startDate, Date endDate);

    /**
     * The keys this Map must hold are not fixed by the signature, so caller and implementation
     * have to agree on them; findAllOpenManualLotteryCount takes the same kind of map and returns
     * a Long total.
     */
    public List<ManualLotteryOrderDto> findAllOpenManualLotteryByCondition(Map<String, Object> map);

    public Long findAllOpenManualLotteryCount(Map<String, Object> map);

    public List<ManualLotteryOrderDto> findWardList(Long id);

    public List<ManualLotteryOrderDto> findNoWardList(Map<String, Object> param);

    /**
     * Pairs with findNoWardList, counting over the same kind of parameter map.
     */
    public Long findNoWardListCount(Map<String, Object> param);

    public List<ManualLotteryOrderDto> findStartOpenListByIds(Map<String, Object> param);

    /**
     * Returns an int rather than void, so the caller can see the result of the update, for example
     * how many rows changed.
     */
    public int updateAward(Long lotteryId, Long storeId, Date wardTime);

    public ManualLotteryOrderDto randomFindManualLottery(Map<String, Object> param);

    public void updateNoAwardList(Map<String, Object> param);

    public List<ManualLotteryOrderDto> findAllNoAwardList(Map<String, Object> param);

    public List<ManualLotteryOrderDto> findAllByIds(List<Long> ids);

    public ManualLotteryOrderDto findByOrderId(Long orderId);

    public ManualLotteryOrderDto findByAppAndDeveloperBizId(Long appId, String developerBizId);

    public ManualLotteryOrderDto insert(ManualLotteryOrderDto manualLotteryOrderDto);

    public void update(ManualLotteryOrderDto manualLotteryOrderDto);

    public ManualLotteryOrderDto find(Long id);

}
