package cn.com.talrevex.nezha.compute.jobs.d

import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.ps.HbaseStore
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import org.apache.hadoop.fs.Path
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.types.{LongType, StringType, StructField, StructType}
import org.apache.spark.sql.{Row, SparkSession}

import scala.io.Source

/**
  * The example input of the advert statistics job (resources example/stat/): the HD_STAT orders of
  * the 2026-01-01 13:19 window with their stat samples into the HBase order index and sample table,
  * and the day rows of advert.dws_advert_convert_stat_lwj_sync_di (dt 2025-12-31) into Hive.
  * As a main (before AdvertStatApp001, with the same Hive metastore settings) it loads both.
  */
object StatExampleInput {

  val table = "advert.dws_advert_convert_stat_lwj_sync_di"

  private def lines(name: String): List[String] = {
    val src = Source.fromInputStream(getClass.getResourceAsStream(s"/example/stat/$name"), "UTF-8")
    try src.getLines().filter(_.nonEmpty).toList finally src.close()
  }

  def loadOrders(): Unit = {
    val rows = lines("orders.tsv").map(_.split("\t", 4))
    HbaseStore.put(ComputeSettings.get("hbase.order.table"), "o",
      rows.groupBy(r => s"${r(0)}#${r(1)}").map { case (k, rs) => k -> rs.map(r => r(2) -> Bytes.toBytes(1)).toMap })
    HbaseStore.put(ComputeSettings.get("hbase.sample.table"), "s", rows.map(r => r(2) -> Map("stat" -> Bytes.toBytes(r(3)))).toMap)
  }

  def loadHive(ss: SparkSession): Unit = {
    val csv = lines("dws_advert_convert_stat_lwj_sync_di.csv")
    val cols = csv.head.split(",")
    ss.sql("CREATE DATABASE IF NOT EXISTS advert")
    if (!ss.catalog.tableExists(table)) {
      // a warehouse left by a JVM with another metastore would block the create
      val dir = new Path(ss.conf.get("spark.sql.warehouse.dir"), "advert.db/dws_advert_convert_stat_lwj_sync_di")
      dir.getFileSystem(ss.sparkContext.hadoopConfiguration).delete(dir, true)
      ss.sql(s"CREATE TABLE $table (${cols.init.map(_ + " BIGINT").mkString(", ")}) PARTITIONED BY (dt STRING)")
    }
    val schema = StructType(cols.init.map(StructField(_, LongType)) :+ StructField("dt", StringType))
    val data = csv.tail.map { l => val v = l.split(","); Row.fromSeq(v.init.map(_.toLong) :+ v.last) }
    ss.conf.set("hive.exec.dynamic.partition.mode", "nonstrict")
    ss.createDataFrame(ss.sparkContext.parallelize(data), schema).write.mode("overwrite").insertInto(table)
  }

  def main(args: Array[String]): Unit = {
    loadOrders()
    val ss = BaseOnHbaseMsg.getSparkSession(true, "StatExampleInput")
    loadHive(ss)
    ss.stop()
  }
}
