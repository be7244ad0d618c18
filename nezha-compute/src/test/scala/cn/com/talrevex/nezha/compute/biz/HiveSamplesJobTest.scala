package cn.com.talrevex.nezha.compute.biz

import java.nio.file.{Files, Path}

import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/**
  * The offline sample job: rows of a Hive query coded for the online model and written as text
  * (Spark local, Hive with an in-memory Derby metastore).
  */
class HiveSamplesJobTest {

  @Test
  def queryRowsBecomeCodedSampleLines(): Unit = {
    val tmp = Files.createTempDirectory("hive-samples")
    System.setProperty("features.dcvr_job_model", "f101001,f108001")
    val ss = BaseOnHbaseMsg.getSparkSession(true, "HiveSamplesJobTest")
    ss.sql("CREATE DATABASE IF NOT EXISTS tmp")
    ss.sql("CREATE TABLE tmp.dcvr_sample (cvr_label INT, dcvr_label INT, order_id STRING, feature STRING)")
    ss.sql("""INSERT INTO tmp.dcvr_sample VALUES
      (1, 0, 'o1', '{"f101001":"11","f108001":"7"}'), (0, 0, 'o2', '{"f101001":"12","f108001":"7"}'),
      (1, 1, 'o3', '{"f101001":"11","f108001":"8"}'), (0, 0, 'o4', '{"f101001":"13","f108001":"9"}')""")

    val prefix = tmp.resolve("out").toUri.toString + "/"
    DeepE2EModelSamplesFromHive.run_online("fm", "dcvr_job_model", 2, prefix, true, true,
      "select cvr_label, dcvr_label, order_id, feature from tmp.dcvr_sample", "train")

    val dir: Path = tmp.resolve("out").resolve("dcvr_job_model").resolve("train")
    val lines = Files.list(dir).iterator().asScala.filter(_.getFileName.toString.startsWith("part-"))
      .flatMap(p => Files.readAllLines(p).asScala).toList
    assertEquals(4, lines.size)
    // labels cvr,dcvr lead each line, then the codes of the two features
    assertTrue(lines.exists(_.startsWith("1,1\t")))
    assertTrue(lines.forall(_.split("\t")(1).split(",").length == 2))
  }
}
