/*
 * Declares lookups of OrdersDO records by id, by lists of ids or order numbers, or by one order
 * number. It also declares date-based counts with dates passed as strings, and an id-range scan.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersDO;

import java.util.List;

public interface RemoteOrdersSimpleService {
	public OrdersDO find(Long id) ;

	public List<OrdersDO> findAllByIds(List<Long> idlist);

	public List<OrdersDO> findAllByOrderNums(List<String> orderNumList);

	public Long findTalrevexOrderCountByDateAndAppId(String sDate, Long appId);

	public Long findTalrevexOrderCountByDate(String sDate);

	public OrdersDO findByOrderNum(String talrevexOrderNum);
	
	/**
	 * Returns ids only, bounded by startId and endId.
	 */
	public List<Long> findIdsBetween(Long startId,Long endId);

}
