package cn.com.talrevex.nezha.compute.jobs.online

import java.nio.file.{Files, Path}

import cn.com.talrevex.nezha.alg.common.util.StringZIP
import cn.com.talrevex.nezha.alg.model.FM
import cn.com.talrevex.nezha.compute.biz.bo.SampleBo
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.ps.{HbaseStore, PsAgent}
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL
import com.alibaba.fastjson.{JSON, JSONObject}
import org.apache.hadoop.hbase.client.Delete
import org.apache.hadoop.hbase.util.Bytes

import scala.collection.JavaConverters._

/**
  * Runs an online training main for one window through PollingJob (clock fixed, orders seeded in HBase,
  * loop ended after its first poll), the sync flags under a temporary dir; reads the trained
  * parameters on the PS and the published model.
  */
object OnlineJob {

  /** The start "yyyy-MM-dd HH:mm" of the window minutes before the clock. */
  def minutesBefore(clock: String, minutes: Int): String = SampleBo.getTimeMinuteAdd(clock.substring(0, 16), -minutes)

  /** Sample JSON (PsModelSample) of an order with raw features. */
  def sample(orderId: String, isClick: Long, features: Map[String, String], extra: Map[String, Any] = Map()): String =
    json(Map[String, Any]("orderId" -> orderId, "isClick" -> isClick, "feature" -> json(features)) ++ extra)

  def json(m: Map[String, Any]): String = new JSONObject(m.map { case (k, v) => k -> v.asInstanceOf[AnyRef] }.asJava).toJSONString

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
  def flag(dir: Path, modelIndex: String): List[String] = PollingJob.partLines(dir.resolve(modelIndex))

  /** Runs the main with the clock fixed (PollingJob.run); returns the sync flag dir. */
  def run(clock: String)(main: => Unit): Path = {
    val dir = Files.createTempDirectory("modelSync")
    PollingJob.run(clock, "hdfs.modelSync.prefix" -> dir.toUri.toString)(main)
    dir
  }
}
