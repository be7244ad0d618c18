package cn.com.talrevex.nezha.compute.jobs.polling

import java.nio.file.Files

import cn.com.talrevex.nezha.alg.common.util.StringZIP
import cn.com.talrevex.nezha.compute.biz.app.FeatureCoderApp
import cn.com.talrevex.nezha.compute.biz.bo.StdCoderModelSaveBo
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureCoderModelListConstant
import cn.com.talrevex.nezha.compute.biz.dto.{DenseCoderDo, SparceCoderDo}
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.core.FeatureValue
import cn.com.talrevex.nezha.compute.core.util.DateUtil
import cn.com.talrevex.nezha.compute.deploy.train.FeatureOnlineCoderApp
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob._
import com.alibaba.fastjson.JSON
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/**
  * The online feature coder (train.FeatureOnlineCoderApp -> PsCoderBasedOnHbaseMsg.runV2) over one
  * window of HD orders: sparse counts on the parameter server, the dense field coder and the coders
  * of its models in Redis, the sync flag, and the code list in Hive tmp.coder_<sparse index> once a
  * day (the sync gate of FeatureCoderApp.sparceCodeOfFields).
  */
class FeatureCoderJobTest {

  private val coder = CoderFeatureKeyEnum.CODER_HD_v001
  private val table = s"tmp.coder_${coder.getSparceIndex}"
  private val redis = StdCoderModelSaveBo.nzJedisUtil

  private def keys: Seq[String] = (Seq(coder.getIndex, coder.getSparceIndex) ++
    FeatureCoderModelListConstant.getModelList(coder.getIndex).asScala.map(_.getIndex)).map(k => s"nz_last_model_new_${k}_")

  private def hiveRows(): Long = {
    val ss = BaseOnHbaseMsg.getSparkSession(true, "jobs_c")
    try if (ss.catalog.tableExists(table)) ss.table(table).count() else 0L finally ss.sparkContext.stop()
  }

  @Test
  def coderMainCodesItsWindowAndWritesTheCodeListOncePerDay(): Unit = {
    FeatureCoderModelListConstant.getModelList(coder.getIndex).asScala
      .foreach(m => System.setProperty("features." + m.getPsIndex, "f101001,f108001"))
    val clock = randomClock("10:40")
    val start = clock.substring(0, 14) + "30" // delay 10
    seed("HD_AD", start, "hd_ad", (0 until 60).map { i =>
      val id = s"coder_${start.replaceAll("\\D", "")}_$i"
      id -> json("orderId" -> id, "isClick" -> (i % 2), "feature" -> json("f101001" -> s"${i % 3}", "f108001" -> s"${i % 2}"))
    })
    val flags = Files.createTempDirectory("modelSync-c")
    // a former JVM may have left the table's files; the metastore lives in memory
    val ss = BaseOnHbaseMsg.getSparkSession(true, "jobs_c")
    ss.sql("CREATE DATABASE IF NOT EXISTS tmp")
    ss.sql(s"DROP TABLE IF EXISTS $table")
    val dir = new org.apache.hadoop.fs.Path(ss.conf.get("spark.sql.warehouse.dir"), s"tmp.db/coder_${coder.getSparceIndex}")
    dir.getFileSystem(ss.sparkContext.hadoopConfiguration).delete(dir, true)
    keys.foreach(redis.delete)
    val main = () => run(clock, "hdfs.modelSync.prefix" -> flags.toUri.toString)(FeatureOnlineCoderApp.main(Array()))
    try {
      main()
      assertEquals(List(start), partLines(flags.resolve(coder.getIndex)))
      val dense = JSON.parseObject(StringZIP.unzipString(redis.get(keys.head)), classOf[DenseCoderDo])
      assertEquals(Set("f101001", "f108001"), dense.getDenseCoderMap.keySet().asScala.toSet)
      // three advert values and two slot values, each sparse code with its own dense slot
      assertTrue(dense.getDenseCoderMap.get("f101001").size() >= 3)
      assertTrue(dense.getDenseCoderMap.get("f108001").size() >= 2)
      assertEquals(dense.getDenseCoderMap.get("f101001").size(), dense.getDenseCoderMap.get("f101001").values().asScala.toSet.size)
      val sparse = JSON.parseObject(StringZIP.unzipString(redis.get(keys(1))), classOf[SparceCoderDo])
      assertEquals(Set("0", "1", "2"), sparse.getFeaturesCoderMap.get("f101001").keySet().asScala.toSet)
      keys.drop(2).foreach(k => assertTrue(k, redis.exists(k)))
      // the first coder state has no update time yet: nothing to list
      assertEquals(0L, hiveRows())

      main()
      val listed = hiveRows()
      assertTrue("codes of the 5 values listed", listed >= 5L)
      val synced = JSON.parseObject(StringZIP.unzipString(redis.get(keys(1))), classOf[SparceCoderDo]).getSyncTime
      assertNotNull("the sync time is kept", synced)

      // listed less than a day ago: the next window lists nothing
      main()
      assertEquals(listed, hiveRows())
    } finally keys.foreach(redis.delete)
  }

  /** A due sync lists every stored code, also those of values of a batch field that the batch does not hold. */
  @Test
  def dueSyncListsTheStoredValuesTheBatchLacks(): Unit = {
    FeatureCoderModelListConstant.getModelList(coder.getIndex).asScala
      .foreach(m => System.setProperty("features." + m.getPsIndex, "f101001,f108001"))
    val key = s"c1_sparce_${System.nanoTime()}"
    val codes: java.util.Map[String, java.util.Set[Integer]] = new java.util.HashMap()
    codes.put("9", new java.util.HashSet(java.util.Arrays.asList(Int.box(7))))
    val stored = new SparceCoderDo
    stored.setFeaturesCoderMap(new java.util.HashMap(java.util.Collections.singletonMap("f101001", codes)))
    stored.setUpdateTime("20300101000000")
    StdCoderModelSaveBo.saveFieldSparceCoderByKeyToJedis(key, stored, AdvertTypeEnum.HD_AD)
    try {
      val listed = FeatureCoderApp.sparceCodeOfFields(key, Seq(FeatureValue("f101001", "5", 0L)).asJava, coder.getIndex, AdvertTypeEnum.HD_AD)
      assertEquals(Set("9", "5"), listed.asScala.map(_.value).toSet)
    } finally redis.delete(s"nz_last_model_new_${key}_")
  }

  /** Dense slots: codes still seen keep theirs, unseen ones free theirs, new codes take the lowest free slots below the length. */
  @Test
  def denseSlotsAreKeptFreedAndReusedWithinTheLength(): Unit = {
    val dense = Map[Integer, Integer](Int.box(7) -> Int.box(1), Int.box(9) -> Int.box(3)).asJava
    val seen = Map[java.lang.Long, java.lang.Long](Seq(7L, 11L, 12L, 13L).map(k => Long.box(k) -> Long.box(1L)): _*).asJava
    val next = FeatureCoderApp.denseCoderFieldUpdate(dense, seen, 5).asScala.map { case (k, v) => k.intValue() -> v.intValue() }.toMap
    assertEquals(1, next(7))
    assertFalse(next.contains(9))
    // slots 2, 3 and 4 are free; slot 0 is never given
    assertEquals(Set(2, 3, 4), next.filter(_._1 != 7).values.toSet)
    assertEquals(4, next.size)
  }
}
