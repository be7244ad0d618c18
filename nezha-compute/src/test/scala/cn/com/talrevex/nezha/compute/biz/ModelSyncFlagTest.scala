package cn.com.talrevex.nezha.compute.biz

import java.nio.file.{Files, Paths}

import cn.com.talrevex.nezha.compute.biz.bo.HdfsBo
import org.apache.spark.sql.SparkSession
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** The model-sync flag every online job writes after publishing (Spark local[2]). */
class ModelSyncFlagTest {

  @Test
  def syncFlagHoldsTheWindowStartUnderTheModelIndex(): Unit = {
    val dir = Files.createTempDirectory("modelSync")
    System.setProperty("hdfs.modelSync.prefix", dir.toUri.toString)
    val ss = SparkSession.builder().master("local[2]").appName("ModelSyncFlagTest").getOrCreate()
    try {
      HdfsBo.sendModelSyncMsg(ss.sparkContext.parallelize(Seq("2026-01-01 10:00")), "mid_ftrl_fm_ctr_v010")
      val out = Files.list(dir.resolve("mid_ftrl_fm_ctr_v010")).iterator().asScala.filter(_.getFileName.toString.startsWith("part-"))
        .flatMap(p => Files.readAllLines(p).asScala).toList
      assertEquals(List("2026-01-01 10:00"), out)
    } finally {
      ss.stop()
      System.clearProperty("hdfs.modelSync.prefix")
    }
  }
}
