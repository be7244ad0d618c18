/*
 * Declares turntable order storage, lookups and status updates. Orders are found by id, order
 * number, order id, app with developer business id, or in batches. Paged admin and map-driven
 * listings each pair a list with a count. Per-consumer counters report lottery and win numbers,
 * some within a date window, and update methods change an order's status, prize type or linked
 * ids.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.TurntableOrderDO;
import cn.com.talrevex.service.domain.queryparams.ATurntableOrderQueryEntity;
import cn.com.talrevex.service.domain.vo.DeveloperActivityStatisticsVO;
import cn.com.talrevex.service.domain.vo.TurntableOrderVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteTurntableOrderService {

	public TurntableOrderDO find(Long id);
	
	public List<TurntableOrderDO> findAllByIds(List<Long> ids);
	
	public TurntableOrderDO findByOrderNum(String orderNum);
	
	public TurntableOrderDO findByOrderId(Long orderId);
	
	public List<TurntableOrderDO> findByInOrderIds(List<Long> orderIds);
	
	public TurntableOrderDO findByAppAndDeveloperBizId(Long appId, String developerBizId);
	
	/**
	 * The same Map drives this count and findByLimt, so both need the same keys for page totals to
	 * match the listed rows.
	 */
	public Long findByCount(Map<String, Object> params);
	public List<TurntableOrderVO> findByLimt(Map<String, Object> params);
	public Integer findCustomerWinNum(Long appId, Long consumerId, Long operatingActivityId);
	public List<DeveloperActivityStatisticsVO> findFailCountByOperatingActivityIds(List<Long> opActivityId);
	
	/**
	 * Returns a String-to-Long map of credit sums for one app between startTime and endTime.
	 */
	public Map<String , Long> findSumTurnTableCreditsByApp(Long appId, Date startTime, Date endTime);
	
	/**
	 * findPageCountAdmin takes the same query entity; pass the same filters so paging stays
	 * consistent.
	 */
	public List<TurntableOrderDO> findPageAdmin(ATurntableOrderQueryEntity query);
	public Long findPageCountAdmin(ATurntableOrderQueryEntity query);

	public Integer findCustomerLotteryNum(Long appId, Long customerId, Date beginDate, Date endDate);

	public Integer findCustomerFreeLotteryNum(Long appId, Long customerId, Date beginDate, Date endDate);

	public Integer findCustomerLotteryNumNoTragin(Long appId,Long customerId, Date beginDate, Date endDate);
	public Integer findConsumerExistLottery(Long appId, Long customerId);
	public List<TurntableOrderDO> findAllByLtGmtCreateAndExchangeStatus();
	public List<Long> findHasUserdTurntableIds(Long appId);
	
	
	public List<TurntableOrderDO> findTurntableOrderLimit50(Long customerId);

	/**
	 * The fail, overdue and updateStatusToFail updates all take the same exchangeStatus, status
	 * and failType strings after the id.
	 */
	public int updateExchangeStatusToFail(long orderId,String exchangeStatus,String status,String failType);
	
	public int updateExchangeStatusToOverdue(long id, String exchangeStatus, String status, String failType);

	public int updateStatusToSuccess(long id);
	
	public int updateStatusToFail(long id, String exchangeStatus, String status, String failType);

	public int updatePrizeTypeToThanks(long id);

	public Integer doTryagin(Long consumerId);
	public Integer doTakePrize(Long consumerId);
	public Integer rollbackTakePrize(Long consumerId);
	/**
	 * Takes the whole lottery outcome in one call; exchangeTime is a Long, not a Date.
	 */
	public Integer updateLotteryResult(Long id, Long turntableId, Long consumerId, Long exchangeTime, String developerId, Integer suspended, String failType, Integer prizeType,Long prizeNum);

	public int updateDeveloperBizId(long id, String developerBizId);
	public int updateMainOrderId(long id, Long mainOrderId);

	public TurntableOrderDO insert(TurntableOrderDO turntableOrder);


	
}
