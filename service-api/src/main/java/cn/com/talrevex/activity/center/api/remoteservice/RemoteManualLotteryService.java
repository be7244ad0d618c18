/*
 * Remote contract for manual lotteries, covering AppManualLotteryDto for the lottery itself and
 * ManualLotteryOrderDto for its orders. Query methods return DubboResult wrappers, while insert
 * and update return void, so callers get no id or row count back from writes. Counting methods
 * take a consumer id and an operating activity id, with Date-bounded variants for a time window
 * and separate Free variants. Many filtered lookups take an untyped Map whose keys this interface
 * does not define.
 */
package cn.com.talrevex.activity.center.api.remoteservice;

import cn.com.talrevex.activity.center.api.dto.manual.AppManualLotteryDto;
import cn.com.talrevex.activity.center.api.dto.manual.ManualLotteryOrderDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteManualLotteryService {

    DubboResult<List<AppManualLotteryDto>> scanOverManualLottery();

    void updateManualLottery(AppManualLotteryDto manualLottery);

    void insert(AppManualLotteryDto manualLottery);

    void update(AppManualLotteryDto manualLottery);

    DubboResult<AppManualLotteryDto> find(Long id);

    DubboResult<Integer> countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    DubboResult<Integer> countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    DubboResult<Integer> countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);


    DubboResult<Integer>  countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    DubboResult<List<ManualLotteryOrderDto>> findAllOpenManualLotteryByCondition(Map<String, Object> params);

    DubboResult<Long> findAllOpenManualLotteryCount(Map<String, Object> params);

    DubboResult<List<ManualLotteryOrderDto>> findWardList(Long appManualLotteryId);

    DubboResult<List<ManualLotteryOrderDto>> findNoWardList(Map<String, Object> param);

    DubboResult<Long> findNoWardListCount(Map<String, Object> param);

    DubboResult<List<ManualLotteryOrderDto>> findStartOpenListByIds(Map<String, Object> param);

    /**
     * Takes an id, a consumer id and the current time as a caller-supplied Date. The result is an
     * Integer inside DubboResult.
     */
    DubboResult<Integer> updateAward(Long id, Long consumerId, Date now);

    DubboResult<ManualLotteryOrderDto> randomFindManualLottery(Map<String, Object> map);

    void updateNoAwardList(Map<String, Object> param);

    DubboResult<List<ManualLotteryOrderDto>> findAllNoAwardList(Map<String, Object> param);

	DubboResult<List<ManualLotteryOrderDto>> findAllByIds(List<Long> ids);

	DubboResult<ManualLotteryOrderDto> findByOrderId(Long id);

	DubboResult<ManualLotteryOrderDto> findByAppAndDeveloperBizId(Long id,String bId);

	/**
	 * Overloads the AppManualLotteryDto insert, and the argument's compile-time type selects which
	 * record kind is written. The same holds for update.
	 */
	void insert(ManualLotteryOrderDto order);

	void update(ManualLotteryOrderDto order);

	DubboResult<ManualLotteryOrderDto> findOrder(Long id);

}
