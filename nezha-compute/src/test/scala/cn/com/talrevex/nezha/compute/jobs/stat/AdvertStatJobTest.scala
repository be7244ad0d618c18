package cn.com.talrevex.nezha.compute.jobs.stat

import java.nio.file.Files

import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSyncBo
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.enums.model.StatModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.ps.HbaseStore
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.deploy.stat.AdvertStatApp001
import cn.com.talrevex.nezha.compute.jobs.offline.HiveJobFixture.{fresh, runDdl}
import org.apache.hadoop.hbase.util.Bytes
import org.junit.Assert._
import org.junit.{After, Test}

import scala.collection.JavaConverters._
import scala.io.Source

/**
  * Advert statistics and OCPX control model (AdvertStatApp001 -> StatBasedOnHbaseMsg.run -> StatApp):
  * one round over the 13:19 window of the example input (resources example/stat/), on the HBase
  * mini cluster, Redis and Hive of this machine.
  */
class AdvertStatJobTest {

  private val modelId = StatModelKeyEnum.STAT_MODEL_v001.getIndex
  private val ad = 9100001L
  private val pk = 9200001L
  private val slot = 9300001L
  private val time = "2026-01-01 13:19"
  private val groups = (0 until 10).map("g" + _)

  private def group(advertId: Long) = StatSyncBo.getGroupId(StatSyncBo.TYPE_AD, advertId, 10)

  private def statKeys: Seq[String] =
    Seq(time, "2026-01-01 12:49").flatMap(t => Seq("alg_stat_10m_", "alg_stat_30m_", "alg_stat_60m_").flatMap(p =>
      (groups ++ Seq("s", "t")).map(g => s"$p${t}_$g")) ++ (0 until 8).map(w => s"alg_stat_10m_w_${t}_$w")) ++
      Seq("alg_stat_dt_", "alg_stat_3dt_", "alg_stat_7dt_").flatMap(p => (groups ++ Seq("s", "t")).map(g => s"${p}2026-01-01_$g")) ++
      groups.map(g => s"alg_stat_14dt_null_$g") ++
      Seq("alg_stat_14dt_2026-01-01_") ++ groups.map(StatSyncBo.getModelKey(modelId, _))

  private def nzKeys = Seq(StatSyncBo.getModelKey("strategy_stat_model_v002", null), s"NZ_K112_1_${ad}_$pk")

  private def clean(): Unit = {
    statKeys.flatMap(k => Seq(k, k + "_update_time")).foreach(StatSyncBo.jedisUtil.delete)
    nzKeys.flatMap(k => Seq(k, k + "_update_time")).foreach(StatSyncBo.nezhaJedisUtil.delete)
  }

  @After
  def after(): Unit = {
    System.clearProperty("nezha.compute.clock")
    System.clearProperty("hdfs.modelSync.prefix")
    System.clearProperty("compute.maxIdlePolls")
    clean()
  }

  @Test
  def oneRoundWritesNearLineAndOfflineStatsAndTheControlModel(): Unit = {
    clean()
    val ss = BaseOnHbaseMsg.getSparkSession(true, "AdvertStatJobTest")
    // yesterday's day rows in Hive (read after 12h), the window's orders and samples in HBase
    fresh(ss, "advert.dws_advert_convert_stat_lwj_sync_di")
    runDdl(ss, "/example/stat/stat_table.sql")
    Source.fromInputStream(getClass.getResourceAsStream("/example/stat/hbase.tsv"), "UTF-8").getLines()
      .filterNot(l => l.isEmpty || l.startsWith("#")).map(_.split("\t", 5))
      .foreach(c => HbaseStore.put(ComputeSettings.get(c(0)), c(1), Map(c(2) -> Map(c(3) -> Bytes.toBytes(c(4))))))

    val flags = Files.createTempDirectory("stat-sync")
    System.setProperty("hdfs.modelSync.prefix", flags.toUri.toString)
    // 13:40 with delay 20, step 10 and posMin 9: the first window is 13:19 (13:20 stepped back to minute 9 of the grid)
    System.setProperty("nezha.compute.clock", "2026-01-01 13:40:00")
    // -1: the poll loop ends after its first (ready) window
    System.setProperty("compute.maxIdlePolls", "-1")
    AdvertStatApp001.main(Array())
    val flag = flags.resolve(modelId).resolve("_SUCCESS")
    assertTrue("round finished", Files.exists(flag))
    val synced = Files.list(flags.resolve(modelId)).iterator().asScala.filter(_.getFileName.toString.startsWith("part-"))
      .flatMap(p => Files.readAllLines(p).asScala).toList
    assertEquals(List(time), synced)
    Files.walk(flags).sorted(java.util.Comparator.reverseOrder()).forEach(p => Files.delete(p))

    val g = group(ad)
    // near-line: the window's stats merged from the workers, then the 30/60 minute merges
    val tenMin = StatSyncBo.readStatDoFromRedis(s"alg_stat_10m_${time}_$g")
    assertNotNull(tenMin)
    assertTrue(tenMin.getAdPackageInfoMap.get(ad).containsKey(pk))
    assertNotNull(StatSyncBo.readStatDoFromRedis(s"alg_stat_30m_${time}_$g"))
    assertNotNull(StatSyncBo.readStatDoFromRedis(s"alg_stat_60m_${time}_$g"))
    // offline: yesterday's Hive rows under the 14-day key, and the day's mark
    val offline = StatSyncBo.readStatDoFromRedis(s"alg_stat_14dt_null_$g")
    assertNotNull(offline)
    val offSub = offline.getAdPackageSubStatDo(ad, pk)
    assertEquals(1000L, offSub.getStatOffLineBaseDo.getExpCnt.longValue())
    assertEquals(20L, offSub.getSlotStatOffLineBaseDoMap.get(slot).getClickCnt.longValue())
    assertTrue(StatSyncBo.existsKey("alg_stat_14dt_2026-01-01_"))
    // control model: the group's model, the merged strategy model and the package's sub-model
    val groupModel = StatSyncBo.readModelFromRedis(modelId, g)
    assertNotNull(groupModel)
    assertNotNull(groupModel.getOcpxControlSubModelMap.get(ad).get(pk))
    assertNotNull(StatSyncBo.readModelFromRedis("strategy_stat_model_v002"))
    assertNotNull(StatSyncBo.nezhaJedisUtil.get(s"NZ_K112_1_${ad}_$pk"))
  }
}
