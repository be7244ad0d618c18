/*
 * Trains and evaluates parameter-server FM models in Spark from Hive tables, where ModelBo does
 * the model work and this object only moves rows and triggers syncs. Most entry points open a
 * SparkSession through BaseOnHbaseMsg, read rows with Spark SQL, repartition them and pass each
 * partition iterator to a ModelBo routine on the executors. After training, SyncBo syncs the
 * model, and when params.isSync is set, HdfsBo.sendModelSyncMsg follows. Prediction paths turn
 * ModelBo's per-partition Java lists into tuples, register them as a temp view and INSERT
 * OVERWRITE them into a dt- or featid-partitioned table. The private helpers trainOnPartitions and
 * predictByFeature hold the epoch-over-pt loop and the per-feature prediction loop that the later
 * entry points share.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSBCVRFMModelParams, OuterPSFMModelParams, OuterPSFMModelParamsNew, OuterPSFMModelParamsV2, PSFMModelParams, PSModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.utils.material.Parse
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}

import scala.collection.JavaConversions._
import scala.collection.mutable.ArrayBuffer

/**
  * PS-FM模型的Spark计算
  *
  */
object PsModelBasedOnHive {

  // Runs once, when the object is first initialised, before any run method; it raises every logger
  // under the org package, such as Spark and Hadoop, to INFO.
  Logger.getLogger("org").setLevel(Level.INFO)

  /**
   * Trains for three epochs on the training table's dt partition from five days before today,
   * predicts on the test table's dt partition from yesterday, and writes the predictions to
   * output_table before syncing the model.
   */
  def run(params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    // The same value sets the Spark repartition count and is passed to ModelBo, so the number of
    // partitions ModelBo is told about matches the number of tasks that actually run.
    val numPartitions = 4
    val batchSize = 100

    // TODO: 可配置化
    // 训练集合预测集的表名
    val trainTableName = "advert.dws_advert_deep_cvr_statistic_v0_level_3_dt"
    val testTableName = "advert.dws_advert_deep_cvr_statistic_v2_level_3_dt"
    val output_table = "advert.dws_advert_deep_cvr_result_view_inc_v0_dt"


    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)
    // Today's date as an int in yyyyMMdd form; it is turned back into a string and parsed with the
    // matching pattern to get a LocalDate to subtract from.
    val runDate = Integer.parseInt(DateUtil.getCurrentTime(DateStyle.YYYYMMDD))
    val formatter  = java.time.format.DateTimeFormatter.ofPattern("yyyyMMdd")
    // LocalDate.toString gives the ISO yyyy-MM-dd form, so the dt filters below compare against a
    // dashed date string, not the yyyyMMdd form of runDate.
    val runDayMinus5 = java.time.LocalDate.parse(runDate.toString,formatter).minusDays(5)
    val runDayMinus1 = java.time.LocalDate.parse(runDate.toString,formatter).minusDays(1)
    try {
      import ss.implicits._
      // Rows with a null order_id, feature or label are dropped before they reach ModelBo.
      val resultsDF = ss.sql(s"SELECT order_id, feature, label FROM $trainTableName WHERE dt='${runDayMinus5}' AND order_id IS NOT NULL AND feature IS NOT NULL AND label IS NOT NULL")
      println(resultsDF.count())
      // resultsDF is not cached, so the count above and each of the three epochs re-run the Hive
      // query and the shuffle.
      for( i <- 1 to 3) {
        println(s"training epoch $i ... ")
        // foreachPartition runs ModelBo.runOnDCvr on the executors, once per partition iterator;
        // nothing comes back to the driver, so its only effects are those inside ModelBo.
        resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
          ModelBo.runOnDCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }
      }
      println(s"SELECT order_id, feature, label, dt FROM $testTableName WHERE dt='${runDayMinus1}' AND order_id IS NOT NULL AND feature IS NOT NULL AND label IS NOT NULL")
      val pred_df = ss.sql(s"SELECT order_id, feature, label, dt FROM $testTableName WHERE dt='${runDayMinus1}' AND order_id IS NOT NULL AND feature IS NOT NULL AND label IS NOT NULL")
      println(pred_df.count())

      // Unlike training, this returns data: each partition's Triple list from predDCvr becomes
      // (order id, prediction as a string, dt) tuples.
      val result = pred_df.rdd repartition numPartitions mapPartitions  { partitionOfRecords =>
        val ret: java.util.List[org.antlr.v4.runtime.misc.Triple[String,java.lang.Double,String]] = ModelBo.predDCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
        val out = ArrayBuffer[(String, String, String)]()
        // ret is a java.util.List. JavaConversions supplies foreach here and lets out.add append
        // to the Scala ArrayBuffer through its java List view.
        ret.foreach {item =>
          out.add((item.a, item.b.toString, item.c))
        }
        out.iterator
      }
      // An identity map: each tuple passes through unchanged.
      val rdd = result map {
        case (orderId, pre, dt) =>
          (orderId, pre, dt)
      }
      // The insert below is by position, so dt has to stay the last column for it to feed the
      // dynamic dt partition.
      val orderIdPreLabelDF = rdd.toDF("order_id", "pred", "dt")
      // The System.nanoTime suffix keeps each temp view name distinct within the session, so
      // repeated calls do not clash.
      val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
      orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)
      // Both settings are needed so that partition (dt) can be given without a value; nonstrict
      // lets every partition column be dynamic.
      ss.sql("SET hive.exec.dynamic.partition=true")
      ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
      // Only creates the table when it is absent. An existing table keeps its schema, and the
      // view's columns have to line up with it by position.
      ss.sql(s"CREATE TABLE IF NOT EXISTS " + output_table + "( order_id string, pred double )" + "partitioned by (dt string comment '') stored as orc")
      ss.sql(s"INSERT OVERWRITE TABLE " + output_table + " partition (dt)" + "SELECT * FROM " + tmp_table_name)
      println("output data done.")

      // The sync happens only after all three epochs and after the predictions are written. isSync
      // is passed through, and the message below is sent only when it is true.
      SyncBo.syncModel(params.model, params.isSync)
      if (params.isSync) {
        // sendModelSyncMsg gets a one-element RDD holding an empty string, along with the model
        // index.
        HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
      }
    } catch {
      // Any exception is logged, the session stopped and the exception rethrown, so callers see
      // a failed run.
      case ex: Exception =>{
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    // Reached only when the try block finished without an exception; the catch path has already
    // stopped the session and rethrown.
    println("All train task done.")
    ss.stop()
  }

  /**
   * Two epochs over every pt partition of the training table, in sorted order. After each
   * partition it syncs the model with syncModelV2 and, when isSync is set, sends the sync message.
   * It then predicts on the whole test table and writes (order_id, pred, advertId, slotId, dt).
   */
  def run3(outerParams:OuterPSFMModelParamsV2,params: PSFMModelParams): Unit ={
    val logger = Logger.getLogger(this.getClass)
    // randomInitialize and InitialModelPsIndex, together with the epoch i and the partition
    // position idx, are passed both to runOnBCvr and to syncModelV2.
    val randomInitialize = outerParams.randomInitialize
    val InitialModelPsIndex = outerParams.InitialModelPsIndex
    val numPartitions = outerParams.partNums
    val batchSize = outerParams.batchSize
    val trainTableName = outerParams.trainTableName
    val testTableName = outerParams.testTableName
    val output_table = outerParams.output_table

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)
    try {
      import ss.implicits._
      // GROUP BY gives the distinct pt values, which are collected to the driver.
      val tmp=ss.sql(s"select pt from $trainTableName group by pt").collect()
      // The values are sorted as strings, so the order is lexicographic: "10" comes before "9".
      val ptList= tmp.map(x=>x.get(0).toString).sorted
      println("partition list = "+ptList.mkString("Array(", ", ", ")"))
      // 1 until 3 gives i = 1 and i = 2, so there are two epochs.
      for( i <- 1 until 3) {
        // idx restarts at 0 in each epoch. Because ptList is sorted the same way both times, a
        // given pt gets the same idx (1, 2, …) in epoch 1 and epoch 2.
        var idx = 0
        for (pt <- ptList) {
          idx=idx+1
          println(s"${DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS)}    training epoch $i, partition " + pt + " ...")
          // Here pt is quoted, so it is compared as a string literal.
          val resultDF = ss.sql(s"select order_id, feature, label from $trainTableName " +
            s"where pt='$pt' and order_id is not null and feature is not null and label is not null")
          println(s"select order_id, feature, label from $trainTableName where pt='$pt' and order_id is not null and " +
            s"feature is not null and label is not null")
          println("The number of samples in current partition: "+resultDF.count())
          // Each pt partition is reshuffled into numPartitions tasks, and each task trains on its
          // own iterator.
          resultDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnBCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize,randomInitialize,i,idx,InitialModelPsIndex)
          }
          println("start model sync... isSync: "+params.isSync)
          // The sync runs after every pt partition, not once at the end, so the synced model
          // advances partition by partition.
          SyncBo.syncModelV2(params.model, params.isSync,randomInitialize,i,idx,InitialModelPsIndex)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")
        }
      }
      // The test read has no pt or dt filter, so the whole test table is scored.
      val prdDF = ss.sql(s"select order_id, feature, label, dt from $testTableName where " +
        s"order_id is not null and feature is not null and label is not null")
      println(s"select order_id, feature, label, dt from $testTableName where order_id is not null and " +
        s"feature is not null and label is not null")
      println("The number of samples in test dataset: "+prdDF.count())
      // No repartition here: prediction runs over the DataFrame's own partitions, although
      // numPartitions is still passed to predictBCvr.
      val result = prdDF.rdd  mapPartitions  { partitionOfRecords =>
        val ret: java.util.List[(String, java.lang.Double, String, String, String)] =
          ModelBo.predictBCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
        val out = ArrayBuffer[(String, String,String,String,String)]()
        ret.foreach {item =>
          out.append((item._1, item._2.toString,item._3,item._4,item._5))
        }
        out.iterator
      }
      val rdd = result map {
        case (orderId, pre,advertId,slotId,dt) =>
          (orderId, pre,advertId,slotId,dt)
      }

      // These names differ from the output table's columns (orderId vs order_id), but the insert
      // is positional, so only the order counts, with dt last.
      val orderIdPreLabelDF = rdd.toDF("orderId", "pre","advertId","slotId","dt")
      val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
      orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)
      ss.sql("SET hive.exec.dynamic.partition=true")
      ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
      ss.sql(s"CREATE TABLE IF NOT EXISTS " + output_table + "( order_id string, pred double, advertId string, slotId string)"
        + "partitioned by (dt string comment '') stored as orc")
      ss.sql(s"INSERT OVERWRITE TABLE " + output_table + " partition (dt)" + "SELECT * FROM " + tmp_table_name)
      println("output data done.")
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }

  /**
   * Like run3, but it trains on time windows of sample_time instead of pt partitions. Windows are
   * deltaMinuteToPlus minutes apart, starting at params.startTime, and their count is taken from
   * SampleBo.getPartitionsNum up to finalTime. Prediction and the write are skipped when the test
   * table yields no rows.
   */
  def run5(outerParams:OuterPSFMModelParamsV2,params: PSFMModelParams): Unit ={
    val logger = Logger.getLogger(this.getClass)
    val randomInitialize = outerParams.randomInitialize
    val InitialModelPsIndex = outerParams.InitialModelPsIndex
    val numPartitions = outerParams.partNums
    val dateAmount = outerParams.dateAmount
    val batchSize = outerParams.batchSize
    val trainTableName = outerParams.trainTableName
    val testTableName = outerParams.testTableName
    val output_table = outerParams.output_table
    val deltaMinuteToPlus = outerParams.deltaMinuteToPlus
    var startTime = params.startTime
    var endTime = SampleBo.getTimeMinuteAddNew(startTime,deltaMinuteToPlus)
    // finalTime is derived once from the first startTime and dateAmount, and it bounds the window
    // count in every epoch.
    val finalTime = SampleBo.getTimeDayAdd(startTime,dateAmount)

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)
    try {
      import ss.implicits._
      // startTime and endTime are reset at the start of each epoch, so both epochs walk the same
      // sequence of windows.
      for( i <- 1 until 3) {
        startTime = params.startTime
        endTime = SampleBo.getTimeMinuteAddNew(startTime,deltaMinuteToPlus)
        // totCnt is recomputed each epoch, but from the same inputs, so both epochs train on the
        // same number of windows; idx runs from 1 to totCnt.
        val totCnt=SampleBo.getPartitionsNum(finalTime,startTime,DateStyle.YYYY_MM_DD_HH_MM_SS,deltaMinuteToPlus)
        for( idx <- 1 to totCnt){
          // Each window starts at the previous end; its end is left out, so a boundary row is read once.
          val resultDF = ss.sql(s"select order_id, feature, label from $trainTableName where sample_time " +
            s">= '$startTime' and sample_time < '$endTime' and order_id is not null and feature is not null and label is not null")
          println(s"select order_id, feature, label from $trainTableName where sample_time >= '$startTime' and sample_time < '$endTime' and " +
            s"order_id is not null and feature is not null and label is not null")

          // The window moves forward right after the query is built. The SQL string was already
          // interpolated with the old bounds, so resultDF is unaffected, and the next iteration
          // starts exactly where this window ended.
          startTime = endTime
          endTime = SampleBo.getTimeMinuteAddNew(startTime,deltaMinuteToPlus)

          println(s"${DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS)}    training epoch $i, partition " + idx + " ...")
          println("The number of samples in current partition: "+resultDF.count())
          resultDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnBCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize,randomInitialize,i,idx,InitialModelPsIndex)
          }
          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncModelV2(params.model, params.isSync,randomInitialize,i,idx,InitialModelPsIndex)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")
        }
      }
      val prdDF = ss.sql(s"select order_id, feature, label, dt from $testTableName where " +
        s"order_id is not null and feature is not null and label is not null")
      println(s"select order_id, feature, label, dt from $testTableName where" +
        s"order_id is not null and feature is not null and label is not null")
      println("The number of samples in test set: "+prdDF.count())
      // Both checks have to pass. When the test table yields nothing, no table is created or
      // written and only a message is printed.
      if((!prdDF.isEmpty) && prdDF.count()>0) {
        val result = prdDF.rdd mapPartitions { partitionOfRecords =>
          val ret: java.util.List[(String, java.lang.Double, String, String, String)] =
            ModelBo.predictBCvr(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          val out = ArrayBuffer[(String, String, String, String, String)]()
          ret.foreach { item =>
            out.append((item._1, item._2.toString, item._3, item._4, item._5))
          }
          out.iterator
        }
        val rdd = result map {
          case (orderId, pre, advertId, slotId, dt) =>
            (orderId, pre, advertId, slotId, dt)
        }

        val orderIdPreLabelDF = rdd.toDF("orderId", "pre", "advertId", "slotId", "dt")
        val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
        orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)
        ss.sql("SET hive.exec.dynamic.partition=true")
        ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
        ss.sql(s"CREATE TABLE IF NOT EXISTS " + output_table + "( order_id string, pred double, advertId string, slotId string)"
          + "partitioned by (dt string comment '') stored as orc")
        ss.sql(s"INSERT OVERWRITE TABLE " + output_table + " partition (dt)" + "SELECT * FROM " + tmp_table_name)
        println("output data done.")
      }else{
        println("Test table has none data... Ckeck your input!")
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }

  /**
   * Three epochs over one fixed table with runOnMaterial, then one syncMaterialModelOffline at the
   * end; there is no prediction step. It needs no ss.implicits because no DataFrame is built from
   * an RDD.
   */
  def run_material(params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = 4
    val batchSize = 100

    // TODO: 可配置化
    // 训练集合预测集的表名
    val trainTableName = "tmp.tmp_fm_first_version_sample_detail_5"
    val testTableName = "tmp.tmp_fm_first_version_sample_detail_5"


    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {
      // Only rid and feature are required to be non-null; isClick and chargeFee may be null when
      // they reach ModelBo.
      val resultsDF = ss.sql(s"SELECT rid, feature, isClick,chargeFee FROM $trainTableName WHERE rid IS NOT NULL AND feature IS NOT NULL")
      println(s"SELECT rid, feature, isClick,chargeFee FROM $trainTableName WHERE rid IS NOT NULL AND feature IS NOT NULL")
      println(resultsDF.count())
      // The whole table is trained three times, and the sync happens only after the last epoch.
      for( i <- 1 to 3) {
        println(s"training epoch $i ... ")
        resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
          ModelBo.runOnMaterial(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
        }
      }
      SyncBo.syncMaterialModelOffline(params.model, params.isSync)
      if (params.isSync) {
        HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }

  /**
   * The same flow as run_material on a different fixed table, with two epochs and runOnMaterial1.
   */
  def run_material1(params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = 4
    val batchSize = 100

    // TODO: 可配置化
    // 训练集合预测集的表名
    val trainTableName = "tmp.entrance_rec_feature_log_label_info"
    val testTableName = "tmp.entrance_rec_feature_log_label_info"


    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {
      val resultsDF = ss.sql(s"SELECT rid, feature, isClick,chargeFee FROM $trainTableName WHERE rid IS NOT NULL AND feature IS NOT NULL")
      println(s"SELECT rid, feature, isClick,chargeFee FROM $trainTableName WHERE rid IS NOT NULL AND feature IS NOT NULL")
      println(resultsDF.count())
      for( i <- 1 to 2) {
        println(s"training epoch $i ... ")
        resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
          ModelBo.runOnMaterial1(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
        }
      }
      SyncBo.syncMaterialModelOffline(params.model, params.isSync)
      if (params.isSync) {
        HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }


  /**
   * Two epochs over the pt partitions of outerparams.table_name using runOnMaterialPlusNewFeature,
   * with a fixed batch size of 1024. The model is synced after every partition.
   */
  def run_material2(outerparams:OuterPSFMModelParams,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 1024
    // 训练集合预测集的表名
    val trainTableName = outerparams.table_name

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {
      
      // The pt list is queried again in each epoch and is not sorted, so the partition order is
      // whatever collect returns.
      for( i <- 1 to 2) {
        val ptDF = ss.sql(s"SELECT pt from $trainTableName group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach( ptl => {
          // getString requires pt to be a string column; any other type throws a
          // ClassCastException.
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // pt is put into the SQL without quotes, so its value is read as a SQL literal as
          // written. A numeric-looking pt is compared as a number, not as a string.
          val resultsDF = ss.sql(s"SELECT rid, feature, isclick, chargefee FROM $trainTableName where pt=$pt AND rid IS NOT NULL AND feature IS NOT NULL")

          println(s"SELECT rid, feature, isclick, chargefee FROM $trainTableName where pt=$pt AND rid IS NOT NULL AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnMaterialPlusNewFeature(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }

          import java.text.SimpleDateFormat
          // Timestamps are printed before and after the sync so the log shows how long the sync
          // step took.
          val df =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
          println(df.format(new java.util.Date()))
          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncMaterialModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")
          println(df.format(new java.util.Date()))


        })
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }

  /**
   * The same flow as run_material2, except the batch size comes from outerparams.batchSize instead
   * of the fixed 1024.
   */
  def run_material3(outerparams:OuterPSFMModelParamsNew,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = outerparams.batchSize
    println(s"CurBatchSize: $batchSize");
    // 训练集合预测集的表名
    val trainTableName = outerparams.table_name

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {

      for( i <- 1 to 2) {
        val ptDF = ss.sql(s"SELECT pt from $trainTableName group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach( ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          val resultsDF = ss.sql(s"SELECT rid, feature, isclick, chargefee FROM $trainTableName where pt=$pt AND rid IS NOT NULL AND feature IS NOT NULL")

          println(s"SELECT rid, feature, isclick, chargefee FROM $trainTableName where pt=$pt AND rid IS NOT NULL AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnMaterialPlusNewFeature(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }

          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncMaterialModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")


        })
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }


  /**
   * The run_material2 flow on advert rows (activity_order_id, feature, isclick, second_tag_num),
   * trained with runOnMaterialAdvertFeature.
   */
  def run_material_advert(outerparams:OuterPSFMModelParams,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 1024
    // 训练集合预测集的表名
    val trainTableName = outerparams.table_name

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {

      for( i <- 1 to 2) {
        val ptDF = ss.sql(s"SELECT pt from $trainTableName group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach( ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // Only activity_order_id and feature are filtered for nulls; isclick and second_tag_num
          // pass through as they are.
          val resultsDF = ss.sql(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $trainTableName where pt=$pt AND activity_order_id IS NOT NULL AND feature IS NOT NULL")

          println(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $trainTableName where pt=$pt AND activity_order_id IS NOT NULL AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnMaterialAdvertFeature(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }

          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncMaterialModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")


        })
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }




  /**
   * Scores the table once for each feature id in FeatList. Each pass writes (label, pred) rows
   * into the featid partition of a fixed output table, with no training and no sync.
   */
  def run_material_predict(outerparams:OuterPSFMModelParams,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 1024

    // This table is never created here, so it has to exist already with a featid partition column.
    val output_table = "tmp.material_feature_pred_pzx"

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    val table_name = outerparams.table_name
    println(s"numPartitions: $numPartitions, table_name: $table_name")

    try {
      import ss.implicits._

      println(s"SELECT rid, feature, isclick FROM $table_name WHERE rid IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")
      val pred_df = ss.sql(s"SELECT rid, feature, isclick FROM $table_name WHERE rid IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")

      println(pred_df.count())

      val featlist = outerparams.FeatList
      
      // Parse.parseInput turns the FeatList string into the ids to loop over. An empty result
      // means no pass runs and nothing is written.
      val featidlist = Parse.parseInput(featlist)

      println(s"featidlist: $featidlist")

      // Each featid is a separate Spark job with its own shuffle and its own overwrite of that
      // featid's partition.
      for (featid <- featidlist) {

        // pred_df is not cached, so the Hive read and the shuffle are repeated for every featid.
        val repartitioned = pred_df.rdd.repartition(numPartitions)

        val result = repartitioned.mapPartitions{ partitionOfRecords => {
          // featid is captured in the closure, so each task scores its rows for that one feature
          // id.
          val ret: java.util.List[(java.lang.Double, java.lang.Double)] = ModelBo.MaterialFeatureSelect(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize, featid)

          val out = ArrayBuffer[(Double, Double)]()
          // The boxed java.lang.Double pair is unboxed to Scala Doubles, and the tuple is appended
          // to the buffer through JavaConversions' java List view.
          ret.foreach { item => {
            out.add((item._1.toDouble, item._2.toDouble))
          }

          }
          out.iterator
        }
        }

        val rdd = result.map {
          case (label, pre) => {
            (label, pre)
          }
        }

        // The columns are label then pred; featid is appended in the SELECT below as the last
        // column, which makes it the dynamic partition value.
        val orderIdPreLabelDF = rdd.toDF("label", "pred")
        val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
        orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)

        ss.sql("SET hive.exec.dynamic.partition=true")
        ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
        // :featid is a named parameter bound from the Map, so the id goes in as a literal value
        // and not as SQL text. INSERT OVERWRITE with PARTITION (featid) replaces that feature's
        // partition.
        ss.sql("INSERT OVERWRITE TABLE " + output_table + " PARTITION (featid) SELECT *, :featid FROM " + tmp_table_name, Map("featid" -> featid))

        println("insert hive data done.")
      }

    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All predict task done.")
    ss.stop()

  }


  /**
   * The same flow as run_material_predict, with the batch size taken from outerparams.batchSize.
   */
  def run_material_predict1(outerparams:OuterPSFMModelParamsNew,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = outerparams.batchSize
    println(s"CurBatchSize: $batchSize");

    val output_table = "tmp.material_feature_pred_pzx"

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    val table_name = outerparams.table_name
    println(s"numPartitions: $numPartitions, table_name: $table_name")

    try {
      import ss.implicits._

      println(s"SELECT rid, feature, isclick FROM $table_name WHERE rid IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")
      val pred_df = ss.sql(s"SELECT rid, feature, isclick FROM $table_name WHERE rid IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")

      println(pred_df.count())

      val featlist = outerparams.FeatList

      val featidlist = Parse.parseInput(featlist)

      println(s"featidlist: $featidlist")

      for (featid <- featidlist) {

        val repartitioned = pred_df.rdd.repartition(numPartitions)

        val result = repartitioned.mapPartitions{ partitionOfRecords => {
          val ret: java.util.List[(java.lang.Double, java.lang.Double)] = ModelBo.MaterialFeatureSelect(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize, featid)

          val out = ArrayBuffer[(Double, Double)]()
          ret.foreach { item => {
            out.add((item._1.toDouble, item._2.toDouble))
          }

          }
          out.iterator
        }
        }

        val rdd = result.map {
          case (label, pre) => {
            (label, pre)
          }
        }

        val orderIdPreLabelDF = rdd.toDF("label", "pred")
        val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
        orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)

        ss.sql("SET hive.exec.dynamic.partition=true")
        ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
        ss.sql("INSERT OVERWRITE TABLE " + output_table + " PARTITION (featid) SELECT *, :featid FROM " + tmp_table_name, Map("featid" -> featid))

        println("insert hive data done.")
      }

    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All predict task done.")
    ss.stop()

  }

  /**
   * The per-feature prediction flow on advert rows, scored with MaterialAdvertFeature and written
   * to the same fixed output table as the material predictions.
   */
  def run_material_advert_predict(outerparams:OuterPSFMModelParams,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 1024

    val output_table = "tmp.material_feature_pred_pzx"

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    val table_name = outerparams.table_name
    println(s"numPartitions: $numPartitions, table_name: $table_name")

    try {
      import ss.implicits._

      println(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $table_name WHERE activity_order_id IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")
      val pred_df = ss.sql(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $table_name WHERE activity_order_id IS NOT NULL AND feature IS NOT NULL AND isclick IS NOT NULL")

      println(pred_df.count())

      val featlist = outerparams.FeatList
      
      val featidlist = Parse.parseInput(featlist)

      println(s"featidlist: $featidlist")

      for (featid <- featidlist) {

        val repartitioned = pred_df.rdd.repartition(numPartitions)

        val result = repartitioned.mapPartitions{ partitionOfRecords => {
          val ret: java.util.List[(java.lang.Double, java.lang.Double)] = ModelBo.MaterialAdvertFeature(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize, featid)

          val out = ArrayBuffer[(Double, Double)]()
          ret.foreach { item => {
            out.add((item._1.toDouble, item._2.toDouble))
          }

          }
          out.iterator
        }
        }

        val rdd = result.map {
          case (label, pre) => {
            (label, pre)
          }
        }

        val orderIdPreLabelDF = rdd.toDF("label", "pred")
        val tmp_table_name = "tdl_tmp_algo_" + System.nanoTime()
        orderIdPreLabelDF.createOrReplaceTempView(tmp_table_name)

        ss.sql("SET hive.exec.dynamic.partition=true")
        ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
        ss.sql("INSERT OVERWRITE TABLE " + output_table + " PARTITION (featid) SELECT *, :featid FROM " + tmp_table_name, Map("featid" -> featid))

        println("insert hive data done.")
      }

    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All predict task done.")
    ss.stop()

  }



  /**
   * The run_material_advert flow with runOnMaterialAdvertFeatureFFM. It takes PSModelParams
   * instead of PSFMModelParams, but uses the same model, isLocal, isReplay and isSync fields.
   */
  def run_material_advert_FFM(outerparams:OuterPSFMModelParams,params: PSModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 1024
    // 训练集合预测集的表名
    val trainTableName = outerparams.table_name

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {

      for( i <- 1 to 2) {
        val ptDF = ss.sql(s"SELECT pt from $trainTableName group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach( ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          val resultsDF = ss.sql(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $trainTableName where pt=$pt AND activity_order_id IS NOT NULL AND feature IS NOT NULL")

          println(s"SELECT activity_order_id, feature, isclick, second_tag_num FROM $trainTableName where pt=$pt AND activity_order_id IS NOT NULL AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnMaterialAdvertFeatureFFM(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }

          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncMaterialModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")


        })
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }


  /**
   * Pairwise training: each row carries device_id, two item feature strings and a label, and
   * batches are 512.
   */
  def run_material_advert_pairwise(outerparams:OuterPSFMModelParams,params: PSFMModelParams): Unit = {

    val logger = Logger.getLogger(this.getClass)

    val numPartitions = outerparams.partNums
    val batchSize = 512
    // 训练集合预测集的表名
    val trainTableName = outerparams.table_name

    // 初始化SparkSession
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal,params.model.getIndex)

    try {

      for( i <- 1 to 2) {
        val ptDF = ss.sql(s"SELECT pt from $trainTableName group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach( ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // Rows need both item features; device_id and label are not filtered for nulls.
          val resultsDF = ss.sql(s"SELECT device_id, item1_feat, item2_feat, label FROM $trainTableName where pt=$pt AND item1_feat IS NOT NULL AND item2_feat IS NOT NULL")

          println(s"SELECT device_id, item1_feat, item2_feat, label FROM $trainTableName where pt=$pt AND item1_feat IS NOT NULL AND item2_feat IS NOT NULL");
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          resultsDF.rdd repartition numPartitions foreachPartition { partitionOfRecords =>
            ModelBo.runOnMaterialAdvertFeaturePairWise(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize)
          }

          println("start model sync... isSync: "+params.isSync)
          SyncBo.syncMaterialModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")),params.model.getIndex)
          }
          println("model sync end.")


        })
      }
    } catch {
      case ex: Exception => {
        logger.error(ex)
        ss.stop()
        throw ex
      }
    }
    println("All train task done.")
    ss.stop()

  }


  // ---- table-driven training and feature-ablation prediction (the runs below share these steps)

  /**
    * Two epochs over the pt partitions of the table: each partition's rows (the columns in cols)
    * go through worker on the executors, then the model is synced.
    */
  private def trainOnPartitions(table: String, cols: String, params: PSFMModelParams, numPartitions: Int,
                                sync: () => Unit)(worker: Iterator[org.apache.spark.sql.Row] => Unit): Unit = {
    // The catch only logs and rethrows, while the finally stops the session on both the success
    // path and the failure path.
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      // Two epochs. The pt list is queried, collected and sorted as strings again at the start of
      // each epoch.
      for (i <- 1 to 2) {
        val ptList = ss.sql(s"SELECT pt FROM $table GROUP BY pt").collect().map(_.get(0).toString).sorted
        for (pt <- ptList) {
          println(s"training epoch = $i, partition = $pt")
          // pt is bound as the named parameter :pt, so it is compared as a string value. Only
          // feature is checked for null; the other columns in cols pass through unfiltered.
          val rows = ss.sql(s"SELECT $cols FROM $table WHERE pt = :pt AND feature IS NOT NULL", Map("pt" -> pt))
          // worker is shipped to the executors inside this closure, so everything it captures,
          // such as params or outerparams, has to be serializable for Spark to send it.
          rows.rdd.repartition(numPartitions).foreachPartition(p => worker(p))
          // sync runs on the driver after each pt partition has finished training, so callers
          // choose which SyncBo method runs.
          sync()
          if (params.isSync) HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), params.model.getIndex)
        }
      }
    } catch {
      case ex: Exception =>
        logger.error(ex)
        throw ex
    } finally {
      ss.stop()
    }
  }

  /**
    * For every feature id of featList (Parse.parseInput), the predictions of the table's rows
    * (columns cols) by predict, written over the output table (columns of the tuples).
    */
  private def predictByFeature[T <: Product : scala.reflect.ClassTag : scala.reflect.runtime.universe.TypeTag](
      table: String, cols: String, featList: String, outputTable: String, params: PSFMModelParams, numPartitions: Int)(
      predict: (Iterator[org.apache.spark.sql.Row], String) => java.util.List[T]): Unit = {
    // The caller's predict sees each partition's rows together with the current featid and returns
    // a Java list of tuples. Those tuples become the leading output columns, and featid is added
    // last.
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      import ss.implicits._
      // rows is read once but not cached, so every featid pass re-runs this query.
      val rows = ss.sql(s"SELECT $cols FROM $table WHERE feature IS NOT NULL")
      // Both settings are set once, before the loop, and hold for every INSERT into the featid
      // partition.
      ss.sql("SET hive.exec.dynamic.partition=true")
      ss.sql("SET hive.exec.dynamic.partition.mode=nonstrict")
      for (featid <- Parse.parseInput(featList)) {
        // The Java list from predict becomes a Scala iterator through JavaConversions, so each
        // task's tuples stream out of mapPartitions.
        val result = rows.rdd.repartition(numPartitions).mapPartitions(p => predict(p, featid).iterator)
        val view = "tdl_tmp_algo_" + System.nanoTime()
        // createDataFrame derives the schema from T's TypeTag, so the columns are named _1, _2 and
        // so on; that is harmless because the insert matches columns by position.
        ss.createDataFrame(result).createOrReplaceTempView(view)
        // For example, with featid 7 and (label, pred) pairs, the rows (label, pred, '7')
        // overwrite partition featid='7' of outputTable.
        ss.sql(s"INSERT OVERWRITE TABLE $outputTable PARTITION (featid) SELECT *, :featid FROM $view", Map("featid" -> featid))
        println(s"feature $featid: predictions written to $outputTable")
      }
    } catch {
      // The error path stops the session before rethrowing; the success path stops it at the end.
      case ex: Exception => logger.error(ex); ss.stop(); throw ex
    }
    ss.stop()
  }

  /**
   * Falls back to the fixed table when output_table is null or empty; for example, an output_table
   * of "" gives tmp.material_feature_pred_pzx.
   */
  private def outputOf(outerparams: OuterPSFMModelParams): String =
    if (outerparams.output_table == null || outerparams.output_table.isEmpty) "tmp.material_feature_pred_pzx" else outerparams.output_table

  /**
   * Unboxes each java.lang.Double pair into a Scala (Double, Double) and copies the results into a
   * new ArrayList, which is the list shape predictByFeature's predict expects.
   */
  private def pairs(l: java.util.List[scala.Tuple2[java.lang.Double, java.lang.Double]]): java.util.List[(Double, Double)] =
    new java.util.ArrayList[(Double, Double)](l.map(t => (t._1.doubleValue(), t._2.doubleValue())))

  /** ADX ctr training on (rid, feature, isclick) rows. */
  def run_adx(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    // The sync closure runs on the driver after each pt partition; the block after it runs on the
    // executors for each shuffled partition, with a batch size of 1024.
    trainOnPartitions(outerparams.table_name, "rid, feature, isclick", params, outerparams.partNums,
      () => SyncBo.syncADXModel(params.model, params.isSync)) { p =>
      ModelBo.runOnADXPlusNewFeature(params.model, p, params.isReplay, outerparams.partNums, 1024)
    }

  /**
   * Per-feature predictions on the same (rid, feature, isclick) columns, written as (label, pred)
   * pairs under featid, to output_table or the fixed default.
   */
  def run_adx_predict(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    predictByFeature(outerparams.table_name, "rid, feature, isclick", outerparams.FeatList, outputOf(outerparams), params, outerparams.partNums) {
      (p, featid) => pairs(ModelBo.ADXFeatureSelect(params.model, p, params.isReplay, outerparams.partNums, 1024, featid))
    }

  /** Meituan ADX conversion training on (rid, feature, label) rows. */
  def run_mt_adx(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    // Trains with the same ModelBo routine and ADX sync as run_adx; the only difference is that
    // the third column is label instead of isclick.
    trainOnPartitions(outerparams.table_name, "rid, feature, label", params, outerparams.partNums,
      () => SyncBo.syncADXModel(params.model, params.isSync)) { p =>
      ModelBo.runOnADXPlusNewFeature(params.model, p, params.isReplay, outerparams.partNums, 1024)
    }

  /**
   * Per-feature predictions on the (rid, feature, label) rows, using ModelBo's feature-select
   * routine for this model, with the pairs unboxed by pairs.
   */
  def run_mt_adx_predict(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    predictByFeature(outerparams.table_name, "rid, feature, label", outerparams.FeatList, outputOf(outerparams), params, outerparams.partNums) {
      (p, featid) => pairs(ModelBo.MeiTuanFeatureSelect(params.model, p, params.isReplay, outerparams.partNums, 1024, featid))
    }

  /** Material training with the advert features merged in (rid, feature, isclick, chargefee, ad_feature). */
  def run_materialMerged(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    // Uses the shared two-epoch pt loop, syncing with syncMaterialModelOffline after each
    // partition; the rows carry the extra ad_feature column.
    trainOnPartitions(outerparams.table_name, "rid, feature, isclick, chargefee, ad_feature", params, outerparams.partNums,
      () => SyncBo.syncMaterialModelOffline(params.model, params.isSync)) { p =>
      ModelBo.runOnMaterialFeatureMerged(params.model, p, params.isReplay, outerparams.partNums, 1024)
    }

  /**
   * The same rows, sync and batch size as run_materialMerged, trained with
   * runOnMaterialFeatureMerged001.
   */
  def run_materialMerged001(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    trainOnPartitions(outerparams.table_name, "rid, feature, isclick, chargefee, ad_feature", params, outerparams.partNums,
      () => SyncBo.syncMaterialModelOffline(params.model, params.isSync)) { p =>
      ModelBo.runOnMaterialFeatureMerged001(params.model, p, params.isReplay, outerparams.partNums, 1024)
    }

  /**
   * Here each prediction is a triple, so the output rows are (string, Double, Double, featid), and
   * the output table needs three leading columns before featid.
   */
  def run_materialMerged001_predict(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    predictByFeature(outerparams.table_name, "rid, feature, isclick, chargefee, ad_feature", outerparams.FeatList, outputOf(outerparams),
      params, outerparams.partNums) { (p, featid) =>
      // The String is kept as it is and both boxed Doubles are unboxed, then everything is copied
      // into a new ArrayList for predictByFeature.
      new java.util.ArrayList[(String, Double, Double)](ModelBo.MaterialMergedFeatureSelect(params.model, p, params.isReplay,
        outerparams.partNums, 1024, featid).map(t => (t._1, t._2.doubleValue(), t._3.doubleValue())))
    }

  /** Material (or dp) predictions of the active rows, written to the output table. */
  def run_material_active_predict(outerparams: OuterPSFMModelParams, params: PSFMModelParams): Unit =
    // Like run_material_predict, but through predictByFeature: only feature is null-checked, the
    // batch size is fixed at 1024, and the target table comes from outputOf.
    predictByFeature(outerparams.table_name, "rid, feature, isclick", outerparams.FeatList, outputOf(outerparams), params, outerparams.partNums) {
      (p, featid) => pairs(ModelBo.MaterialFeatureSelect(params.model, p, params.isReplay, outerparams.partNums, 1024, featid))
    }

  /** New-advert training on (label, feature, expose) rows; the advert set table lists the new adverts. */
  private def runAdvertNew(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams)(
      worker: (Iterator[org.apache.spark.sql.Row], Array[org.apache.spark.sql.Row]) => Unit): Unit = {
    // This session is used only to read the advert set table. trainOnPartitions then obtains its
    // own session from BaseOnHbaseMsg and stops it when it finishes.
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    // The whole advert set is collected to the driver as an array of Rows. The worker closure
    // captures it, so every task receives a copy.
    val advertRow = ss.sql(s"SELECT * FROM ${outerparams.advert_set_table}").collect()
    // Two epochs over the pt partitions of (label, feature, expose) rows, syncing with
    // syncBCvrModelOffline after each partition.
    trainOnPartitions(outerparams.table_name, "label, feature, expose", params, outerparams.partNums,
      () => SyncBo.syncBCvrModelOffline(params.model, params.isSync)) { p => worker(p, advertRow) }
  }

  /**
   * The four run_advert_new variants differ only in which ModelBo routine trains each partition;
   * they share the rows, sync, batch size and advert set.
   */
  def run_advert_new(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    runAdvertNew(outerparams, params)((p, ads) => ModelBo.runOnMaterialPlusNewFeatureAdvert(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))

  def run_advert_new_2(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    runAdvertNew(outerparams, params)((p, ads) => ModelBo.runOnMaterialPlusNewFeatureAdvertRaw(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))

  def run_advert_new_3(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    runAdvertNew(outerparams, params)((p, ads) => ModelBo.runOnMaterialPlusNewFeatureAdvertRawWeighted(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))

  def run_advert_new_weight(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    runAdvertNew(outerparams, params)((p, ads) => ModelBo.runOnMaterialPlusNewFeatureAdvertWeight(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))

  /** The auc of the current model on (label, feature, expose) rows, per slot and type group (printed). */
  private def predictAdvertNew(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams)(
      eval: (Iterator[org.apache.spark.sql.Row], Array[org.apache.spark.sql.Row]) => Unit): Unit = {
    // The whole table is scored in one pass, with no pt loop, no featid loop and no sync. eval
    // returns nothing to the driver, so any results show up only in the executors' output.
    val logger = Logger.getLogger(this.getClass)
    val ss = BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      // The advert set is collected to the driver before scoring and shipped to each task inside
      // the eval closure.
      val advertRow = ss.sql(s"SELECT * FROM ${outerparams.advert_set_table}").collect()
      // The table is read once, with only feature checked for null, and reshuffled into partNums
      // tasks before eval runs on each partition.
      ss.sql(s"SELECT label, feature, expose FROM ${outerparams.table_name} WHERE feature IS NOT NULL")
        .rdd.repartition(outerparams.partNums).foreachPartition(p => eval(p, advertRow))
    } catch {
      case ex: Exception => logger.error(ex); ss.stop(); throw ex
    }
    ss.stop()
  }

  /**
   * Evaluates the current model with AdvertNewAuc on each partition, using a batch size of 1024
   * and the advert set.
   */
  def run_advert_new_predict(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    predictAdvertNew(outerparams, params)((p, ads) => ModelBo.AdvertNewAuc(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))

  /**
   * Same as run_advert_new_predict but with AdvertNewRawAuc.
   */
  def run_advert_new_predict_2(outerparams: OuterPSBCVRFMModelParams, params: PSFMModelParams): Unit =
    predictAdvertNew(outerparams, params)((p, ads) => ModelBo.AdvertNewRawAuc(params.model, p, params.isReplay, outerparams.partNums, 1024, ads))
}

