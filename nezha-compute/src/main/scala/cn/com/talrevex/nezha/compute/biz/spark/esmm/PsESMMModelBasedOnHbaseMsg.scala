/*
 * Runs a long-lived incremental training loop on one SparkContext that works through time windows
 * of order ids. Each pass calls getTrainStatus to pick the next window, waiting until it lies at
 * least delay minutes in the past. If the window is ready, getOrderList fetches and samples its
 * ids and picks a partition count. The ids are then spread over Spark partitions for a ModelBo
 * training routine, after which the model is synced. The run variants differ only in which ModelBo
 * and SyncBo calls they make; the loop ends once the idle-poll count passes a configured limit.
 */
package cn.com.talrevex.nezha.compute.biz.spark.esmm

import cn.com.talrevex.nezha.compute.biz.bo.{HdfsBo, ModelBo, SampleBo, SyncBo, TrainOpt}
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.params._
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

import scala.math._

object PsESMMModelBasedOnHbaseMsg {

  // Runs when the object is first initialized and suppresses everything below ERROR from loggers
  // under the org package, which covers Spark's own logging.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * Loop state passed from one getTrainStatus call to the next: the count of consecutive polls
   * with no trainable window, the start of the window (minute precision), whether this pass
   * trains, whether to keep looping, and the window length in minutes.
   */
  case class RunStatus(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2)

  /**
   * Variant for the model's CTR part: hyperparameters come from getCtrModel's ps index, mtype is
   * passed through to training and sync, and no minimum batch size is applied.
   */
  def run(params: PSESMMModelParams, mtype: Int): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    // A null start tells getTrainStatus to begin at the current time minus delay.
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        // The status advances before training, so if training below throws, the catch only logs
        // and the next pass moves on to the following window instead of retrying this one.
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Null, empty and single-id windows are skipped, but times still counts them as a pass.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getCtrModel.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            // Repartitions to the count chosen by getOrderList, and each partition trains on its
            // slice of ids independently; that count also sets the batch size.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsg(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, mtype, batchSize))
            // Runs on the driver only after every partition has finished training.
            SyncBo.syncModel(params.model, params.isSync, mtype)
            // Sends a one-element RDD holding the window start, so the sync message names the
            // window that was just trained.
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          // Counts trained passes; getOrderList uses it to keep the first four on one partition.
          times += 1
        }
      } catch {
        // Any Exception is logged and the loop keeps going, so a failing step never stops the job;
        // only the idle-poll limit does.
        case e: Exception => logger.error(e)
      }
    }

  }

  /**
   * Same loop as the mtype variant, but it uses the model's own ps index and applies
   * params.minBatchSize.
   */
  def run(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsg(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }

  }

  /**
   * Same loop as run(PSModelParams), with ModelBo.runOnMsgSDK doing the per-partition training.
   */
  def runSDK(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgSDK(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }

  }

  /**
   * Same loop as run(PSModelParams), with ModelBo.runOnMsgExplore doing the per-partition
   * training.
   */
  def runExplore(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgExplore(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Same loop as run(PSModelParams), with ModelBo.runOnMsgNExplore doing the per-partition
   * training.
   */
  def runNExplore(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgNExplore(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Same loop as run(PSModelParams), with ModelBo.runOnMsgFilterMissingSample doing the
   * per-partition training.
   */
  def runFilterMissingSample(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, trainStatus = false, continues = true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          val orderDo = getOrderList(status.parseStepSize, status.parseStartTime, params.isDisplayAds,
            params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgFilterMissingSample(params.model, partitionOfRecords,
                params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Returns (partition count, sample ratio, ids) for the window that starts at currentParseTime
   * and runs for stepSize minutes. The id array may be null, and the caller must check for that.
   */
  def getOrderList(stepSize: Int, currentParseTime: String, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double
                   , dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[String]) = {
    val secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, stepSize)
    var orderIds_r = SampleBo.getOrderList(secondInterval, isDisplayAds)
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio

    // With 100 ids or fewer, no sampling happens and the configured partNums and sampleRatio come
    // back unchanged.
    if (orderIds_r != null && orderIds_r.length > 100) {
      println(s"origin, orderSize =${orderIds_r.length} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // When dynamicPartNums is set, the first four trained passes (times 1 to 4) use one
        // partition. After that, TrainOpt sizes the count from the id total and partSize, and the
        // ratio is derived from that count.
        if(times < 5){
          partNums_r = 1
        }else{
          partNums_r = TrainOpt.getParNums(partNums, orderIds_r.length, limitPerPart)
        }
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds_r.length, limitPerPart)
      }
      // Keeps each id on its own with probability sampleRatio_r. For example, 1000 ids at ratio
      // 0.3 leave about 300, and the exact number varies from run to run.
      orderIds_r = orderIds_r.filter(_ => random < sampleRatio_r)
    }
    // Reports a size of 0 when the lookup returned null.
    println(s"final, orderSize =${if (orderIds_r == null) 0 else orderIds_r.length} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds_r)
  }

  /**
   * Builds a new SparkContext named ps_model_ plus the model id, with three local cores when
   * isLocal is set. Each run variant calls it once, before its loop starts.
   */
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {

    val appName = s"ps_model_${modelId}"
    println(s"init spark context ...,appName= ${appName}")
    val sparkConf = if (isLocal) {
      new SparkConf().setAppName(appName)
        .setMaster("local[3]")
    } else {
      new SparkConf().setAppName(appName)
    }
    // Turns off Spark's check for an existing output directory, so writes to a path that already
    // exists do not fail.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
   * Decides whether the next window can be trained yet and, if not, sleeps for a while first.
   * Example with delay 5 and last window 10:00 with step 2: the candidate start is 10:02. At 10:05
   * the lag is 3, so it sleeps 40 s, keeps 10:00 and adds one idle poll. At 10:07 the lag is 5, so
   * it trains with step 2. At 10:10 the lag is 8, so it trains with step 4 to catch up.
   */
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")

    var currentContinues = true
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    // The one-second pause comes before the clock is read again, so every poll waits at least that
    // long.
    Thread.sleep(1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    // After the first call, the candidate start is always the previous start plus the previous
    // step, so windows follow one another with no gap.
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)

    //本次解析起始时刻距离当前的分钟数
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Sleeps 20 s for each minute still missing from the delay. When the lag is already at or
    // above delay, the value is zero or negative and the guard below skips the sleep.
    val sleepTime = min(delay - delayRT, delay)
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }

    // Widens the window by 2 minutes only when the lag is strictly greater than delay, which lets
    // the loop catch up over later passes.
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 2
    } else {
      defStepSize
    }
    var currentTrainStatus = false

    var currentSpaceCnt = lastRunStatus.spaceCnt
    // A window trains exactly when its start is at least delay minutes in the past.
    if (delayRT >= delay) {
      currentTrainStatus = true
    }

    if (currentTrainStatus) {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=${currentParseStartTime},currentParseStepSize=${currentParseStepSize},delayRT=${delayRT} ")
      currentSpaceCnt = 0
    }
    else {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=null,currentParseStepSize=null,delayRT=${delayRT} sleep=${sleepTime} ")
      // Rolls the start and step back so the next call computes the same candidate window again.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }

    // Compares the previous idle count, not the updated one, with compute.maxIdlePolls (default
    // 1000). A trained pass resets the count to 0, so only consecutive idle polls can end the
    // loop.
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }

    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println("calculate train status end " + status)
    status
  }


}
