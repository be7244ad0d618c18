/*
 * Declares remote stock consumption and payback for an ItemKey, tied to a business id and type or
 * to an order and client type, plus counts of consume locks and two boolean specify checks.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.item.domain.dataobject.ItemStockConsumeDO;

import java.util.Date;

public interface RemoteItemStockConsumeService {
    int countConsumeStockLock(Long id, String bizIdPrefix, Date date);

    int countAppConsumeStockLock(Long id, String bizIdPrefix, Long appItemId, Date date);

    ItemStockConsumeDO findByBizIdAndSource(String bizId, String type);

    void consumeStock(ItemKey itemKey, String bizId, String type) throws BusinessException;

    /**
     * Unlike consumeStock, takes no ItemKey, only the bizId and type strings.
     */
    void paybackStock(String bizId, String type) throws BusinessException;

    void consumeRedirectStock(ItemKey itemKey, String orderId,String clientType) throws BusinessException;

    void paybackRedirectStock(String appendixData,String clientType) throws BusinessException;

    boolean specifyItemCheck(ItemKey itemKey);

    boolean specifyItemRemaingCheck(ItemKey itemKey);
}
