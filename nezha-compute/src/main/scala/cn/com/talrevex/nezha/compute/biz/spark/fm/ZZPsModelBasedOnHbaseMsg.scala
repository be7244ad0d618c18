/*
 * Runs an endless Spark loop that trains a parameter-server model on successive time windows of
 * order ids read through SampleBo. Each pass asks a status function whether the next window is old
 * enough. If it is, the pass fetches and samples that window's orders, repartitions them, and
 * trains each partition with ModelBo. It then syncs the model and optionally sends a sync message.
 * run uses the local RunStatus and getTrainStatus; run2 uses RunStatusV2 and can add a second,
 * delayed window whose orders are tagged true in OrderDo. The status value and the times counter
 * carry state across passes; the loop ends when status.continues turns false.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo
import cn.com.talrevex.nezha.compute.biz.params.{PSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatusV2
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

object ZZPsModelBasedOnHbaseMsg {

  // Raises every "org" logger to ERROR when the object initializes, so INFO and WARN output from
  // Spark and Hadoop is dropped.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * spaceCnt counts consecutive polls without training, parseStartTime is the next window start as
   * a YYYY_MM_DD_HH_MM string, parseStepSize is the window length in minutes, and continues stops
   * the loop once false.
   */
  case class RunStatus(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2)

  def run(params: PSModelParams): Unit = {

    val logger = Logger.getLogger(getClass)

    val sc = getSparkConf(params.isLocal, params.model.getIndex())

    // A null start makes the first getTrainStatus call anchor the window at the current minute
    // minus delay.
    var status = new RunStatus(0, null, false, true, params.stepSize)

    var times = 1

    while (status.continues) {
      try {
        // This call may sleep before returning; when trainStatus is false the loop simply polls
        // again.
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Fewer than two orders skips training and sync, but times is still incremented below.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex())
            // The batch size is derived from the partition count chosen by getOrderList, so both
            // come from the same sampling decision.
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            // Each of the orderDo._1 partitions trains ModelBo on its own slice of order ids.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(it => ModelBo.runOnMsgZZ(params.model, it, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              // The sync message carries the start time of the window just trained.
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex())
            }
          }
          times = times + 1
        }
      } catch {
        // The status is assigned before the failing work, so a window that throws is logged and
        // skipped, not retried.
        case e: Exception => logger.error(e)
      }
    }
  }

  def run2(params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(PsModelBasedOnHbaseMsg.getClass)

    val sc = getSparkConf(params.isLocal, params.model.getIndex())

    var status = new RunStatusV2(0, null, false, true, params.stepSize, null)

    var times = 1

    while (status.continues) {
      try {
        status = BaseOnHbaseMsg.getTrainStatusV2(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus) {

          val orderDo = getOrderList(params.isBCvr,params.bcvrDelayDelta,status, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex())
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(it => ModelBo.runOnMsgZZBcvr(params.model, it, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex())
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Orders from the main window are tagged false; when isBcvr is set, orders from the window at
   * bcvrParseStartTime, of the same step size, are appended and tagged true.
   */
  def getOrderList(isBcvr: Boolean, bcvrDelay: Int, status: RunStatusV2, isDisplayAds: Boolean,
                   partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[OrderDo]) = {
    var orderIds: Array[OrderDo] = Array()

    val secondInterval1 = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    val orderIdsR1 = SampleBo.getZZOrderList(secondInterval1, isDisplayAds)
    if(orderIdsR1!=null){
      orderIds  =  orderIds ++ orderIdsR1.map(x => new OrderDo(x, false))
    }
    if(isBcvr){
      val secondInterval2 = SampleBo.getMinuteSecondInterval(status.bcvrParseStartTime, status.parseStepSize)
      val orderIdsR2 = SampleBo.getZZOrderList(secondInterval2, isDisplayAds)
      if(orderIdsR2!=null){
        orderIds  =  orderIds ++ orderIdsR2.map(x => new OrderDo(x, true))
      }
    }

    var partNumsR = partNums
    var sampleRatioR = sampleRatio
    // At most 100 orders are returned unsampled with the caller's partNums and sampleRatio.
    if (orderIds != null && orderIds.length > 100) {
      println(s"origin, orderSize =${orderIds.length} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // With dynamicPartNums, training passes 1 to 9 use one partition; from pass 10 TrainOpt
        // sizes partitions from the order count and partSize.
        if (times < 10) {
          partNumsR = 1
        } else {
          partNumsR = TrainOpt.getParNums(partNums, orderIds.length, limitPerPart)
        }
        sampleRatioR = TrainOpt.getSampleRatio(partNumsR, orderIds.length, limitPerPart)
      }
      // Each order is kept independently with probability sampleRatioR, so 1000 orders at 0.5
      // leave about 500, varying per run; a ratio of 1 or more keeps all.
      orderIds = orderIds.filter(x => {
        Math.random() < sampleRatioR
      })
    }
    println(s"final, orderSize =${orderIds.length} , sampleRatio =${sampleRatioR},partNums = ${partNumsR} ")
    (partNumsR, sampleRatioR, orderIds)
  }

  /**
   * Same sampling as the OrderDo variant, but over one window of plain ids, with a threshold of 50
   * and a null list turned into an empty array.
   */
  def getOrderList(bcvrDelay: Int, status: RunStatus,
                   isDisplayAds: Boolean,
                   partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[String]) = {
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getZZOrderList(secondInterval, isDisplayAds)
    if (orderIds == null) orderIds = Array[String]()
    var partNumsR = partNums
    var sampleRatioR = sampleRatio
    if (orderIds != null && orderIds.length > 50) {
      println(s"origin, orderSize =${orderIds.length} ")

      val limitPerPart = partSize

      if (dynamicPartNums) {
        if (times < 10) {
          partNumsR = 1
        } else {
          partNumsR = TrainOpt.getParNums(partNums, orderIds.length, limitPerPart)
        }
        sampleRatioR = TrainOpt.getSampleRatio(partNumsR, orderIds.length, limitPerPart)
      }
      orderIds = orderIds.filter(x => {
        Math.random() < sampleRatioR
      })
    }
    println(s"final, orderSize =${orderIds.length} , sampleRatio =${sampleRatioR},partNums = ${partNumsR} ")
    (partNumsR, sampleRatioR, orderIds)
  }

  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    val sparkConf = if (isLocal) {
      // local[3] runs Spark in-process with three worker threads.
      new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      new SparkConf().setAppName(appName)
    }
    // Turns off the check that fails writes into an existing output directory.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
   * The next start is the last start plus the last step, or now minus delay on the first call.
   * delayRT is the number of minutes from that start to now. Example with delay 5: delayRT 3 gives
   * sleepTime 2, a 40-second sleep, and no training; delayRT 5 trains with defStepSize; delayRT 8
   * trains with defStepSize + 1 to catch up.
   */
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")
    var currentContinues = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    Thread.sleep(1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    }
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Capping at delay bounds the sleep when delayRT is negative, that is, when the start lies in
    // the future.
    val sleepTime = scala.math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 1
    } else {
      defStepSize
    }
    var currentTrainStatus = false
    var currentSpaceCnt = lastRunStatus.spaceCnt
    if (delayRT >= delay) {
      currentTrainStatus = true
    }
    if (currentTrainStatus) {
      println(s"currentTime=$currentTime" +
        s",lastParseStartTime=${lastRunStatus.parseStartTime}" +
        s",currentParseStartTime=$currentParseStartTime" +
        s",currentParseStepSize=$currentParseStepSize" +
        s",delayRT=$delayRT ")
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=$currentTime" +
        s",lastParseStartTime=${lastRunStatus.parseStartTime}" +
        s",currentParseStartTime=null" +
        s",currentParseStepSize=null" +
        s",delayRT=$delayRT " +
        s"sleep=$sleepTime ")
      // Keeping the old start and step makes the next call recompute the same window instead of
      // skipping it.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    // The check uses the count before this poll's update, so after more than compute.maxIdlePolls
    // idle polls (1000 by default) the loop stops even if this poll trains.
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println("calculate train status end " + status)
    status
  }

}
