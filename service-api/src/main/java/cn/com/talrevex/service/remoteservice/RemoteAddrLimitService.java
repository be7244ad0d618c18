/*
 * Declares remote access to AppLayoutDO-style address limits as AddrLimitDO lists, keyed by app
 * item id or by item id, each with a matching Integer type lookup. Also covers a batch insert, a
 * delete that takes both ids, and two filters taking a list and a user IP string.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.AddrLimitDO;
import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.item.domain.vo.ItemKeyVO;

import java.util.List;

public interface RemoteAddrLimitService {

    List<AddrLimitDO> findAddrLimitByAppItemId(Long appItemId);

    List<AddrLimitDO> findAddrLimitByItemId(Long itemId);

    Integer findTypeByAppItemId(Long appItemId);

    Integer findTypeByItemId(Long itemId);

    void batchInsertAddrLimit(List<AddrLimitDO> list);

    void deleteAddrLimit(Long appItemId, Long itemId);

    /**
     * ItemKey and ItemKeyVO lists go through separate filters because their element types differ.
     * Each filter returns the same element type it receives.
     */
    List<ItemKey> mobileButtonAddrLimitFilter(List<ItemKey> source, String userIp);

    List<ItemKeyVO> mobileIndexAddrLimitFilter(List<ItemKeyVO> source, String userIp);

}
