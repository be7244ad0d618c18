package cn.com.talrevex.nezha.compute.biz.utils.hive

import org.apache.spark.rdd.RDD
import org.apache.spark.sql.{Row, SparkSession}

/**
  * Hive reads of the offline jobs.
  */
object HiveUtil {

  def select(sql: String, ss: SparkSession): RDD[Row] = ss.sql(sql).rdd

  /** The rows of one dt partition of a table. */
  def selectTableWithDt(table: String, dt: String, ss: SparkSession): RDD[Row] =
    ss.table(table).where(org.apache.spark.sql.functions.col("dt") === dt).rdd
}
