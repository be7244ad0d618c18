/*
 * Runs continuous and offline Spark training jobs for the model in `params.model`, plus offline
 * scoring and an app-list statistics job. Each streaming entrypoint loops on a `RunStatus`.
 * `getTrainStatus` or `getTrainStatusAqy` waits for the next minute-based window to become due.
 * `getOrderList` or `getOrderListFFM` fetches that window's orders, subsamples them and picks a
 * partition count. A `ModelBo` method trains each partition, then `SyncBo` syncs the model and,
 * when enabled, `HdfsBo` sends a sync message. The offline methods read Hive tables one `pt` value
 * at a time, either training for two epochs or scoring rows with a broadcast local model copy and
 * appending results to a partitioned ORC table.
 */
package cn.com.talrevex.nezha.compute.biz.spark.fm

import cn.com.talrevex.nezha.alg.feature.coder.FeatureCoder
import cn.com.talrevex.nezha.alg.feature.vo.Feature
import cn.com.talrevex.nezha.compute.biz.bo._
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureBcvrListConstant
import cn.com.talrevex.nezha.compute.biz.constant.model.HParamsConstant
import cn.com.talrevex.nezha.compute.biz.dto.{OrderDo, PsModelSample}
import cn.com.talrevex.nezha.compute.biz.params._
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.support.SampleParse
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import org.apache.log4j.{Level, Logger}
import org.apache.spark.{SparkConf, SparkContext}

import scala.collection.{JavaConversions, mutable}

/**
  * hbase数据
  *
  */
object PsModelBasedOnHbaseMsg {
  // Runs once, when the object is first initialised, and sets every logger under the "org"
  // hierarchy to INFO, which includes the `org.apache.spark` loggers.
  Logger.getLogger("org").setLevel(Level.INFO)

  /**
    * 任务状态
    *
    * @param spaceCnt           空转次数
    * @param parseStartTime     上一次解析的时间
    * @param trainStatus        是否开始训练
    * @param continues          是否持续训练
    * @param parseStepSize      解析时间
    * @param bcvrParseStartTime 延迟转化初始时间
    */
  case class RunStatus(spaceCnt: Int, parseStartTime: String, trainStatus: Boolean, continues: Boolean, parseStepSize: Int = 2, bcvrParseStartTime: String)

  /**
    * 训练入口
    *
    * @param params
    */
  def run(params: PSESMMModelParams, mtype: Int): Unit = {
    // Logs under the logger of `PsESMMModelBasedOnHbaseMsg`'s class, not this object's, so this
    // entrypoint's errors appear under that name.
    val logger: Logger = Logger.getLogger(PsESMMModelBasedOnHbaseMsg.getClass)
    // `getSparkConf` returns a `SparkContext` through `getOrCreate`, so an already running context
    // is reused rather than a second one being built.
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    // A null `parseStartTime` makes the first `getTrainStatus` call start the window at the
    // current minute minus `params.delay`; idle count 0 and `continues` true let the loop begin.
    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    // Counts rounds that passed the time gate; `getOrderList` uses it to force a single partition
    // while it is below 10, that is, for the first nine such rounds.
    var times = 1
    // The only exit is `getTrainStatus` returning `continues` false, which happens once the
    // previous idle count exceeds `compute.maxIdlePolls` (default 1000). The round carrying that
    // status still runs its training step before the condition is checked.
    while (status.continues) {
      // `status` is replaced before any training, so if a later step throws, the window is not
      // retried: the next call advances from the already stored start. If `getTrainStatus` itself
      // throws, the old status is kept and the same window is recomputed.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        // `getTrainStatus` has already slept when the window was not due, so a false flag here
        // just means another poll.
        if (status.trainStatus == true) {
          // The tuple holds the partition count, the sample ratio used and the sampled orders; the
          // count is reused for repartitioning, batch sizing and by `ModelBo`.
          val orderListDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Training and sync need at least two sampled orders; a window with zero or one order is
          // skipped, but `times` still grows.
          if (orderListDo._3 != null && orderListDo._3.length > 1) {
            // Hyperparameters come from the CTR sub-model's ps index, and the batch size is
            // derived from them together with the partition count.
            val batchSize = TrainOpt.getBatchSize(orderListDo._1, HParamsConstant.getHParams(params.model.getCtrModel.getPsIndex).batchSize)
            // `parallelize` then `repartition` spreads the orders over exactly `_1` partitions.
            // `foreachPartition` is an action, so every partition has finished training before the
            // sync below starts.
            sc.parallelize(orderListDo._3).repartition(orderListDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvr(params.model, partitionOfRecords, params.isReplay, orderListDo._1, mtype, batchSize))
            // Runs on the driver after all partitions are done; `mtype` is forwarded so the sync
            // matches the variant trained above.
            SyncBo.syncModel(params.model, params.isSync, mtype)
            if (params.isSync) {
              // The payload is a one-element RDD holding the window start time, keyed by the model
              // index.
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          // Incremented for every due window, including ones whose order list was too small to
          // train.
          times += 1
        }
      } catch {
        // Any Exception in the round is logged and swallowed, so a failing window never stops the
        // loop.
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runDCvr(params: PSFMModelParams): Unit = {
    // Same polling loop as `run(PSESMMModelParams, Int)`, but driven by `PSFMModelParams`, the
    // model's own ps index and `ModelBo.runOnMsgDcvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)
    // Initial status as in the other loops: no window yet, not idle, continuing, default step
    // size.
    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Status is updated first; see the note in the ESMM `run` loop on what an exception at each
      // stage does to the window.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Zero or one sampled order skips training and sync for this window.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            // Unlike the ESMM loop, `params.minBatchSize` is also handed to
            // `TrainOpt.getBatchSize`.
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Each of the `orderDo._1` partitions trains through `ModelBo.runOnMsgDcvr` on an
            // executor before the driver continues.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgDcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            // This sync call takes no `mtype`, unlike the ESMM entrypoint.
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          // Counts due windows; after nine of them, dynamic partitioning may use more than one
          // partition.
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runWithSdk(params: PSFMModelParams): Unit = {
    // Polling loop that trains each partition through `ModelBo.runOnMsgBcvrOnSDK`; windowing,
    // sampling and sync match `runDCvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Status update precedes training, so a later failure does not replay the window.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          // Requires at least two sampled orders before any Spark job or sync is started.
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Order count per partition follows from the sampled list and `_1`; the SDK variant
            // receives the same partition count and batch size.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvrOnSDK(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            // The sync message carries the start time of the window just trained.
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runWithExplore(params: PSFMModelParams): Unit = {
    // Polling loop whose per-partition trainer is `ModelBo.runOnMsgBcvrOnExplore`; everything else
    // matches `runDCvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // The status update may sleep up to `delay` × 20 seconds before the rest of the round runs.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Each partition is trained by the explore variant with the shared partition count and
            // batch size.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvrOnExplore(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            // Sync and the optional message happen only after a round that actually trained.
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runWithNExplore(params: PSFMModelParams): Unit = {
    // Polling loop whose per-partition trainer is `ModelBo.runOnMsgBcvrOnNExplore`; otherwise the
    // same as `runDCvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Exceptions anywhere in the round are logged by the catch below and polling continues.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // The `NExplore` trainer receives the same partition count and batch size as the other
            // variants.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvrOnNExplore(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          // `times` only grows for rounds whose window was due.
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runOffLine(params: PSFMModelParams): Unit = {
    // One-shot training over a fixed Hive table instead of polled windows; there is no `RunStatus`
    // or loop.
    val logger: Logger = Logger.getLogger(getClass)
    // Builds a `SparkSession` through `BaseOnHbaseMsg`; the `finally` below stops it.
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)

    // Rows carry `order_id`, `json` and `label`; `ModelBo.runOnMsgBcvrOffline` reads them from
    // each partition.
    val sqlStr = "SELECT order_id, json, label FROM tmp.bcvr_offline_train_data_v001"
    // The query is built outside the `try`, so an error while planning it reaches the caller and
    // skips the `finally` that stops the session.
    val df = ss.sql(
      sqlStr)
    try {
      val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
      // Takes the larger of the hyperparameter batch size and `minBatchSize`; for example, 512 and
      // 1024 give 1024.
      val batchSize = if (hyperParams.batchSize > params.minBatchSize) hyperParams.batchSize else params.minBatchSize

      // The explicit `Iterator[Row]` type selects the Scala-function overload of
      // `Dataset.foreachPartition`; every partition trains before the sync runs.
      df.repartition(params.partNums)
        .foreachPartition((partitionOfRecords: Iterator[org.apache.spark.sql.Row]) => ModelBo.runOnMsgBcvrOffline(params.model, partitionOfRecords, params.isReplay, params.partNums, batchSize))
      SyncBo.syncModel(params.model, params.isSync)
      if (params.isSync) {
        // Offline training has no window time, so the sync message carries an empty string.
        HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), params.model.getIndex)
      }
    } catch {
      case ex: Exception =>
        logger.error(ex)
    } finally {
      // Stops the session whether training succeeded or not, so the job cannot be reused after
      // this call.
      ss.stop()
    }
  }

  /*
      报活V0: 使用 label, feature 进行预测
   */
  def predBCvrOfflineV0(params: BCVRFMModelParams): Unit = {
    // Sets the partition count used to spread each `pt`'s rows before scoring.
    val numPartitions = params.partNums
    val output_table = params.output_table
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    val table_name = params.table_name
    println("numPartitions: " + numPartitions + ", table_name: " + table_name)
    // Collects every distinct `pt` value of the input table to the driver; each one is scored and
    // written separately, in the order collected.
    val ptDF = ss.sql("SELECT pt from " + table_name + " group by pt")
    val ptList = ptDF.collect()
    //broadcast model params
    val PsModel = SyncBo.getLocalModel(params.model.getPsIndex, null).toFM
    val bcPsModel = ss.sparkContext.broadcast(PsModel)
    //broadcast feature format info
    val bcFeatureBase = ss.sparkContext.broadcast(FeatureBcvrListConstant.getFeatureInfo(params.model.getPsIndex))
    try {
      // Runs sequentially on the driver, one `pt` at a time, each launching its own Spark jobs.
      ptList.foreach(ptl => {
        val pt = ptl.getString(0)
        // `pt` is inserted unquoted here but quoted in the INSERT below. Null features and labels
        // are filtered in SQL so the row code can read both columns.
        val sqlStr = "SELECT label, feature" +
          " FROM " + table_name + " where pt=" + pt + " AND feature IS NOT NULL AND label IS NOT NULL"
        val df = ss.sql(sqlStr)
        // `df.count()` runs a separate job only for this log line.
        println("Predict partition " + pt + " ..., Instance to predict" + df.count())
        // Rows are repartitioned to `numPartitions`, then scored: each row's feature JSON is
        // parsed, coded, turned into a sparse vector and passed to the broadcast model.
        val result = df.rdd.repartition(numPartitions).mapPartitions(rows => {
          // Results of the whole partition are buffered in memory before being returned as an
          // iterator.
          val ret = mutable.ListBuffer[(String, String, String)]() //label, predict, feature
          while (rows.hasNext) {
            val row: org.apache.spark.sql.Row = rows.next()
            val psModelSample = new PsModelSample()
            // The feature column is a JSON object of string keys to string values; `fastjson`
            // parses it into a Java map.
            val featureMap = com.alibaba.fastjson.JSON.parseObject(row.getString(1), classOf[java.util.Map[java.lang.String, java.lang.String]])
            psModelSample.setFeatureMap(featureMap)
            var feature: Feature = null
            // A coding failure on one row is printed and leaves `feature` null, so that row is
            // dropped instead of failing the task.
            try {
              feature = FeatureCoder.code(bcFeatureBase.value, psModelSample.getFeatureMap).getFeature
            } catch {
              case ex: Exception => {
                println("err msg: " + ex.getMessage)
                println("error  : " + ex.toString)
              }
            }
            if (feature != null) {
              val sv = SampleParse.toSparseVector(feature)
              // The prediction is stored as its string form so every output column is a string.
              val predict = bcPsModel.value.predict(sv).toString()
              // Each tuple is the label, converted with `toString` whatever its type, then the
              // prediction and the raw feature JSON.
              ret += ((row.get(0).toString, predict, row.getString(1)))
            }
          }
          ret.iterator
        })
        // This count runs the scoring job; `result` is not persisted, so writing it through the
        // temp view scores the rows again.
        println(result.count())
        // `nanoTime` makes the view name unique for each `pt`, so successive partitions do not
        // reuse a view.
        val tmp_table_name = "tdl_tmp_table" + System.nanoTime()
        import ss.implicits._
        // Renames the tuple fields `_1` to `_3` to `label`, `p` and `featureDict`.
        val output = ss.createDataFrame(result).toDF(Array("label", "p", "featureDict"): _*)
        output.show()
        output.createOrReplaceTempView(tmp_table_name)
        // The table is created only if absent. Its columns are `label`, `pred` and `feature`,
        // partitioned by `pt` and stored as ORC.
        val sql_create_table = "CREATE TABLE IF NOT EXISTS " + output_table +
          "( label STRING COMMENT ''," +
          "pred STRING COMMENT ''," +
          "feature STRING COMMENT ''" +
          " ) PARTITIONED BY (pt string comment '') stored as orc "
        println(sql_create_table)
        ss.sql(sql_create_table)
        // `INSERT INTO ... SELECT *` maps columns by position (`label`→`label`, `p`→`pred`,
        // `featureDict`→`feature`) and appends, so scoring the same `pt` twice leaves both sets of
        // rows.
        val sql_insert_table = "INSERT INTO " + output_table + " PARTITION(pt='" + pt + "') SELECT * FROM " + tmp_table_name
        println(sql_insert_table)
        ss.sql(sql_insert_table)
      })
    } catch {
      // One catch wraps the whole `pt` loop, so the first failing partition ends scoring for all
      // later ones; the error is printed, not rethrown.
      case ex: Exception => {
        println("err msg: " + ex.getMessage)
        println("error  : " + ex.toString)
      }
    } finally {
      // Printed even after a failure, since it sits in `finally`; the session is stopped here.
      println("All predict task done.")
      ss.stop()
    }
  }

  /*
   报活V1: 使用 label, feature, gender 进行预测
   */
  def predBCvrOfflineV1(params: BCVRFMModelParams): Unit = {
    // Variant of `predBCvrOfflineV0` that also reads gender and three order attributes and injects
    // gender into the feature map before coding.
    val numPartitions = params.partNums
    val output_table = params.output_table
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    val table_name = params.table_name
    println("numPartitions: " + numPartitions + ", table_name: " + table_name)
    // Distinct `pt` values are collected to the driver and processed one by one.
    val ptDF = ss.sql("SELECT pt from " + table_name + " group by pt")
    val ptList = ptDF.collect()
    //broadcast model params
    val PsModel = SyncBo.getLocalModel(params.model.getPsIndex, null).toFM
    val bcPsModel = ss.sparkContext.broadcast(PsModel)
    //broadcast feature format info
    val bcFeatureBase = ss.sparkContext.broadcast(FeatureBcvrListConstant.getFeatureInfo(params.model.getPsIndex))
    try {
      ptList.foreach(ptl => {
        val pt = ptl.getString(0)
        // Columns 2 to 5 (gender, `new_trade`, `convert_subtype`, `charge_type`) are only copied
        // to the output, except gender, which also feeds the model.
        val sqlStr = "SELECT label, feature, gender, new_trade, convert_subtype, charge_type" +
          " FROM " + table_name + " where pt=" + pt + " AND feature IS NOT NULL AND label IS NOT NULL"
        val df = ss.sql(sqlStr)
        println("Predict partition " + pt + " ..., Instance to predict" + df.count())
        // Each partition parses, codes and scores its rows; rows whose coding fails are dropped.
        val result = df.rdd.repartition(numPartitions).mapPartitions(rows => {
          val ret = mutable.ListBuffer[(String, String, String, String, String, String, String)]() //label, featureMap, predict, gender, new_trade, convert_subtype, charge_type
          while (rows.hasNext) {
            val row: org.apache.spark.sql.Row = rows.next()
            val psModelSample = new PsModelSample()
            val featureMap = com.alibaba.fastjson.JSON.parseObject(row.getString(1), classOf[java.util.Map[java.lang.String, java.lang.String]])
            // The gender column is written into the map under key `f451011`; `Map.put` replaces
            // any value the JSON already held for that key.
            featureMap.put("f451011", row.getString(2))
            psModelSample.setFeatureMap(featureMap)
            var feature: Feature = null
            try {
              feature = FeatureCoder.code(bcFeatureBase.value, psModelSample.getFeatureMap).getFeature
            } catch {
              case ex: Exception => {
                println("err msg: " + ex.getMessage)
                println("error  : " + ex.toString)
              }
            }
            if (feature != null) {
              val sv = SampleParse.toSparseVector(feature)
              val predict = bcPsModel.value.predict(sv).toString()
              // Output order is label, raw feature JSON, prediction, then the four extra columns,
              // which matches the `toDF` names and the table column order below.
              ret += ((row.get(0).toString, row.getString(1), predict, row.getString(2), row.getString(3), row.getString(4), row.getString(5)))
            }
          }
          ret.iterator
        })
        // Triggers scoring; the later insert recomputes `result` because it is not cached.
        println(result.count())
        val tmp_table_name = "tdl_tmp_table" + System.nanoTime()
        import ss.implicits._
        val output = ss.createDataFrame(result).toDF(Array("label", "feature", "predict", "gender", "new_trade", "convert_subtype", "charge_type"): _*)
        output.show()
        output.createOrReplaceTempView(tmp_table_name)
        // Seven string columns partitioned by `pt`; because the INSERT is positional, changing
        // this order requires changing the tuple order too.
        val sql_create_table = "CREATE TABLE IF NOT EXISTS " + output_table +
          "( label STRING COMMENT ''," +
          "feature STRING COMMENT ''," +
          "predict STRING COMMENT ''," +
          "gender STRING COMMENT ''," +
          "new_trade STRING COMMENT ''," +
          "convert_subtype STRING COMMENT ''," +
          "charge_type STRING COMMENT ''" +
          " ) PARTITIONED BY (pt string comment '') stored as orc "
        println(sql_create_table)
        ss.sql(sql_create_table)
        // Appends this `pt`'s scored rows from the temp view into the matching partition.
        val sql_insert_table = "INSERT INTO " + output_table + " PARTITION(pt='" + pt + "') SELECT * FROM " + tmp_table_name
        println(sql_insert_table)
        ss.sql(sql_insert_table)
      })
    } catch {
      // A failure in any `pt` aborts the remaining ones; the message is printed and the session
      // still stops.
      case ex: Exception => {
        println("err msg: " + ex.getMessage)
        println("error  : " + ex.toString)
      }
    } finally {
      println("All predict task done.")
      ss.stop()
    }
  }

  /*
      报活V2: 使用 label, feature, age 进行预测
   */
  def predBCvrOfflineV2(params: BCVRFMModelParams): Unit = {
    // Variant of `predBCvrOfflineV0` that reads age and three order attributes and injects age
    // into the feature map before coding.
    val numPartitions = params.partNums
    val output_table = params.output_table
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    val table_name = params.table_name
    println("numPartitions: " + numPartitions + ", table_name: " + table_name)
    // One scoring pass per distinct `pt` value, run in the order returned by the query.
    val ptDF = ss.sql("SELECT pt from " + table_name + " group by pt")
    val ptList = ptDF.collect()
    //broadcast model params
    val PsModel = SyncBo.getLocalModel(params.model.getPsIndex, null).toFM
    val bcPsModel = ss.sparkContext.broadcast(PsModel)
    //broadcast feature format info
    val bcFeatureBase = ss.sparkContext.broadcast(FeatureBcvrListConstant.getFeatureInfo(params.model.getPsIndex))
    try {
      ptList.foreach(ptl => {
        val pt = ptl.getString(0)
        // Column 2 is age here; the remaining extra columns match V1.
        val sqlStr = "SELECT label, feature, age, new_trade, convert_subtype, charge_type" +
          " FROM " + table_name + " where pt=" + pt + " AND feature IS NOT NULL AND label IS NOT NULL"
        val df = ss.sql(sqlStr)
        println("Predict partition " + pt + " ..., Instance to predict" + df.count())
        val result = df.rdd.repartition(numPartitions).mapPartitions(rows => {
          val ret = mutable.ListBuffer[(String, String, String, String, String, String, String)]() //label, featureMap, predict, age, new_trade, convert_subtype, charge_type
          while (rows.hasNext) {
            val row: org.apache.spark.sql.Row = rows.next()
            val psModelSample = new PsModelSample()
            val featureMap = com.alibaba.fastjson.JSON.parseObject(row.getString(1), classOf[java.util.Map[java.lang.String, java.lang.String]])
            // The age value is stored under key `f451012`, replacing any value from the JSON for
            // that key.
            featureMap.put("f451012", row.getString(2))
            psModelSample.setFeatureMap(featureMap)
            var feature: Feature = null
            try {
              feature = FeatureCoder.code(bcFeatureBase.value, psModelSample.getFeatureMap).getFeature
            } catch {
              case ex: Exception => {
                println("err msg: " + ex.getMessage)
                println("error  : " + ex.toString)
              }
            }
            if (feature != null) {
              val sv = SampleParse.toSparseVector(feature)
              val predict = bcPsModel.value.predict(sv).toString()
              // The tuple order must stay aligned with the `toDF` names and the positional INSERT
              // below.
              ret += ((row.get(0).toString, row.getString(1), predict, row.getString(2), row.getString(3), row.getString(4), row.getString(5)))
            }
          }
          ret.iterator
        })
        println(result.count())
        val tmp_table_name = "tdl_tmp_table" + System.nanoTime()
        import ss.implicits._
        // Column names come from this array, not from the query, so the output always uses these
        // seven names.
        val output = ss.createDataFrame(result).toDF(Array("label", "feature", "predict", "age", "new_trade", "convert_subtype", "charge_type"): _*)
        output.show()
        output.createOrReplaceTempView(tmp_table_name)
        val sql_create_table = "CREATE TABLE IF NOT EXISTS " + output_table +
          "( label STRING COMMENT ''," +
          "feature STRING COMMENT ''," +
          "predict STRING COMMENT ''," +
          "age STRING COMMENT ''," +
          "new_trade STRING COMMENT ''," +
          "convert_subtype STRING COMMENT ''," +
          "charge_type STRING COMMENT ''" +
          " ) PARTITIONED BY (pt string comment '') stored as orc "
        println(sql_create_table)
        ss.sql(sql_create_table)
        // Appends into `PARTITION(pt='...')`; reruns add duplicate rows rather than overwriting.
        val sql_insert_table = "INSERT INTO " + output_table + " PARTITION(pt='" + pt + "') SELECT * FROM " + tmp_table_name
        println(sql_insert_table)
        ss.sql(sql_insert_table)
      })
    } catch {
      // Any exception ends the whole run after being printed; the `finally` still stops the
      // session.
      case ex: Exception => {
        println("err msg: " + ex.getMessage)
        println("error  : " + ex.toString)
      }
    } finally {
      println("All predict task done.")
      ss.stop()
    }
  }

  def statExpOffline(params: STATModelParams): Unit = {
    // Uses `PsModelBasedOnHive`'s logger for error output.
    val logger: Logger = Logger.getLogger(PsModelBasedOnHive.getClass)
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {

      // Cut-off date string: today at day precision minus 14 days, formatted as `YYYY_MM_DD` for
      // the `dt >= '$dt'` filter.
      val dt = DateUtil.getDateTime(DateUtil.addDay(DateUtil.getDate(DateUtil.getCurrentTime, DateStyle.YYYY_MM_DD), -14), DateStyle.YYYY_MM_DD)

      // Collects the selected `app_id` values on the driver in query order.
      val appList: mutable.ListBuffer[String] = mutable.ListBuffer[String]()
      //1. get appList
      val sqlStr =
        "SELECT app_id, conv " +
          "FROM " +
          "( " +
          "  SELECT " +
          "    app_id, " +
          "    SUM(IF(is_target_convert > 0, 1, 0)) / SUM(click_cnt) AS conv, " +
          "    SUM(IF(is_target_convert > 0, 1, 0)) AS convert_cnt, " +
          "    SUM(charge_fees) AS total_fees " +
          "FROM " +
          "  advert.dws_advert_order_wide_del_di " +
          s"WHERE dt >= '$dt' " +
          "  AND charge_cnt > 0 " +
          "  AND charge_type = 1 " +
          "GROUP BY app_id " +
          ") t " +
          "WHERE convert_cnt > 50 " +
          "  AND conv > 0.05 " +
          "ORDER BY conv DESC " +
          "LIMIT 300 "
      // Per app since the cut-off, counting only charged rows with `charge_type` 1: conversions
      // are rows with `is_target_convert > 0`, divided by summed `click_cnt`. Apps need over 50
      // conversions and a rate above 0.05, and the top 300 by rate are kept; 120 conversions over
      // 1500 clicks gives 0.08 and passes.
      val ptDF = ss.sql(sqlStr)
      val ptList = ptDF.collect()
      ptList.foreach(ptl => {
        // Uses `toString` on the first column, so any `app_id` type becomes a string; a null
        // `app_id` would throw here.
        appList += ptl.get(0).toString
      })
      val modelKey = "NZ_K86_explore_applist"
      println("start model sync")
      // Stores the app list under a fixed model key; it is converted to a Java list for `SyncBo`.
      SyncBo.syncStatFMModel(modelKey, JavaConversions.bufferAsJavaList(appList))
      if (params.isSync) {
        import ss.implicits._
        // The sync message is keyed by the same fixed model key rather than a model index.
        HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), modelKey)
      }
      println("model sync end.")
    } catch {
      // Errors are logged and the session is still stopped in `finally`.
      case ex: Exception =>
        logger.error(ex)
    } finally {
      println("All train task done.")
      ss.stop()
    }
  }

  def runBCvrOffline(params: BCVRFMModelParams): Unit = {
    // Offline trainer over a Hive table: two full passes over every `pt`, syncing the model after
    // each one.
    val logger: Logger = Logger.getLogger(PsModelBasedOnHive.getClass)
    val numPartitions = params.partNums
    // Fixed batch size; no hyperparameters or `minBatchSize` are consulted.
    val batchSize = 2048
    val trainTableName = params.table_name
    // get spark session
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      // training 2 epoch
      for (i <- 1 to 2) {
        val ptDF = ss.sql("SELECT pt from " + trainTableName + " group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach(ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // Only null features are filtered; labels are passed through as read, and
          // `ModelBo.runBcvrOfflineV0` consumes column 0 as label and column 1 as features.
          val resultsDF = ss.sql("SELECT label, feature" +
            " FROM " + trainTableName + " where pt=" + pt + " AND feature IS NOT NULL")
          // The count triggers an extra job solely for logging.
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          // All partitions of this `pt` finish training before the driver moves on to sync.
          resultsDF.rdd.repartition(numPartitions)
            .foreachPartition(partitionOfRecords => ModelBo.runBcvrOfflineV0(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize))
          println("start model sync")
          // Syncs after every `pt` of every epoch, so 3 partitions over 2 epochs means 6 syncs.
          SyncBo.syncBCvrModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), params.model.getIndex)
          }
          println("model sync end.")
        })
      }
    } catch {
      // An exception in any `pt` or epoch abandons everything that remains; it is only logged.
      case ex: Exception =>
        logger.error(ex)
    } finally {
      println("All train task done.")
      ss.stop()
    }
  }

  def runBCvrOfflineV1(params: BCVRFMModelParams): Unit = {
    // Same two-epoch, per-`pt` schedule as `runBCvrOffline`, reading gender as an extra column for
    // `ModelBo.runBcvrOfflineV1`.
    val logger: Logger = Logger.getLogger(PsModelBasedOnHive.getClass)
    val numPartitions = params.partNums
    val batchSize = 2048
    val trainTableName = params.table_name
    // get spark session
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      // training 2 epoch
      for (i <- 1 to 2) {
        // The `pt` list is re-read at the start of each epoch.
        val ptDF = ss.sql("SELECT pt from " + trainTableName + " group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach(ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // Column 2 is gender; the row layout must match what `runBcvrOfflineV1` reads.
          val resultsDF = ss.sql("SELECT label, feature, gender" +
            " FROM " + trainTableName + " where pt=" + pt + " AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          // Uses the fixed 2048 batch size and the configured partition count.
          resultsDF.rdd.repartition(numPartitions)
            .foreachPartition(partitionOfRecords => ModelBo.runBcvrOfflineV1(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize))
          println("start model sync")
          // The model is synced after each `pt`, not only at the end of training.
          SyncBo.syncBCvrModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), params.model.getIndex)
          }
          println("model sync end.")
        })
      }
    } catch {
      // Logged only; later partitions and the second epoch are not attempted after a failure.
      case ex: Exception =>
        logger.error(ex)
    } finally {
      println("All train task done.")
      ss.stop()
    }
  }

  def runBCvrOfflineV2(params: BCVRFMModelParams): Unit = {
    // Same schedule as `runBCvrOffline`, with age as the extra column for
    // `ModelBo.runBcvrOfflineV2`.
    val logger: Logger = Logger.getLogger(PsModelBasedOnHive.getClass)
    val numPartitions = params.partNums
    val batchSize = 2048
    val trainTableName = params.table_name
    // get spark session
    val ss = cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.getSparkSession(params.isLocal, params.model.getIndex)
    try {
      // training 2 epoch
      for (i <- 1 to 2) {
        // Partitions are listed again per epoch and trained in collection order.
        val ptDF = ss.sql("SELECT pt from " + trainTableName + " group by pt")
        val ptList = ptDF.collect()
        println("partition list = " + ptList.mkString("Array(", ", ", ")"))
        ptList.foreach(ptl => {
          val pt = ptl.getString(0)
          println("training epoch = " + i + " ... , partition = " + pt)
          // Column 2 is age, matching the V2 trainer's expected row layout.
          val resultsDF = ss.sql("SELECT label, feature, age" +
            " FROM " + trainTableName + " where pt=" + pt + " AND feature IS NOT NULL")
          println("resultsDF count: " + resultsDF.count() + ", numPartitions: " + numPartitions)
          // Training for this `pt` completes on all partitions before syncing.
          resultsDF.rdd.repartition(numPartitions)
            .foreachPartition(partitionOfRecords => ModelBo.runBcvrOfflineV2(params.model, partitionOfRecords, params.isReplay, numPartitions, batchSize))
          println("start model sync")
          // Syncs the offline model after each `pt`; the optional message carries an empty
          // payload.
          SyncBo.syncBCvrModelOffline(params.model, params.isSync)
          if (params.isSync) {
            HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Array("")), params.model.getIndex)
          }
          println("model sync end.")
        })
      }
    } catch {
      case ex: Exception =>
        logger.error(ex)
    } finally {
      println("All train task done.")
      ss.stop()
    }
  }


  def runAqy(params: PSFMModelParams): Unit = {
    // Polling loop like `runDCvr`, but it uses `getTrainStatusAqy`, which doubles the step on lag,
    // and trains with `ModelBo.runOnMsgAqyBcvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Status comes from `getTrainStatusAqy`, so catching up after a lag moves in doubled steps
      // rather than steps two minutes longer.
      try {
        //状态更新
        status = getTrainStatusAqy(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Each partition trains through the Aqy trainer using the shared count and batch size.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgAqyBcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runAqyAge(params: PSFMModelParams): Unit = {
    // Same as `runAqy`, except each partition trains through `ModelBo.runOnMsgAqyAgeBcvr`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // The Aqy status rules apply: doubled step on lag, reset once lag exceeds three delays.
      try {
        //状态更新
        status = getTrainStatusAqy(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Partitions run the Aqy age trainer; sync follows only after all have finished.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgAqyAgeBcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def run(params: PSFMModelParams): Unit = {
    // Default FM polling loop: `getTrainStatus`, `getOrderList`, then `ModelBo.runOnMsgBcvr` on
    // every partition.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // A status update failure keeps the previous status; later failures keep the updated one.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            // The batch size also takes `params.minBatchSize` into account.
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // `ModelBo.runOnMsgBcvr` gets the partition count, so it knows how many partitions
            // share the round.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runFilterWithTradeSample(params: PSFMModelParams, tradeCodes: Set[Integer]): Unit = {
    // Polling loop that passes the given trade codes to `ModelBo.runOnMsgBcvrFilterWithTrade` for
    // every partition.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Windowing and idle handling are those of `getTrainStatus`.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // `tradeCodes` is captured in the closure and converted to a Java set inside each
            // partition task; an empty set is passed through unchanged.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvrFilterWithTrade(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize, JavaConversions.setAsJavaSet(tradeCodes)))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }

  def runFilterMissingSample(params: PSFMModelParams): Unit = {
    // Polling loop whose per-partition trainer is `ModelBo.runOnMsgBcvrFilterMissingSample`;
    // otherwise the same as `run(PSFMModelParams)`.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      // Same status progression as the other `getTrainStatus`-based loops.
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          val orderDo = getOrderList(params.isBCvr, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParams(params.model.getPsIndex)
            val batchSize = TrainOpt.getBatchSize(orderDo._1, hyperParams.batchSize, params.minBatchSize)
            // Every partition runs the missing-sample trainer before the model is synced.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvrFilterMissingSample(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }


  def runFFM(params: PSFMModelParams): Unit = {
    // FFM loop: the same status handling, but orders come from `getOrderListFFM` and the batch
    // size from FFM hyperparameters.
    val logger: Logger = Logger.getLogger(getClass)
    val sc = getSparkConf(params.isLocal, params.model.getIndex)

    var status = new RunStatus(0, null, false, true, params.stepSize, null)
    var times = 1
    while (status.continues) {
      try {
        //状态更新
        status = getTrainStatus(params.isBCvr, params.bcvrDelayDelta, params.delay, params.stepSize, status)
        if (status.trainStatus == true) {
          // Also passes `bcvrDelayDelta` and lets the FFM-specific `TrainOpt` helpers pick the
          // partition count and sample ratio.
          val orderDo = getOrderListFFM(params.isBCvr, params.bcvrDelayDelta, status, params.isDisplayAds, params.partNums, params.sampleRatio, params.dynamicPartNums, times, params.partSize)
          if (orderDo._3 != null && orderDo._3.length > 1) {
            val hyperParams = HParamsConstant.getHParamsFFM(params.model.getPsIndex)
            // `getBatchSizeFFM` gets no `minBatchSize`, unlike the FM loops.
            val batchSize = TrainOpt.getBatchSizeFFM(orderDo._1, hyperParams.batchSize)
            // Training itself uses the same `ModelBo.runOnMsgBcvr` as `run(PSFMModelParams)`.
            sc.parallelize(orderDo._3).repartition(orderDo._1)
              .foreachPartition(partitionOfRecords => ModelBo.runOnMsgBcvr(params.model, partitionOfRecords, params.isReplay, orderDo._1, batchSize))
            SyncBo.syncModel(params.model, params.isSync)
            if (params.isSync) {
              HdfsBo.sendModelSyncMsg(sc.parallelize(Array(status.parseStartTime)), params.model.getIndex)
            }
          }
          times += 1
        }
      } catch {
        case ex: Exception =>
          logger.error(ex)
      }
    }
  }


  /**
    * 获取排序样本集
    *
    * @param isBcvr
    * @param status
    * @param isDisplayAds
    * @param partNums
    * @param times
    * @return
    */
  def getOrderList(isBcvr: Boolean, status: RunStatus, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[OrderDo]) = {

    // Starts empty, so the result is an empty array when both fetches return null.
    var orderIds = new Array[OrderDo](0)
    // Turns the window start and step size into the interval `SampleBo` uses to fetch orders.
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    val orderIds_r = SampleBo.getOrderList(secondInterval, isDisplayAds)
    if (orderIds_r != null) {
      // Orders from the current window are tagged false in `OrderDo`.
      orderIds = orderIds ++ orderIds_r.map(new OrderDo(_, false))
    }

    // With `isBcvr`, a second window starting `bcvrDelay` minutes earlier (see `getTrainStatus`)
    // is fetched and its orders are tagged true.
    if (isBcvr) {
      val secondInterval2 = SampleBo.getMinuteSecondInterval(status.bcvrParseStartTime, status.parseStepSize)
      val orderIds_r2 = SampleBo.getOrderList(secondInterval2, isDisplayAds)
      if (orderIds_r2 != null) {
        orderIds = orderIds ++ orderIds_r2.map(new OrderDo(_, true))
      }
    }
    // Below the threshold further down, the given partition count and ratio are returned unchanged
    // and nothing is sampled.
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    // Partition tuning and sampling apply only to more than 100 orders; 100 or fewer are all kept,
    // even with a ratio below 1.
    if (orderIds != null && orderIds.length > 100) {
      println(s"origin, orderSize =${orderIds.length} ")
      val limitPerPart = partSize
      if (dynamicPartNums) {
        // Until `times` reaches 10, dynamic mode always uses one partition.
        if (times < 10)
          partNums_r = 1
        else
          // From the tenth due round on, `TrainOpt` picks the count from the configured maximum,
          // the order count and the per-partition limit.
          partNums_r = TrainOpt.getParNums(partNums, orderIds.length, limitPerPart)
        // The ratio is recomputed for the chosen count, replacing the configured `sampleRatio`.
        sampleRatio_r = TrainOpt.getSampleRatio(partNums_r, orderIds.length, limitPerPart)
      }
      // Each order is kept independently with probability `sampleRatio_r`, so 1000 orders at 0.3
      // keep about 300, and the exact number varies between runs.
      orderIds = orderIds.filter(p => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${orderIds.length} , sampleRatio =${sampleRatio_r},partNums = $partNums_r ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  def getOrderListFFM(isBcvr: Boolean, bcvrDelay: Int, status: RunStatus, isDisplayAds: Boolean, partNums: Int, sampleRatio: Double, dynamicPartNums: Boolean, times: Int, partSize: Int): (Int, Double, Array[OrderDo]) = {
    // Same flow as `getOrderList`: both windows are fetched, orders are tagged, and sampling
    // starts above 100 orders.
    var orderIds = new Array[OrderDo](0)
    val secondInterval = SampleBo.getMinuteSecondInterval(status.parseStartTime, status.parseStepSize)
    val orderIds_r = SampleBo.getOrderList(secondInterval, isDisplayAds)
    if (orderIds_r != null) {
      orderIds = orderIds ++ orderIds_r.map(new OrderDo(_, false))
    }

    // The delayed window is added only when `isBcvr`; its start was computed in the status.
    if (isBcvr) {
      val secondInterval2 = SampleBo.getMinuteSecondInterval(status.bcvrParseStartTime, status.parseStepSize)
      val orderIds_r2 = SampleBo.getOrderList(secondInterval2, isDisplayAds)
      if (orderIds_r2 != null) {
        orderIds = orderIds ++ orderIds_r2.map(new OrderDo(_, true))
      }
    }
    var partNums_r = partNums
    var sampleRatio_r = sampleRatio
    if (orderIds != null && orderIds.length > 100) {
      println(s"origin, orderSize =${orderIds.length} ")
      val limitPerPart = partSize
      // Dynamic mode uses the FFM helpers; the ratio helper also gets `isBcvr`, so the ratio can
      // depend on whether delayed orders were mixed in.
      if (dynamicPartNums) {
        if (times < 10)
          partNums_r = 1
        else
          partNums_r = TrainOpt.getParNumsFFM(partNums, orderIds.length, limitPerPart)
        sampleRatio_r = TrainOpt.getSampleRatioBackFFM(partNums_r, isBcvr, orderIds.length, limitPerPart)
      }
      // Independent random keep per order at the chosen ratio, as in `getOrderList`.
      orderIds = orderIds.filter(p => math.random < sampleRatio_r)
    }
    println(s"final, orderSize =${orderIds.length} , sampleRatio =${sampleRatio_r},partNums = $partNums_r ")
    (partNums_r, sampleRatio_r, orderIds)
  }

  /**
    * 获取sparkContext
    *
    * @param isLocal true:本地调试; false:提交集群
    * @return
    */
  def getSparkConf(isLocal: Boolean, modelId: String): SparkContext = {

    // The application name is `ps_model_` followed by the model index.
    val appName = "ps_model_" + modelId
    println("init spark context ...,appName= " + appName)
    var sparkConf: SparkConf = null
    if (isLocal) {
      // Local mode runs the driver and executors in-process with three worker threads.
      sparkConf = new SparkConf().setAppName(appName).setMaster("local[3]")
    } else {
      sparkConf = new SparkConf().setAppName(appName)
    }
    // Disables Spark's check that a Hadoop output location does not already exist, so repeated
    // writes to the same path are not rejected.
    sparkConf.set("spark.hadoop.validateOutputSpecs", "false")
    // If a context is already active, `getOrCreate` returns it and this configuration is not
    // applied.
    SparkContext.getOrCreate(sparkConf)
  }

  /**
    * 获取任务状态
    *
    * 任务状态检测,仅当满足时才开始解析样本
    *
    * @param isBcvr      是否延迟转化
    * @param bcvrDelay   延迟转化,单位分钟
    * @param delay       延迟时间,单位分钟
    * @param lastRunStatus
    * @return
    */
  def getTrainStatus(isBcvr: Boolean, bcvrDelay: Int, delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    // Computes the next window and whether it is due, sleeping when it is not. The returned status
    // is always a new object; the input is never modified.
    println("calculate train status start")
    var currentContinues = true
    //数据状态
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    // Only the time read after the one-second pause is used.
    Thread.sleep(1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    // First call: the window starts `delay` minutes before now; later calls: previous start plus
    // previous step, so steps tile time without gaps.
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    }
    // `delayRT` is the minute difference `getDiffMinutes` reports between now and the window
    // start; the rest of the method treats it as the window's lag.
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Sleeps 20 seconds per missing minute, capped at `delay` minutes' worth: with delay 5 and lag
    // 3 the sleep is 40 s; with lag -2 the value 7 is capped to 5, giving 100 s.
    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }

    //conf
    var currentParseStepSize = if (delayRT > delay) {
      // A lag above `delay` widens the step by two minutes (2 becomes 4) so the window catches up.
      println("delay too long ，add stepSize  ")
      defStepSize + 2
    } else {
      defStepSize
    }

    // A lag above three delays skips ahead: with delay 5 and lag 16, the start becomes now minus 7
    // minutes. `delayRT` is not recomputed, so the widened step is kept.
    if (delayRT > 3 * delay) {
      println("delay too long , and reset train status  ")
      currentParseStartTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * (delay + 2))
    }

    //状态判别
    var currentTrainStatus = false
    // A window is due only once its lag reaches `delay`; a call that slept still returns not due,
    // and the next call recomputes.
    var currentSpaceCnt: Int = lastRunStatus.spaceCnt
    if (delayRT >= delay) {
      currentTrainStatus = true
    }
    if (currentTrainStatus == true) {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=${currentParseStartTime},currentParseStepSize=${currentParseStepSize},delayRT=${delayRT} ")
      // A due window resets the idle counter.
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=null,currentParseStepSize=null,delayRT=${delayRT} sleep=${sleepTime} ")
      // A window that is not due discards the computed start and step, so the next call recomputes
      // the same window from the old status; the idle counter grows by one.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }

    // Compares the previous idle count, not the updated one, with `compute.maxIdlePolls` (default
    // 1000); exceeding it ends the caller's loop after this status is used.
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    // The delayed-conversion window starts `bcvrDelay` minutes before the main start; with a start
    // 60 minutes later, the delayed window begins at the same minute the main window began an hour
    // earlier.
    val currentBcvrParseStartTime = if (isBcvr) {
      SampleBo.getTimeMinuteAdd(currentParseStartTime, -1 * bcvrDelay)
    } else {
      null
    }
    // `spaceCnt`, `parseStartTime`, `parseStepSize` and `bcvrParseStartTime` are what the next
    // call and `getOrderList` read.
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize, currentBcvrParseStartTime)
    println("calculate train status end " + status)
    status
  }

  def getTrainStatusAqy(isBcvr: Boolean, bcvrDelay: Int, delay: Int, defStepSize: Int, lastRunStatus: RunStatus): RunStatus = {
    // Same rules as `getTrainStatus`, except that a lagging window doubles the step instead of
    // adding two minutes.
    println("calculate train status start")
    var currentContinues = true
    //数据状态
    var currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)
    // Pauses one second and uses only the second time reading.
    Thread.sleep(1000)
    currentTime = DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM)

    // Continues from the previous start plus step, or from now minus `delay` on the first call.
    var currentParseStartTime = if (lastRunStatus.parseStartTime == null) {
      SampleBo.getTimeMinuteAdd(currentTime, -1 * delay)
    } else {
      SampleBo.getTimeMinuteAdd(lastRunStatus.parseStartTime, lastRunStatus.parseStepSize)
    }
    val delayRT = DateUtil.getDiffMinutes(currentTime, currentParseStartTime, DateStyle.YYYY_MM_DD_HH_MM)
    // Same 20-seconds-per-missing-minute sleep, capped at `delay` minutes' worth.
    val sleepTime = math.min(delay - delayRT, delay)
    if (delayRT < delay) {
      Thread.sleep(20000 * sleepTime)
    }

    //conf
    var currentParseStepSize = if (delayRT > delay) {
      println("delay too long \uff0cadd stepSize  ")
      // Doubling grows faster with larger steps: step 2 becomes 4, step 5 becomes 10.
      defStepSize * 2
    } else {
      defStepSize
    }

    // Past three delays of lag, jumps the start to now minus (`delay` + 2) minutes, keeping the
    // doubled step.
    if (delayRT > 3 * delay) {
      println("delay too long , and reset train status  ")
      currentParseStartTime = SampleBo.getTimeMinuteAdd(currentTime, -1 * (delay + 2))
    }

    //状态判别
    var currentTrainStatus = false
    var currentSpaceCnt: Int = lastRunStatus.spaceCnt
    // Due only when the lag has reached `delay`.
    if (delayRT >= delay) {
      currentTrainStatus = true
    }
    if (currentTrainStatus == true) {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=${currentParseStartTime},currentParseStepSize=${currentParseStepSize},delayRT=${delayRT} ")
      currentSpaceCnt = 0
    } else {
      println(s"currentTime=${currentTime},lastParseStartTime=${lastRunStatus.parseStartTime},currentParseStartTime=null,currentParseStepSize=null,delayRT=${delayRT} sleep=${sleepTime} ")
      // A window that is not due keeps the old start and step and counts as an idle poll.
      currentParseStartTime = lastRunStatus.parseStartTime
      currentParseStepSize = lastRunStatus.parseStepSize
      currentSpaceCnt = lastRunStatus.spaceCnt + 1
    }

    // Stops the loop once the previous idle count exceeds `compute.maxIdlePolls`, default 1000.
    if (lastRunStatus.spaceCnt > cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.getInt("compute.maxIdlePolls", 1000)) {
      currentContinues = false
    }
    val currentBcvrParseStartTime = if (isBcvr) {
      // The delayed window start is `bcvrDelay` minutes before the main window start, or null
      // without `isBcvr`.
      SampleBo.getTimeMinuteAdd(currentParseStartTime, -1 * bcvrDelay)
    } else {
      null
    }
    val status = RunStatus(currentSpaceCnt, currentParseStartTime, currentTrainStatus, currentContinues, currentParseStepSize, currentBcvrParseStartTime)
    println("calculate train status end " + status)
    status
  }
}
