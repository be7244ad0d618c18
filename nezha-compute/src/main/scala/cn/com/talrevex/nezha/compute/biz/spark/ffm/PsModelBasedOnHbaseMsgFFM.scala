/*
 * Runs a polling loop on one SparkContext that trains the FFM model over successive time windows
 * of orders. Each pass works out the next window start, which lags the clock by params.delay
 * minutes and then advances by stepSize. It waits when the window is not yet due and skips ahead
 * when it falls more than twice the delay behind. A due window with more than 100 orders is spread
 * over partitions for ModelBo.runOnMsg and then synced. The loop exits after too many idle passes.
 */
package cn.com.talrevex.nezha.compute.biz.spark.ffm

import cn.com.talrevex.nezha.compute.biz.bo.{ModelBo, SampleBo, SyncBo, TrainOpt}
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.test.PsFMModelTest
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkContext, SparkConf}

/**
  * FFM  spark 版本
  */
object PsModelBasedOnHbaseMsgFFM {

  Logger.getLogger("org").setLevel(Level.ERROR)

  def run(params: PSModelParams): Unit ={

    // 获取日志
    val logger: Logger = Logger.getLogger(PsFMModelTest.getClass)

    val appName = s"ps_model_${params.psModelId}_on_model_${params.onLineModelId}"
    println(s"init spark context ...,appName= $appName")

    // Defaults to a three-thread local master; the conf is rebuilt without a master when not
    // local, so the cluster launcher's master applies.
    var sparkConf = new SparkConf().setAppName(appName).setMaster("local[3]")
    if (!params.isLocal) {
      sparkConf = new SparkConf().setAppName(appName)
    }

    val sc = new SparkContext(sparkConf)

    // 调度流程，保证数据的实时性
    try {

      // Null until the first trained window; it marks the start of the window last trained.
      var lastParseTime: String = null

      // 用于控制退出
      var spaceCnt = 0
      var continues = true
      var trainStatus = false
      var delayRT = 10000000
      var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
      var currentParseTime: String = null

      while (continues) {

        try {

          Thread.sleep(1 * 1000)

          // 空转次数过多则退出
          if (spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
            // The current pass still runs to its end; the loop ends before the next one.
            continues = false
          }

          trainStatus = false

          currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

          // With delay 5 the first window starts five minutes before now, so delayRT is 5 and it
          // trains at once.
          if (lastParseTime == null) {
            // 首次从当前时间往前推 delay 分钟开始
            currentParseTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * params.delay)
          } else {
            // 按指定间隔递加
            currentParseTime = SampleBo.getTimeMinuteAdd(lastParseTime, params.stepSize)
          }

          // Minutes between the current minute and the window start, i.e. how far the window lags
          // the clock.
          delayRT = DateUtil.getDiffMinutes(currentTime, currentParseTime, DateStyle.YYYY_MM_DD_HH_MM)

          // 任务太多堆积
          if (delayRT > params.delay * 2) {
            // 丢掉过去的任务
            println("delay too long ，reset train status ")
            // Older windows are dropped, not replayed; training restarts at the normal lag.
            currentParseTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * params.delay)
            delayRT = params.delay
          }

          if (delayRT < params.delay) {
            // 如果没到时间，需要间隔等待
            val sleepTime = math.min(params.delay - delayRT, params.delay)
            println(s"sleep=$sleepTime")
            // Waits 10 seconds per minute of shortfall. lastParseTime is unchanged, so the same
            // window is retried on the next pass.
            Thread.sleep(10 * 1000 * sleepTime)
          }

          if (delayRT >= params.delay) {
            trainStatus = true
          }

          // When false, the pass counts as idle below.
          if (trainStatus) {

            println(s"currentTime=$currentTime,lastParseTime=$lastParseTime,currentParseTime=$currentParseTime,stepSize=${params.stepSize},delayRT=$delayRT minute")
            //重置空转计数
            spaceCnt = 0
            // Set before the order check, so a window with 100 or fewer orders is still consumed
            // and not retried.
            lastParseTime = currentParseTime

            // 按步长产生时间区间
            val secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, params.stepSize)

            // 获取订单列表
            val orderIds: Array[String] = SampleBo.getOrderList(secondInterval,params.isDisplayAds)

            // Null or small order lists are skipped without training or syncing.
            if (orderIds != null && orderIds.length > 100) {

              println(s"sleep=0, orderSize =${orderIds.length} ")

              var partNums = params.partNums
              var sampleRatio = params.sampleRatio

              // 动态计算sampleRatio和partistion的数值
              val limitPerPart =  if (params.isDisplayAds) 6 * 10000 else 3 * 1000

              // 动态调整参数
              if (params.dynamicPartNums) {
                // Replaces the configured partition count and sample ratio with values sized from
                // the order count and a per-partition limit (60000 for display ads, 3000
                // otherwise).
                partNums = TrainOpt.getParNumsFFM(params.partNums,orderIds.size,limitPerPart)
                sampleRatio = TrainOpt.getSampleRatioFFM(partNums,params.isCtr,orderIds.size,limitPerPart)
              }

              // 按分区训练模型
            sc.parallelize(orderIds).repartition(partNums)
              .foreachPartition(partitionOfRecords => {
                // Each partition trains on its own slice of order ids with the shared ratio and
                // partition count.
                ModelBo.runOnMsg(params.model, partitionOfRecords, sampleRatio, params.isReplay, partNums)
              })

              // Runs on the driver after every partition has finished.
              SyncBo.syncModel(params.model,params.isSync)

            }

          } else {
            spaceCnt += 1
          }

        } catch {
          case e: Exception =>
            // Failures in one pass are logged and the loop goes on with the same state.
            logger.error(e)
        }
      }
    } catch {
      case e: Exception =>
        logger.error(e)
    } finally {
      // Reached once the loop ends or an outer error occurs.
      sc.stop()
    }

  }

}
