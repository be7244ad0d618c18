/*
 * Checks, through a local Spark session, that HdfsBo.sendModelSyncMsg writes the given window
 * start as a text line under a directory named by the model index, below the prefix read from
 * hdfs.modelSync.prefix.
 */
package cn.com.talrevex.nezha.compute.biz

import java.nio.file.{Files, Paths}

import cn.com.talrevex.nezha.compute.biz.bo.HdfsBo
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** The model-sync flag every online job writes after publishing (Spark local). */
class ModelSyncFlagTest {

  @Test
  def syncFlagHoldsTheWindowStartUnderTheModelIndex(): Unit = {
    val dir = Files.createTempDirectory("modelSync")
    // Points the flag prefix at the temp directory so the written part files can be read back from
    // the local disk.
    System.setProperty("hdfs.modelSync.prefix", dir.toUri.toString)
    val ss = BaseOnHbaseMsg.getSparkSession(true, "ModelSyncFlagTest")
    try {
      HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Seq("2026-01-01 10:00")), "mid_ftrl_fm_ctr_v010")
      // Only part- files hold the data lines; Spark may also leave marker files such as _SUCCESS
      // in the directory.
      val out = Files.list(dir.resolve("mid_ftrl_fm_ctr_v010")).iterator().asScala.filter(_.getFileName.toString.startsWith("part-"))
        .flatMap(p => Files.readAllLines(p).asScala).toList
      assertEquals(List("2026-01-01 10:00"), out)
    } finally {
      // Cleared in finally so later tests in the JVM do not write into this temp directory.
      System.clearProperty("hdfs.modelSync.prefix")
    }
  }
}
