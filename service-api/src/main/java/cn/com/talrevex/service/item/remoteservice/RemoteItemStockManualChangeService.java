/*
 * Declares a remote stock edit taking an item id with new and old remaining values; @Deprecated
 * makes compilers warn at each use.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.exception.BusinessException;

@Deprecated
public interface RemoteItemStockManualChangeService{

    void updateRemainingByEdit(Long itemId, Integer newRemaining, Integer oldRemaining) throws BusinessException;

}
