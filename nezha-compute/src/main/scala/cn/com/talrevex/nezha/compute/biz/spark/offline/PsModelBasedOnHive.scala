/*
 * Trains a parameter-server model from Spark in timed windows. runReg loops on a RunStatus that it
 * carries between rounds. Each round getTrainStatus picks the next minute window, or sleeps and
 * reports it not ready. getOrderList then fetches and samples the order IDs for that window. Each
 * partition of those IDs trains through ModelBo, and the driver then syncs the weights through
 * SyncBo. The loop ends when getTrainStatus clears the continues flag.
 */
package cn.com.talrevex.nezha.compute.biz.spark.offline

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant._
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.utils.hive.HiveUtil._
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.rdd.RDD
import org.apache.spark.sql.SparkSession
import org.apache.spark.{SparkConf, SparkContext}

object PsModelBasedOnHive {

  /**
   * spaceCnt counts idle checks in a row. parseStartTime is the window start in YYYY_MM_DD_HH_MM
   * form, and null means no window yet. parseStepSize is the window length in minutes, and the
   * next start moves forward by that much.
   */
  case class RunStatus(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2)

  // Runs when the object is first used and hides every org.* log line below ERROR.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * Unlike runReg, this uses a SparkSession from BaseOnHbaseMsg and rethrows any exception after
   * logging it.
   */
  def run(params: PSFMModelParams): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val ss: SparkSession = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    val sc: SparkContext = ss.sparkContext
    var times: Int = 1
    try {
      selectTableWithDt("", "", ss)
      val sampleRDD: RDD[PsModelSample] = null
      if (sampleRDD != null) {
        val hyperParams = getHParams(params.model.getPsIndex)
        val batchSize = 100
        sampleRDD.repartition(4).foreachPartition(it => ModelBo.runOnMsgOffline(params.model, it, params.isReplay,4, batchSize)) // 按照模型计算slot梯度,更新slot权重
        SyncBo.syncModel(params.model, params.isSync) // driver端 参数打包发送
        if (params.isSync)
          HdfsBo.sendModelSyncMsg(sc.parallelize(Array("")), params.model.getIndex)
      }
      times += 1
    } catch {
      case e: Exception =>
        logger.error(e)
        throw e
    }

  }

  def runReg(params: PSFMModelParams): Unit = {
    val logger: Logger = Logger.getLogger(this.getClass)
    val sc: SparkContext = getSparkConf(params.isLocal, params.model.getIndex)
    // The status starts with no window, so the first getTrainStatus call places the window delay
    // minutes before now.
    var status: RunStatus = RunStatus(0, null, false, true, params.stepSize)
    var times: Int = 1
    while (status.continues) {
      try {
        // The status is replaced before any training, so if a later step throws, the catch below
        // still leaves the window advanced and that window is not retried.
        status = getTrainStatus(params.delay, params.stepSize, status) // 获取清洗日志的时间窗口
        if (status.trainStatus) {
          val orderDo = getOrderList(params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Training needs at least two IDs; a null or one-element list skips training and sync
          // but still counts as a round.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            // The partition count from getOrderList sets both the repartition and the value passed
            // to each partition's trainer.
            sc.parallelize(orderDo._3)
              .repartition(orderDo._1)
              .foreachPartition(it => ModelBo.runOnMsgADXReg(params.model, it, params.isReplay, orderDo._1, batchSize))
            // driver端 参数打包发送
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync)
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
          }
          times += 1
        }
      } catch {
        // Errors are only logged, so the loop keeps polling; only continues = false ends it.
        case e: Exception => logger.error(e)
      }
    }
    // Reached only after getTrainStatus stops the loop.
    sc.stop()
  }

  def getOrderList(bcvrDelay: Int, status: RunStatus, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[String]) = {
    var secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getADXOrderList(secondInterval, isDisplayAds)
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    // Lists of 50 IDs or fewer, or null, are returned unsampled with the given partNums and
    // sampleRatio.
    if (orderIds != null && orderIds.size > 50) {
      println(s"origin, orderSize =${orderIds.size} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // times starts at 1 and goes up once per ready window, so the first nine windows train on
        // one partition.
        if (times < 10) { // 冷启动时 更新样本，并将参数分割成 1part
          partNums_r = 1
        } else {
          partNums_r = TrainOpt.getParNums(partNums, orderIds.size, limitPerPart)
        }
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.size, limitPerPart)
      }
      // Each ID is kept with chance sampleRatio_r; a ratio of 1.0 keeps all, since math.random is
      // below 1.
      orderIds = orderIds.filter(_ => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${if (orderIds == null) 0 else orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  // spark context 获取
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    val sparkConf = if (isLocal) {
      // Local mode runs on three worker threads.
      new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      new SparkConf().setAppName(appName)
    }

    // Lets Hadoop-style output go to directories that already exist instead of failing the job.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  // 获取清洗日志的时间窗口
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")
    var currentContinues = true
    var currentTime: String = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    Thread.sleep(1000L)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    // The first window starts delay minutes before now; later windows start one step after the
    // previous start.
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay) // 当前时间前移 delay 分钟
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize) // 上一次运行的时间后移。。。
    }

    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Example: delay 5 and delayRT 3 give sleepTime 2, so the sleep below is 40 s (20 s per
    // missing minute) and the window is not ready yet.
    val sleepTime = math.min(delay - delayRT, delay)
    //计算延迟时间与delay的差值，差值越大sleep时间越长
    if (delayRT < delay) {
      Thread.sleep(1000 * 20 * sleepTime) // 暂存 等待log传输
    }

    // A lag above delay widens the next window by one minute to help catch up; the widening
    // applies only to this call.
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 1
    } else {
      defStepSize
    }
    var currentTrainStatus = false
    var currentSpaceCnt = lastRunStatus.spaceCnt
    if (delayRT >= delay) currentTrainStatus = true

    if (currentTrainStatus) {
      println(s"currentTime=${currentTime}," +
        s"lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=${currentParseStartTime}," +
        s"currentParseStepSize=${currentParseStepSize}," +
        s"delayRT=${delayRT} ")
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=${currentTime}," +
        s"lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=null," +
        s"currentParseStepSize=null," +
        s"delayRT=${delayRT} " +
        s"sleep=${sleepTime} ")
      // When not ready, the previous window and step are kept, so the next call works out the same
      // candidate start again.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    // The check reads the previous count, so the loop stops on the call after more than 1000 idle
    // checks in a row.
    if (lastRunStatus.spaceCnt > 1000) currentContinues = false
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println("calculate train status end " + status)
    status
  }

}
