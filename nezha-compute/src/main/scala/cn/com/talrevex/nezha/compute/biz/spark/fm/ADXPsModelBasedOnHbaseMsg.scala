/*
 * Runs endless, minute-windowed training loops for parameter-server models over order ids fetched
 * through SampleBo. Each loop creates one SparkContext, then repeatedly asks getTrainStatus
 * whether the next window is old enough to train on. When it is, getOrderList loads and
 * down-samples that window's ids. The ids are then spread over Spark partitions, and each
 * partition is handed to a ModelBo training routine before SyncBo syncs the model. The RunStatus
 * value returned by each poll is fed into the next one, chaining windows and counting idle polls
 * until the loop stops.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

import scala.math.min

object ADXPsModelBasedOnHbaseMsg {

  // Runs once when the object is first used, raising every logger under the org package to ERROR
  // so the per-poll println output is not buried.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * State carried between polls: spaceCnt counts consecutive idle polls, parseStartTime is the
   * start of the current window (null before the first one), trainStatus says whether this poll
   * should train, continues ends the loop when false, and parseStepSize is the window length in
   * minutes.
   */
  case class RunStatus(spaceCnt: Int,
                       parseStartTime: String,
                       trainStatus: Boolean,
                       continues: Boolean,
                       parseStepSize: Int = 2
                      )

  def run(params: PSFMModelParams): Unit = {

    val logger: Logger = Logger.getLogger(this.getClass)
    // One SparkContext is shared by every iteration of this loop.
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(
      spaceCnt = 0,
      parseStartTime = null,
      trainStatus = false,
      continues = true,
      parseStepSize = params.stepSize
    )
    var times = 1

    while (status.continues) {

      try {

        // The status is replaced before any training work, so if a later step throws, the next
        // poll still moves on to the following window.
        status = getTrainStatus(params.delay, params.stepSize, status)

        if (status.trainStatus) {

          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio,
            params.dynamicPartNums, times, params.partSize)

          // A window needs at least two ids to train; a null or one-id window skips training and
          // syncing but still counts toward times.
          if (orderDo._3 != null && orderDo._3.length > 1) {

            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            // The batch size is derived from the partition count chosen by getOrderList and the
            // model's configured batch size.
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)

            // Spreads the ids over orderDo._1 partitions, and each partition trains on its own
            // records inside an executor.
            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgADX(
                  params.model,
                  partitionOfRecords,
                  params.isReplay,
                  orderDo._1,
                  batchSize
                )
              })

            // Syncing runs on the driver only after every partition has finished, because
            // foreachPartition blocks until the job completes.
            SyncBo.syncADXModel(params.model, params.isSync)
            if (params.isSync)
              // Sends the window start as a one-element RDD so the sync message is tagged with the
              // window that was just trained.
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }

          times += 1

        }

      } catch {
        // Errors are logged and swallowed, so one failed window never ends the loop; only
        // getTrainStatus can stop it.
        case e: Exception => logger.error(e)
      }
    }

  }

  def run_online_adx(params: PSFMModelParams): Unit = {

    val logger: Logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(
      spaceCnt = 0,
      parseStartTime = null,
      trainStatus = false,
      continues = true,
      parseStepSize = params.stepSize
    )
    var times = 1

    while (status.continues) {

      try {

        status = getTrainStatus(params.delay, params.stepSize, status)

        if (status.trainStatus) {

          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio,
            params.dynamicPartNums, times, params.partSize)

          if (orderDo._3 != null && orderDo._3.length > 1) {

            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            // Unlike run, this variant fixes the batch size at 1024 whatever the partition count.
            val batchSize = 1024

            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgADX(
                  params.model,
                  partitionOfRecords,
                  params.isReplay,
                  orderDo._1,
                  batchSize
                )
              })

            SyncBo.syncADXModel(params.model, params.isSync)
            if (params.isSync)
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }

          times += 1

        }

      } catch {
        case e: Exception => logger.error(e)
      }
    }

  }

  def runReg(params: PSFMModelParams): Unit = {

    val logger: Logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(
      spaceCnt = 0,
      parseStartTime = null,
      trainStatus = false,
      continues = true,
      parseStepSize = params.stepSize
    )
    var times = 1

    while (status.continues) {

      try {

        status = getTrainStatus(params.delay, params.stepSize, status)

        if (status.trainStatus) {

          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio,
            params.dynamicPartNums, times, params.partSize)

          if (orderDo._3 != null && orderDo._3.length > 1) {

            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)

            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                // Same loop as run, but it trains through runOnMsgADXReg and then syncs through
                // SyncBo.syncModel.
                ModelBo.runOnMsgADXReg(
                  params.model,
                  partitionOfRecords,
                  params.isReplay,
                  orderDo._1,
                  batchSize
                )
              })

            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync)
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }

          times += 1

        }

      } catch {
        case e: Exception => logger.error(e)
      }
    }

  }

  def runPd(params: PSFMModelParams): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(
      spaceCnt = 0,
      parseStartTime = null,
      trainStatus = false,
      continues = true,
      parseStepSize = params.stepSize
    )
    var times = 1

    while (status.continues) {

      try {

        status = getTrainStatus(params.delay, params.stepSize, status)

        if (status.trainStatus) {

          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio,
            params.dynamicPartNums, times, params.partSize)

          if (orderDo._3 != null && orderDo._3.length > 1) {

            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)

            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                // Same loop as run, but each partition trains through runOnMsgADXPd.
                ModelBo.runOnMsgADXPd(
                  params.model,
                  partitionOfRecords,
                  params.isReplay,
                  orderDo._1,
                  batchSize
                )
              })

            SyncBo.syncADXModel(params.model, params.isSync)
            if (params.isSync)
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }

          times += 1

        }

      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Returns (partition count, sample ratio, ids) for the window that starts at
   * status.parseStartTime and spans status.parseStepSize minutes. With 50 or fewer ids, or none,
   * the partNums and sampleRatio passed in come back unchanged and nothing is sampled.
   */
  def getOrderList(bcvrDelay: Int,
                   status: RunStatus,
                   isDisplayAds: Boolean,
                   partNums: Int,
                   sampleRatio: Double,
                   dynamicPartNums: Boolean,
                   times: Int,
                   partSize: Int): (Int, Double, Array[String]) = {
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getADXOrderList(
      secondInterval,
      isDisplayAds
    )

    var partNumsR = partNums
    var sampleRatioR = sampleRatio
    if (orderIds != null && orderIds.length > 50) {
      println("origin, orderSize =" + orderIds.length + " ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // In dynamic mode the first nine trained windows use a single partition; after that
        // TrainOpt sizes the partitions from the id count and partSize.
        if (times < 10) {
          partNumsR = 1
        } else {
          partNumsR = TrainOpt.getParNums(partNums, orderIds.length, limitPerPart)
        }
        // The ratio is recomputed from the chosen partition count, so it overrides the sampleRatio
        // argument only in dynamic mode.
        sampleRatioR = TrainOpt.getSampleRatio(partNumsR, orderIds.length, limitPerPart)
      }
      // random down-sampling of the order ids
      orderIds = orderIds.filter(_ => math.random < sampleRatioR)
    }
    println("final, orderSize =" + (if (orderIds == null) 0 else orderIds.length) + " , sampleRatio =" + sampleRatioR + ",partNums = " + partNumsR + " ")
    (partNumsR, sampleRatioR, orderIds)
  }

  /**
   * Builds a new context on each call; local mode uses three local threads.
   */
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    var sparkConf = new SparkConf()
    if (isLocal) {
      sparkConf.setAppName(appName).setMaster("local[3]")
    } else {
      sparkConf.setAppName(appName)
    }
    // Turns off Spark's check that a Hadoop output path must not already exist, so repeated writes
    // to the same path do not fail.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
   * Waits until the next window is at least delay minutes old, then decides whether to train it.
   * Example with delay 5: a gap of 3 minutes means a sleep of min(2, 5) × 20 = 40 seconds and no
   * training; a gap of 6 means training with a step of defStepSize + 1.
   */
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {

    var currentContinues = true
    var currentParseStartTime: String = null
    var currentParseStepSize: Int = 0
    var currentTrainStatus = false
    var currentSpaceCnt = 0
    println("calculate train status start")
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    Thread.sleep(1 * 1000)

    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    // The first window starts delay minutes before now; each later window starts one step after
    // the previous start.
    currentParseStartTime = if (lastRunStatus.parseStartTime == null) SampleBo.getTimeMinuteAdd(currentTime, -1 * delay) else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    val sleepTime = min(delay - delayRT, delay)
    if (delayRT < delay) {
      // Sleeps twenty seconds for each minute still missing, so a window usually needs several
      // polls before it is old enough.
      Thread.sleep(20 * 1000 * sleepTime)
    }

    // When the loop has fallen behind, windows grow by one minute so the loop catches up with the
    // clock.
    currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 1
    } else {
      defStepSize
    }

    if (delayRT >= delay) {
      currentTrainStatus = true
    }
    if (currentTrainStatus) {
      println("currentTime=" + currentTime + ",lastParseStartTime=" + lastRunStatus.parseStartTime + ",currentParseStartTime=" + currentParseStartTime + ",currentParseStepSize=" + currentParseStepSize + ",delayRT=" + delayRT + " ")
      currentSpaceCnt = 0
    } else {
      println("currentTime=" + currentTime + ",lastParseStartTime=" + lastRunStatus.parseStartTime + ",currentParseStartTime=null" + ",currentParseStepSize=null" + ",delayRT=" + delayRT + " " + "sleep=" + sleepTime + " ")
      // An idle poll keeps the old start and step, so the same window is tried again next time.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }

    // Uses the previous spaceCnt, so the loop stops one poll after the idle count passes
    // compute.maxIdlePolls (default 1000).
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val status = RunStatus(
      spaceCnt = currentSpaceCnt,
      parseStartTime = currentParseStartTime,
      trainStatus = currentTrainStatus,
      continues = currentContinues,
      parseStepSize = currentParseStepSize
    )
    println("calculate train status end " + status)
    status
  }

}
