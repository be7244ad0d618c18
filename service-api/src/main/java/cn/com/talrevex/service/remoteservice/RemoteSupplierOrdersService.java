/*
 * Declares storage and lookups of SupplierOrderDO records by id, id list, order id or talrevex
 * order number.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.SupplierOrderDO;

import java.util.List;

/**
 * 海淘订单
 */
public interface RemoteSupplierOrdersService {
	public List<SupplierOrderDO> findALLByIdList(List<Long> idsList);
	
	/**
	 * Returns one order, while findAllByTalrevexOrderNum returns every match for the same number.
	 */
	public SupplierOrderDO findByTalrevexOrderNum(String talrevexOrderNum);
	
	public List<SupplierOrderDO> findAllByTalrevexOrderNum(String talrevexOrderNum);
	
	/**
	 * An order id can map to several supplier orders, hence the list.
	 */
	public List<SupplierOrderDO> findAllByOrderId(Long orderId);
	
	public void insert(SupplierOrderDO supplierDo);
	public void update(SupplierOrderDO supplierDo);
	public SupplierOrderDO find(Long id);
}
