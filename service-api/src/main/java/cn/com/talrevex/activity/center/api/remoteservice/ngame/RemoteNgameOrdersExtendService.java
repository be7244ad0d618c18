/*
 * Declares a remote contract for NgameOrdersExtendDto: find and insert records, plus writing and
 * reading a game-data String by order id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameOrdersExtendDto;

public interface RemoteNgameOrdersExtendService {

    NgameOrdersExtendDto find(Long orderId);

    NgameOrdersExtendDto insert(NgameOrdersExtendDto dto);


    int updateGameData(Long ordersId, String markjson);

    String findGameData(Long nGameOrderId);

}
