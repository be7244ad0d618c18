/*
 * Reads rows from a Hive query into a Spark session and, when there are more than two, runs a
 * three-stage encoding before sending a model sync message. The stages are per-partition sparse
 * encoding on executors, then field dense encoding, then model-list dense encoding. Each entry
 * point builds its own session keyed by the model id's index and stops it when done. The entry
 * points differ in where the query and partition count come from and in which per-partition coder
 * they call. On any exception the process exits with status 1 after stopping the session.
 */
package cn.com.talrevex.nezha.compute.biz.spark.offline

import cn.com.talrevex.nezha.compute.biz.app.FeatureCoderApp
import cn.com.talrevex.nezha.compute.biz.bo.HdfsBo
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.utils.hive.HiveUtil
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession
import cn.com.talrevex.nezha.compute.core.FeatureValue
import org.apache.log4j.{Level, Logger}
import org.apache.spark.rdd.RDD

import scala.collection.JavaConversions._

object PsCoderBasedOnHive {

  // Runs once, when the object is first used, and raises every logger under the "org" prefix to
  // INFO for all entry points.
  Logger.getLogger("org").setLevel(Level.INFO)

  def run(params: PSCoderParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    val times = 1
    try {
      val rowRDD = HiveUtil.select(params.dataSql, ss)
      // Counting is a full Spark job over the query result, run only to choose whether encoding
      // happens.
      val count = rowRDD.count()
      // Inputs of two rows or fewer skip all encoding steps and the sync message; three rows is
      // the smallest input that gets encoded.
      if (count > 2) {

        println("step1 稀疏编码")
        val partNums = params.partNums
        // Shuffles rows into partNums partitions so that each partition is handed to the sparse
        // coder in a single call. foreachPartition is an action, so the driver waits here until
        // every partition is coded before the dense steps start.
        rowRDD.repartition(partNums).foreachPartition(
          partitionOfRecords => {
            FeatureCoderApp.sparceCodeOffline(partitionOfRecords, params.modelId.getIndex)
          }
        )
        println("step3 特征-稠密编码")
        FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex)

        println("step4 模型-稠密编码")
        FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)

        println("step5 打印日志")
        // Builds a one-element RDD on the driver for the sync message, using the same model index
        // as the encoding steps.
        HdfsBo.sendModelSyncMsg(sc.parallelize(Seq("")), params.modelId.getIndex)

      }
    } catch {
      // Any exception from the query or a step is logged, and the job ends with status 1.
      case e: Exception =>
        logger.error(e)
        // System.exit here means the final log line and second stop are never reached after a
        // failure.
        ss.stop(); System.exit(1)
    }
    // Reached both after a full encoding run and when the row count is two or fewer.
    println("step8 训练结束")
    ss.stop()
  }

  /**
   * Follows the same flow as run, but reads its query and partition count from outerParams and
   * codes partitions with dpCodeOffline.
   */
  def run_dp(outerParams:OuterPSFMModelParams,params: PSCoderParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext
    try {
      val rowRDD = HiveUtil.select(outerParams.FeatList, ss)
      val count = rowRDD.count()
      println(s"samples count: $count")
      println(s"partNums: ${outerParams.partNums}")

      // Same two-row threshold as run, so tiny samples end with only the count printed.
      if (count > 2) {
        println("step1 稀疏编码")

        val partNums = outerParams.partNums

        rowRDD.repartition(partNums).foreachPartition(
          partitionOfRecords => {
            FeatureCoderApp.dpCodeOffline(partitionOfRecords, params.modelId.getIndex)
          }
        )

        println("step3 特征-稠密编码")
        FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex)

        println("step4 模型-稠密编码")
        FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)


        println("  打印日志")
        HdfsBo.sendModelSyncMsg(sc.parallelize(Seq("")), params.modelId.getIndex)

      }
    } catch {
      case e: Exception =>
        logger.error(e)
        ss.stop(); System.exit(1)
    }
    println("step8 训练结束")
    ss.stop()
  }

  /**
   * Same flow as run_dp, with materialCodeOffline as the per-partition coder.
   */
  def run_material(outerParams:OuterPSFMModelParams,params: PSCoderParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext
    try {
      val rowRDD = HiveUtil.select(outerParams.FeatList, ss)
      val count = rowRDD.count()
      println(s"samples count: $count")
      println(s"partNums: ${outerParams.partNums}")

      if (count > 2) {
        println("step1 稀疏编码")

        val partNums = outerParams.partNums

        rowRDD.repartition(partNums).foreachPartition(
          partitionOfRecords => {
            FeatureCoderApp.materialCodeOffline(partitionOfRecords, params.modelId.getIndex)
          }
        )

        println("step3 特征-稠密编码")
        FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex)
        println("step4 模型-稠密编码")
        FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)

        println("  打印日志")
        HdfsBo.sendModelSyncMsg(sc.parallelize(Seq("")), params.modelId.getIndex)

      }
    } catch {
      case e: Exception =>
        logger.error(e)
        ss.stop(); System.exit(1)
    }
    println("step8 训练结束")
    ss.stop()
  }

  /**
   * Variant of run whose sparse coder returns the coded values per partition, emitted through
   * mapPartitions instead of being consumed by foreachPartition.
   */
  def run2(params: PSCoderParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    val times = 1
    try {
      val rowRDD = HiveUtil.select(params.dataSql, ss)
      val count = rowRDD.count()
      if (count > 2) {

        println("step1 稀疏编码")
        val partNums = params.partNums

        // lazy transformation; the count() below runs it
        val feaCodeRDD: RDD[FeatureValue] = rowRDD.repartition(partNums).mapPartitions {
          partitionOfRecords => {
            // Passes a literal 1 and the task type to this overload of the sparse coder; its
            // result list becomes the partition's output iterator.
            val featureValueList = FeatureCoderApp.sparceCodeOffline(partitionOfRecords, 1, params.modelId.getIndex, params.taskType)
            featureValueList.toIterator
          }
        }
        // The returned count is discarded and the coded RDD is not kept, so this exists only so
        // the sparse pass finishes before dense encoding.
        feaCodeRDD.count()

        println("step3 特征-稠密编码")
        FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex)

        println("step4 模型-稠密编码")
        FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)

        println("step5 打印日志")
        HdfsBo.sendModelSyncMsg(sc.parallelize(Seq("")), params.modelId.getIndex)

        println("step7 hive 记录-特征稀疏编码")
      }
    } catch {
      case e: Exception =>
        logger.error(e)
        ss.stop(); System.exit(1)
    }
    println("step8 训练结束")
    ss.stop()
  }
}
