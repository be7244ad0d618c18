/*
 * Declares remote lookups of AmbSubOrdersDO records by id, by order id or by a list of ids. It
 * also gives a paged list and a count sharing app, consumer, order and date-range filters, and a
 * Long total per app.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AmbSubOrdersDO;

import java.util.Date;
import java.util.List;

public interface RemoteAmbSubOrdersService {

	AmbSubOrdersDO find(Long id);

	List<AmbSubOrdersDO> findWaitSettleOrderList(Long appId, Long consumerId, Long orderId, Date start, Date end, Integer pageIndex, Integer pageSize);

    /**
     * Same filters as findWaitSettleOrderList without the page arguments, so the two pair up for
     * paged display.
     */
    Long findWaitSettleOrderCount(Long appId, Long consumerId, Long orderId, Date start, Date end);

	Long findWaitSettleMoney(Long appId);

	AmbSubOrdersDO findByOrderId(Long orderId);

	List<AmbSubOrdersDO> findAllByIds(List<Long> ids);
}
