/*
 * Declares a remote contract for NgameOrdersExtraDto records: find by own id or by game order id,
 * insert, whole update, and targeted updates.
 */
package cn.com.talrevex.activity.center.api.remoteservice.ngame;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameOrdersExtraDto;

public interface RemoteNgameOrdersExtraService {

    NgameOrdersExtraDto find(Long id);

    NgameOrdersExtraDto findByGameOrderId(Long gameOrderId);

    NgameOrdersExtraDto insert(NgameOrdersExtraDto dto);

    /**
     * Writes an order id and an error String together and returns an int result.
     */
    int updateOrderId(Long id, Long orderId, String error);

    void update(NgameOrdersExtraDto ordersExtra);

    void updateNotPrize(Long id);
}
