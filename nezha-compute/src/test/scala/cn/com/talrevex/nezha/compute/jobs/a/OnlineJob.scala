package cn.com.talrevex.nezha.compute.jobs.a

import java.nio.file.{Files, Path}
import java.util.concurrent.ThreadLocalRandom

import cn.com.talrevex.nezha.alg.common.util.StringZIP
import cn.com.talrevex.nezha.alg.model.FM
import cn.com.talrevex.nezha.compute.biz.bo.SampleBo
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.ps.{HbaseStore, PsAgent}
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil
import cn.com.talrevex.nezha.compute.core.enums.DateStyle
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL
import com.alibaba.fastjson.{JSON, JSONObject}
import org.apache.hadoop.hbase.client.Delete
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.SparkSession
import org.apache.spark.{SparkConf, SparkContext}

import scala.collection.JavaConverters._

/**
  * Runs an online training main for one window: the clock fixed at a random day (so reruns read
  * fresh index rows), the order index and samples seeded in HBase under the layout PsBo reads, the
  * loop ended after its first poll (compute.maxIdlePolls=-1), the sync flags under a temporary dir.
  * The mains build their own SparkContext, so the JVM's context is stopped before and after.
  */
object OnlineJob {

  /** "yyyy-MM-dd HH:mm:ss" at 10:40 of a random day. */
  def randomClock(): String = {
    val day = DateUtil.addDay(DateUtil.getDate("2026-01-01", DateStyle.YYYY_MM_DD), ThreadLocalRandom.current().nextInt(3000))
    DateUtil.getDateTime(day, DateStyle.YYYY_MM_DD) + " 10:40:00"
  }

  /** The start "yyyy-MM-dd HH:mm" of the window minutes before the clock. */
  def minutesBefore(clock: String, minutes: Int): String = SampleBo.getTimeMinuteAdd(clock.substring(0, 16), -minutes)

  /** Sample JSON (PsModelSample) of an order with raw features. */
  def sample(orderId: String, isClick: Long, features: Map[String, String], extra: Map[String, Any] = Map()): String =
    json(Map[String, Any]("orderId" -> orderId, "isClick" -> isClick, "feature" -> json(features)) ++ extra)

  def json(m: Map[String, Any]): String = new JSONObject(m.map { case (k, v) => k -> v.asInstanceOf[AnyRef] }.asJava).toJSONString

  /** Indexes the orders under the seconds of the window (advert type name as PsBo keys it) and stores their samples of the kind. */
  def seed(advertType: String, windowStart: String, kind: String, samples: Seq[(String, String)]): Unit = {
    val base = DateUtil.getDate(windowStart, DateStyle.YYYY_MM_DD_HH_MM)
    val index = samples.zipWithIndex.groupBy { case (_, i) => i % 60 }.map { case (sec, ss) =>
      s"$advertType#${DateUtil.getDateTime(DateUtil.addSecond(base, sec), DateStyle.YYYYMMDDHHMMSS)}" ->
        ss.map { case ((id, _), _) => id -> Bytes.toBytes(1) }.toMap
    }
    HbaseStore.put(ComputeSettings.get("hbase.order.table"), "o", index)
    HbaseStore.put(ComputeSettings.get("hbase.sample.table"), "s", samples.map { case (id, json) => id -> Map(kind -> Bytes.toBytes(json)) }.toMap)
  }

  /** Removes every row of the model on the parameter server (a fresh model of the samples' dimension). */
  def resetPs(psIndex: String): Unit = {
    val name = ComputeSettings.get("hbase.ps.table")
    val rows = HbaseStore.scanPrefix(name, "p", psIndex + "#").keys.map(r => new Delete(Bytes.toBytes(r))).toList
    val t = HbaseStore.table(name)
    try t.delete(new java.util.ArrayList[Delete](rows.asJava)) finally t.close()
  }

  /** The sum of squared gradients of the bias on the parameter server (grows with every trained batch). */
  def w0n(psIndex: String): Double = {
    val row = s"$psIndex#${FMFTRL.w0_n}"
    HbaseStore.getRows(ComputeSettings.get("hbase.ps.table"), "p", Seq(row)).get(row).flatMap(_.get("v")).map(PsAgent.toDouble).getOrElse(0.0)
  }

  /** The model published under the Redis key, null when absent. */
  def published(jedis: JedisUtil, key: String): FM = Option(jedis.get(key)).map(v => JSON.parseObject(StringZIP.unzipString(v), classOf[FM])).orNull

  /** The lines of the sync flag the run wrote for the model index, empty when none. */
  def flag(dir: Path, modelIndex: String): List[String] = {
    val d = dir.resolve(modelIndex)
    if (!Files.isDirectory(d)) Nil
    else Files.list(d).iterator().asScala.filter(_.getFileName.toString.startsWith("part-")).toList.sortBy(_.toString)
      .flatMap(p => Files.readAllLines(p).asScala)
  }

  private def stopSpark(): Unit = {
    SparkContext.getOrCreate(new SparkConf().setMaster("local[1]").setAppName("stop")).stop()
    SparkSession.clearActiveSession()
    SparkSession.clearDefaultSession()
  }

  /** Runs the main with the clock fixed; returns the sync flag dir. */
  def run(clock: String)(main: => Unit): Path = {
    val dir = Files.createTempDirectory("modelSync")
    val props = Map("nezha.compute.clock" -> clock, "compute.maxIdlePolls" -> "-1", "spark.master" -> "local[2]",
      "hdfs.modelSync.prefix" -> dir.toUri.toString)
    val before = props.keys.map(k => k -> Option(System.getProperty(k))).toMap
    stopSpark()
    props.foreach { case (k, v) => System.setProperty(k, v) }
    try main finally {
      stopSpark()
      before.foreach { case (k, v) => v.fold(System.clearProperty(k))(System.setProperty(k, _)) }
    }
    dir
  }
}
