package cn.com.talrevex.nezha.compute.jobs.offline

import java.nio.file.{Files, Path}

import cn.com.talrevex.nezha.alg.common.util.StringZIP
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.ps.HbaseStore
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import org.apache.hadoop.hbase.client.Delete
import org.apache.hadoop.hbase.util.Bytes
import org.apache.spark.sql.SparkSession

import scala.collection.JavaConverters._
import scala.io.Source

/** Shared steps of the offline Hive job tests: the session, fresh tables, shipped DDL, sync flags. */
object HiveJobFixture {

  /** The JVM's session (the deploy mains run with isLocal = false, so the master comes from spark.master). */
  def session(): SparkSession = {
    if (System.getProperty("spark.master") == null) System.setProperty("spark.master", "local[2]")
    BaseOnHbaseMsg.getSparkSession(true, "jobs_b")
  }

  /** Drops the table and the warehouse directory a former JVM may have left for it (the metastore lives in memory). */
  def fresh(ss: SparkSession, table: String): Unit = {
    val Array(db, t) = table.split('.')
    ss.sql(s"CREATE DATABASE IF NOT EXISTS $db")
    ss.sql(s"DROP TABLE IF EXISTS $table")
    val dir = new org.apache.hadoop.fs.Path(ss.conf.get("spark.sql.warehouse.dir"), s"$db.db/$t")
    dir.getFileSystem(ss.sparkContext.hadoopConfiguration).delete(dir, true)
  }

  /** Runs a DDL file shipped with the main code (classpath /hive/...). */
  def runDdl(ss: SparkSession, resource: String): Unit = {
    val text = Source.fromInputStream(getClass.getResourceAsStream(resource), "UTF-8").mkString
    text.split("\n").filterNot(_.trim.startsWith("--")).mkString("\n").split(";").map(_.trim).filter(_.nonEmpty).foreach(ss.sql)
  }

  def example(resource: String): String = new java.io.File(getClass.getResource(resource).toURI).getAbsolutePath

  /** A fresh directory for the model-sync flags (setting hdfs.modelSync.prefix). */
  def flagDir(): Path = {
    val dir = Files.createTempDirectory("modelSync-b")
    System.setProperty("hdfs.modelSync.prefix", dir.toUri.toString)
    dir
  }

  def partLines(dir: Path): List[String] =
    if (!Files.isDirectory(dir)) Nil
    else Files.list(dir).iterator().asScala.filter(_.getFileName.toString.startsWith("part-"))
      .flatMap(p => Files.readAllLines(p).asScala).toList

  /** Drops a parameter-server model (its rows in the HBase ps table), so a run starts from a new model. */
  def resetPs(psIndex: String): Unit = {
    val name = ComputeSettings.get("hbase.ps.table", "compute_ps")
    val rows = HbaseStore.scanPrefix(name, "p", psIndex + "#").keys.map(r => new Delete(Bytes.toBytes(r))).toList
    val t = HbaseStore.table(name)
    try t.delete(new java.util.ArrayList(rows.asJava)) finally t.close()
  }

  /** The feature list of a model under both its ps and its online index; the model starts new. */
  def features(m: ModelKeyEnum, names: String): Unit = {
    resetPs(m.getPsIndex)
    System.setProperty("features." + m.getPsIndex, names)
    System.setProperty("features." + m.getIndex, names)
  }

  def unzip(v: String): String = if (v == null) null else StringZIP.unzipString(v)
}
