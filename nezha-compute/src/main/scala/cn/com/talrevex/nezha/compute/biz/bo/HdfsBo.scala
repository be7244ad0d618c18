/*
 * Writes Spark data either to Hive tables or to HDFS text directories. Feature records pass
 * through a session temp view into an ORC table partitioned by dt, created first if absent. String
 * sample RDDs are optionally filtered on their leading comma-separated fields, then saved as text,
 * with one retry after a 5-second pause. Model sync output goes under a configured path prefix.
 */
package cn.com.talrevex.nezha.compute.biz.bo

import java.util

import cn.com.talrevex.nezha.compute.core.FeatureValue
import org.apache.log4j.{Level, Logger}
import org.apache.spark.SparkContext
import org.apache.spark.rdd.RDD
import org.apache.spark.sql.{SaveMode, SparkSession}

import scala.collection.JavaConverters._

object HdfsBo {

  // Runs once, when the object is first used, and changes the level of every logger under "org"
  // for the whole JVM.
  Logger.getLogger("org").setLevel(Level.INFO)
  val logger = Logger.getLogger(this.getClass)

  def saveFeature(sparkSession: SparkSession, data: util.List[FeatureValue], modelKey: String, dt: String): Unit ={
    // Parallelizes the Java list on the driver via asScala, then reuses the RDD overload.
    val dataRDD = sparkSession.sparkContext.makeRDD(data.asScala)
    saveFeature(sparkSession, dataRDD, modelKey, dt)
  }

  def saveFeature(session: SparkSession, data: RDD[FeatureValue], modelKey: String, dt: String): Unit = {
    // For example, a modelKey of "abc" gives table tmp.coder_abc.
    val tableName = s"tmp.coder_$modelKey"
    // The schema is inferred from FeatureValue's fields, which must include field, value and code
    // for the insert below. Any existing "tmp_table" view in this session is replaced.
    session.createDataFrame(data).createOrReplaceTempView("tmp_table")
    val sqlCreateTable = s"create table if not exists $tableName ( " +
      "field string comment ''," +
      "value string comment '' ," +
      "code bigint comment '' " +
      " )partitioned by (dt string comment '') stored as orc "
    // "insert into" appends, so running twice for the same dt duplicates rows in that partition.
    val sqlInsert = s"insert into $tableName partition(dt='$dt') select field,value,code from tmp_table"
    println("sql_create_table="+sqlCreateTable)
    println("sql_insert="+sqlInsert)
    // The create must run before the insert, which needs the table to exist.
    session.sql(sqlCreateTable)
    session.sql(sqlInsert)
  }

  /**
    * deepFm 样本同步
    *
    * @param sample  sample
    * @param partNums partNums
    * @param path path
    */
  def deepSampleSave(sample: RDD[String], partNums: Int, path: String): Unit = {
    try {
      logger.info(s"HdfsBo.deepSampleSave : save sample file at path" + path)
      // repartition(5) gives five part files. On any exception the method logs it, waits 5 seconds
      // and retries once; a second failure propagates to the caller.
      sample.repartition(5).saveAsTextFile(path)
    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.deepSampleSave : sample sync error, try again")
        Thread.sleep(5000)
        sample.repartition(5).saveAsTextFile(path)
    }
  }

  def deepSampleSaveNew(sample: RDD[String], partNums: Int, path: String): Unit = {
      val kept = sample.filter { x =>
        val info = x.split(" ")(0).split(",")
        val r = scala.util.Random

        // Splits the first space-separated token on commas. A record is dropped when field0 > 0
        // and field2 == 0, or when field0 > 0, field2 > 0 and field1 == 0. "1,0,2" and "1,3,0" are
        // dropped; "0,x" is kept without reading further fields. Non-numeric fields throw.
        if (((info(0).toDouble > 0) && (info(2).toDouble > 0) && (info(1).toDouble == 0)) ||
          ((info(0).toDouble > 0) && (info(2).toDouble == 0))) false
        else true
      }
    try {
      logger.info(s"HdfsBo.deepSampleSave : save sample file at path" + path)
      kept.repartition(5).saveAsTextFile(path)
    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.deepSampleSave : sample sync error, try again")
        Thread.sleep(5000)
        kept.repartition(5).saveAsTextFile(path)
    }
  }
  def deepDpaJoinSampleSave(sample: RDD[String], partNums: Int, path: String): Unit = {
      val kept = sample.filter { x =>
        val info = x.split(" ")(0).split(",")

        // Only field0 > 0 with field2 == 0 is dropped: "1,5,0" goes, while "1,0,2" is kept here,
        // unlike in deepSampleSaveNew.
        if  ((info(0).toDouble > 0) && (info(2).toDouble == 0)) false
        else  true
      }
    try {
      logger.info(s"HdfsBo.deepSampleSave : save sample file at path" + path)
      kept.repartition(5).saveAsTextFile(path)
    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.deepSampleSave : sample sync error, try again")
        Thread.sleep(5000)
        kept.repartition(5).saveAsTextFile(path)
    }
  }
  /**
    * deepFm 样本追加
    *
    * @param sample  sample
    * @param partNums partNums
    * @param path path
    */
  def deepSampleSaveAppend(sample: RDD[String], partNums: Int, path: String, sc: SparkContext): Unit = {
    val spark = SparkSession.builder().getOrCreate()
    import spark.implicits._
    try {
      logger.info(s"HdfsBo.deepSampleSave : save sample file at path" + path)
      // toDF yields one string column, which the text writer requires. coalesce(1) writes a single
      // file per call, and Append adds it beside existing files.
      sample.toDF().coalesce(1).write.mode(SaveMode.Append).text(path)

    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.deepSampleSave : sample sync error, try again")
        Thread.sleep(5000)
        sample.toDF().coalesce(1).write.mode(SaveMode.Append).text(path)
    }
  }

  /**
    * 模型同步消息(sca)
    *
    * @param modelIdRDD modelIdRDD
    * @param modelId modelId
    */
  def sendModelSyncMsg(modelIdRDD: RDD[String], modelId: String): Unit = {
    try {
      // The prefix is joined to modelId with no separator added, so "/a/b/" plus "m1" gives
      // "/a/b/m1".
      val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.modelSync.prefix")
      val path = pathProfix + modelId
      logger.info(s"HdfsBo.sendModelSyncMsg : save sample file at path" + path)
      modelIdRDD.saveAsTextFile(path)
    } catch {
      // Unlike the sample savers, there is no retry here; the error is logged and swallowed.
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.sendModelSyncMsg : sample sync error, try again")
    }
  }

  /**
    * sca模型同步(sca)
    *
    * @param modelFile modelFile
    * @param subPath subPath
    */
  def saveModelFile(session: SparkSession,modelFile: String, subPath: String): Unit = {
    try {
      val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.modelSync.prefix")
      val path = pathProfix + subPath
      logger.info(s"HdfsBo.sendModelSyncMsg : save sample file at path" + path)

    } catch {
      case e: Exception =>
        logger.error(e)
        logger.info(s"HdfsBo.sendModelSyncMsg : sample sync error, try again")
    }
  }

}
