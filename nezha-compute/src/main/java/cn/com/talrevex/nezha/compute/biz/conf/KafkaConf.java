package cn.com.talrevex.nezha.compute.biz.conf;

/**
 * Kafka brokers of the streaming job (setting kafka.brokers).
 */
public class KafkaConf {
    public static String brokers = ComputeSettings.get("kafka.brokers", "127.0.0.1:9092");
}
