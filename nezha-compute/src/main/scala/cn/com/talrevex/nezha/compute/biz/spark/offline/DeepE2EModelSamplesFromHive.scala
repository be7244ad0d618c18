/*
 * Builds model training samples from Hive. Each entry point opens a Spark session through
 * BaseOnHbaseMsg and runs a SQL query with HiveUtil.select. When the query returns more than three
 * rows, it encodes each partition of rows with one SyncBo routine and writes the result as text.
 * The entry points differ mainly in which SyncBo encoder they call and whether the SQL and
 * partition count come from arguments or from OuterPSFMModelParams. Output always lands under
 * pathProfix + onLineModelId + "/" + taskType + "/" in five part files, and any Exception inside
 * the job is logged and swallowed before the session is closed.
 */
package cn.com.talrevex.nezha.compute.biz.spark.offline

import cn.com.talrevex.nezha.compute.biz.bo.SyncBo
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.OuterPSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.utils.hive.HiveUtil
import org.apache.log4j.{Level, Logger}

object DeepE2EModelSamplesFromHive {

  // Runs once, when the object is first used: it limits loggers under org.apache (Spark, Hadoop)
  // to errors and keeps this project's loggers at INFO.
  Logger.getLogger("org.apache").setLevel(Level.ERROR)
  Logger.getLogger("cn.com.talrevex.nezha").setLevel(Level.INFO)

  /**
    * 建模样本生成
    *
    * @param featureModelId 特征模型ID
    * @param onLineModelId 线上模型 ID
    * @param parNums RDD 分区数量
    * @param pathProfix 统一前缀
    * @param isLocal 运行环境
    * @param sql 输入sql
    */
  def run_online(featureModelId: String, onLineModelId: String, parNums: Int, pathProfix: String, isLocal: Boolean, isSave: Boolean, sql: String, taskType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    // Only printed, not used as the session name. For featureModelId "7" and onLineModelId "m1" it
    // reads "dlm_params_hbase_fm_7on_m1", with no separator before "on_".
    val appName = s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    // The session is named "DeepE2EModelSamplesFromHive" whatever the model ids are.
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "DeepE2EModelSamplesFromHive")
    val sc = ss.sparkContext

    try {
      logger.info(" sample generate job start")
      // Plain concatenation, so pathProfix must end with a separator: "/data/" with "m1" and "ctr"
      // gives "/data/m1/ctr/", but "/data" gives "/datam1/ctr/". saveAsTextFile refuses an
      // existing directory, and that failure ends up in the catch below.
      val path = pathProfix + onLineModelId + "/" + taskType + "/"

      val rowRDD = HiveUtil.select(sql, ss)

      // count() runs the whole query once just to check its size; three or fewer rows write
      // nothing, while four or more go on.
      if (rowRDD.count() > 3) {

        // Spreads the rows over parNums partitions, which sets how many encoder calls can run in
        // parallel.
        rowRDD.repartition(parNums)
          .mapPartitions(partitionOfRecords => {

            // The encoder receives one partition's whole row iterator at once and returns a Java
            // list of encoded sample lines.
            val pDeepSamples = SyncBo.getESMMDcvrFeatureCodeFromRow(onLineModelId, partitionOfRecords, null)
            import scala.collection.JavaConversions.asScalaBuffer
            pDeepSamples.toIterator
          }).repartition(5).saveAsTextFile(path)
        println("step1 保存样本")

        logger.info(" sample generate job finished")
      }
    } catch {
      // Logs the exception and returns normally; the close below still runs.
      case e: Exception => logger.error(e)
    }
    ss.close()
  }



  def run_online_material(outerParams: OuterPSFMModelParams,featureModelId: String, onLineModelId: String, parNums: Int,
                          pathProfix: String, isLocal: Boolean, isSave: Boolean, taskType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    // The SQL comes from outerParams.FeatList rather than from an argument.
    val sql = outerParams.FeatList
    val appName = s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "DeepE2EModelSamplesFromHive")
    val sc = ss.sparkContext

    try {
      logger.info(" sample generate job start")
      val path = pathProfix + onLineModelId + "/" + taskType + "/"

      val rowRDD = HiveUtil.select(sql, ss)

      val count = rowRDD.count()
      println("samples count: "+count)
      println("partNums: "+outerParams.partNums)
      if (count > 3L) {

        // The partition count comes from outerParams.partNums, the value printed above.
        rowRDD.repartition(outerParams.partNums)
          .mapPartitions(partitionOfRecords => {
            // Same flow as run_online, but the rows are coded by the material CTR encoder.
            val pDeepSamples = SyncBo.getMaterialCtrFeatureCodeFromRow(onLineModelId, partitionOfRecords, null)
            import scala.collection.JavaConversions.asScalaBuffer
            pDeepSamples.toIterator
          }).repartition(5).saveAsTextFile(path)
        println("step1 保存样本")

        logger.info(" sample generate job finished")
      }
    } catch {
      case e: Exception => logger.error(e)
    }
    ss.close()
  }

  def run_online_dp(outerParams: OuterPSFMModelParams,featureModelId: String, onLineModelId: String, parNums: Int,
                          pathProfix: String, isLocal: Boolean, isSave: Boolean, taskType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val sql = outerParams.FeatList
    val appName = s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "DeepE2EModelSamplesFromHive")
    val sc = ss.sparkContext

    try {
      logger.info(" sample generate job start")
      val path = pathProfix + onLineModelId + "/" + taskType + "/"

      val rowRDD = HiveUtil.select(sql, ss)

      val count = rowRDD.count()
      println("samples count: "+count)
      println("partNums: "+outerParams.partNums)
      if (count > 3L) {

        rowRDD.repartition(outerParams.partNums)
          .mapPartitions(partitionOfRecords => {
            // Rows are coded by the DP CTR encoder; otherwise the same as run_online_material.
            val pDeepSamples = SyncBo.getDpCtrFeatureCodeFromRow(onLineModelId, partitionOfRecords, null)
            import scala.collection.JavaConversions.asScalaBuffer
            pDeepSamples.toIterator
          }).repartition(5).saveAsTextFile(path)
        println("step1 保存样本")

        logger.info(" sample generate job finished")
      }
    } catch {
      case e: Exception => logger.error(e)
    }
    ss.close()
  }

  def run_onlineV2(featureModelId: String, onLineModelId: String, parNums: Int, pathProfix: String, isLocal: Boolean, isSave: Boolean, sql: String, taskType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val appName = s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "DeepE2EModelSamplesFromHive")
    val sc = ss.sparkContext

    try {
      logger.info(" sample generate job start")
      val path = pathProfix + onLineModelId + "/" + taskType + "/"

      val rowRDD = HiveUtil.select(sql, ss)

      if (rowRDD.count() > 3) {

        rowRDD.repartition(parNums)
          .mapPartitions(partitionOfRecords => {

            // Same as run_online except that the V2 ESMM encoder is used.
            val pDeepSamples = SyncBo.getESMMDcvrFeatureCodeFromRowV2(onLineModelId, partitionOfRecords, null)
            import scala.collection.JavaConversions.asScalaBuffer
            pDeepSamples.toIterator
          }).repartition(5).saveAsTextFile(path)
        println("step1 保存样本")

        logger.info(" sample generate job finished")
      }
    } catch {
      case e: Exception => logger.error(e)
    }
    ss.close()
  }

  def run_offline_launchPv(outerParams: OuterPSFMModelParams,featureModelId: String, onLineModelId: String, parNums: Int,
                           pathProfix: String, isLocal: Boolean, taskType: AdvertTypeEnum): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val sql = outerParams.FeatList
    val appName = s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    // Here the Spark application is named after onLineModelId.
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, onLineModelId)
    val sc = ss.sparkContext

    try {
      logger.info(" sample generate job start")
      // taskType is an AdvertTypeEnum here, so its string form becomes the last path segment.
      val path = pathProfix + onLineModelId + "/" + taskType + "/"

      val rowRDD = HiveUtil.select(sql, ss)
      val count = rowRDD.count()
      println("samples count: " + count)
      println("partNums: " + outerParams.partNums)
      println("path:" + path )
      if (count > 3L) {
        rowRDD.repartition(outerParams.partNums)
          .mapPartitions(partitionOfRecords => {
            // The enum itself, not null, is passed to the encoder as the third argument.
            val pDeepSamples = SyncBo.getLaunchPvSample(onLineModelId, partitionOfRecords,taskType)
            import scala.collection.JavaConversions.asScalaBuffer
            pDeepSamples.toIterator
          }).repartition(5).saveAsTextFile(path)
        println("step1 保存样本")

        logger.info(" sample generate job finished")
      }
    } catch {
      case e: Exception => logger.error(e)
    }
    ss.close()
  }

  /**
    * ADX charged-pv samples: the rows of sql coded for onLineModelId (label columns is_convert,
    * slot_id) written as text under pathProfix/onLineModelId/taskType/ when isSave.
    */
  def run_online_adx_charge_pv(outerParams: OuterPSFMModelParams, featureModelId: String, onLineModelId: String, parNums: Int,
                               pathProfix: String, isLocal: Boolean, isSave: Boolean, sql: String, taskType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    println("init spark context ...,appName= " + s"dlm_params_hbase_fm_${featureModelId}on_" + onLineModelId)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "DeepE2EModelSamplesFromHive")
    try {
      val path = pathProfix + onLineModelId + "/" + taskType + "/"
      val rowRDD = HiveUtil.select(sql, ss)
      val count = rowRDD.count()
      println("samples count: " + count)
      // Writing needs more than three rows and isSave set to true. With isSave false the query
      // still runs and its count is printed, but nothing is saved.
      if (count > 3L && isSave) {
        rowRDD.repartition(outerParams.partNums)
          .mapPartitions(partitionOfRecords => {
            import scala.collection.JavaConversions.asScalaBuffer
            // Same DP CTR encoder as run_online_dp, turned into an iterator in one expression.
            SyncBo.getDpCtrFeatureCodeFromRow(onLineModelId, partitionOfRecords, null).toIterator
          }).repartition(5).saveAsTextFile(path)
        logger.info(" sample generate job finished")
      }
    } catch {
      case e: Exception => logger.error(e)
    }
    // stop() ends the session here just as close() does in the other methods.
    ss.stop()
  }
}
