/*
 * Declares access to pre-stock point records that tie an item to an app, or to a null app as
 * findItemIdAndNullApp shows. Lookups go by item, by app and item, by a list of item ids, or by
 * point id. Writes are a single insert, a batch insert and an update.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.PreStockPointDO;

import java.util.List;

public interface RemotePreStockPointService {
	public List<PreStockPointDO> findAllByItemId(Long itemId);

	public List<Long> findAllAppIdByItemId(Long itemId);

	public void batchInsert(List<PreStockPointDO> list);

	public PreStockPointDO findAppIdAndItemId(Long appId, Long itemId);

	public PreStockPointDO findItemIdAndNullApp(Long itemId);	

	public void udpate(PreStockPointDO record);

	public PreStockPointDO insert(PreStockPointDO record);

	public List<PreStockPointDO> findAllPointAppItem(List<Long> allItemid, Long itemId);
	
	public PreStockPointDO find(Long pointId);
}
