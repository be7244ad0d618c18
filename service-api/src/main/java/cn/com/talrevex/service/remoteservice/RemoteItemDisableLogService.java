/*
 * Declares remote find, insert and delete of ItemDisableLogDO entries, plus a list of the entries
 * for one item id.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.ItemDisableLogDO;

import java.util.List;

public interface RemoteItemDisableLogService {
	ItemDisableLogDO find(Long id);
	
	void delete(Long id);
	
	void insert(ItemDisableLogDO itemDisableLogDO);

	List<ItemDisableLogDO> findAllByItemId(Long id);
}
