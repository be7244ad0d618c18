/*
 * Creates Spark contexts and sessions for the jobs and decides, on each poll of a scheduling loop,
 * whether a time window of data is old enough to process. Each status method reads the clock at
 * minute precision and takes the next parse time from the previous status, or from the current
 * time on a first call. It sleeps when that time is less than `delay` minutes old and returns a
 * RunStatus or RunStatusV2 built from the previous values it was given. spaceCnt counts polls in a
 * row without training and is reset to 0 when training is due; once the count passed in exceeds
 * compute.maxIdlePolls, continues turns false. Small helpers build id strings for workers, groups
 * and sampled order ids.
 */
package cn.com.talrevex.nezha.compute.biz.spark

import cn.com.talrevex.nezha.compute.biz.bo.{SampleBo, TrainOpt}
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.spark.stat.StatBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.sql.SparkSession
import org.apache.spark.{SparkConf, SparkContext}

object BaseOnHbaseMsg {
  // Runs once, when the object is first used: Spark and Hadoop logging under org.apache drops to
  // ERROR, while the project's own packages log at INFO.
  Logger.getLogger("org.apache").setLevel(Level.ERROR)
  Logger.getLogger("cn.com.talrevex.nezha").setLevel(Level.INFO)
  /**
   * The logger is named after StatBasedOnHbaseMsg's class, so messages from this object appear
   * under that name.
   */
  val logger = Logger.getLogger(StatBasedOnHbaseMsg.getClass)


  /**
   * Local mode runs three worker threads, while getSparkContext uses one. Only one SparkContext
   * may be active per JVM, so this and getSparkContext must not both be called in the same process
   * without stopping the first.
   */
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {
    val appName = "ps_model_" + modelId
    logger.info("init spark context ...,appName= " + appName)
    var sparkConf: SparkConf = null
    if (isLocal) {
      sparkConf = new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      sparkConf = new SparkConf().setAppName(appName)
    }
    // With output-spec validation off, saving to an output directory that already exists does not
    // fail the job.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")

    new SparkContext(sparkConf)
  }

  def getSparkContext(isLocal: Boolean, taskId: String): SparkContext = {
    val appName = "ps_model_" + taskId
    logger.info("init spark context ...,appName= " + appName)
    var sparkConf: SparkConf = null
    if (isLocal) {
      sparkConf = new SparkConf().setAppName(appName).setMaster("local[1]")
    } else {
      sparkConf = new SparkConf().setAppName(appName)
    }
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    new SparkContext(sparkConf)
  }

  /**
   * getOrCreate returns any session already active in the JVM, so settings passed here may not
   * take effect if one exists. LEGACY store assignment lets inserts cast values between types the
   * way Spark 2 did, and Hive support needs the Hive classes on the classpath.
   */
  def getSparkSession(isLocal: Boolean, taskId: String): SparkSession = {
    val appName = "ps_model_" + taskId
    logger.info("init spark context ...,appName= " + appName)
    var sparkConf: SparkConf = null
    if (isLocal) {
      sparkConf = new SparkConf().setAppName(appName).setMaster("local[1]")
    } else {
      sparkConf = new SparkConf().setAppName(appName)
    }
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    sparkConf.set("spark.sql.storeAssignmentPolicy", "LEGACY")

    SparkSession.builder().config(sparkConf).enableHiveSupport().getOrCreate()
  }


  /**
   * Fetches order ids through the four-argument overload and thins them at random when there are
   * more than 100. The returned partNums is the input unchanged. The ratio is the input value
   * unless sampling ran.
   */
  def getOrderList(stepSize: Int, currentParseTime: String, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, times: Int, partSize: Int, taskType: AdvertTypeEnum, orderTimeRatio: Double): (Int, Double, Array[String]) = {
    val secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, stepSize, orderTimeRatio)

    var orderIds_r = getOrderList(stepSize, currentParseTime, isDisplayAds, taskType)

    var partNums_r = partNums
    var sampleRatio_r = sampleRatio

    if (orderIds_r != null && orderIds_r.size > 100) {
      logger.info(s"origin, orderSize =${orderIds_r.size} ")
      val limitPerPart = partSize
      // The ratio comes from TrainOpt given the partition count, the id count and the per-part
      // limit. Each id is then kept independently with that probability, so the final size varies
      // per run: 1000 ids at ratio 0.2 keep about 200.
      sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds_r.size, limitPerPart)
      orderIds_r = orderIds_r.filter(p => math.random < sampleRatio_r)
    }
    if (orderIds_r != null) {
      logger.info(s"final, orderSize =${orderIds_r.size} , sampleRatio =${sampleRatio_r},partNums = ${partNums_r} ")
    }
    System.gc()
    (partNums_r, sampleRatio_r, orderIds_r)
  }

  /**
   * Returns the interval array SampleBo builds from the parse time, step size and order time
   * ratio.
   */
  def getTimeList(stepSize: Int, currentParseTime: String, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, times: Int, partSize: Int, taskType: AdvertTypeEnum, orderTimeRatio: Double): Array[String] = {
    SampleBo.getMinuteSecondIntervalArray(currentParseTime, stepSize, orderTimeRatio)
  }

  /**
   * Produces "0" to "workerNums-1", so 3 gives ["0","1","2"] and 0 gives an empty array. A
   * negative count throws when the array is allocated.
   */
  def getWorkerList(workerNums: Int): Array[String] = {
    val ret = new Array[String](workerNums)
    for (i <- 0 to workerNums - 1) {
      ret(i) = String.valueOf(i)
    }
    ret
  }

  /**
   * Produces "g0" to "g(groupNums-1)"; 2 gives ["g0","g1"].
   */
  def getGroupList(groupNums: Int): Array[String] = {
    val ret = new Array[String](groupNums)
    for (i <- 0 to groupNums - 1) {
      ret(i) = "g" + String.valueOf(i)
    }
    ret
  }

  /**
   * Same group ids followed by "s" and "t" in the last two slots: 2 gives ["g0","g1","s","t"], and
   * 0 gives ["s","t"].
   */
  def getGroupListWithSlotAndTrade(groupNums: Int): Array[String] = {
    val ret = new Array[String](groupNums + 2)
    for (i <- 0 to groupNums - 1) {
      ret(i) = "g" + String.valueOf(i)
    }
    ret(groupNums) = "s"
    ret(groupNums + 1) = "t"
    ret
  }

  /**
   * The interval normally uses SampleBo's default ratio. For ADX_IDEA tasks it is recomputed with
   * ratio 1.0 before the order ids are fetched.
   */
  def getOrderList(stepSize: Int, currentParseTime: String, isDisplayAds: Boolean, taskType: AdvertTypeEnum): Array[String] = {
    var secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, stepSize)
    if (AdvertTypeEnum.ADX_IDEA == taskType) {
      secondInterval = SampleBo.getMinuteSecondInterval(currentParseTime, stepSize, 1.0)
    }
    SampleBo.getOrderList(secondInterval, isDisplayAds, taskType)
  }

  /**
   * currentParseTime is the window start the caller should process when trainStatus is true,
   * otherwise the previous one. continues false tells the loop to stop.
   */
  case class RunStatus(spaceCnt: Int, currentParseTime: String, trainStatus: Boolean, continues: Boolean)

  /**
   * First call (lastParseTime null) targets now minus delay, so the lag equals delay and training
   * is due at once. Later calls advance by stepSize. If the window is not yet delay minutes old,
   * the method sleeps and still returns trainStatus false, because the lag is not measured again.
   * Example: delay 5, step 1, last 10:00, now 10:03 gives parse 10:01 and lag 2. It sleeps 30 s
   * and returns 10:00 with spaceCnt+1.
   */
  def getTrainStatus(delay: Int, stepSize: Int, lastParseTime: String, spaceCnt: Int): RunStatus = {
    logger.info("calculate train status start")
    var continues_r = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    var currentParseTime: String = null
    Thread.sleep(1 * 1000)
    // The clock is read again after the one-second pause, and only this second reading is used.
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    if (lastParseTime == null) {
      currentParseTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      currentParseTime = SampleBo.getTimeMinuteAdd(lastParseTime, stepSize)
    }

    var delayRT = DateUtil.getDiffMinutes(currentTime, currentParseTime, DateStyle.YYYY_MM_DD_HH_MM)

    // Falling more than twice the delay behind skips ahead to now minus delay, and the lag is set
    // to exactly delay so the window is trained in this call.
    if(delayRT > delay * 2){
      logger.info("delay too long ，reset train status ")
      currentParseTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
      delayRT = delay
    }

    if (delayRT < delay) {
      // Sleeps 10 seconds per missing minute. min caps it at delay minutes' worth of ten-second
      // units.
      val sleepTime = math.min(delay - delayRT, delay)
      logger.info(s"sleep=${sleepTime}")
      Thread.sleep(10000 * sleepTime)
    }

    var trainStatus_r: Boolean = false
    var spaceCnt_r = spaceCnt
    var currentParseTime_r = lastParseTime
    if (delayRT >= delay) {
      trainStatus_r = true
    }
    if (trainStatus_r) {
      println(s"currentTime=${currentTime}," +
        s"lastParseTime=${lastParseTime}," +
        s"currentParseTime=${currentParseTime}," +
        s"stepSize=${stepSize}," +
        s"delayRT=${delayRT}" + " minute")
      spaceCnt_r = 0
      currentParseTime_r = currentParseTime
    } else {
      spaceCnt_r = spaceCnt + 1
    }

    // The test uses spaceCnt as passed in, before this call's increment or reset. Stopping
    // therefore starts one poll after the limit is passed, and continues can be false even when
    // training is due in the same call. The limit defaults to 1000 when the setting is absent.
    if (spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      continues_r = false
    }
    val status = RunStatus(spaceCnt_r, currentParseTime_r, trainStatus_r, continues_r)
    logger.info("calculate train status end " + status)

    return status
  }

  /**
   * Same as getStatTrainStatusV2: isBcvr false, so bcvrParseStartTime always comes back null.
   */
  def getCoderTrainStatusV2(delay: Int, defStepSize: Int, lastRunStatus: RunStatusV2): RunStatusV2 = {
    return getTrainStatusV2(false, 1, delay, defStepSize, lastRunStatus)
  }

  def getStatTrainStatusV2(delay: Int, defStepSize: Int, lastRunStatus: RunStatusV2): RunStatusV2 = {
    return getTrainStatusV2(false, 1, delay, defStepSize, lastRunStatus)
  }

  /**
   * parseStepSize defaults to 2 minutes. bcvrParseStartTime has no default, so every construction
   * must supply it, null included.
   */
  case class RunStatusV2(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2, bcvrParseStartTime: String)

  /**
   * lastRunStatus must be non-null; a first call passes one whose parseStartTime is null. The next
   * window starts at the last start plus the last step size. Example: delay 5, default step 2,
   * last start 10:00 with step 2, now 10:10. The start is 10:02 and the lag 8 exceeds 5, so the
   * step widens to 4 and training is due.
   */
  def getTrainStatusV2(isBcvr: Boolean, bcvrDelay: Int, delay: Int, defStepSize: Int, lastRunStatus: RunStatusV2): RunStatusV2 = {
    logger.info("start")
    var currentContinues = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    Thread.sleep(1 * 1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) SampleBo.getTimeMinuteAdd(currentTime, -1 * delay) else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)

    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)

    // Computed before the check, so when the lag already reaches delay it is zero or negative and
    // appears only in the log.
    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {

      // Sleeps 20 seconds per missing minute, longer per minute than the RunStatus variants.
      Thread.sleep(20000 * sleepTime)
    }


    var currentParseStepSize = if (delayRT > delay) {
      logger.info("delay too long ，add stepSize  ")
      // Widening the step by 2 minutes lets each catch-up poll cover more time than the default.
      defStepSize + 2
    } else {
      defStepSize
    }
    if (delayRT > 3 * delay) {
      logger.info("delay too long , and reset train status  ")
      // Past three times the delay, the start jumps to now minus (delay+2). delayRT keeps its
      // earlier value, and training still goes ahead for the new start.
      currentParseStartTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * (delay + 2))

    }
    var currentTrainStatus: Boolean = false
    var currentSpaceCnt = lastRunStatus.spaceCnt


    if (delayRT >= delay) currentTrainStatus = true
    if (currentTrainStatus) {
      logger.info(s"currentTime=${currentTime}," +
        s"lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=${currentParseStartTime}," +
        s"currentParseStepSize=${currentParseStepSize}," +
        s"delayRT=${delayRT} ")
      currentSpaceCnt = 0
    } else {
      logger.info(s"currentTime=${currentTime}," +
        s"lastParseStartTime=${lastRunStatus.parseStartTime}," +
        s"currentParseStartTime=null," +
        s"currentParseStepSize=null," +
        s"delayRT=${delayRT} " +
        s"sleep=${sleepTime} ")
      // When not training, the previous start and step are kept. The next call then adds the same
      // step to the same start and measures the lag again.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }

    // With isBcvr true the second start lags the main one by bcvrDelay minutes; otherwise it is
    // null.
    val currentBcvrParseStartTime = if (isBcvr) SampleBo.getTimeMinuteAdd(currentParseStartTime, -1 * bcvrDelay) else null

    val status = RunStatusV2(spaceCnt = currentSpaceCnt, parseStartTime = currentParseStartTime, trainStatus = currentTrainStatus, continues = currentContinues, parseStepSize = currentParseStepSize, bcvrParseStartTime = currentBcvrParseStartTime)

    logger.info("end，without" + status)
    return status
  }

  /**
   * Shifts a minute-precision time string by diff minutes through SampleBo.
   */
  def getTimeAdd(lastParseTime: String, diff: Int): String = {
    SampleBo.getTimeMinuteAdd(lastParseTime, diff)
  }

  /**
   * Same cycle as getTrainStatus with three differences. The first start comes from SampleBo's
   * position-based helper using posMin, and there is no reset when far behind. The sleep is 3
   * seconds per missing minute, and the idle limit defaults to 100000000.
   */
  def getStatStatus(delay: Int, stepSize: Int, lastParseTime: String, spaceCnt: Int, posMin: Int): RunStatus = {
    logger.info("calculate train status start")
    var continues_r = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    var currentParseTime: String = null
    Thread.sleep(1 * 1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    if (lastParseTime == null) {
      currentParseTime = SampleBo.getTimeWithPosForMinuteStepSize(currentTime, posMin, stepSize, delay)
    } else {
      currentParseTime = SampleBo.getTimeMinuteAdd(lastParseTime, stepSize)
    }

    var delayRT = DateUtil.getDiffMinutes(currentTime, currentParseTime, DateStyle.YYYY_MM_DD_HH_MM)

    logger.info("currentTime=" + currentTime)
    logger.info("currentParseTime=" + currentParseTime)
    logger.info("delayRT =" + delayRT)

    // When the lag is at least delay, this value is not positive and only shows up in logs.
    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      logger.info("sleepTime=" + sleepTime)
      Thread.sleep(3000 * sleepTime)
    }

    var trainStatus_r: Boolean = false
    var spaceCnt_r = spaceCnt
    var currentParseTime_r = lastParseTime
    if (delayRT >= delay) {
      trainStatus_r = true
    }
    if (trainStatus_r) {
      logger.info(s"currentTime=${currentTime}," +
        s"lastParseTime=${lastParseTime}," +
        s"currentParseTime=${currentParseTime}," +
        s"stepSize=${stepSize}," +
        s"delayRT=${delayRT}" + " minute")
      spaceCnt_r = 0
      currentParseTime_r = currentParseTime
    } else {
      logger.info(s"currentTime=${currentTime}," + s"currentParseTime=${currentParseTime}," +
        s"lastParseTime=${lastParseTime}," +
        s"currentParseTime=${currentParseTime} ，" +
        s"delayRT = ${delayRT}," +
        s"sleep=${sleepTime}")

      spaceCnt_r = spaceCnt + 1
    }

    // Counts the spaceCnt passed in, not the updated value, exactly as getTrainStatus does.
    if (spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 100000000)) {
      continues_r = false
    }
    val status = RunStatus(spaceCnt_r, currentParseTime_r, trainStatus_r, continues_r)
    logger.info("calculate train status end " + status)

    return status
  }


  /**
   * Like getStatStatus, but the first start comes from SampleBo.getPosMinute with an offset of
   * -(delay/stepSize) steps. Integer division applies, so delay 10 with step 3 gives -3.
   */
  def getSampleStatus(delay: Int, stepSize: Int, lastParseTime: String, spaceCnt: Int, posMin: Int): RunStatus = {
    logger.info("calculate train status start")

    var continues_r = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    var currentParseTime: String = null
    Thread.sleep(1 * 1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    if (lastParseTime == null) {
      currentParseTime = SampleBo.getPosMinute(currentTime, posMin, stepSize, -1 * (delay / stepSize))
    } else {
      currentParseTime = SampleBo.getTimeMinuteAdd(lastParseTime, stepSize)
    }

    var delayRT = DateUtil.getDiffMinutes(currentTime, currentParseTime, DateStyle.YYYY_MM_DD_HH_MM)

    logger.info("currentTime=" + currentTime)
    logger.info("currentParseTime=" + currentParseTime)
    logger.info("delayRT =" + delayRT)
    // Falling more than delay+stepSize behind moves the start to one step back from posMin. Unlike
    // getTrainStatus, the lag is then measured again from that new start.
    if (delayRT > delay + stepSize) {
      logger.info("delay too long ，reset train status ")
      currentParseTime = SampleBo.getPosMinute(currentTime, posMin, stepSize, -1)
      delayRT = DateUtil.getDiffMinutes(currentTime, currentParseTime, DateStyle.YYYY_MM_DD_HH_MM)
    }

    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      logger.info("sleepTime=" + sleepTime)
      // Sleeps 3 seconds per missing minute. The returned status is still not-train, so the caller
      // must poll again.
      Thread.sleep(3000 * sleepTime)
    }

    var trainStatus_r: Boolean = false
    var spaceCnt_r = spaceCnt
    var currentParseTime_r = lastParseTime
    if (delayRT >= delay) {
      trainStatus_r = true
    }
    if (trainStatus_r) {
      logger.info(s"currentTime=${currentTime}," +
        s"lastParseTime=${lastParseTime}," +
        s"currentParseTime=${currentParseTime}," +
        s"stepSize=${stepSize}," +
        s"delayRT=${delayRT}" + " minute")
      spaceCnt_r = 0
      currentParseTime_r = currentParseTime
    } else {
      logger.info(s"currentTime=${currentTime}," + s"currentParseTime=${currentParseTime}," +
        s"lastParseTime=${lastParseTime}," +
        s"currentParseTime=${currentParseTime} ，" +
        s"delayRT = ${delayRT}," +
        s"sleep=${sleepTime}")

      spaceCnt_r = spaceCnt + 1
    }

    // The default limit here is 1000, far lower than getStatStatus's default.
    if (spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      continues_r = false
    }
    val status = RunStatus(spaceCnt_r, currentParseTime_r, trainStatus_r, continues_r)
    logger.info("calculate train status end " + status)

    return status
  }

  /**
   * Same logic as getTrainStatusV2 with isBcvr false, but it logs with println, so output goes to
   * stdout rather than the logger. bcvrParseStartTime is always null.
   */
  def getMatchStatus(delay: Int, defStepSize: Int, lastRunStatus: RunStatusV2): RunStatusV2 = {
    println("calculate train status start")
    var currentContinues = true

    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    Thread.sleep(1 * 1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) SampleBo.getTimeMinuteAdd(currentTime, -1 * delay) else SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)

    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)

    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {

      // Sleeps 20 seconds per missing minute, as getTrainStatusV2 does.
      Thread.sleep(20000 * sleepTime)
    }


    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long ，add stepSize  ")
      defStepSize + 2
    } else {
      defStepSize
    }
    if (delayRT > 3 * delay) {
      println("delay too long , and reset train status  ")
      // Restarts at now minus (delay+2) once the lag exceeds three times the delay. The widened
      // step from the check above still applies.
      currentParseStartTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * (delay + 2))

    }
    var currentTrainStatus: Boolean = false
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
      // Keeping the previous start and step means a poll that does not train leaves the window
      // unchanged for the next call.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val status = RunStatusV2(spaceCnt = currentSpaceCnt, parseStartTime = currentParseStartTime, trainStatus = currentTrainStatus, continues = currentContinues, parseStepSize = currentParseStepSize, bcvrParseStartTime = null)

    println("calculate train status end " + status)

    return status
  }

}
