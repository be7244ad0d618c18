package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersDO;
import cn.com.talrevex.service.domain.vo.ActivityOrdersVO;
import cn.com.talrevex.service.domain.vo.ItemAppStatVO;

import java.util.Date;
import java.util.List;

/**
 * Order queries for business pages, run on a mirror of the master orders.
 */
public interface RemoteMasterOrdersMirrorBussinessService {
	
	
	/**
	 * 根据应用和时间段统计订单数量
	 * @param appId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	Integer findOrderCountByAppIdAndDate(Long appId,Date startTime,Date endTime);

	/**
	 * 根据appid 提交时间查询
	 * 
	 * @param appId
	 * @param createStartTime
	 * @param createEndTime
	 * @param outerActOrderId
	 * @param userNick
	 * @param itemId
	 * @param itemType
	 * @param orderType
	 * @param tradeType
	 * @param ordersType
	 * @param pageNo
	 * @param pageSize
	 * @return List<OrdersDO>
	 */
	List<OrdersDO> findOrdersByGmtCreate(Long appId, Date createStartTime, Date createEndTime, String outerActOrderId, String userNick,
										 Long itemId, String itemType, String orderType,
										 String tradeType, String ordersType, Integer pageNo, Integer pageSize);

	/**
	 * 根据appid 提交时间查询 数量
	 * 
	 * @param appId
	 * @param createStartTime
	 * @param createEndTime
	 * @param outerActOrderId
	 * @param userNick
	 * @param itemId
	 * @param itemType
	 * @param orderType
	 * @param tradeType
	 * @param ordersType
	 * @return Long
	 */
	Long countOrdersByGmtCreate(Long appId, Date createStartTime, Date createEndTime, String outerActOrderId, String userNick,
								Long itemId, String itemType, String orderType,
								String tradeType, String ordersType);


	// 以上为提交时间
	// 以下为完成时间

	/**
	 * 根据appid 完成时间查询 数量
	 * 
	 * @param appId
	 * @param createStartTime
	 * @param createEndTime
	 * @param outerActOrderId
	 * @param userNick
	 * @param itemId
	 * @param itemType
	 * @param orderType
	 * @param tradeType
	 * @param ordersType
	 * @return Long
	 */
	Long countOrdersByFinishTime(Long appId, Date createStartTime, Date createEndTime, String outerActOrderId, String userNick,
								 Long itemId, String itemType, String orderType,
								 String tradeType, String ordersType);

	/**
	 * 根据appid 完成时间查询
	 * 
	 * @param appId
	 * @param createStartTime
	 * @param createEndTime
	 * @param outerActOrderId
	 * @param userNick
	 * @param itemId
	 * @param itemType
	 * @param orderType
	 * @param tradeType
	 * @param ordersType
	 * @param pageNo
	 * @param pageSize
	 * @return List<OrdersDO>
	 */
	List<OrdersDO> findOrdersByFinishTime(Long appId, Date createStartTime, Date createEndTime, String outerActOrderId, String userNick,
										  Long itemId, String itemType, String orderType,
										  String tradeType, String ordersType, Integer pageNo, Integer pageSize);


	/**
	 * Pages orders that match the given fields, with pageNo and pageSize.
	 */
	List<OrdersDO> findOrdersByInfo(Long appId, String outerActOrderId, Date createStartTime, Date createEndTime, String userNick,
									String itemType, Long itemId, String ordersType, Integer pageNo, Integer pageSize);

	/**
	 * Counts with the same conditions as findOrdersByInfo.
	 */
	Long countOrderByInfo(Long appId, String outerActOrderId, Date createStartTime, Date createEndTime, String userNick,
						  String itemType, Long itemId, String ordersType);

	/****
	 * 查询活动兑奖明细
	 * @param activityId
	 * @param appId
	 * @return
	 */
	List<ActivityOrdersVO> findActivityOrdersPage(Long activityId, Long appId, Integer offset, Integer limit, Integer orderType);

	/**
	 * Counts with the same keys as findActivityOrdersPage.
	 */
	Long findActivityOrdersPageCount(Long activityId, Long appId, Integer orderType);

	/**
	 * Returns item statistics per app for one activity, at most limit rows.
	 */
	List<ItemAppStatVO> findActivityItemApp(Long activityId, Long appId, Integer limit);
	/**
	 * Finds one order by app and the business id the developer sent.
	 */
	OrdersDO findByAppAndDeveloperBizId(Long appId, String developerBizId);

	/**
	 * Counts orders of one item in one app for the given date.
	 */
	Integer countAppItemNum(Long appId, Long itemId, Date date);

	/**
	 * 根据订单IDs列表查找
	 * @param appId
	 * @param ids
	 * @param idsStr
	 * @return
	 */
    List<OrdersDO> findAllByIdsAndIdsStr(Long appId, List<Long> ids, String idsStr);
}
