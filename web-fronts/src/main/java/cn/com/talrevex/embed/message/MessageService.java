/*
 * Sends a message to a named queue through the injected KafkaClient, wrapping each send in a
 * TimeProfile section that the finally block closes even when the send throws.
 */
package cn.com.talrevex.embed.message;

import cn.com.talrevex.embed.tools.TimeProfile;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MessageService {

    @Autowired
    private KafkaClient kafkaClient;


    public void sendMsg(String queueName,String msg){
        try{
            TimeProfile.enter("kafka.sendMsg");
            kafkaClient.sendMsg(queueName,msg);
        }finally {
            TimeProfile.release();
        }
    }

}
