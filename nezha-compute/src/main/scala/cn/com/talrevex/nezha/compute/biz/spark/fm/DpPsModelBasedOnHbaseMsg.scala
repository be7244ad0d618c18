/*
 * Runs an endless Spark loop that trains a PS FM model online from order IDs collected in
 * minute-based time windows. On each pass, getTrainStatus waits until the next window is old
 * enough. It then returns a new RunStatus with the window start, the window width, the idle-poll
 * count and whether to keep running. getOrderList fetches that window's order IDs and may
 * subsample them and choose a partition count. Each partition trains via ModelBo, after which the
 * model is synced and optionally announced.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatusV2
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

object DpPsModelBasedOnHbaseMsg {

  // Raises the threshold of every logger under "org", Spark's included, to ERROR once this object
  // is initialised.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
    * 训练运行状态
    *
    * @param spaceCnt       连续未训练的次数
    * @param parseStartTime 当前解析窗口起始时间
    * @param trainStatus    当前是否需要训练
    * @param continues      是否继续运行
    * @param parseStepSize  新时间窗口跨度 单位分钟
    */
  case class RunStatus(spaceCnt: Int,
                       parseStartTime: String,
                       trainStatus: Boolean,
                       continues: Boolean,
                       parseStepSize: Int = 2)

  /**
    * 在线训练 ps fm 模型
    *
    * @param outerparams 外部参数
    * @param params      内部参数
    */
  def run_dpOL(outerparams: OuterPSFMModelParams, params: PSModelParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    // One SparkContext is created here and reused for every window of the loop.
    val sc: SparkContext = getSparkConf(params.isLocal, params.model.getIndex)

    val partNums = outerparams.partNums
    println("partNums" + partNums)
    // A null start means the first getTrainStatus call anchors the window at the current time
    // minus delay.
    var status = RunStatus(0, null, trainStatus = false, true, params.stepSize)
    // Counts windows that were ready for training; getOrderList forces one partition while this is
    // below 10.
    var times = 1
    while (status.continues) {
      try {
        // 获取训练状态
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {

          // 获取训练数据订单列表
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, partNums, params.sampleRatio,
            params.dynamicPartNums, times, params.partSize)

          // Zero or one order skips training for the window, but times still increases.
          if (orderDo._3 != null && orderDo._3.size > 1) {

            // 加载超参数
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)

            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            // Repartitioning spreads the IDs over exactly orderDo._1 partitions, and each executor
            // task trains its share with the same batchSize.
            sc.parallelize(orderDo._3).repartition(orderDo._1).foreachPartition((partitionOfRecords: Iterator[String]) => {
              ModelBo.runOnMsgDp(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize)
            })
            // 同步模型
            SyncBo.syncMaterialModel(params.model, params.isSync)

            // 发送模型同步消息
            if (params.isSync) {
              // The sync message carries the window start time as its only element.
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq[String](status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        // Any exception is logged and the loop continues; it ends only when getTrainStatus sets
        // continues to false.
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Merges the current window's orders (flag false) with, when isBcvr, orders from the bcvr window
   * start (flag true); both windows use parseStepSize.
   */
  def getOrderList(isBcvr: Boolean, bcvrDelay: Int, status: RunStatusV2,
                   isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int):
  (Int, Double, Array[OrderDo]) = {
    var orderIds = Array[OrderDo]()
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    val orderIds_r = SampleBo.getMaterialOrderList(secondInterval, isDisplayAds)
    if (orderIds_r != null) {
      orderIds = orderIds ++ orderIds_r.map(x => {
        new OrderDo(x, false)
      })
    }
    if (isBcvr) {
      val bcvrSecondInterval = SampleBo.getMinuteSecondInterval(status.bcvrParseStartTime, status.parseStepSize)
      val orderIds_r = SampleBo.getMaterialOrderList(bcvrSecondInterval, isDisplayAds)
      if (orderIds_r != null) {
        orderIds = orderIds ++ orderIds_r.map(x => {
          new OrderDo(x, true)
        })
      }
    }

    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    // With 100 orders or fewer, nothing is sampled and the given partNums and sampleRatio come
    // back unchanged.
    if (orderIds != null && orderIds.size > 100) {
      println(s"origin, orderSize =${orderIds.size} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // For the first nine trained windows (times 1 to 9), a single partition is used; later
        // ones size partitions from the order count and partSize.
        if (times < 10) {
          partNums_r = 1
        } else {
          partNums_r = TrainOpt.getParNums(partNums, orderIds.size, limitPerPart)
        }
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.size, limitPerPart)
      }
      // Each order is kept independently with probability sampleRatio_r, so a ratio of 0.5 on 1000
      // orders keeps about 500, not exactly 500.
      orderIds = orderIds.filter(x => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  /**
   * Same sizing and sampling as the OrderDo overload, but for one window of plain ID strings, and
   * sampling starts above 50 orders.
   */
  def getOrderList(bcvrDelay: Int, status: RunStatus,
                   isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int):
  (Int, Double, Array[String]) = {
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getDpOrderList(secondInterval, isDisplayAds)
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    if (orderIds != null && orderIds.size > 50) {
      println(s"origin, orderSize =${orderIds.size} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        if (times < 10) {
          partNums_r = 1
        } else {
          partNums_r = TrainOpt.getParNums(partNums, orderIds.size, limitPerPart)
        }
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.size, limitPerPart)
      }
      orderIds = orderIds.filter(x => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    // Local mode runs with three worker threads.
    val sparkConf: SparkConf = if (isLocal) {
      new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      new SparkConf().setAppName(appName)
    }
    // Disabling output-spec validation lets Hadoop-format saves write into directories that
    // already exist instead of failing.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
    * 获取状态
    *
    * @param delay         延迟分钟数
    * @param defStepSize   默认窗口跨度
    * @param lastRunStatus 上一次运行状态
    * @return 当前运行状态
    */
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")
    var currentContinues = true
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    Thread.sleep(1000)
    // The time is read twice, a second apart; only this second reading is used.
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    //当前窗口起始时间
    var currentParseStartTime = if (lastRunStatus.parseStartTime.eq(null)) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    }
    //实际延迟
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    val sleepTime = math.min(delay - delayRT, delay)
    // A window younger than delay causes a sleep of 20 seconds per missing minute, e.g. delay 5
    // and delayRT 2 sleep 60 s. The lag below is still the pre-sleep one, so this poll does not
    // train.
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }
    // Running behind widens the window by one minute to catch up, e.g. default step 2 with delay 5
    // and lag 7 gives step 3.
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long \uff0creset train status  ")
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
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=${currentParseStartTime},currentParseStepSize=${currentParseStepSize},delayRT=${delayRT} ")
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=${null},currentParseStepSize=${null},delayRT=${delayRT} sleep=${sleepTime} ")
      // Not ready: the previous start and width are kept so the same window is checked again; on
      // the very first poll the start stays null.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    // 连续未训练次数过多时停止任务
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println("calculate train status end " + status)
    status
  }

}
