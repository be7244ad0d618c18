/*
 * Looks up a single order by its order number.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.OrdersDO;

public interface RemoteConsumerOrdersSimpleService {
    OrdersDO findByOrderNum(String orderNum);
}
