/*
 * Declares writes and lookups on fast-order records. Writes are insert, a last-send-time update,
 * and deletion by id or by order id and faster type. findByOrderId returns a list, while adding a
 * faster type narrows the lookup to one record.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersFasterDO;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface RemoteOrdersFasterSimpleService {
	public void insert(OrdersFasterDO item);

	public int updateLastSendTime(Long id,Date lastSendTime);

	/**
	 * Returns untyped maps rather than OrdersFasterDO, so callers read columns by key.
	 */
	public List<Map<String, Object>> findTimeoutOrderMap(Date tomorrow);
	public List<OrdersFasterDO> findHuiChangeAndSuDuDaTimeOutOrder(Integer type);
	public void deleteOrderFast(Long id);

	public Integer deleteOrderByOrderIdAndFasterType(Long orderId,
			Integer fasterType);

	public List<OrdersFasterDO> findByOrderId(Long orderId);

	public OrdersFasterDO findByOrderIdAndFastertype(Long orderId, Integer fasterType);
}
