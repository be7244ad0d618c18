/*
 * Drives a polling loop of Spark jobs that compute statistics and control models, one loop per
 * entry method: run does the whole pipeline, and each other method repeats only a slice of it.
 * Every method builds its own SparkSession, seeds a RunStatus from params.startTime, and asks
 * BaseOnHbaseMsg.getStatStatus for the next status on each pass. Work is done only when the
 * returned status has trainStatus set, and the loop ends once a status comes back with continues
 * false. Worker lists and group lists from BaseOnHbaseMsg are spread over params.workerNums
 * partitions and handed to StatApp on the executors, while model merging and Hive reads run on the
 * driver.
 */
package cn.com.talrevex.nezha.compute.biz.spark.stat

import cn.com.talrevex.nezha.compute.biz.app.StatApp
import cn.com.talrevex.nezha.compute.biz.bo.HdfsBo
import cn.com.talrevex.nezha.compute.biz.params.StatParams
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.utils.hive.HiveUtil
import org.apache.log4j.{Level, Logger}

object StatBasedOnHbaseMsg {

  // This runs once, when the object is first used, and sets INFO on the whole cn.com.talrevex.nezha
  // logger tree, not only this class.
  Logger.getLogger("cn.com.talrevex.nezha").setLevel(Level.INFO)
  val logger = Logger.getLogger(this.getClass)

  //  统计
  def run(params: StatParams): Unit = {
    // Full pipeline: near-line stats, worker merges, hour and history merges, an optional Hive
    // offline pass, training, the driver-side model merge and, when isSync is set, a sync message.
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    // The seed status is read only by the first getStatStatus call, through its currentParseTime
    // and spaceCnt; after that each pass feeds the previous result back in.
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    // If anything inside the try throws, including getStatStatus itself, status keeps its old
    // value, so the next pass asks again with the same parse time and counters.
    while (status.continues) {
      try {
        logger.info(s"${params}")
        // params.delay, stepSize and posMin are handed on unchanged; whether a round is due and
        // when the loop stops is decided inside getStatStatus.
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
          val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)
          val groupAdListContainSlotAndTrade = BaseOnHbaseMsg.getGroupListWithSlotAndTrade(params.groupNums)
          // Every stage below runs twice, once for currentParseTime and once for this time,
          // shifted by -30 through getTimeAdd.
          val historyParseTime = BaseOnHbaseMsg.getTimeAdd(status.currentParseTime, -30)
          println("historyParseTime:" + historyParseTime)
          // foreachPartition is a Spark action, so the driver waits until all partitions finish
          // before starting the next stage. This keeps the stages in strict order, and the merges
          // see finished near-line results. repartition spreads the worker list over
          // params.workerNums partitions.
          sc.parallelize(workerList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.statNearLine(partitionOfRecords, params.adType, status.currentParseTime, params.stepSize, params.groupNums, params.workerNums, params.isSync)
            }
          }
          sc.parallelize(workerList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.statNearLine(partitionOfRecords, params.adType, historyParseTime, params.stepSize, params.groupNums, params.workerNums, params.isSync)
            }
          }
          // The merge stages use the group list that carries slot and trade, not the plain one
          // used later for training.
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatWorker(status.currentParseTime, partitionOfRecords, params.workerNums, params.isSync)
            }
          }
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatWorker(historyParseTime, partitionOfRecords, params.workerNums, params.isSync)
            }
          }
          // The current-hour merge runs only for currentParseTime, and the history merge below
          // runs only for historyParseTime.
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatCurrentHour(status.currentParseTime, partitionOfRecords, params.isSync)
            }
          }
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatHistory(historyParseTime, partitionOfRecords, params.isSync)
            }
          }
          // A null result means no mark was found for this time, and the offline step is skipped
          // for this round; so is it when the run has no query.
          val dt = StatApp.hiveSyncHasMark(status.currentParseTime)
          // Both the mark and the query text must be present; otherwise the offline pass is
          // skipped and the round goes on to training.
          if (dt != null && params.sql != null) {
            println(dt.isEmpty)
            // A closing single quote is appended, so params.sql is expected to end just inside a
            // quoted literal. For example, a query ending in dt=' and the mark M give a query
            // ending in dt='M'.
            val sql_ = s"${params.sql}${dt}'"
            println(s"sql=${sql_}")
            // toLocalIterator pulls the Hive rows to the driver one partition at a time, so
            // statOffLine runs on the driver and not on the executors.
            val rowRDD = HiveUtil.select(sql_, ss)
            StatApp.statOffLine(rowRDD.toLocalIterator, status.currentParseTime, params.groupNums, params.isSync)
          }

          // Training is spread over the plain group list and uses modelId, after all stats for
          // this round have been merged.
          sc.parallelize(groupAdList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.train(status.currentParseTime, partitionOfRecords, params.modelId, params.isSync)
            }
          }
          // Runs on the driver after every training partition has finished.
          StatApp.mergeControlModel(params.groupNums, params.modelId, params.isSync)
          if (params.isSync) {
            // Builds a one-element RDD holding the current parse time and passes it to HdfsBo
            // together with the model id.
            HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.currentParseTime)), params.modelId)
          }
          times += 1
        }
      } catch {
        case ex: Exception => {
          // A failed round is only logged and the loop keeps polling. log4j's error(Object) logs
          // the exception's toString, not its stack trace.
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Same polling loop as run, but each due round only runs the near-line stats for
   * currentParseTime. The lists and historyParseTime are built, but only workerList is used.
   */
  def runCurrent(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(s"${params}")
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
          val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)
          val groupAdListContainSlotAndTrade = BaseOnHbaseMsg.getGroupListWithSlotAndTrade(params.groupNums)
          val historyParseTime = BaseOnHbaseMsg.getTimeAdd(status.currentParseTime, -30)
          println("historyParseTime:" + historyParseTime)
          sc.parallelize(workerList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.statNearLine(partitionOfRecords, params.adType, status.currentParseTime, params.stepSize, params.groupNums, params.workerNums, params.isSync)
            }
          }

          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Same polling loop, but each due round only trains over the group list and then merges the
   * control model on the driver. No stats are computed or merged first.
   */
  def runTrain(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(s"${params}")
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
          val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)
          val groupAdListContainSlotAndTrade = BaseOnHbaseMsg.getGroupListWithSlotAndTrade(params.groupNums)
          sc.parallelize(groupAdList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.train(status.currentParseTime, partitionOfRecords, params.modelId, params.isSync)
            }
          }
          StatApp.mergeControlModel(params.groupNums, params.modelId, params.isSync)
          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Same polling loop, but each due round only calls mergeControlModel on the driver. The lists
   * are built but no Spark job is started.
   */
  def runSync(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(s"${params}")
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
          val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)
          val groupAdListContainSlotAndTrade = BaseOnHbaseMsg.getGroupListWithSlotAndTrade(params.groupNums)
          StatApp.mergeControlModel(params.groupNums, params.modelId, params.isSync)
          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Near-line stats and worker merge for currentParseTime, then mergeStatHistory for that same
   * time. run passes historyParseTime to mergeStatHistory instead.
   */
  def runHistory(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(s"${params}")
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
          val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)
          val groupAdListContainSlotAndTrade = BaseOnHbaseMsg.getGroupListWithSlotAndTrade(params.groupNums)
          sc.parallelize(workerList).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.statNearLine(partitionOfRecords, params.adType, status.currentParseTime, params.stepSize, params.groupNums, params.workerNums, params.isSync)
            }
          }
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatWorker(status.currentParseTime, partitionOfRecords, params.workerNums, params.isSync)
            }
          }
          sc.parallelize(groupAdListContainSlotAndTrade).repartition(params.workerNums).foreachPartition {
            partitionOfRecords => {
              StatApp.mergeStatHistory(status.currentParseTime, partitionOfRecords, params.isSync)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Same polling loop, but each due round only calls resetControlModel with modelId and groupNums,
   * and no lists or Spark jobs are built.
   */
  def runReset(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(s"${params}")
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          StatApp.resetControlModel(params.modelId, params.groupNums, params.isSync)
          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }

  /**
   * Runs only the Hive offline pass of run. params are logged once before the loop, not on every
   * pass, and the lists are built once up front. A round is skipped only when the mark is null;
   * params.sql is concatenated without the null check that run does.
   */
  def runOffLine(params: StatParams): Unit = {
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.modelId)
    val sc = ss.sparkContext
    logger.info(s"${params}")
    var status = new BaseOnHbaseMsg.RunStatus(0, params.startTime, false, true)
    var times = 1
    val workerList = BaseOnHbaseMsg.getWorkerList(params.workerNums)
    val groupAdList = BaseOnHbaseMsg.getGroupList(params.groupNums)

    while (status.continues) {
      try {
        status = BaseOnHbaseMsg.getStatStatus(params.delay, params.stepSize, status.currentParseTime, status.spaceCnt, params.posMin)
        if (status != null && status.trainStatus) {
          val dt = StatApp.hiveSyncHasMark(status.currentParseTime)
          if (dt != null) {
            println(dt.isEmpty)
            val sql_ = s"${params.sql}${dt}'"
            println(s"sql=${sql_}")
            val rowRDD = HiveUtil.select(sql_, ss)
            // The same driver-side path as in run: the rows come back through toLocalIterator, and
            // statOffLine processes them for the current parse time.
            StatApp.statOffLine(rowRDD.toLocalIterator, status.currentParseTime, params.groupNums, params.isSync)
          }
          times += 1
        }
      } catch {
        case ex: Exception => {
          logger.error(ex)
        }
      }
    }
  }


}
