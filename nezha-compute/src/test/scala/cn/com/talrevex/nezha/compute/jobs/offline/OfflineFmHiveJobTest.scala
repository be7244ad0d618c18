/*
 * Checks offline FM/FFM training and feature-ablation prediction by calling the deploy mains
 * directly on Hive tables built in each test. Before a run, each test sets the model's feature
 * list, may point the sync-flag dir somewhere fresh, and deletes its Redis key. After the run it
 * asserts on the flag lines, the unzipped published model or the output table. The model key,
 * feature property and flag dir are JVM-wide state, so the steps before each main must come first.
 */
package cn.com.talrevex.nezha.compute.jobs.offline

import cn.com.talrevex.nezha.alg.model.{FFM, FM}
import cn.com.talrevex.nezha.compute.biz.bo.StdModelSaveBo
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.deploy.train.advert.FMBCVRNEWFLAPP
import cn.com.talrevex.nezha.compute.deploy.train.adx.{FMADXCTRMV010FLApp, FMADXCTRMV010PREDICT}
import cn.com.talrevex.nezha.compute.deploy.train.material.{FFMaterialAdvertV001FLApp, FMMATERIALMV010FLApp, FMMATERIALV010PREDICT}
import cn.com.talrevex.nezha.compute.deploy.train.offline.{FMBCVRMV010NORMALBASEFLApp, FMDCVRMV001FLApp}
import cn.com.talrevex.nezha.compute.jobs.offline.HiveJobFixture._
import com.alibaba.fastjson.JSON
import org.junit.Assert._
import org.junit.{After, Test}

import scala.collection.JavaConverters._

/**
  * Offline FM training and feature-ablation prediction on Hive, started from their deploy mains
  * (Spark local, Hive on the in-memory Derby metastore, parameter server on the HBase mini cluster,
  * Redis for the published model).
  */
class OfflineFmHiveJobTest {

  /**
   * Shared by the material training and ablation tests; its index names both the Redis key and the
   * flag subdirectory.
   */
  private val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v010
  private val table = "tmp.material_train_example"

  /** The README's example input, made by the example's own SQL. */
  private def loadExample(): Unit = {
    val ss = session()
    fresh(ss, table)
    // Must be set before runDdl. It holds the folder of the example SQL file, for the statements
    // run next.
    System.setProperty("nezha.example.dir", new java.io.File(example("/example/offline-fm/material_train.sql")).getParent)
    runDdl(ss, "/example/offline-fm/material_train.sql")
  }

  @After
  def clearFlagDir(): Unit = System.clearProperty("hdfs.modelSync.prefix")

  @Test
  def materialTrainingMainPublishesTheModelAndTheSyncFlag(): Unit = {
    features(model, "f101001,f108001")
    val flags = flagDir()
    loadExample()
    // Deleted before the run, so the later get can only return a model this run published.
    val key = "nz_last_model_new_" + model.getIndex + "_"
    StdModelSaveBo.materialJedisUtil.delete(key)

    FMMATERIALMV010FLApp.main(Array("--table_name", table, "--partNums", "2"))

    // one flag per partition and epoch (2 pt x 2 epochs), each an empty window line
    assertEquals(List(""), partLines(flags.resolve(model.getIndex)))
    // The Redis value is zipped JSON: it is unzipped, then read as the alg FM.
    val fm = JSON.parseObject(unzip(StdModelSaveBo.materialJedisUtil.get(key)), classOf[FM])
    assertEquals(model.getIndex, fm.getModelId)
    assertFalse(fm.getParamsDo.getWeight.isEmpty)
    // Two, matching the two features set at the start of the test.
    assertEquals(2, fm.getFeatureBaseType.size())
  }

  /** The material training job's type-2 path (run_material_advert_FFM, FFMMaterialV010FLApp's too): trained and published to the material pool as the alg FFM. */
  @Test
  def ffmMaterialAdvertMainPublishesAnFfmToTheMaterialPool(): Unit = {
    val m = ModelKeyEnum.FTRL_FFM_MATERIAL_ADVERT_v001
    features(m, "f101001,f108001,f109002")
    flagDir()
    val ss = session()
    fresh(ss, "tmp.ffm_material_advert")
    ss.sql("""CREATE TABLE tmp.ffm_material_advert (activity_order_id STRING, feature STRING, isclick BIGINT, second_tag_num STRING)
      PARTITIONED BY (pt STRING)""")
    // Four orders, two clicked. No row carries f109002, yet it is in the configured feature list.
    ss.sql("""INSERT INTO tmp.ffm_material_advert PARTITION (pt='20260101') VALUES ('o1', '{"f101001":"11","f108001":"7"}', 1, '3'),
      ('o2', '{"f101001":"12","f108001":"8"}', 0, '4'), ('o3', '{"f101001":"11","f108001":"8"}', 1, '4'), ('o4', '{"f101001":"13","f108001":"7"}', 0, '3')""")
    val key = "nz_last_model_new_" + m.getIndex + "_"
    StdModelSaveBo.materialJedisUtil.delete(key)

    FFMaterialAdvertV001FLApp.main(Array("--table_name", "tmp.ffm_material_advert", "--partNums", "2"))

    val ffm = JSON.parseObject(unzip(StdModelSaveBo.materialJedisUtil.get(key)), classOf[FFM])
    assertEquals(m.getIndex, ffm.getModelId)
    val v = ffm.getParamsDoffm.getVectorV3.asScala
    // The vector keys follow the configured list, so f109002 appears even though no row has it.
    assertEquals(Set("f101001", "f108001", "f109002"), v.keySet)
    assertTrue(v.values.exists(_.values.asScala.exists(!_.isEmpty)))
  }

  /** A run that fails (here: its training table is missing) fails its main instead of ending as done. */
  @Test
  def dcvrTrainingMainFailsWithoutItsTable(): Unit = {
    fresh(session(), "advert.dws_advert_deep_cvr_statistic_v0_level_3_dt")
    // fail throws an AssertionError, which the AnalysisException case does not catch, so a run
    // that ends normally still fails the test.
    try {
      // The table this main reads was dropped just before, which makes Spark's analysis fail.
      FMDCVRMV001FLApp.main(Array())
      fail("the run ended as done")
    } catch {
      case _: org.apache.spark.sql.AnalysisException =>
    }
  }

  @Test
  def ablationPredictionKeepsOnePartitionPerLeftOutFeature(): Unit = {
    features(model, "f101001,f108001")
    loadExample()
    val ss = session()
    fresh(ss, "tmp.material_feature_pred_pzx")
    runDdl(ss, "/hive/material_feature_pred_pzx.sql")

    FMMATERIALV010PREDICT.main(Array("--table_name", table, "--FeatList", "f101001,f108001"))

    // Groups rows by left-out feature: featid maps to (row count, min pred, max pred).
    val counts = session().sql("SELECT featid, count(*), min(pred), max(pred) FROM tmp.material_feature_pred_pzx GROUP BY featid")
      .collect().map(r => r.getString(0) -> (r.getLong(1), r.getDouble(2), r.getDouble(3))).toMap
    assertEquals(Set("f101001", "f108001"), counts.keySet)
    counts.values.foreach { case (n, lo, hi) =>
      // Each left-out feature must keep exactly 80 rows.
      assertEquals(80L, n)
      // Strict bounds: every prediction must lie strictly between 0 and 1.
      assertTrue(lo > 0.0 && hi < 1.0)
    }
  }

  @Test
  def adxTrainingAndPredictionFromTheirMains(): Unit = {
    val adx = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v010
    features(adx, "f101001,f108001")
    val flags = flagDir()
    loadExample()
    // The ADX model is published under this key in the nz pool, not under the nz_last_model_new_
    // key in the material pool.
    val key = "TAE:ALGBID:MODEL:" + adx.getIndex
    StdModelSaveBo.jedisUtil.delete(key)

    FMADXCTRMV010FLApp.main(Array("--table_name", table, "--partNums", "2"))

    assertEquals(List(""), partLines(flags.resolve(adx.getIndex)))
    val fm = JSON.parseObject(unzip(StdModelSaveBo.jedisUtil.get(key)), classOf[FM])
    assertFalse(fm.getParamsDo.getWeight.isEmpty)

    val ss = session()
    fresh(ss, "tmp.material_feature_pred_pzx")
    runDdl(ss, "/hive/material_feature_pred_pzx.sql")
    // Only f108001 is left out here, so only that featid is counted.
    FMADXCTRMV010PREDICT.main(Array("--table_name", table, "--FeatList", "f108001"))
    val n = session().sql("SELECT count(*) FROM tmp.material_feature_pred_pzx WHERE featid = 'f108001'").collect()(0).getLong(0)
    assertEquals(80L, n)
  }

  @Test
  def newAdvertTrainingFromItsMain(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_ADVERT_NEW_ID_v001
    features(m, "f101001,f108001")
    val flags = flagDir()
    val ss = session()
    fresh(ss, "tmp.b_advert_new")
    fresh(ss, "tmp.b_advert_set")
    ss.sql("CREATE TABLE tmp.b_advert_new (label BIGINT, feature STRING, expose STRING) PARTITIONED BY (pt STRING)")
    // The expose column holds comma-separated advert ids. One row has none, and only 11 and 12 are
    // in the advert set table.
    ss.sql("""INSERT INTO tmp.b_advert_new PARTITION (pt='20260101') VALUES
      (1, '{"f101001":"11","f108001":"7"}', '11,12'), (0, '{"f101001":"13","f108001":"7"}', '12'),
      (1, '{"f101001":"12","f108001":"8"}', ''), (0, '{"f101001":"14","f108001":"9"}', '11')""")
    ss.sql("CREATE TABLE tmp.b_advert_set (advert_id BIGINT)")
    ss.sql("INSERT INTO tmp.b_advert_set VALUES (11), (12)")
    StdModelSaveBo.jedisUtil.delete("nz_last_model_new_" + m.getIndex + "_")

    FMBCVRNEWFLAPP.main(Array("--table_name", "tmp.b_advert_new", "--advert_set_table", "tmp.b_advert_set", "--partNums", "2"))

    assertEquals(List(""), partLines(flags.resolve(m.getIndex)))
    // Read through the index-based lookup rather than a raw key, unlike the earlier tests.
    val fm = StdModelSaveBo.getModelByKeyFromJedis(m.getIndex)
    assertNotNull(fm)
    assertFalse(fm.getParamsDo.getWeight.isEmpty)
  }

  @Test
  def bcvrV010TrainingPredictsIntoTheOutputTableItIsGiven(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_BCVR_FULL_BASE1_v010
    // This model takes a second feature property keyed by its PS index, set besides the one from
    // features.
    System.setProperty("bcvr.features." + m.getPsIndex, "f101001,f108001")
    features(m, "f101001,f108001")
    flagDir()
    val ss = session()
    Seq("tmp.b_v010_train", "tmp.b_v010_test", "tmp.b_v010_pred").foreach(fresh(ss, _))
    ss.sql("CREATE TABLE tmp.b_v010_train (order_id STRING, feature STRING, label BIGINT) PARTITIONED BY (pt STRING)")
    ss.sql("""INSERT INTO tmp.b_v010_train PARTITION (pt='20260101') VALUES
      ('t1', '{"f101001":"31","f108001":"7"}', 1), ('t2', '{"f101001":"32","f108001":"8"}', 0)""")
    ss.sql("CREATE TABLE tmp.b_v010_test (order_id STRING, feature STRING, label BIGINT, dt STRING)")
    ss.sql("""INSERT INTO tmp.b_v010_test VALUES ('p1', '{"f101001":"31","f108001":"7"}', 1, '2026-01-02'),
      ('p2', '{"f101001":"32","f108001":"8"}', 0, '2026-01-02')""")

    FMBCVRMV010NORMALBASEFLApp.main(Array("--trainTableName", "tmp.b_v010_train", "--testTableName", "tmp.b_v010_test",
      "--output_table", "tmp.b_v010_pred", "--partNums", "2", "--randomInitialize", "true"))

    val out = session().sql("SELECT order_id, pred, advertId, slotId, dt FROM tmp.b_v010_pred ORDER BY order_id").collect()
      .map(r => (r.getString(0), r.getString(2), r.getString(3), r.getString(4))).toList
    // advertId and slotId equal each test row's f101001 and f108001 values, for example p1 gives
    // 31 and 7, and dt is copied unchanged.
    assertEquals(List(("p1", "31", "7", "2026-01-02"), ("p2", "32", "8", "2026-01-02")), out)
    // The test table still holds its two rows after the run.
    assertEquals(2L, session().sql("SELECT count(*) FROM tmp.b_v010_test").collect()(0).getLong(0))
  }
}
