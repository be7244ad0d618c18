/*
 * Declares read queries over fast-order records, mostly in pairs: a paged list taking start with
 * size, limit or offset, plus a Count or Max call taking the same filters. Filters arrive as
 * separate parameters, as strings for sort, timeout and order, or as an untyped params Map.
 * Several queries return only order ids, or a String-to-Long map, instead of full records. Keeping
 * filters identical between a list call and its count keeps page totals consistent with the listed
 * rows.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersFasterDO;
import cn.com.talrevex.service.domain.vo.DevAbnormalOrderVO;
import cn.com.talrevex.service.domain.vo.OrderFasterVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteOrdersFasterBizReadService {

	public Integer getProcessingOrdersCount(Long appId, Date today,
			Date nextDay);

	public Integer getAuditOrdersCount(Long appId);

	public Integer getVirtualAbnormalOrdersCount(Long appId, Date today);

	public Long getWaitOrdersCount(Long appId);

	/**
	 * Answers with a String-to-Long map, so callers read results by key; findTimeOutExportOrderIds
	 * takes the same day, timeout and sort arguments.
	 */
	public Map<String, Long> getTimeOutRowAndMax(Date day, String timeout,
			String sort);

	/**
	 * Returns only order ids, paged by start and size, using getTimeOutRowAndMax's filters plus an
	 * appId.
	 */
	public List<Long> findTimeOutExportOrderIds(Date day, String timeout,
			String sort, Long appId, Integer start, Integer size);

	/**
	 * Id-only export listing; getWaitRowAndMax takes the identical parameter list, start and size
	 * included.
	 */
	public List<Long> findWaitExportOrderIds(Long appId, String key,
			String title, Long itemId, String status, Date startTime,
			Date endTime, Long devStatus, String orderType, String sort,Integer start,Integer size);
	
	public Map<String, Long> getWaitRowAndMax(Long appId, String key,
			String title, Long itemId, String status, Date startTime,
			Date endTime, Long devStatus, String orderType, String sort,Integer start,Integer size);

	/**
	 * The count below shares the appId, key, title, itemId and today filters and drops only start
	 * and size.
	 */
	public List<DevAbnormalOrderVO> findVirtualAbnormalOrder(Long appId, String key, String title, Long itemId, Date today,Integer start,Integer size);
	public Long findVirtualAbnormalOrderCount(Long appId, String key, String title, Long itemId, Date today);
	
	/**
	 * findDevWaitOrderFastCount takes every filter here, sort included, but not start and size;
	 * findDevWaitOrderFastByOrderNum looks up one developer's orders by a single order number
	 * instead.
	 */
	public List<OrderFasterVO> findDevWaitOrderFast(Long developerId,String key,String title,Long itemId,String status,Date startTime,Date endTime,String orderType,String sort,Integer start,Integer size);
	public Long findDevWaitOrderFastCount(Long developerId,String key,String title,Long itemId,String status,Date startTime,Date endTime,String orderType,String sort);
	public List<OrderFasterVO> findDevWaitOrderFastByOrderNum(Long developerId, String orderNum);

	/**
	 * Time bounds here are strings, unlike the Date bounds of the other timeout queries; the count
	 * takes just the two bounds.
	 */
	public List<OrdersFasterDO> findSencodeKillOrder(String  beginTime,String endTime, Integer start, Integer size);
	public Long findSencodeKillOrderCount(String  beginTime,String endTime);

	/**
	 * Argument order differs between this list and its count: the list takes orderBy before
	 * timeout, the count takes timeout before orderBy and has no appId. Both are Strings, so
	 * swapped arguments still compile; check positions at call sites.
	 */
	public List<OrdersFasterDO> findTimeoutOrder(Date tomorrow, String orderBy, String timeout, Long appId, Integer start, Integer limit);
	public Long findTimeoutOrderCount(Date tomorrow, String timeout, String orderBy);

	/**
	 * Same orderBy and timeout swap between list and count as findTimeoutOrder, but this count
	 * also takes appId, startTime and endTime.
	 */
	public List<OrdersFasterDO> findLotteryTimeoutOrder(Date tomorrow, String orderBy, String timeout, Long appId, Date startTime, Date endTime, Integer start, Integer limit);
	public Long findLotteryTimeoutOrderCount(Date tomorrow, String timeout, String orderBy, Long appId, Date startTime, Date endTime);

	/**
	 * Mirrors findLotteryTimeoutOrder parameter for parameter, including the swapped orderBy and
	 * timeout positions in the count.
	 */
	public List<OrdersFasterDO> findHdToolTimeoutOrder(Date tomorrow, String orderBy, String timeout, Long appId, Date startTime, Date endTime, Integer start, Integer limit);
	public Long findHdToolTimeoutOrderCount(Date tomorrow, String timeout, String orderBy, Long appId, Date startTime, Date endTime);
	/**
	 * The count takes the same six filters without start and size.
	 */
	public List<OrderFasterVO> findOrderFastShippNew(String key, String title, String status, String orderType, String sort, String shipType, Integer start, Integer size);
	public Long findOrderFastShippNewCount(String key, String title, String status, String orderType, String sort, String shipType);
	
	/**
	 * Filters travel in an untyped Map, so the list and its count must get maps with the same keys
	 * for their results to agree; key names are not checked at compile time.
	 */
	public List<OrderFasterVO> findAuditOrderFast(Map<String,Object> params);

	public Long findAuditOrderFastCount(Map<String, Object> params);

	/**
	 * Pages by start and offset and returns ids only; getShippTalrevexCount takes the same filters
	 * plus appId, without paging.
	 */
	public List<Long> findExportShippTalrevexOrders(String key, String title, String status, String sort,
						String nowStatus, String nowHuoDa, Long appId, Integer start, Integer offset);

	/**
	 * Takes no appId or paging, unlike getShippTalrevexCount.
	 */
	public Long getShippTalrevexMax(String key, String title, String status, String sort, String nowStatus, String nowHuoDa);

	public Long getShippTalrevexCount(String key, String title, String status, String sort,
						String nowStatus, String nowHuoDa, Long appId);
}
