/*
 * Builds deep-model training samples with Spark and optionally saves them to HDFS. The online
 * entry points loop for as long as BaseOnHbaseMsg.getSampleStatus reports that work should
 * continue, and each pass feeds its currentParseTime and spaceCnt into the next call. When a pass
 * reports trainStatus, the code splits a 10-minute window into second keys and spreads them over
 * parNums partitions. Each partition then loads orders through SampleBo, turns them into sample
 * strings and has SyncBo encode the features. The offline variant does one pass over a fixed
 * 60-minute window and then stops its SparkContext.
 */
package cn.com.talrevex.nezha.compute.biz.spark.deep

import cn.com.talrevex.nezha.compute.biz.bo.{HdfsBo, SampleBo, SyncBo}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatus
import cn.com.talrevex.nezha.compute.core.CollectionUtil
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

import scala.collection.JavaConversions._

/**
  *
  * 深度模型参数 spark版生成client
  */
object DeepModelParamsFromHbase {
  // Runs once, when the object is first initialised, and sets the "org" logger hierarchy (Spark,
  // Hadoop) to INFO for every entry point.
  Logger.getLogger("org").setLevel(Level.INFO)

  /**
   * Runs a CTR/CVR sample loop that is chosen by isCtr, with features encoded through
   * SyncBo.getFeatureCode. The loop does not return while getSampleStatus keeps reporting
   * continues.
   */
  def run_online(featureModelId: String
                 , onLineModelId: String
                 , parNums: Int
                 , isCtr: Boolean
                 , pathProfix: String
                 , isLocal: Boolean
                 , isSave: Boolean
                 , sampleRatio: Double
                 , isDisplayADs: Boolean
                 , delay: Int
                 , stepSize: Int
                 , posMin: Int): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val appName = s"dlm_params_hbase_fm_${featureModelId}om_${onLineModelId}"
    println(s"init spark context ...,appName= ${appName}")
    // A local[1] master is set for local runs. Otherwise the conf is rebuilt with no master, so
    // the master must come from the launch environment. The output-spec setting below applies to
    // whichever conf is kept.
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[1]")
    if (!isLocal) {
      sparkConf = new SparkConf().setAppName(appName)
    }
    // Turns off Spark's check that a Hadoop output directory does not already exist, so repeated
    // saves into the same model path are not rejected for that reason.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    val sc = new SparkContext(sparkConf)
    var status: RunStatus = RunStatus(0, null, false, true)
    var times = 1
    // The try/catch sits inside the loop, so a failed pass is only logged. If getSampleStatus
    // itself threw, status keeps its old value and the next pass retries with the same parse time.
    while (status.continues) {
      // 无论什么情况都会往下跑
      try {
        logger.info(s" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(delay, 10, status.currentParseTime, status.spaceCnt, posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          // Adjusts the sample ratio by the current hour. For hours 1 to 6 it is doubled, for
          // hours 12, 19 and 20 it is scaled by 0.75, and for every other hour, including 0, it is
          // unchanged. For example, a ratio of 0.1 gives 0.2 at 03, 0.075 at 19 and 0.1 at 00.
          val sr = if (hour.toInt > 0 && hour.toInt < 7) {
            sampleRatio * 2
          } else if (hour.toInt != 12 && hour.toInt != 19 && hour.toInt != 20) {
            sampleRatio
          } else {
            sampleRatio * 0.75
          }
          println(s"sampleRatio===${sr}")
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, 10)
          // The second keys of the window are spread over parNums partitions, so the order lookups
          // and feature encoding run in parallel on the executors.
          val intervalRdd = sc.parallelize(secondInterval).repartition(parNums)
          // Each partition collects its keys into a list, fetches the orders for those keys at
          // ratio sr, builds sample strings and encodes them. The work is lazy and runs only when
          // the save below is triggered.
          val deepSamples = intervalRdd.mapPartitions(partitionOfRecords => {
            val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
            val psSamples = SampleBo.getSampleStrByOrderIdList(isCtr, orders.toList)
            val deepSamples = SyncBo.getFeatureCode(onLineModelId, psSamples.toList)
            deepSamples.toIterator
          })

          // With isSave false no action is run on deepSamples, so the partition work above never
          // executes and the pass has no output.
          if (isSave) {
            val path = pathProfix + onLineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(s" sample generate job finished")
          times += 1
        }
      } catch {
        case e: Exception => {
          logger.error(e)
        }
      }
    }

  }

  /**
   * Does the same as the run_online above, but when isBcvr is set it also adds bcvr samples taken
   * from the preceding 10-minute window.
   */
  def run_online(featureModelId: String
                 , onLineModelId: String
                 , parNums: Int
                 , isCtr: Boolean
                 , pathProfix: String
                 , isLocal: Boolean
                 , isSave: Boolean
                 , sampleRatio: Double
                 , isDisplayADs: Boolean
                 , delay: Int
                 , stepSize: Int
                 , posMin: Int
                 , isBcvr: Boolean): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val appName = s"dlm_params_hbase_fm_${featureModelId}om_${onLineModelId}"
    println(s"init spark context ...,appName= ${appName}")
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[1]")
    if (!isLocal) {
      sparkConf = new SparkConf().setAppName(appName)
    }
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    val sc = new SparkContext(sparkConf)
    var status: RunStatus = RunStatus(0, null, false, true)
    var times = 1
    while (status.continues) {
      // 无论什么情况都会往下跑
      try {
        logger.info(s" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(delay, 10, status.currentParseTime, status.spaceCnt, posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if (hour.toInt > 0 && hour.toInt < 7) {
            sampleRatio * 2
          } else if (hour.toInt != 12 && hour.toInt != 19 && hour.toInt != 20) {
            sampleRatio
          } else {
            sampleRatio * 0.75
          }
          println(s"sampleRatio===${sr}")
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, 10)
          val intervalRdd = sc.parallelize(secondInterval).repartition(parNums)
          // A var so that the bcvr samples can be unioned into it below.
          var deepSamples = intervalRdd.mapPartitions(partitionOfRecords => {
            val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
            val pSamples = SampleBo.getSampleStrByOrderIdList(isCtr, orders.toList)
            val pDeepSamples = SyncBo.getFeatureCode(onLineModelId, pSamples.toList)
            pDeepSamples.toIterator
          })
          if (isBcvr) {
            // bcvr 样本取前一个10分钟窗口
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -10)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, 10)
            val bcvrIntervalRdd = sc.parallelize(secondInterval2).repartition(parNums)
            val deepSamples2 = bcvrIntervalRdd.mapPartitions(partitionOfRecords => {
              val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
              // Bcvr sample strings are built without isCtr, so this branch ignores the CTR/CVR
              // choice.
              val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
              val pDeepSamples = SyncBo.getFeatureCode(onLineModelId, pSamples.toList)
              pDeepSamples.toIterator
            })
            // Spark's union appends the two RDDs without removing duplicates, and its partition
            // count is the sum of both inputs.
            deepSamples = deepSamples.union(deepSamples2)
          }

          if (isSave) {
            val path = pathProfix + onLineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(s" sample generate job finished")
          times += 1
        }
      } catch {
        case e: Exception => {
          logger.error(e)
        }
      }
    }
  }

  /**
   * Runs the online loop for a single subType. Features are encoded through
   * SyncBo.getFeatureCodeMoe with that subType, and subType is added to both the app name and the
   * output directory.
   */
  def run_moe_sample_online(featureModelId: String
                            , onLineModelId: String
                            , parNums: Int
                            , isCtr: Boolean
                            , pathProfix: String
                            , isLocal: Boolean
                            , isSave: Boolean
                            , sampleRatio: Double
                            , isDisplayADs: Boolean
                            , delay: Int
                            , stepSize: Int
                            , posMin: Int
                            , isBcvr: Boolean
                            , subType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    // Appending subType keeps the application names distinct when several subTypes run for the
    // same models.
    val appName = s"dlm_params_hbase_fm_${featureModelId}om_${onLineModelId}${subType}"
    println(s"init spark context ...,appName= ${appName}")
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[1]")
    if (!isLocal) {
      sparkConf = new SparkConf().setAppName(appName)
    }
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    val sc = new SparkContext(sparkConf)
    var status: RunStatus = RunStatus(0, null, false, true)
    var times = 1
    while (status.continues) {
      // 无论什么情况都会往下跑
      try {
        logger.info(s" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(delay, 10, status.currentParseTime, status.spaceCnt, posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if (hour.toInt > 0 && hour.toInt < 7) {
            sampleRatio * 2
          } else if (hour.toInt != 12 && hour.toInt != 19 && hour.toInt != 20) {
            sampleRatio
          } else {
            sampleRatio * 0.75
          }
          println(s"sampleRatio===${sr}")
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, 10)
          val intervalRdd = sc.parallelize(secondInterval).repartition(parNums)
          var deepSamples = intervalRdd.mapPartitions(partitionOfRecords => {
            val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
            val pSamples = SampleBo.getSampleStrByOrderIdList(isCtr, orders.toList)
            val pDeepSamples = SyncBo.getFeatureCodeMoe(onLineModelId, pSamples.toList, subType)
            pDeepSamples.toIterator
          })
          if (isBcvr) {
            // bcvr 样本取前一个10分钟窗口
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -10)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, 10)
            val bcvrIntervalRdd = sc.parallelize(secondInterval2).repartition(parNums)
            val deepSamples2 = bcvrIntervalRdd.mapPartitions(partitionOfRecords => {
              val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
              val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
              val pDeepSamples = SyncBo.getFeatureCodeMoe(onLineModelId, pSamples.toList, subType)
              pDeepSamples.toIterator
            })
            deepSamples = deepSamples.union(deepSamples2)
          }

          if (isSave) {
            // The output directory is pathProfix, then onLineModelId, then subType, then a slash.
            // For example, "/s/", "m1" and "_a" give "/s/m1_a/".
            val path = pathProfix + onLineModelId + subType + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(s" sample generate job finished")
          times += 1
        }
      } catch {
        case e: Exception => {
          logger.error(e)
        }
      }
    }
  }

  /**
   * Runs a single pass with no status polling. It builds only bcvr samples for one subType over a
   * 60-minute window, then stops the context. isCtr, isLocal, delay, stepSize, posMin and isBcvr
   * do not affect the result.
   */
  def run_moe_sample_offline(featureModelId: String
                             , onLineModelId: String
                             , parNums: Int
                             , isCtr: Boolean
                             , pathProfix: String
                             , isLocal: Boolean
                             , isSave: Boolean
                             , sampleRatio: Double
                             , isDisplayADs: Boolean
                             , delay: Int
                             , stepSize: Int
                             , posMin: Int
                             , isBcvr: Boolean
                             , subType: String): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val appName = s"dlm_params_hbase_fm_${featureModelId}om_${onLineModelId}${subType}"
    println(s"init spark context ...,appName= ${appName}")
    // No master is set here, so the launch environment must supply one, even for local runs.
    val sparkConf = new SparkConf().setAppName(appName)
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    val sc = new SparkContext(sparkConf)
    try {
      logger.info(s" sample generate job start")
      val hour = DateUtil.getCurrentTime(DateStyle.HH)
      // Applies the same hour-based ratio rule as the online loops, using the hour at which the
      // job starts.
      val sr = if (hour.toInt > 0 && hour.toInt < 7) {
        sampleRatio * 2
      } else if (hour.toInt != 12 && hour.toInt != 19 && hour.toInt != 20) {
        sampleRatio
      } else {
        sampleRatio * 0.75
      }
      println(s"sampleRatio===${sr}")
      // Truncates the current time to the start of the hour by appending ":00" to the
      // hour-precision timestamp.
      val currentParseTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH) + ":00"
      // 从整点往前70分钟起取60分钟的区间
      val bcvrParseTime = SampleBo.getTimeMinuteAdd(currentParseTime, -70)
      val secondInterval = SampleBo.getMinuteSecondInterval(bcvrParseTime, 60)
      val intervalRdd = sc.parallelize(secondInterval).repartition(parNums)
      val deepSamples = intervalRdd.mapPartitions(partitionOfRecords => {
        val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
        val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
        val pDeepSamples = SyncBo.getFeatureCodeMoe(onLineModelId, pSamples.toList, subType)
        pDeepSamples.toIterator
      })

      if (isSave) {
        val path = pathProfix + onLineModelId + subType + "/"
        HdfsBo.deepSampleSave(deepSamples, 5, path)
      }
      logger.info(s" sample generate job finished")
    } catch {
      case e: Exception => {
        logger.error(e)
      }
    }
    // Runs after the try/catch, so the context is stopped even when the pass fails.
    sc.stop()
  }
}
