/*
 * Replays one topic's orders through Spark-side training. It builds one Spark context, steps
 * through the day's 1440 intervals in batches of stepSize, collects the order ids for each batch,
 * and passes each Spark partition of those ids to SparseFMWithFTRLApp.runOnMsg. Batches run one
 * after another on the shared context, and any Exception stops the remaining batches and is only
 * logged.
 */
package cn.com.talrevex.nezha.compute.biz.spark.test

import cn.com.talrevex.nezha.compute.biz.app.SparseFMWithFTRLApp
import cn.com.talrevex.nezha.compute.biz.bo.{SampleBo, TrainOpt}
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

import scala.collection.JavaConversions._
import scala.collection.mutable.ArrayBuffer

object PSFFMModelTest {

  Logger.getLogger("org").setLevel(Level.ERROR)

  def run(params: PSModelParams): Unit = {
    val logger =  Logger.getLogger(getClass())
    if(params.topic == null){
      println("get topic null,app break...")
      return
    }
    val topicsSet = Set(params.topic)
    val appName: String = s"ps_model_${params.psModelId}_on_model_${params.onLineModelId}_data_${params.topic}"
    println(s"init spark context ...,appName= ${appName}")
    // When isLocal is false the conf is rebuilt without a master, leaving the master to whatever
    // launches the job.
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[3]")
    if(!params.isLocal){
     sparkConf = new SparkConf().setAppName(appName)
    }
    val sc = new SparkContext(sparkConf)
    try {
      // walk the 1440 minutes of a day in batches of stepSize intervals
      for (i <- 0 until (1440 + params.stepSize - 1) / params.stepSize) {
          var time: ArrayBuffer[String] = ArrayBuffer()
          for (j <- 0 to params.stepSize - 1) {
            val times = SampleBo.getTimeInterval(params.startTime, ((i * params.stepSize) + j))
            time ++= times
          }
          val orderIds = SampleBo.getOrderList(time, params.isDisplayAds)
          if (orderIds != null && orderIds.length > 0) {
            println(s"order.Size =${orderIds.length}")
            var parNums = params.partNums
            var sampleRatio = params.sampleRatio
            // This cap reaches TrainOpt only when dynamicPartNums is set. Otherwise partNums and
            // sampleRatio come straight from params.
            val limitPerPart = if (params.isDisplayAds == true) 60000 else 6000
            if (params.dynamicPartNums) {
              parNums = TrainOpt.getParNums(params.partNums, orderIds.length, limitPerPart)
              sampleRatio = TrainOpt.getSampleRatio(parNums, params.isCtr, orderIds.length, limitPerPart)
            }
            // Each partition's iterator of order ids is handled separately by runOnMsg, which also
            // receives the partition count.
            sc.parallelize(orderIds).repartition(parNums) foreachPartition { partitionOfRecords =>
              SparseFMWithFTRLApp.runOnMsg(params.psModelId, params.isCtr, partitionOfRecords, sampleRatio,params.isReplay,parNums,params.negativeSampleRatio)
            }
          } else {
            println(s"order.Size =0")
          }
      }
    } catch {
      case e:Exception => {
        logger.error(e)
      }
    }

  }

}
