/*
 * Runs long-lived Spark training loops that repeatedly take the order ids for one minute window,
 * spread them over partitions and train a model on each partition, then sync the model and, if
 * asked, send a sync message. Each run variant builds one SparkContext and loops. getTrainStatus
 * (getTrainStatusV2 in run2) decides whether the next window is old enough to train on and moves
 * its start forward. getOrderList or getApiOrderList then fetches and samples the ids and picks
 * the partition count, and the variant trains on them. The RunStatus value carries the window
 * start, step size, idle count and continue flag from one pass to the next, so each pass depends
 * on the one before. An exception in a pass is logged and the loop goes on.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams, PSMaterialModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatusV2
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

object MaterialPsModelBasedOnHbaseMsg {

  // Runs once when the object is first used and sets every logger under the "org" prefix to ERROR,
  // which also quiets the Spark and Hadoop loggers.
  Logger.getLogger("org").setLevel(Level.ERROR)

  /**
   * State passed from one loop pass to the next. A null parseStartTime means no window has been
   * chosen yet. parseStepSize is the window length in minutes, used both to size the SampleBo
   * interval and to move the next start forward. Setting continues to false ends the run loop.
   */
  case class RunStatus(spaceCnt: Int //空转次数
                       , parseStartTime: String //parse开始时间
                       , trainStatus: Boolean //训练状态
                       , continues: Boolean //是否继续训练
                       , parseStepSize: Int = 2)

  /**
   * The loop stops only when getTrainStatus returns continues = false. times starts at 1 and grows
   * by one on each pass that is due for training; getOrderList uses it to keep one partition for
   * passes 1 to 9 when dynamicPartNums is on.
   */
  def run(params: PSModelParams): Unit = {
    val logger = Logger.getLogger(getClass)
    // The context is built once and reused by every pass; its app name is taken from the model
    // index.
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        // May sleep for a while. The new status replaces the old one, and the window start only
        // moves forward when trainStatus is true.
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, params.partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          // Training needs at least two ids. A null array or a single id skips training, syncing
          // and the sync message, but times is still increased below.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            // The repartition makes orderDo._1 partitions, and each one becomes a single
            // runOnMsgMaterial1 call on that executor with an iterator over its ids; the same
            // count is passed in as the number of parts.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial1(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize)
              })
            // foreachPartition is a blocking Spark action, so the model is synced only after every
            // partition has been trained.
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              // Sends a one-element RDD holding this pass's window start, so the message names the
              // window that was just trained.
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        // The catch wraps the whole pass. Because status was already replaced, a failure after
        // getTrainStatus moves on to the next window and does not retry this one.
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  //MaterialMerge Weighted

  def run_weighted(params: PSMaterialModelParams): Unit = {
    // The same loop as run, but each partition goes to runOnMsgMaterial with the positive/negative
    // ratio and the isAdvertMaterial flag from params.
    val logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, params.partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, params.PosNegRation, params.isAdvertMaterial)
              })
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  /**
   * The same loop as run_weighted, except the partition count comes from outerparams.partNums
   * instead of params.
   */
  def run_weighted1(outerparams: OuterPSFMModelParams, params: PSMaterialModelParams): Unit = {
    val logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    val partNums = outerparams.partNums
    val isAdvertMaterial = params.isAdvertMaterial

    println("partNums" + partNums + ", isAdvertMaterial: " + isAdvertMaterial)

    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, params.PosNegRation, isAdvertMaterial)
              })
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  /**
   * The step size and delay are read from outerparams.parti_dt and FeatList rather than params,
   * and ids are fetched with getApiOrderList.
   */
  def run_api_weighted(outerparams: OuterPSFMModelParams, params: PSMaterialModelParams): Unit = {
    val logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    val partNums = outerparams.partNums
    val isAdvertMaterial = params.isAdvertMaterial
    // toInt runs before the loop and outside any try, so a non-numeric value throws
    // NumberFormatException and ends the method before any training.
    val stepSize = (outerparams.parti_dt).toInt
    val delay = (outerparams.FeatList).toInt

    println("partNums: " + partNums + ", isAdvertMaterial: " + isAdvertMaterial + ", stepSize: " + stepSize + ", delay: " + delay)

    var status = RunStatus(0, null, false, true, stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(delay, stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getApiOrderList(status.parseStepSize, status, params.isDisplayAds, partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, params.PosNegRation, isAdvertMaterial)
              })
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  /**
   * Uses outerparams.partNums and always passes isAdvertMaterial = false to runOnMsgMaterial.
   */
  def run_materialMergedOL(outerparams: OuterPSFMModelParams, params: PSModelParams): Unit = {
    val logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    val partNums = outerparams.partNums

    println("partNums" + partNums)

    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, params.PosNegRation, false)
              })
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  /**
   * Each partition goes to runOnMsgMaterial001, which takes both PosNegRation and adPosNegRation.
   */
  def run_materialMerged001OL(outerparams: OuterPSFMModelParams, params: PSModelParams): Unit = {
    val logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    val partNums = outerparams.partNums

    println("partNums" + partNums)

    var status = RunStatus(0, null, false, true, params.stepSize)
    var times = 1
    while (status.continues) {
      try {
        status = getTrainStatus(params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(status.parseStepSize, status, params.isDisplayAds, partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize)
            println(batchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgMaterial001(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, params.PosNegRation, params.adPosNegRation)
              })
            SyncBo.syncMaterialModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  //ZZ&BCVR
  def run2(params: PSFMModelParams): Unit = {
    // Uses RunStatusV2 and BaseOnHbaseMsg.getTrainStatusV2, which also get isBCvr and
    // bcvrDelayDelta. It fetches OrderDo records, passes minBatchSize to getBatchSize, and syncs
    // with syncModel instead of syncMaterialModel. The logger is named after
    // PsModelBasedOnHbaseMsg.
    val logger = Logger.getLogger(PsModelBasedOnHbaseMsg.getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    var status = RunStatusV2(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      try {
        status = BaseOnHbaseMsg.getTrainStatusV2(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus) {
          //order
          val orderDo = getOrderList(params.isBCvr, params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums,
            params.sampleRatio, params.dynamicPartNums, times, params.partSize);
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            //控制单个executor 单个批次请求的数据量
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => {
                ModelBo.runOnMsgZZBcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize)
              })
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Seq(status.parseStartTime)), params.model.getIndex)
            }
          }
          times = times + 1
        }
      } catch {
        case e: Exception => logger.error(e.getMessage, e)
      }
    }
  }

  //获取样本
  def getOrderList(isBcvr: Boolean, bcvrDelay: Int, status: RunStatusV2, isDisplayAds: Boolean
                   , partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): Tuple3[Int, Double, Array[OrderDo]] = {
    // Starts as an empty array, not null, so the returned array is never null even if SampleBo
    // returns null for both windows.
    var orderIds = Array[OrderDo]()
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)

    val orderIds_r = SampleBo.getMaterialOrderList(secondInterval, isDisplayAds)
    if (orderIds_r != null) {
      // Ids from the current window are marked false. When isBcvr is set, ids from the window at
      // bcvrParseStartTime are added below, marked true and using the same step size.
      orderIds = orderIds ++ orderIds_r.map(x => new OrderDo(x, false))
    }

    if (isBcvr) {
      val secondInterval = SampleBo.getMinuteSecondInterval(status.bcvrParseStartTime, status.parseStepSize)
      val orderIds_r = SampleBo.getMaterialOrderList(secondInterval, isDisplayAds)
      if (orderIds_r != null) {
        orderIds = orderIds ++ orderIds_r.map(x => new OrderDo(x, true))
      }
    }

    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    // Sampling and dynamic partitioning only happen above 100 ids. At 100 or fewer, every id is
    // kept and the given partNums and sampleRatio are returned unchanged.
    if (orderIds != null && orderIds.size > 100) {
      println(s"origin, orderSize =${orderIds.size} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // Passes 1 to 9 use one partition. From pass 10 the count comes from TrainOpt.getParNums
        // using the size and partSize, and the sample ratio is then worked out again from that
        // count, replacing the sampleRatio argument.
        if (times < 10) {
          partNums_r = 1
        } else {
          partNums_r = TrainOpt.getParNums(partNums, orderIds.size, limitPerPart)
        }
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.size, limitPerPart)
      }
      // Each id is kept on its own with probability sampleRatio_r, so the result size varies
      // between passes. For example, 1000 ids at 0.3 keep about 300, a ratio of 1 or more keeps
      // all of them, and 0 or less keeps none.
      orderIds = orderIds.filter(p => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  //获取样本
  def getOrderList(bcvrDelay: Int, status: RunStatus, isDisplayAds: Boolean
                   , partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): Tuple3[Int, Double, Array[String]] = {

    // The same window arithmetic as the OrderDo overload, but with one window only, plain String
    // ids, and a threshold of 50 instead of 100.
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    // Can stay null if SampleBo returns null. Both the sampling branch and the print below check
    // for that, and callers check _3 for null.
    var orderIds = SampleBo.getMaterialOrderList(secondInterval, isDisplayAds)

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
      orderIds = orderIds.filter(p => math.random < sampleRatio_r)
    }
    // Uses a null-safe size, because orderIds may still be null here.
    println(s"final, orderSize =${if (orderIds == null) 0 else orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  /**
   * The same as the String overload of getOrderList, but ids come from
   * SampleBo.getApiMaterialOrderList.
   */
  def getApiOrderList(bcvrDelay: Int, status: RunStatus, isDisplayAds: Boolean
                      , partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): Tuple3[Int, Double, Array[String]] = {

    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    var orderIds = SampleBo.getApiMaterialOrderList(secondInterval, isDisplayAds)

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
      orderIds = orderIds.filter(p => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${if (orderIds == null) 0 else orderIds.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  /**
   * Builds a new SparkContext on each call. local[3] runs Spark in this process with three worker
   * threads; otherwise the master comes from the submit settings. Turning off validateOutputSpecs
   * lets Hadoop-format saves write into output directories that already exist.
   */
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    val sparkConf = if (isLocal) {
      new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      new SparkConf().setAppName(appName)
    }
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
   * Chooses the next window and decides whether enough time has passed to train on it. The next
   * start is the current minute minus delay when there is no earlier window, otherwise the last
   * start plus the last step. delayRT is the minute gap between now and that start.
   */
  def getTrainStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    println("calculate train status start")
    var currentContinues = true
    // The current minute is read, then read again after a one-second pause, and only the second
    // reading is used.
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    Thread.sleep(1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    }
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // This only matters when delayRT < delay, where it is positive and at most delay. The pause is
    // 20 seconds per minute of shortfall: with delay 5 and delayRT 3, sleepTime is 2 and the
    // thread sleeps 40 s.
    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }
    // When the lag is over delay, the window grows to defStepSize + 1 minutes so that passes catch
    // up; with a step of 2, each pass then covers 3 minutes. At exactly delay, the default step is
    // used.
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，reset train status  ")
      defStepSize + 1
    } else {
      defStepSize
    }

    var currentTrainStatus = false
    var currentSpaceCnt = lastRunStatus.spaceCnt
    // Training is decided by the delayRT measured before the sleep. A pass that slept is always
    // idle, and the next call works out the lag again.
    if (delayRT >= delay) {
      currentTrainStatus = true
    }
    if (currentTrainStatus) {
      println(s"currentTime=$currentTime,lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=$currentParseStartTime,currentParseStepSize=$currentParseStepSize,delayRT=$delayRT ")
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=$currentTime,lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=null,currentParseStepSize=null,delayRT=$delayRT sleep=${sleepTime} ")
      // An idle pass keeps the previous start and step, so the same window is tried again later,
      // and the idle count grows by one.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }

    // Checks the previous pass's idle count against compute.maxIdlePolls (default 1000). The stop
    // therefore takes effect one pass late, and if that pass is due for training, the run loop
    // still trains it before exiting.
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize)
    println(s"calculate train status end $status")

    status
  }

}
