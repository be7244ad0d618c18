/*
 * Declares insert, update and find-by-id access to OrdersProcessDO records; insert and update
 * return nothing.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersProcessDO;

public interface RemoteOrderProcesService {

	public void insert(OrdersProcessDO record);

	public void update(OrdersProcessDO record);

	public OrdersProcessDO find(Long id);


}
