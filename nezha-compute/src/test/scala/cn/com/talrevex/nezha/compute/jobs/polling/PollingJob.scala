package cn.com.talrevex.nezha.compute.jobs.polling

import java.nio.file.{Files, Path}
import java.util.concurrent.ThreadLocalRandom

import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.ps.HbaseStore
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import com.alibaba.fastjson.JSON
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.SparkSession
import org.apache.spark.{SparkConf, SparkContext}

import scala.collection.JavaConverters._

/**
  * Runs a polling job main for one window: the clock fixed at a random day (reruns read fresh
  * index rows), the order index and samples seeded in HBase under the layout PsBo reads, the loop
  * ended after its first poll (compute.maxIdlePolls=-1), outputs under temporary dirs.
  */
object PollingJob {

  /** "yyyy-MM-dd <hhmm>:00" on a random day. */
  def randomClock(hhmm: String): String = {
    val day = DateUtil.addDay(DateUtil.getDate("2030-01-01", DateStyle.YYYY_MM_DD), ThreadLocalRandom.current().nextInt(3000))
    DateUtil.getDateTime(day, DateStyle.YYYY_MM_DD) + s" $hhmm:00"
  }

  def json(fields: (String, Any)*): String = JSON.toJSONString(fields.toMap.asJava, Array.empty[com.alibaba.fastjson.serializer.SerializerFeature]: _*)

  /**
    * Indexes the orders under the first seconds of the window ("<advert type>#yyyyMMddHHmmss") and
    * stores their samples of the kind (an order without sample JSON is indexed only).
    */
  def seed(advertType: String, windowStart: String, kind: String, samples: Seq[(String, String)]): Unit = {
    val base = DateUtil.getDate(windowStart, DateStyle.YYYY_MM_DD_HH_MM)
    val index = samples.zipWithIndex.groupBy { case (_, i) => i % 50 }.map { case (sec, ss) =>
      s"$advertType#${DateUtil.getDateTime(DateUtil.addSecond(base, sec), DateStyle.YYYYMMDDHHMMSS)}" ->
        ss.map { case ((id, _), _) => id -> Bytes.toBytes(1) }.toMap
    }
    HbaseStore.put(ComputeSettings.get("hbase.order.table"), "o", index)
    HbaseStore.put(ComputeSettings.get("hbase.sample.table"), "s", samples.filter(_._2 != null).map { case (id, j) => id -> Map(kind -> Bytes.toBytes(j)) }.toMap)
  }

  def partLines(dir: Path): List[String] =
    if (!Files.isDirectory(dir)) Nil
    else Files.list(dir).iterator().asScala.filter(_.getFileName.toString.startsWith("part-")).toList.sortBy(_.toString)
      .flatMap(p => Files.readAllLines(p).asScala)

  private def stopSpark(): Unit = {
    SparkContext.getOrCreate(new SparkConf().setMaster("local[2]").setAppName("stop")).stop()
    SparkSession.clearActiveSession()
    SparkSession.clearDefaultSession()
  }

  /** Runs the main with the clock fixed and the settings given (restored afterwards). */
  def run(clock: String, settings: (String, String)*)(main: => Unit): Unit = {
    val props = Map("nezha.compute.clock" -> clock, "compute.maxIdlePolls" -> "-1", "spark.master" -> "local[2]") ++ settings
    val before = props.keys.map(k => k -> Option(System.getProperty(k))).toMap
    stopSpark()
    props.foreach { case (k, v) => System.setProperty(k, v) }
    try main finally {
      stopSpark()
      before.foreach { case (k, v) => v.fold(System.clearProperty(k))(System.setProperty(k, _)) }
    }
  }
}
