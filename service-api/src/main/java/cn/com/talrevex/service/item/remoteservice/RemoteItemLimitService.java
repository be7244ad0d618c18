/*
 * Declares remote counting of item limit records by an item key string and a start date, and
 * inserting one.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.item.domain.dataobject.ItemLimitDO;

import java.util.Date;

public interface RemoteItemLimitService {
    Integer countByItemKeyAndGmtCreate(String itemKey, Date dateStart);

    void insert(ItemLimitDO itemLimitDO);
}
