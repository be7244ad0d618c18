/*
 * Declares storage and queries for pre-stock consumption detail records. Insert returns a record,
 * and lookups go by id or by business id. countSalesTime narrows an item's count by a Date, while
 * countSales takes the item alone.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.PreStockConsumeDetailDO;

import java.util.Date;

public interface RemotePreStockConsumeDetailService {
	public PreStockConsumeDetailDO insert(PreStockConsumeDetailDO record);
	
	public PreStockConsumeDetailDO find(Long id);
	
	public PreStockConsumeDetailDO findByBizIdAndPayAction(String bizId);

	public Integer countSalesTime(Long itemId, Date sDate);
	
	public Integer countSales(Long itemId);
}
