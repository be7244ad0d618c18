/*
 * Subscribes a Spark Streaming direct stream to one Kafka topic and, for each batch, prints the
 * offset ranges it covers per partition; the message contents are never read. run builds the Kafka
 * consumer settings and the Spark configuration from PSModelParams, starts the streaming context
 * and then blocks the calling thread.
 */
package cn.com.talrevex.nezha.compute.biz.spark.bac

import cn.com.talrevex.nezha.compute.biz.conf.KafkaConf
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import org.apache.kafka.common.serialization.StringDeserializer
import org.apache.log4j.{Level, Logger}
import org.apache.spark.SparkConf
import org.apache.spark.streaming.kafka010._
import org.apache.spark.streaming.{Seconds, StreamingContext}

/**
  * 从kafka消费消息，打印每批次的偏移量
  */
object PsModelStreaming {

  // Runs when the object is first used, so every logger under "org" is limited to ERROR before any
  // Spark context exists.
  Logger.getLogger("org").setLevel(Level.ERROR)

  def run(params: PSModelParams,sampleRatio:Double): Unit = {

    val logger = Logger.getLogger(PsModelStreaming.getClass)
    // A null topic returns before any Spark or Kafka object is created.
    if (params.topic == null) {
      println("get topic null,app break...")
      return
    }
    val topicsSet = Set(params.topic)
    val appName = "ps_model_" + params.psModelId + "_on_model_" + params.onLineModelId + "_data_" + params.topic
    // Runs with the same onLineModelId share one Kafka consumer group.
    val group = "g_"+params.onLineModelId
    println("init spark context ...,KafkaConf.brokers = " + KafkaConf.brokers)
    // Auto-commit is off and nothing here commits offsets, so a group with no stored offsets
    // starts at the newest records.
    val kafkaParams = Map[String, Object](
      "bootstrap.servers" -> KafkaConf.brokers,
      "group.id" -> group,
      "key.deserializer" -> classOf[StringDeserializer],
      "value.deserializer" -> classOf[StringDeserializer],
      "auto.offset.reset" -> "latest",
      "enable.auto.commit" -> (false: java.lang.Boolean)
    )
    println("init spark context ...,appName= " + appName)
    // The hardcoded local[2] master is kept only when isLocal is true; otherwise the master is
    // left to the launch environment.
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[2]")
    if(!params.isLocal){
      sparkConf = new SparkConf().setAppName(appName)
    }
    // Caps each batch at 1000 records per second per partition, e.g. 5000 per partition for a
    // 5-second batchInterval.
    sparkConf.set("spark.streaming.kafka.maxRatePerPartition","1000")
    val ssc = new StreamingContext(sparkConf, Seconds(params.batchInterval))
    val messages = KafkaUtils.createDirectStream[String, String](ssc,LocationStrategies.PreferConsistent,ConsumerStrategies.Subscribe[String, String](topicsSet, kafkaParams))

    messages.foreachRDD{rdd=>
      // The cast holds because this is the RDD produced directly by createDirectStream, before any
      // transformation.
      val offsetRanges = rdd.asInstanceOf[HasOffsetRanges].offsetRanges
      for(i <- 0 to offsetRanges.length-1){
        println(offsetRanges(i))
      }
    }

    // Start the computation
    ssc.start()
    // Blocks until the streaming context stops or fails.
    ssc.awaitTermination()
  }
}
