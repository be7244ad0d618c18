/*
 * Runs long-lived Spark loops that turn each ready time window of orders into feature codes and
 * publish them. Each entry point follows the same path. It polls a RunStatusV2 for the next
 * window, fetches and samples orders, and sparse-codes them per partition on executors. It then
 * deduplicates on the driver, refreshes dense codes and sends a model sync message. Finally it
 * sparse-codes the distinct features under the model's sparse index and saves them to HDFS with
 * today's date. The methods differ in the partition-level coder they call and where getOrderList's
 * partition count comes from, and runNew also writes raw samples to a Hive table. Only the status
 * and a round counter carry over between rounds, and each loop ends when the status reports
 * continues as false.
 */
package cn.com.talrevex.nezha.compute.biz.spark.code

import java.util

import cn.com.talrevex.nezha.alg.common.enums.DateStyle
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil
import cn.com.talrevex.nezha.compute.biz.app.FeatureCoderApp
import cn.com.talrevex.nezha.compute.biz.bo.HdfsBo
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.FeatureValue
import cn.com.talrevex.nezha.compute.core.util.AssertUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.rdd.RDD

import scala.collection.JavaConversions._

/**
  * ps版本
  *
  */
object PsCoderBasedOnHbaseMsg {
  // Runs once, when the object is first used, and sets loggers under the org package, which
  // includes Spark's, to INFO for every method below.
  Logger.getLogger("org").setLevel(Level.INFO)

  /**
    * 改进版
    *
    * 对原始数据进行特征抽取并编码，然后写入hdfs文件，同时分抽样样本发送训练数据准备完成通知
    */
  def runV2(params: PSCoderParams): Unit = {
    val logger: Logger = Logger.getLogger(getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    // Starting status: no window yet and continues set to true, so the loop runs at least once;
    // only stepSize comes from params, and later windows come from getCoderTrainStatusV2.
    var status = BaseOnHbaseMsg.RunStatusV2(0, null, trainStatus = false, continues = true, params.stepSize, null)
    // Round counter passed to getOrderList; it grows only after a ready window finishes without an
    // exception, so the first processed window sees 1, the next 2, and so on.
    var times: Int = 1

    while (status.continues) {
      val lastStatus = status
      try {
        // The previous status is fed back in, so the returned status carries the window forward
        // from round to round, with params.delay and stepSize passed along.
        status = BaseOnHbaseMsg.getCoderTrainStatusV2(params.delay, params.stepSize, status)
        // A status with trainStatus false skips all work for this round and leaves times
        // unchanged; the loop simply polls again.
        if (status != null && status.trainStatus) {
          //获取原始样本
          val orderDo = BaseOnHbaseMsg.getOrderList(status.parseStepSize, status.parseStartTime, false, params.partNums, params.sampleRatio, times, params.partSize, params.taskType, params.orderTimeRatio)
          // 查询原始数据
          if (orderDo._3 != null && orderDo._3.size > 1) {
            //特征编码
            val qual = sc.parallelize(orderDo._3).repartition(orderDo._1)

            // Reached only when the fetched batch holds at least two records; a batch of one or
            // none is skipped, yet times still rises at the end of the round. The batch is split
            // into orderDo._1 partitions and coded on executors, so params travels inside the
            // closure.
            val features = qual.mapPartitions { partitionOfRecords =>

              // sparceCodeV2 turns one partition's records into FeatureValues; the Java list is
              // converted back into a Scala iterator, as mapPartitions requires.
              val featureValueList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeV2(partitionOfRecords, 1.00, params.modelId.getIndex, params.taskType)
              featureValueList.toIterator

            }
            //所有特征去重
            val featureDistinct = features.distinct().collect().toList
            ////更新特征编码值
            FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex, params.taskType)
            // Both dense-code refreshes run on the driver after collect has forced the Spark job,
            // so they follow the coding of the whole batch and come before the sync message.
            FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)
            // 发送同步消息
            HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.modelId.getIndex)
            // 更新特征编码值
            val featureCodeList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeOfFields(params.modelId.getSparceIndex, featureDistinct, params.modelId.getIndex, params.taskType)
            // The deduplicated list held on the driver is coded under the model's sparse index; if
            // that yields nothing, no file is written for this window.
            if (AssertUtil.isNotEmpty(featureCodeList)) {
              val featureCodeRDD: RDD[FeatureValue] = sc.makeRDD(featureCodeList)
              // The save is keyed by the sparse index and the current date only, so several
              // windows processed on one day pass the same date value.
              HdfsBo.saveFeature(ss, featureCodeRDD, params.modelId.getSparceIndex, LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD))
            }
          }

          times += 1
        }
      } catch {
        // Errors are logged and swallowed, so one failed batch never stops the loop. Code after
        // the failing step is skipped for that round, and times is not increased. The window is
        // kept, so the next round retries it.
        case e: Exception => logger.error(e)
          // If getCoderTrainStatusV2 itself threw, status still equals lastStatus and the copy
          // changes nothing; otherwise only the newest continues flag survives, so a stop request
          // is still honoured after a failure.
          status = lastStatus.copy(continues = status.continues)

      }
    }
  }

  /**
    * 对原始数据进行特征抽取并编码，然后写入hdfs文件，同时分抽样样本发送训练数据准备完成通知
    */
  def run(params: PSCoderParams): Unit = {
    val logger: Logger = Logger.getLogger(getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    var status = BaseOnHbaseMsg.RunStatusV2(0, null, trainStatus = false, continues = true, params.stepSize, null)
    var times: Int = 1

    while (status.continues) {
      val lastStatus = status
      try {
        status = BaseOnHbaseMsg.getCoderTrainStatusV2(params.delay, params.stepSize, status)
        if (status != null && status.trainStatus) {
          //获取原始样本
          val orderDo = BaseOnHbaseMsg.getOrderList(status.parseStepSize, status.parseStartTime, false, params.partNums, params.sampleRatio, times, params.partSize, params.taskType, params.orderTimeRatio)
          // 查询原始数据
          if (orderDo._3 != null && orderDo._3.size > 1) {
            //特征编码
            val qual = sc.parallelize(orderDo._3).repartition(orderDo._1)

            val features = qual.mapPartitions { partitionOfRecords =>

              // Same flow as runV2, but partitions are coded with sparceCodeAdx and each
              // partition's list size is printed to that executor's standard output.
              val featureValueList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeAdx(partitionOfRecords, 1.00, params.modelId.getIndex, params.taskType)
              println("featureValueList.size: " + featureValueList.size())
              featureValueList.toIterator

            }
            //所有特征去重
            val featureDistinct = features.distinct().collect().toList
            ////更新特征编码值
            FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex, params.taskType)
            FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)
            // 发送同步消息
            HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.modelId.getIndex)
            // 更新特征编码值
            val featureCodeList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeOfFields(params.modelId.getSparceIndex, featureDistinct, params.modelId.getIndex, params.taskType)
            if (AssertUtil.isNotEmpty(featureCodeList)) {
              val featureCodeRDD: RDD[FeatureValue] = sc.makeRDD(featureCodeList)
              // Printed on the driver after the empty check, so only non-empty results are
              // reported.
              println("featureCodeList.size: " + featureCodeList.size())
              HdfsBo.saveFeature(ss, featureCodeRDD, params.modelId.getSparceIndex, LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD))
            }
          }

          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
          // Same recovery as runV2: the failed window is retried in a later round while the newest
          // continues flag is kept.
          status = lastStatus.copy(continues = status.continues)

      }
    }
  }


  /**
    * 对原始数据进行特征抽取并编码，然后写入hdfs文件，同时分抽样样本发送训练数据准备完成通知
    */
  def run_params(outerparams: OuterPSFMModelParams, params: PSCoderParams): Unit = {
    val logger: Logger = Logger.getLogger(getClass)

    // The partition count given to getOrderList comes from outerparams rather than params; every
    // other setting still comes from params.
    val numPartitions = outerparams.partNums
    println("numPartitions: " + numPartitions)

    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    var status = BaseOnHbaseMsg.RunStatusV2(0, null, trainStatus = false, continues = true, params.stepSize, null)
    var times: Int = 1

    while (status.continues) {
      val lastStatus = status
      try {
        status = BaseOnHbaseMsg.getCoderTrainStatusV2(params.delay, params.stepSize, status)
        if (status != null && status.trainStatus) {
          //获取原始样本
          val orderDo = BaseOnHbaseMsg.getOrderList(status.parseStepSize, status.parseStartTime, false, numPartitions, params.sampleRatio, times, params.partSize, params.taskType, params.orderTimeRatio)
          // 查询原始数据
          if (orderDo._3 != null && orderDo._3.size > 1) {
            //特征编码
            val qual = sc.parallelize(orderDo._3).repartition(orderDo._1)

            val features = qual.mapPartitions { partitionOfRecords =>

              // Partitions are coded with sparceCode, the same coder runNew uses.
              val featureValueList: util.List[FeatureValue] = FeatureCoderApp.sparceCode(partitionOfRecords, 1.00, params.modelId.getIndex, params.taskType)
              println("featureValueList.size: " + featureValueList.size())
              featureValueList.toIterator

            }
            //所有特征去重
            val featureDistinct = features.distinct().collect().toList
            ////更新特征编码值
            FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex, params.taskType)
            FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)
            // 发送同步消息
            HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.modelId.getIndex)
            // 更新特征编码值
            val featureCodeList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeOfFields(params.modelId.getSparceIndex, featureDistinct, params.modelId.getIndex, params.taskType)
            if (AssertUtil.isNotEmpty(featureCodeList)) {
              val featureCodeRDD: RDD[FeatureValue] = sc.makeRDD(featureCodeList)
              println("featureCodeList.size: " + featureCodeList.size())
              HdfsBo.saveFeature(ss, featureCodeRDD, params.modelId.getSparceIndex, LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD))
            }
          }

          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
          status = lastStatus.copy(continues = status.continues)

      }
    }
  }


  /**
    * 特征编码后，另将原始样本写入hive表
    */
  def runNew(params: PSCoderParams, outputTableName: String): Unit = {
    val logger: Logger = Logger.getLogger(getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId.getIndex)
    val sc = ss.sparkContext

    var status = BaseOnHbaseMsg.RunStatusV2(0, null, trainStatus = false, continues = true, params.stepSize, null)
    var times: Int = 1

    while (status.continues) {
      val lastStatus = status
      try {
        status = BaseOnHbaseMsg.getCoderTrainStatusV2(params.delay, params.stepSize, status)
        if (status != null && status.trainStatus) {
          //获取原始样本
          val orderDo = BaseOnHbaseMsg.getOrderList(status.parseStepSize, status.parseStartTime, false, params.partNums, params.sampleRatio, times, params.partSize, params.taskType, params.orderTimeRatio)
          // 查询原始数据
          if (orderDo._3 != null && orderDo._3.length > 1) {
            //特征编码
            val qual = sc.parallelize(orderDo._3).repartition(orderDo._1)
            val features = qual.mapPartitions { partitionOfRecords =>
              val featureValueList: util.List[FeatureValue] = FeatureCoderApp.sparceCode(partitionOfRecords, 1.00, params.modelId.getIndex, params.taskType)
              featureValueList.toIterator
            }
            //所有特征去重
            val featureDistinct = features.distinct().collect().toList
            ////更新特征编码值
            FeatureCoderApp.denseCodeOfFields(params.modelId.getIndex, params.taskType)
            FeatureCoderApp.denseCodeOfModelList(params.modelId.getIndex, params.taskType)
            // 发送同步消息
            HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.modelId.getIndex)
            // 更新特征编码值
            val featureCodeList: util.List[FeatureValue] = FeatureCoderApp.sparceCodeOfFields(params.modelId.getSparceIndex, featureDistinct, params.modelId.getIndex, params.taskType)
            // This inner catch only prints a failed HDFS save, so the raw-sample Hive write and
            // the times increment still happen for this window; failures in any other step reach
            // the outer catch.
            try {
              if (AssertUtil.isNotEmpty(featureCodeList)) {
                val featureCodeRDD: RDD[FeatureValue] = sc.makeRDD(featureCodeList)
                HdfsBo.saveFeature(ss, featureCodeRDD, params.modelId.getSparceIndex, LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD))
              }
            } catch {
              case e: Exception =>
                println("save coder to hdfs failed" + e.toString)
            }

            //提取原始样本
            val rawFeatures = sc.parallelize(orderDo._3).repartition(orderDo._1).mapPartitions { partitionOfRecords =>
              // The same batch is parallelized and repartitioned a second time, and getRawSample
              // produces one string per raw sample in each partition.
              val featureValueList: util.List[String] = FeatureCoderApp.getRawSample(partitionOfRecords, 1.00, params.modelId.getIndex, params.taskType)
              featureValueList.toIterator
            }

            if (AssertUtil.isNotEmpty(rawFeatures)) {
              //              保存到hive表中
              import ss.implicits._
              // A single string column named raw_data; the insert below selects by position, so it
              // fills the table's only non-partition column, feature_id.
              val rawFeatureDf = rawFeatures.toDF("raw_data")
              // nanoTime keeps the view name distinct between rounds; the view is dropped once the
              // insert has run.
              val tmpTableName = "tmp_table_dpa_alg_" + System.nanoTime()
              rawFeatureDf.createOrReplaceTempView(tmpTableName)

              // if not exists leaves an existing table as it is, so its schema is not compared
              // with the incoming data.
              val sqlCreateTable = s"create table if not exists $outputTableName( feature_id string) partitioned by (dt string comment '') stored as orc "

              // Only the digits of the current time, formatted down to minutes, are kept, so
              // rounds within the same minute share one dt partition, and insert into appends to
              // it rather than replacing it.
              val dt = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM).replaceAll("[^\\d]", "")
              // Table names are spliced into the SQL text directly, so outputTableName must
              // already be a valid Hive table name.
              val sqlInsert = s"insert into $outputTableName partition(dt='$dt') select * from $tmpTableName"
              println("sql_create_table=" + sqlCreateTable)
              ss.sql(sqlCreateTable)
              println("sql_insert=" + sqlInsert)
              ss.sql(sqlInsert)
              ss.catalog.dropTempView(tmpTableName)
            } else {
              println("!!!!!!!empty data set")
              print(rawFeatures.take(1).toString())
            }
          }

          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
          status = lastStatus.copy(continues = status.continues)

      }
    }
  }
}
