/*
 * Publishes string messages to Kafka through one producer shared by all callers, built only when
 * the first message is sent.
 */
package cn.com.talrevex.embed.message;

import java.util.Properties;

import javax.annotation.PreDestroy;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Sends text messages to Kafka topics ({@code kafka.bootstrap.servers}); the producer is made on the first send.
 */
@Component
public class KafkaClient {

    @Value("${kafka.bootstrap.servers:127.0.0.1:9092}")
    private String bootstrapServers;

    private KafkaProducer<String, String> producer;

    public void sendMsg(String topic, String msg) {
        // The record has no key, so the producer's partitioner picks the partition; the send is
        // asynchronous and its result is not awaited.
        producer().send(new ProducerRecord<>(topic, msg));
    }

    /**
     * Synchronized so that concurrent first sends build a single producer rather than several.
     */
    private synchronized KafkaProducer<String, String> producer() {
        if (producer == null) {
            Properties props = new Properties();
            props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrapServers);
            props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
            props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
            producer = new KafkaProducer<>(props);
        }
        return producer;
    }

    @PreDestroy
    public synchronized void close() {
        // If nothing was ever sent, no producer exists and there is nothing to close.
        if (producer != null) {
            producer.close();
        }
    }
}
