/*
 * Runs long-lived Spark loops that read recent order records through SampleBo, turn them into
 * encoded training-sample strings and write them to a per-model HDFS path. Every run method
 * repeats the same round: BaseOnHbaseMsg.getSampleStatus receives the previous RunStatus and
 * returns the next one, which says whether a window is ready (trainStatus), whether to keep going
 * (continues) and which currentParseTime to process. When trainStatus is true, the window's
 * interval is parallelized, each partition loads its orders, builds sample strings and encodes
 * them through SyncBo, and the RDD is saved through HdfsBo. The variants differ in parameter
 * object, encoder (E2E, E2EV2 or DPA weighted), bcvr handling and the HdfsBo save they choose. A
 * loop ends only when continues comes back false, and an exception in a round is logged while the
 * loop goes on.
 */
package cn.com.talrevex.nezha.compute.biz.spark.e2e

import cn.com.talrevex.nezha.compute.biz.bo.{HdfsBo, SampleBo, SyncBo}
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSDpaSampleParams, PSSampleParams, PSSampleParamsV2}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.CollectionUtil
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}

import scala.collection.JavaConversions._

/**
 * Holds no fields; each run method keeps its loop state in its own local vars and builds its Spark
 * session through BaseOnHbaseMsg.
 */
object DeepE2EModelSamplesFromHbase {

  // Runs once when the object is first used, so it is in effect before any run method builds its
  // Spark session. org.apache logs only errors, while cn.com.talrevex.nezha keeps INFO for the
  // per-step messages.
  Logger.getLogger("org.apache").setLevel(Level.ERROR)
  Logger.getLogger("cn.com.talrevex.nezha").setLevel(Level.INFO)

  /**
   * Positional-argument form. appName is only printed, and getSparkSession gets isLocal and the
   * fixed name featureOnlineCoder, so featureModelId only appears in that printed name. Samples
   * are encoded with SyncBo.getFeatureE2ECode for onLineModelId with a null task type, and they
   * are written only when isSave is true.
   */
  def run_online(featureModelId: String, onLineModelId: String, parNums: Int,
                 isCtr: Boolean, pathProfix: String, isLocal: Boolean, isSave: Boolean,
                 sampleRatio: Double, isDisplayADs: Boolean, delay: Int, stepSize: Int,
                 posMin: Int,isBcvr:Boolean): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val appName = "dlm_params_hbase_fm_" + featureModelId + "on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "featureOnlineCoder")
    val sc = ss.sparkContext
    // A null currentParseTime and spaceCnt 0 leave the choice of the first window to
    // getSampleStatus. continues = true makes the while loop run at least one round.
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    // Each pass asks getSampleStatus for the next state, so that call decides how long the job
    // runs and how often it polls. The loop exits only when the returned continues is false.
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        // status is replaced before any sampling starts. If a later step throws, the next pass
        // starts from the new currentParseTime and spaceCnt, so this loop does not process the
        // failed window again.
        status = BaseOnHbaseMsg.getSampleStatus(delay, stepSize, status.currentParseTime,
          status.spaceCnt, posMin)
        if (status.trainStatus) {
          // The hour text is converted with toInt in each comparison below. A value that is not
          // numeric throws there, and the round's catch handler takes it.
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          // sample more at night, less at peak hours
          val sr = if (hour.toInt > 0 && hour.toInt < 7) sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) sampleRatio * 0.75 else sampleRatio
          println("sampleRatio===" + sr)
          // Expands the window that starts at currentParseTime and spans stepSize into a local
          // collection; its elements become the RDD rows parallelized next.
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, stepSize)
          // repartition spreads the interval elements over parNums partitions so the order lookups
          // run in parallel. The transformations are lazy: Spark executes them only when an action
          // consumes the RDD.
          var deepSamples = sc.parallelize(secondInterval).repartition(parNums)
            .mapPartitions {
              partitionOfRecords =>
                // The partition's whole slice is turned into one list, so getOrderList runs once
                // per partition rather than once per element. It receives isDisplayADs and the
                // hour-adjusted sr.
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
                // Order-id samples are built with isCtr passed through, then encoded for
                // onLineModelId with a null task type.
                val pSamples = SampleBo.getSampleStrByOrderIdList(isCtr, orders.toList)
                val pDeepSamples = SyncBo.getFeatureE2ECode(onLineModelId, pSamples.toList,null)
                pDeepSamples.toIterator
            }
         // With isBcvr, a second RDD covers an earlier window and builds its samples with
         // getBcvrSampleStrByOrderIdList. It is unioned with the main samples, so both sets go out
         // in one save.
         if(isBcvr){
           // getTimeMinuteAdd moves currentParseTime back by stepSize, e.g. with stepSize 5 the
           // bcvr window starts 5 units, as counted by that method, before the current one.
           val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime,-stepSize)
           val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, stepSize)
           val deepSamples2 = sc.parallelize(secondInterval2).repartition(parNums)
             .mapPartitions {
               partitionOfRecords =>
                 val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
                 val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
                 val pDeepSamples = SyncBo.getFeatureE2ECode(onLineModelId, pSamples.toList,null)
                 pDeepSamples.toIterator
             }
           // union concatenates the partitions of both RDDs without shuffling or removing
           // duplicates, so the result normally has 2 x parNums partitions.
           deepSamples = deepSamples.union(deepSamples2)
         }
         if (isSave) {
            // pathProfix is joined without a separator, so it must end with its own slash. Prefix
            // /data/e2e/ and model m1 give /data/e2e/m1/.
            val path = pathProfix + onLineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        // Any Exception ends only the current round; the loop continues from whatever status was
        // last assigned.
        case e: Exception => logger.error(e)
      }
    }
  }

  /**
   * Same loop, parameters and bcvr union as the positional run_online. The differences: both the
   * main and bcvr samples are encoded with SyncBo.getFeatureE2ECodeV2, and exceptions are also
   * printed to stdout.
   */
  def run_onlineV2(featureModelId: String, onLineModelId: String, parNums: Int,
                   isCtr: Boolean, pathProfix: String, isLocal: Boolean, isSave: Boolean,
                   sampleRatio: Double, isDisplayADs: Boolean, delay: Int, stepSize: Int,
                   posMin: Int, isBcvr: Boolean): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val appName = "dlm_params_hbase_fm_" + featureModelId + "on_" + onLineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(isLocal, "featureOnlineCoder")
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(delay, stepSize, status.currentParseTime,
          status.spaceCnt, posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if (hour.toInt > 0 && hour.toInt < 7) sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) sampleRatio * 0.75 else sampleRatio
          println("sampleRatio===" + sr)
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, stepSize)
          println("sample start")
          var deepSamples = sc.parallelize(secondInterval).repartition(parNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
                val pSamples = SampleBo.getSampleStrByOrderIdList(isCtr, orders.toList)
                val pDeepSamples = SyncBo.getFeatureE2ECodeV2(onLineModelId, pSamples.toList, null)
                pDeepSamples.toIterator
            }
          if (isBcvr) {
            // Same backward shift as the positional form: the bcvr window begins stepSize before
            // currentParseTime.
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -stepSize)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, stepSize)
            println("dcvr sample start")
            val deepSamples2 = sc.parallelize(secondInterval2).repartition(parNums)
              .mapPartitions {
                partitionOfRecords =>
                  val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), isDisplayADs, sr)
                  val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
                  val pDeepSamples = SyncBo.getFeatureE2ECodeV2(onLineModelId, pSamples.toList, null)
                  pDeepSamples.toIterator
              }
            deepSamples = deepSamples.union(deepSamples2)
          }
          if (isSave) {
            val path = pathProfix + onLineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          println(e)
          logger.error(e)
      }
    }
  }

  /**
   * PSSampleParams form. The session is named by model.getPsIndex, samples are encoded for
   * model.getIndex with params.taskType, and output goes under pathProfix + model.getIndex only
   * when isSync is true.
   */
  def run_online(params: PSSampleParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getPsIndex)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          // Only HD_AD tasks get the hour-based adjustment. Any other taskType uses
          // params.sampleRatio as given, e.g. 0.2 at every hour.
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio * 0.75 else params.sampleRatio
          }else{
            params.sampleRatio
          }
          println("sampleRatio===" + sr)
          // The main interval is built with taskType; the bcvr interval below is built without it.
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          var deepSamples = sc.parallelize(secondInterval).repartition(params.partNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                // DPA_ACT in either sampleType or taskType switches to rid-based DPA samples and
                // the DPA weighted encoder. Every other case uses order-id samples with the CTR
                // flag fixed to true and getFeatureE2ECode.
                val pDeepSamples = if(params.sampleType.equals(SampleTypeEnum.DPA_ACT)||params.taskType.equals(AdvertTypeEnum.DPA_ACT)){
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList)
                  SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList,params.taskType)
                }else{
                  val pSamples = SampleBo.getSampleStrByOrderIdList(true, orders.toList, params.sampleType, params.taskType)
                  SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                }
                pDeepSamples.toIterator
            }
          println(3333)
          // params.isBCvr adds the earlier window as in the positional form, encoded with
          // getFeatureE2ECode and params.taskType, whatever the main branch chose.
          if (params.isBCvr) {
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -params.stepSize)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, params.stepSize)
            val deepSamples2 = sc.parallelize(secondInterval2).repartition(params.partNums)
              .mapPartitions {
                partitionOfRecords =>
                  val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                  val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
                  val pDeepSamples = SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                  pDeepSamples.toIterator
              }
            deepSamples = deepSamples.union(deepSamples2)
          }
          // Writing is gated by isSync here. When it is false, this method performs no action on
          // the built RDD.
          if (params.isSync) {
            val path = params.pathProfix + params.model.getIndex + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }

  /**
   * Same round as run_online(PSSampleParams), except that both RDDs are repartitioned by
   * outerparams.partNums; every other setting still comes from params.
   */
  def run_online_params(outerparams: OuterPSFMModelParams, params: PSSampleParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    // Read once before the loop, so every round uses the same partition count.
    val numPartitions = outerparams.partNums
    println("numPartitions: " + numPartitions)

    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getPsIndex)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio * 0.75 else params.sampleRatio
          }else{
            params.sampleRatio
          }
          println("sampleRatio===" + sr)
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          var deepSamples = sc.parallelize(secondInterval).repartition(numPartitions)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                val pDeepSamples = if(params.sampleType.equals(SampleTypeEnum.DPA_ACT)||params.taskType.equals(AdvertTypeEnum.DPA_ACT)){
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList)
                  SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList,params.taskType)
                }else{
                  val pSamples = SampleBo.getSampleStrByOrderIdList(true, orders.toList, params.sampleType, params.taskType)
                  SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                }
                pDeepSamples.toIterator
            }
          println(3333)
          if (params.isBCvr) {
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -params.stepSize)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, params.stepSize)
            val deepSamples2 = sc.parallelize(secondInterval2).repartition(numPartitions)
              .mapPartitions {
                partitionOfRecords =>
                  val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                  val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
                  val pDeepSamples = SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                  pDeepSamples.toIterator
              }
            deepSamples = deepSamples.union(deepSamples2)
          }
          if (params.isSync) {
            val path = params.pathProfix + params.model.getIndex + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }

  /**
   * PSSampleParamsV2 form. The session and appName use psModelId, samples are encoded and saved
   * for onlineModelId, and the CTR flag comes from params.isCtr. The generic and bcvr paths use
   * getFeatureE2ECodeV2, while DPA_ACT still uses the weighted DPA encoder.
   */
  def run_onlineV2(params: PSSampleParamsV2): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val appName = "dlm_params_hbase_fm_" + params.psModelId + "on_" + params.onlineModelId
    println("init spark context ...,appName= " + appName)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.psModelId)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            // For HD_AD here, only hours 1 to 6 change the ratio: sampleRatio 0.2 becomes 0.4 at
            // hour 03 and stays 0.2 at hours 12, 19, 20 and every other hour.
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio else params.sampleRatio
          }else{
            params.sampleRatio
          }
          println("sampleRatio===" + sr)
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          println("sample start")
          var deepSamples = sc.parallelize(secondInterval).repartition(params.partNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                // DPA_ACT in sampleType or taskType takes the rid-based DPA path; anything else
                // takes the order-id path with params.isCtr.
                val pDeepSamples = if(params.sampleType.equals(SampleTypeEnum.DPA_ACT)||params.taskType.equals(AdvertTypeEnum.DPA_ACT)){
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList)
                  SyncBo.getFeatureDPAWeightedCode(params.onlineModelId, pSamples.toList,params.taskType)
                }else{
                  val pSamples = SampleBo.getSampleStrByOrderIdList(params.isCtr, orders.toList, params.sampleType, params.taskType)
                  SyncBo.getFeatureE2ECodeV2(params.onlineModelId, pSamples.toList, params.taskType)
                }
                pDeepSamples.toIterator
            }

          println(3333)
          if (params.isBCvr) {
            val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -params.stepSize)
            val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, params.stepSize)
            println("dcvr sample start")
            val deepSamples2 = sc.parallelize(secondInterval2).repartition(params.partNums)
              .mapPartitions {
                partitionOfRecords =>
                  val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                  val pSamples = SampleBo.getBcvrSampleStrByOrderIdList(orders.toList)
                  val pDeepSamples = SyncBo.getFeatureE2ECodeV2(params.onlineModelId, pSamples.toList, params.taskType)
                  pDeepSamples.toIterator
              }
            // With isBCvr, the main and bcvr samples are saved together and isSave is not checked.
            // Without isBCvr, the main samples are saved only when isSave is true.
            deepSamples = deepSamples.union(deepSamples2)
            val path = params.pathProfix + params.onlineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
            // count runs as its own Spark job over the bcvr lineage after the save and only prints
            // the size.
            println("deepSamples2 count: " + deepSamples2.count)
          } else if (params.isSave) {
            val path = params.pathProfix + params.onlineModelId + "/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
            // count runs as a separate job over deepSamples after the save and only prints the
            // size.
            println("deepSamples count: " + deepSamples.count)
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }

  /**
   * Newer form of run_online(PSSampleParams). It adds a DPA_ACT_NON_SDK branch, replaces the
   * second-window bcvr read with a per-sample duplication, and picks the HdfsBo save method from
   * the model index.
   */
  def run_online_new(params: PSSampleParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getPsIndex)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio * 0.75 else params.sampleRatio
          }else{
            params.sampleRatio
          }
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          var deepSamples = sc.parallelize(secondInterval).repartition(params.partNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                // Checks run in order: DPA_ACT, then DPA_ACT_NON_SDK, each matched on sampleType
                // or taskType, and only then the generic order-id path. With sampleType DPA_ACT
                // and taskType DPA_ACT_NON_SDK, the DPA_ACT branch wins.
                val featureE2ECode = if (params.sampleType.equals(SampleTypeEnum.DPA_ACT) || params.taskType.equals(AdvertTypeEnum.DPA_ACT)) {
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList)
                  SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                }else{
                  if (params.sampleType.equals(SampleTypeEnum.DPA_ACT_NON_SDK) || params.taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)) {
                    val pSamples = SampleBo.getDPANonSdkSampleStrByRid(orders.toList)
                    SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                  }else{
                    val pSamples = SampleBo.getSampleStrByOrderIdList(true, orders.toList, params.sampleType, params.taskType)
                    SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                  }
                }
                featureE2ECode.toIterator
            }
          // No earlier window is read here. The doubling runs before the save, so 1,000 encoded
          // lines are written as 2,000.
          if (params.isBCvr) {
            // emit every sample twice, once per "f0:0" / "f0:1" prefix
            deepSamples=deepSamples.mapPartitions(_.flatMap(x=>List("f0:0"+x,"f0:1"+x)))
          }
          if (params.isSync) {
            val path = params.pathProfix + params.model.getIndex + "/"
            // An index containing join or deep_fm_e2e_dpa_cost_v010 goes to deepDpaJoinSampleSave,
            // and any other index goes to deepSampleSaveNew. m_join_1 takes the join save and
            // m_ctr_1 the new one.
            if(!params.model.getIndex.contains("join") && !params.model.getIndex.contains("deep_fm_e2e_dpa_cost_v010")){
              HdfsBo.deepSampleSaveNew(deepSamples, 5, path)
            }else{
              HdfsBo.deepDpaJoinSampleSave(deepSamples,5,path)
            }
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }

  /**
   * Same steps, branch order, bcvr doubling and save routing as run_online_new, configured through
   * PSDpaSampleParams instead.
   */
  def run_online_new_dpa_cost(params: PSDpaSampleParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getPsIndex)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio * 0.75 else params.sampleRatio
          }else{
            params.sampleRatio
          }
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          var deepSamples = sc.parallelize(secondInterval).repartition(params.partNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                // DPA_ACT is tested before DPA_ACT_NON_SDK. Both DPA paths feed the same weighted
                // encoder, and they differ only in the sample builder.
                val featureE2ECode = if (params.sampleType.equals(SampleTypeEnum.DPA_ACT) || params.taskType.equals(AdvertTypeEnum.DPA_ACT)) {
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList)
                  SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                }else{
                  if (params.sampleType.equals(SampleTypeEnum.DPA_ACT_NON_SDK) || params.taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)) {
                    val pSamples = SampleBo.getDPANonSdkSampleStrByRid(orders.toList)
                    SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                  }else{
                    val pSamples = SampleBo.getSampleStrByOrderIdList(true, orders.toList, params.sampleType, params.taskType)
                    SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                  }
                }
                featureE2ECode.toIterator
            }
          if (params.isBCvr) {
            deepSamples=deepSamples.mapPartitions(_.flatMap(x=>List("f0:0"+x,"f0:1"+x)))
          }
          if (params.isSync) {
            val path = params.pathProfix + params.model.getIndex + "/"
            // Same routing as run_online_new: join or deep_fm_e2e_dpa_cost_v010 in the index
            // selects the join save.
            if(!params.model.getIndex.contains("join") && !params.model.getIndex.contains("deep_fm_e2e_dpa_cost_v010")){
              HdfsBo.deepSampleSaveNew(deepSamples, 5, path)
            }else{
              HdfsBo.deepDpaJoinSampleSave(deepSamples,5,path)
            }
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }

  /**
   * PSDpaSampleParams form. It passes negativeSampleRatio to every DPA sample builder, adds a
   * DPA_INTERCEPT branch, and routes the save by model index to one of three HdfsBo methods.
   */
  def run_online_new_dpa(params: PSDpaSampleParams): Unit = {
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getPsIndex)
    val sc = ss.sparkContext
    var status = BaseOnHbaseMsg.RunStatus(spaceCnt = 0, currentParseTime = null, trainStatus = false, continues = true)
    var times = 1
    while (status.continues) {
      try {
        logger.info(" sample generate job start")
        status = BaseOnHbaseMsg.getSampleStatus(params.delay, params.stepSize, status.currentParseTime,
          status.spaceCnt, params.posMin)
        if (status.trainStatus) {
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          val sr = if(params.taskType.equals(AdvertTypeEnum.HD_AD)){
            if (hour.toInt > 0 && hour.toInt < 7) params.sampleRatio * 2 else if (hour.toInt == 12 || hour.toInt == 19 || hour.toInt == 20) params.sampleRatio * 0.75 else params.sampleRatio
          }else{
            params.sampleRatio
          }
          println("sampleRatio===" + sr)
          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, params.stepSize,params.taskType)
          var deepSamples = sc.parallelize(secondInterval).repartition(params.partNums)
            .mapPartitions {
              partitionOfRecords =>
                val orders = SampleBo.getOrderList(CollectionUtil.toList(partitionOfRecords), params.isDisplayAds, sr,params.taskType)
                // Branch order: DPA_ACT, DPA_ACT_NON_SDK, DPA_INTERCEPT, each matched on
                // sampleType or taskType. The three DPA branches share the weighted encoder and
                // differ in the sample builder; anything else takes the generic path with the CTR
                // flag true.
                val featureE2ECode = if (params.sampleType.equals(SampleTypeEnum.DPA_ACT) || params.taskType.equals(AdvertTypeEnum.DPA_ACT)) {
                  val pSamples = SampleBo.getDPASampleStrByRid(orders.toList,params.negativeSampleRatio)
                  SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                }else{
                  if (params.sampleType.equals(SampleTypeEnum.DPA_ACT_NON_SDK) || params.taskType.equals(AdvertTypeEnum.DPA_ACT_NON_SDK)) {
                    val pSamples = SampleBo.getDPANonSdkSampleStrByRid(orders.toList,params.negativeSampleRatio)
                    SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                  }else{
                    if (params.sampleType.equals(SampleTypeEnum.DPA_INTERCEPT) || params.taskType.equals(AdvertTypeEnum.DPA_INTERCEPT)) {
                      val pSamples = SampleBo.getDPAInterceptSampleStrByRid(orders.toList,params.negativeSampleRatio)
                      SyncBo.getFeatureDPAWeightedCode(params.model.getIndex, pSamples.toList, params.taskType)
                    }else{
                      val pSamples = SampleBo.getSampleStrByOrderIdList(true, orders.toList, params.sampleType, params.taskType)
                      SyncBo.getFeatureE2ECode(params.model.getIndex, pSamples.toList, params.taskType)
                    }
                  }
                }
                featureE2ECode.toIterator
            }
          if (params.isBCvr) {
            deepSamples=deepSamples.mapPartitions(_.flatMap(x=>List("f0:0"+x,"f0:1"+x)))
          }
          if (params.isSync) {
            val path = params.pathProfix + params.model.getIndex + "/"
            // join is checked before cost, so an index containing both, such as dpa_join_cost,
            // takes the join save. An index with neither uses deepSampleSave.
            if(params.model.getIndex.contains("join")){
              HdfsBo.deepDpaJoinSampleSave(deepSamples,5,path)
            }else if(params.model.getIndex.contains("cost")){
              HdfsBo.deepSampleSaveNew(deepSamples, 5, path)
            }else{
              HdfsBo.deepSampleSave(deepSamples, 5, path)
            }
          }
          logger.info(" sample generate job finished")
          times = times + 1
        }
      } catch {
        case e: Exception =>
          logger.error(e)
          println(e)
      }
    }
  }
}
