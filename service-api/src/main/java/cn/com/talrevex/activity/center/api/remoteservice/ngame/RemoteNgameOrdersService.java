/*
 * Declares a remote contract to find one NgameOrdersDto by id or list overdue order ids.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameOrdersDto;

import java.util.List;

public interface RemoteNgameOrdersService {

    public NgameOrdersDto find(Long id);

    List<Long> findOverdueOrder();

}
