/*
 * Read-only remote access to hdtool orders with no consumer argument: lookup by id, batch lookup
 * by an id list, and a list of expired orders.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolOrdersDto;

import java.util.List;

/**
 * app互动工具 下单
 */
public interface RemoteHdtoolOrdersService {

    HdtoolOrdersDto find(Long id);

    List<HdtoolOrdersDto> findInOrderIds(List<Long> ids);

    List<HdtoolOrdersDto> findExpireOrder();

}
