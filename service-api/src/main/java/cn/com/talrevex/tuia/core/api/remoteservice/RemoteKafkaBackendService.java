/*
 * Declares one remote call that takes a batch of KafkaAdvertMessage objects to send and reports a
 * Boolean result.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.KafkaAdvertMessage;
import cn.com.talrevex.wolf.dubbo.DubboResult;

import java.util.List;

public interface RemoteKafkaBackendService {

    /**
     * 发送Kafka消息
     */
    DubboResult<Boolean> sendKafkaMsg(List<KafkaAdvertMessage> kafkaAdvertMessageList);

}
