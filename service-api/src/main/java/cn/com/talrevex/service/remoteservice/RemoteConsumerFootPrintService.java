/*
 * Reads and writes consumer footprint records. Reads and updates come wrapped in DubboResult, but
 * insert returns nothing.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.ConsumerFootprintDO;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteConsumerFootPrintService {
    public DubboResult<ConsumerFootprintDO> findByConsumerId(Long consumerId);

    /**
     * Takes an app id and an app name as its two arguments.
     */
    public DubboResult<ConsumerFootprintDO> findByColumnAndConsumerId(Long appId, String appName);

    public DubboResult<Integer> updateByConsumerId(ConsumerFootprintDO consumerFootPrint);

    public DubboResult<Integer> update(ConsumerFootprintDO consumerFootPrint);

    public void insert(ConsumerFootprintDO consumerFootprintDO);
}
