package cn.com.talrevex.nezha.compute.jobs.offline

import cn.com.talrevex.nezha.alg.model.FM
import cn.com.talrevex.nezha.compute.biz.bo.StdModelSaveBo
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.deploy.train.bcvr.BCVRSDKTESTV000OLAPP
import cn.com.talrevex.nezha.compute.deploy.train.bcvr.predict.BCVRSDKPREDICTV000OLAPP
import cn.com.talrevex.nezha.compute.jobs.offline.HiveJobFixture._
import org.junit.Assert._
import org.junit.{After, Test}

/**
  * Offline back-conversion FM on Hive: training per pt partition of the train table, then the
  * predictions of the test table written to the output table under the same pt (both from their
  * deploy mains, whose table names are fixed).
  */
class OfflineBcvrHiveJobTest {

  private val model = ModelKeyEnum.FTRL_FM_BCVR_NEWOF_v000

  @After
  def clearFlagDir(): Unit = System.clearProperty("hdfs.modelSync.prefix")

  @Test
  def trainingThenPredictionFromTheirMains(): Unit = {
    features(model, "f101001,f108001")
    System.setProperty("bcvr.features." + model.getPsIndex, "f101001,f108001")
    val flags = flagDir()
    val ss = session()
    for (t <- Seq("tmp.advert_feature_tmp_cxw_train", "tmp.advert_feature_tmp_cxw_test", "tmp.advert_tmp_cxw_pred000_02")) fresh(ss, t)
    runDdl(ss, "/example/offline-bcvr/bcvr_tables.sql")
    val key = "nz_last_model_new_" + model.getIndex + "_"
    StdModelSaveBo.jedisUtil.delete(key)

    BCVRSDKTESTV000OLAPP.main(Array())

    assertEquals(List(""), partLines(flags.resolve(model.getIndex)))
    val fm = StdModelSaveBo.getModelByKeyFromJedis(model.getIndex)
    assertNotNull(fm)
    assertFalse(fm.getParamsDo.getWeight.isEmpty)

    BCVRSDKPREDICTV000OLAPP.main(Array())

    val out = session().sql("SELECT label, pred, feature, pt FROM tmp.advert_tmp_cxw_pred000_02").collect()
    assertEquals(10, out.length)
    assertTrue(out.forall(_.getString(3) == "20260103"))
    val preds = out.map(_.getString(1).toDouble)
    assertTrue(preds.forall(p => p > 0.0 && p < 1.0))
    // the trained model ranks the converting test rows above the others
    val byLabel = out.groupBy(_.getString(0)).mapValues(_.map(_.getString(1).toDouble))
    assertTrue(byLabel("1").min > byLabel("0").max)
  }
}
