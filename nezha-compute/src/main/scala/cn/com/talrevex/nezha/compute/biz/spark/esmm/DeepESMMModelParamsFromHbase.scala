/*
 * Builds ESMM training samples with Spark by turning time windows into order ids, order ids into
 * sample records, and those records into feature-coded strings for a CTR and CVR model pair.
 * run_halfhour runs once: it picks a slot within the current hour, gathers intervals leading up to
 * a base time, and then either saves or counts the result. Both run_online overloads loop while
 * BaseOnHbaseMsg.getSampleStatus reports continues, feeding each returned parse time and space
 * count into the next call so that each pass moves forward. The overload with isBcvr also adds
 * samples taken from the window ten units earlier.
 */
package cn.com.talrevex.nezha.compute.biz.spark.esmm

import cn.com.talrevex.nezha.compute.biz.bo.{HdfsBo, PsBo, SampleBo, SyncBo}
import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatus
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.CollectionUtil
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.rdd.RDD

import scala.collection.JavaConversions
import scala.collection.mutable.ArrayBuffer

object DeepESMMModelParamsFromHbase {
  // Runs once when the object is initialised and sets the level of the "org" logger hierarchy to
  // INFO.
  Logger.getLogger("org").setLevel(Level.INFO)

  /**
    * 按半小时时间生成样本
    * @param modelId 模型名称
    * @param parNums 区间切分数量
    * @param pathProfix 保存路径前缀
    * @param isLocal 本地模式
    */
  def run_halfhour(modelId:ESMMModelKeyEnum, parNums:Int, pathProfix:String, isLocal:Boolean, isSave:Boolean,  sampleRatio:Double,
          isDisplayADs:Boolean): Unit ={
    val logger = Logger.getLogger(this.getClass)
    val sc = BaseOnHbaseMsg.getSparkConf(isLocal:Boolean, "dlm_params_hbase_fm_esmm_"+modelId.getIndex)
    try{
      val date = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD)
      val hour = DateUtil.getCurrentTime(DateStyle.HH)
      val hour_min  = DateUtil.getCurrentTime(DateStyle.HH_MM)
      val hm = hour_min.split(":",0)
      var i = "1"
          // Maps the current minute to a slot label used in the save path: 0–8 gives "1", 9–18
          // gives "2", and so on up to 49–59 giving "6". For example, minute 23 gives "3".
          if(hm(1).toInt>=0 && hm(1).toInt<9) {
           i = "1"
          }else if (hm(1).toInt>=9 && hm(1).toInt<19){
            i = "2"
          }else if (hm(1).toInt>=19 && hm(1).toInt<29){
            i = "3"
          }else if (hm(1).toInt>=29 && hm(1).toInt<39){
            i = "4"
          }else if (hm(1).toInt>=39 && hm(1).toInt<49){
            i = "5"
          }else  i = "6"
      // The base time is built from the current date, hour and minute at second 01, then shifted
      // with an offset of -3.
      val time = SampleBo.getTimeMinuteAddNew(date+" "+hour+":"+hm(1)+":01", -3)
      println(time)
      // The ratio doubles only for hours 01 to 06, so at 03 a ratio of 0.1 becomes 0.2. Hour 00
      // keeps the original 0.1.
      val sr = if(hour.toInt>0 && hour.toInt<7) sampleRatio * 2 else sampleRatio
      var minuteList = ArrayBuffer[String]()
      // j runs from 0 to 10, so eleven calls use offsets -10 through 0 and each call appends its
      // intervals to minuteList.
      for(j <- 0 to 10) {
        minuteList ++= JavaConversions.asScalaBuffer(SampleBo.getTimeIntervalWithRatio(time, j-10, sr))
      }
      // Repartitioning spreads the interval strings over parNums partitions, so each partition
      // looks up its orders in a single call.
      val orderIds = sc.parallelize(minuteList).repartition(parNums).mapPartitions(partition => {
        SampleBo.getOrderList(CollectionUtil.toList(partition), isDisplayADs).toIterator
      })
      // Each partition turns its order ids into ps samples and then encodes them with the CTR and
      // CVR model indexes.
      val samples = orderIds.mapPartitions(partition => {
        val psSamples = PsBo.getPsSample(CollectionUtil.toList(partition))
        val ps = SyncBo.getESMMFeatureCode(modelId.getCtrModel.getIndex, modelId.getCvrModel.getIndex, psSamples)
        JavaConversions.asScalaBuffer(ps).toIterator
      })

      if(isSave){
        // The path is the prefix followed by date-modelIndex-hour-slot and a trailing slash.
        // saveAsTextFile fails if that directory already exists, and the resulting exception is
        // rethrown below.
        val path = pathProfix + date +"-"+ modelId.getIndex+"-"+hour+"-"+i+"/"
        val ctime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS)
        println(ctime + " save sample file at path"  + path)
        samples.repartition(5).saveAsTextFile(path)
      }else{
        // The RDD chain is lazy, so count() is what actually runs the job when nothing is saved.
        samples.count()
      }
    }catch {
      // Failures are logged and then passed on to the caller.
      case e:Exception =>  logger.error(e); throw e
    }
  }

  def run_online(modelId:ESMMModelKeyEnum, parNums:Int, pathProfix:String, isLocal:Boolean, isSave:Boolean,  sampleRatio:Double,
             isDisplayADs:Boolean, delay:Int, stepSize:Int, posMin:Int): Unit ={
    val logger = Logger.getLogger(this.getClass)
    val sc = BaseOnHbaseMsg.getSparkConf(isLocal:Boolean, "dlm_params_hbase_fm_esmm_"+modelId.getIndex)

    // The loop starts with continues set to true, so at least one pass always runs.
    var status:RunStatus = RunStatus(0, null, false, true)
    var times = 1

    while (status.continues){
      try{
        logger.info(" sample generate job start")

        // Each pass replaces status, passing back the previous currentParseTime and spaceCnt
        // together with delay, 10 and posMin.
        status = BaseOnHbaseMsg.getSampleStatus(delay, 10, status.currentParseTime, status.spaceCnt,posMin)

        // A batch is built only when trainStatus is true; otherwise the loop goes straight round
        // to ask for status again.
        if(status.trainStatus){

          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, 10)
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          var sr = sampleRatio
          // Hours 01 to 06 double the ratio, while hours 12, 19 and 20 scale it by 0.75. For
          // example, 0.2 becomes 0.15 at 19.
          if(hour.toInt>0 && hour.toInt<7) {
            sr = sampleRatio*2
          }else if(hour.toInt==12 || hour.toInt==19 || hour.toInt==20){
            sr = sampleRatio*0.75
          }

          println("sampleRatio==="+ sr)

          val qual = sc.parallelize(JavaConversions.asScalaBuffer(secondInterval)).repartition(parNums)

          val deepSamples: RDD[String] = qual.mapPartitions(partition => {

            // Here the adjusted ratio is applied during order lookup rather than when the
            // intervals are built.
            val orders = SampleBo.getOrderList(CollectionUtil.toList(partition), isDisplayADs, sr)
            val psSamples = PsBo.getPsSample(JavaConversions.seqAsJavaList(orders.toList))
            val deepSamples = SyncBo.getESMMFeatureCode(modelId.getCtrModel.getIndex, modelId.getCvrModel.getIndex, psSamples)
            JavaConversions.asScalaBuffer(deepSamples).toIterator
          })

          // If isSave is false, nothing forces the lazy RDD, so no Spark job runs on that pass.
          if(isSave){
            val path = pathProfix + modelId.getIndex +"/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times += 1
        }
      }catch {
        // Exceptions are logged and swallowed, so the loop carries on with whatever status was
        // last assigned.
        case e:Exception =>  logger.error(e)
      }
    }
  }

  /**
   * This overload builds samples through getESMMSampleStrByOrderIdList and getESMMFeatureCode2,
   * and can optionally add a bcvr batch.
   */
  def run_online(modelId:ESMMModelKeyEnum, parNums:Int, pathProfix:String, isLocal:Boolean, isSave:Boolean,  sampleRatio:Double,
          isDisplayADs:Boolean, delay:Int, stepSize:Int, posMin:Int, isBcvr:Boolean): Unit ={
    val logger = Logger.getLogger(this.getClass)
    val sc = BaseOnHbaseMsg.getSparkConf(isLocal:Boolean, "dlm_params_hbase_fm_esmm_"+modelId.getIndex)

    var status:RunStatus = RunStatus(0, null, false, true)
    var times = 1

    while (status.continues){
      try{
        logger.info(" sample generate job start")

        status = BaseOnHbaseMsg.getSampleStatus(delay, 10, status.currentParseTime, status.spaceCnt,posMin)

        if(status.trainStatus){

          val secondInterval = SampleBo.getMinuteSecondInterval(status.currentParseTime, 10)
          val hour = DateUtil.getCurrentTime(DateStyle.HH)
          var sr = sampleRatio
          if(hour.toInt>0 && hour.toInt<7) {
            sr = sampleRatio*2
          }else if(hour.toInt==12 || hour.toInt==19 || hour.toInt==20){
           sr = sampleRatio*0.75
          }

          println("sampleRatio==="+ sr)

          val qual = sc.parallelize(JavaConversions.asScalaBuffer(secondInterval)).repartition(parNums)

          var deepSamples: RDD[String] = qual.mapPartitions(partition => {

            val orders = SampleBo.getOrderList(CollectionUtil.toList(partition), isDisplayADs, sr)
            val psSamples = SampleBo.getESMMSampleStrByOrderIdList(JavaConversions.seqAsJavaList(orders.toList))
            val deepSamples = SyncBo.getESMMFeatureCode2(modelId.getCtrModel.getIndex, modelId.getCvrModel.getIndex, JavaConversions.seqAsJavaList(psSamples.toList))
            JavaConversions.asScalaBuffer(deepSamples).toIterator
          })

          if(isBcvr){
             // The bcvr window starts 10 before the current parse time, so it covers the span just
             // before the main batch.
             val bcvrParseTime = SampleBo.getTimeMinuteAdd(status.currentParseTime, -10)
             val secondInterval2 = SampleBo.getMinuteSecondInterval(bcvrParseTime, 10)
             val qual2 = sc.parallelize(JavaConversions.asScalaBuffer(secondInterval2)).repartition(parNums)

             val deepSamples2 = qual2.mapPartitions(partition => {

               val orders = SampleBo.getOrderList(CollectionUtil.toList(partition), isDisplayADs, sr)
               val psSamples = SampleBo.getBcvrESMMSampleStrByOrderIdList(JavaConversions.seqAsJavaList(orders.toList))
               val deepSamples = SyncBo.getESMMFeatureCode2(modelId.getCtrModel.getIndex, modelId.getCvrModel.getIndex, JavaConversions.seqAsJavaList(psSamples.toList))
               JavaConversions.asScalaBuffer(deepSamples).toIterator
             })

            // union appends the two RDDs without removing duplicates, and both are saved together.
            deepSamples = deepSamples.union(deepSamples2)
          }

          if(isSave){
            val path = pathProfix + modelId.getIndex +"/"
            HdfsBo.deepSampleSave(deepSamples, 5, path)
          }
          logger.info(" sample generate job finished")
          times += 1
        }
      }catch {
        case e:Exception =>  logger.error(e)
      }
    }
  }

}
