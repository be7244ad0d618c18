/*
 * Declares remote lookups of OrdersDO that are always scoped by appId: single orders by id or
 * order number, and lists by ids or order numbers.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersDO;

import java.util.List;

public interface RemoteMasterOrdersMirrorSimpleService {

    public OrdersDO find(Long appId, Long id);

    public OrdersDO findByOrderNum(Long appId, String orderNum);
    /**
     * 根据ids和appId查询列表
     * @param appId
     * @param ids
     * @return
     */
    List<OrdersDO> findAllByIds(Long appId, List<Long> ids);

    List<OrdersDO> findAllByOrderNums(Long appId, List<String> orderNums);

}
