/*
 * Trains a model in a loop over consecutive time windows of messages on Spark. `run` builds one
 * `SparkContext`, then repeats these steps. `getTrainStatus` waits until the next window is at
 * least `delay` minutes old. `getOrderList` fetches and randomly samples that window's order ids.
 * Each Spark partition of ids is passed to `ModelBo.runOnMsg`, and then the model is synced.
 * `RunStatus` carries the window start, step size and idle count between rounds, and the loop
 * stops once `continues` turns false.
 */
package cn.com.talrevex.nezha.compute.biz.spark.test

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.enums.model.PsTypeEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

object ZZPsModelBasedOnHbaseMsgTest {

  // Hides log output below ERROR from every logger under "org", which includes Spark's.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * `spaceCnt` counts consecutive checks that did not train. A null `parseStartTime` means no
   * window has been chosen yet.
   */
  case class RunStatus(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2)

  def run(params: PSFMModelParams, psTypeEnum: PsTypeEnum) = {
    val logger = Logger.getLogger(this.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        // The status is replaced before the ids are fetched, so if a later step throws, the catch
        // below logs it and the next round moves on past this window instead of retrying it.
        status = getTrainStatus(delay = params.delay, defStepSize = params.stepSize, lastRunStatus = status)
        if (status.trainStatus) {
          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 0) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            // The ids are spread over exactly `orderDo._1` partitions, and each partition trains
            // with that same partition count and batch size.
            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsg(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize)
              })
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          // `times` grows only on training rounds; `getOrderList` uses it to keep one partition
          // for the first nine of them.
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e)
      }
    }
  }

  def getOrderList(bcvrDelay: Int, status: RunStatus, isDisplayAds: Boolean,
                   partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int)
  : Tuple3[Int, Double, Array[String]] = {
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getOrderListTest(secondInterval, isDisplayAds)
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    // A null list or one with 50 or fewer ids skips sampling and keeps the given partition count
    // and ratio; a null becomes empty, so `run` trains nothing.
    if (orderIds == null || orderIds.length <= 50) { if (orderIds == null) orderIds = Array.empty[String] }
    else {
      println("origin, orderSize =" + orderIds.length + " ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        if (times < 10) partNums_r = 1
        else partNums_r = TrainOpt.getParNums(partNums, orderIds.length, limitPerPart)
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.length, limitPerPart)
      }
      // Each id is kept independently with probability `sampleRatio_r`, so the size varies: a
      // ratio of 0.5 on 1000 ids keeps about 500.
      orderIds = orderIds.filter(orderId => Math.random() < sampleRatio_r)
    }
    println("final, orderSize =" + orderIds.length + " , sampleRatio =" + sampleRatio_r + ",partNums = " + partNums_r + " ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  def getSparkConf(isLocal: Boolean, modelId: String) = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    val sparkConf = if (isLocal) new SparkConf().setAppName(appName).setMaster("local[3]") else new SparkConf().setAppName(appName)
    // Lets Spark write into output directories that already exist instead of failing.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")
    var currentContinues = true
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    Thread.sleep(1000L)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    // The first window starts `delay` minutes before now. Each later one starts `parseStepSize`
    // minutes after the previous start.
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Sleeps 20 seconds per minute still missing: with `delay` 5 and `delayRT` 3, it sleeps 40
    // seconds and returns without training.
    val sleepTime = Math.min(delay - delayRT, delay)
    if (delayRT < delay) Thread.sleep(20 * 1000 * sleepTime)
    // A window more than `delay` minutes old widens the step by one minute (2 becomes 3), so later
    // windows catch up.
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 1
    }
    else defStepSize
    var currentTrainStatus = false
    var currentSpaceCnt = lastRunStatus.spaceCnt
    if (delayRT >= delay) currentTrainStatus = true
    if (currentTrainStatus) {
      println("currentTime=" + currentTime + ",lastParseStartTime=" + lastRunStatus.parseStartTime + ",currentParseStartTime=" + currentParseStartTime + ",currentParseStepSize=" + currentParseStepSize + ",delayRT=" + delayRT + " ")
      currentSpaceCnt = 0
    } else {
      println("currentTime=" + currentTime + ",lastParseStartTime=" + lastRunStatus.parseStartTime + ",currentParseStartTime=null,currentParseStepSize=null,delayRT=" + delayRT + " sleep=" + sleepTime + " ")
      // When not training, the previous window is kept, so the next call computes the same
      // candidate again.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    // Tests the previous count, so the loop ends on the return after 1001 consecutive idle checks.
    if (lastRunStatus.spaceCnt > 1000) currentContinues = false
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println("calculate train status end " + status)
    status
  }

}
