package cn.com.talrevex.nezha.compute.jobs.online

import cn.com.talrevex.nezha.alg.model.FM
import cn.com.talrevex.nezha.compute.biz.bo.StdModelSaveBo
import cn.com.talrevex.nezha.compute.biz.dto.PsModelSample
import cn.com.talrevex.nezha.compute.biz.enums.model.{ESMMModelKeyEnum, ModelKeyEnum}
import cn.com.talrevex.nezha.compute.biz.support.SampleParse
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil
import cn.com.talrevex.nezha.compute.deploy.train.adx.FMADXCTRMV001OLApp
import cn.com.talrevex.nezha.compute.deploy.train.dp.FMDPMV001OLApp
import cn.com.talrevex.nezha.compute.deploy.train.material.{FMMATERIALMV001OLApp, FMMATERIALMV002OLApp}
import cn.com.talrevex.nezha.compute.deploy.train.test.FMCTRMV101OLAppTest
import cn.com.talrevex.nezha.compute.deploy.train.zz.ZZFMCTRMV001OLApp
import cn.com.talrevex.nezha.compute.deploy.train.{FFMCTRMV001OLApp, FMBCVRMV002OLApp, FMCTRMV001OLApp, FMESMMMV001OLApp}
import cn.com.talrevex.nezha.compute.jobs.online.OnlineJob._
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob.{randomClock, seed}
import com.alibaba.fastjson.JSON
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/**
  * The online FM/FFM training jobs, each run from a deploy main over one window of orders seeded in
  * HBase: the window's samples train the model on the parameter server, the model is published to
  * Redis and (where the runner sends one) the sync flag holds the window start.
  */
class OnlineFmJobsTest {

  private val nz = StdModelSaveBo.jedisUtil
  private val material = StdModelSaveBo.materialJedisUtil

  private def nzKey(m: ModelKeyEnum) = s"nz_last_model_new_${m.getIndex}_"

  /** One positive in three: a balanced batch's bias gradients can cancel to below the PS's fixed-point step. */
  private def ctrSamples(prefix: String, n: Int): Seq[(String, String)] = (0 until n).map { i =>
    val id = s"$prefix$i"
    id -> sample(id, if (i % 3 == 0) 1 else 0, Map("f131001" -> s"${i % 3}", "f131002" -> s"${i % 2}", "f108001" -> s"${i % 2}"), Map("chargeFee" -> 10.0 * (i % 2)))
  }

  /** Seeds the window, runs the main, checks the trained parameters, the published model and the flag. */
  private def trainsAndPublishes(model: ModelKeyEnum, advertType: String, kind: String, delay: Int, n: Int,
                                 jedis: JedisUtil, key: String, hasFlag: Boolean)(main: => Unit): FM = {
    System.setProperty("features." + model.getPsIndex, "f131001,f131002")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, delay)
    seed(advertType, start, kind, ctrSamples(s"${model.getIndex}_${start.replaceAll("\\D", "")}_", n))
    jedis.delete(key)
    resetPs(model.getPsIndex)
    try {
      val dir = run(clock)(main)
      assertTrue("no batch trained", w0n(model.getPsIndex) > 0)
      val fm = published(jedis, key)
      assertNotNull("model not published", fm)
      assertEquals(model.getIndex, fm.getModelId)
      assertFalse(fm.getParamsDo.getWeight.isEmpty)
      // the feature list is the PS id's (the only one set)
      assertEquals(2, fm.getFeatureBaseType.size)
      assertEquals(if (hasFlag) List(start) else Nil, flag(dir, model.getIndex))
      fm
    } finally jedis.delete(key)
  }

  /** PsESMMModelBasedOnHbaseMsg.run(PSModelParams), as the 38 FMCTR/FMCVR/FMESMM mains. */
  @Test
  def fmCtrMainTrainsItsWindowAndPublishes(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_CTR_MODEL_v001
    trainsAndPublishes(m, "DEFAULT", "default", 3, 6, nz, nzKey(m), hasFlag = true)(FMCTRMV001OLApp.main(Array()))
  }

  /** isSync false (train.test.FMCTRMV101OLAppTest): the window trains, but no model is published and no sync flag is sent. */
  @Test
  def unsyncedRunTrainsWithoutPublishingOrFlagging(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_CTR_MODEL_v001
    System.setProperty("features." + m.getPsIndex, "f131001,f131002")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, 3)
    seed("DEFAULT", start, "default", ctrSamples(s"unsynced_${start.replaceAll("\\D", "")}_", 6))
    nz.delete(nzKey(m))
    resetPs(m.getPsIndex)
    val dir = run(clock)(FMCTRMV101OLAppTest.main(Array()))
    assertTrue(w0n(m.getPsIndex) > 0)
    assertNull(published(nz, nzKey(m)))
    assertEquals(Nil, flag(dir, m.getIndex))
  }

  /** The ESMM path (PsESMMModelBasedOnHbaseMsg.run(PSESMMModelParams, 2), as FMESMMMV001/002OLApp, bac.FMESMMMV003OLApp): both models of the pair. */
  @Test
  def esmmMainTrainsAndPublishesTheCtrAndCvrModels(): Unit = {
    val esmm = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v001
    val (ctr, cvr) = (esmm.getCtrModel, esmm.getCvrModel)
    Seq(ctr, cvr).foreach(m => System.setProperty("features." + m.getPsIndex, "f131001,f131002"))
    System.setProperty("bcvr.features." + cvr.getPsIndex, "f131001,f131002,f115001")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, 5)
    val tag = start.replaceAll("\\D", "")
    seed("DEFAULT", start, "default", (0 until 6).map { i =>
      val id = s"esmm_${tag}_$i"
      id -> sample(id, 1, Map("f131001" -> s"${i % 3}", "f131002" -> s"${i % 2}", "advertBackSubTypes" -> "[0]"), Map("isActClick" -> (if (i % 3 == 0) 1 else 0)))
    })
    Seq(ctr, cvr).foreach { m => nz.delete(nzKey(m)); resetPs(m.getPsIndex) }
    try {
      val dir = run(clock)(FMESMMMV001OLApp.main(Array()))
      Seq(ctr, cvr).foreach { m =>
        assertTrue(m.getPsIndex, w0n(m.getPsIndex) > 0)
        assertEquals(m.getIndex, published(nz, nzKey(m)).getModelId)
      }
      assertEquals(List(start), flag(dir, esmm.getIndex))
    } finally Seq(ctr, cvr).foreach(m => nz.delete(nzKey(m)))
  }

  /** PsModelBasedOnHbaseMsg.run(PSFMModelParams), isBcvr: one order in the window, one bcvrDelayDelta (20) earlier. */
  @Test
  def fmBcvrMainAlsoTrainsTheDelayedWindow(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v002
    System.setProperty("bcvr.features." + m.getPsIndex, "f131001,f131002,f115001")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, 10)
    val bcvrStart = minutesBefore(clock, 30)
    def bcvr(id: String, act: Long) = sample(id, 1, Map("f131001" -> "5", "f131002" -> "1", "advertBackSubTypes" -> "[0]"),
      Map("isActClick" -> act))
    val tag = start.replaceAll("\\D", "")
    seed("DEFAULT", start, "default", Seq(s"bcvr_a_$tag" -> bcvr(s"bcvr_a_$tag", 1)))
    seed("DEFAULT", bcvrStart, "default", Seq(s"bcvr_b_$tag" -> bcvr(s"bcvr_b_$tag", 1)))
    nz.delete(nzKey(m))
    resetPs(m.getPsIndex)
    try {
      val dir = run(clock)(FMBCVRMV002OLApp.main(Array()))
      // a single order is no batch: the delayed window's order makes it two
      assertTrue(w0n(m.getPsIndex) > 0)
      assertEquals(m.getIndex, published(nz, nzKey(m)).getModelId)
      assertEquals(List(start), flag(dir, m.getIndex))
    } finally nz.delete(nzKey(m))
  }

  /** The ADX CVR parse (SparseFMWithFTRLApp's PD path) labels a clicked order of back sub type 0 with its conversion. */
  @Test
  def adxCvrParseLabelsASubTypeZeroOrder(): Unit = {
    val id = "c1_adx_pd_cvr"
    System.setProperty("bcvr.features." + id, "f131001,f131002,f115001")
    val order = sample("adx_pd", 1, Map("f131001" -> "5", "f131002" -> "1", "advertBackSubTypes" -> "[0]"), Map("isActClick" -> 1L, "pmpType" -> 1L))
    val point = SampleParse.parseAdxPd(JSON.parseObject(order, classOf[PsModelSample]), id, false)
    assertNotNull(point)
    assertEquals(1.0, point.label, 0.0)
  }

  /** The material slot parse (ModelBo.runOnMsgMaterial's) keeps the samples of a slot that its ratio map lacks. */
  @Test
  def materialSlotParseKeepsASlotWithoutRatio(): Unit = {
    val id = "c1_material_slot"
    System.setProperty("features." + id, "f131001,f108001")
    val s = (slot: String) => JSON.parseObject(sample("m_" + slot, 1, Map("f131001" -> "1", "f108001" -> slot)), classOf[PsModelSample])
    val ratios = new java.util.HashMap[String, java.lang.Double]()
    ratios.put("7", 1.0)
    assertEquals(2, SampleParse.parseMaterialSlot(java.util.Arrays.asList(s("7"), s("8")), id, ratios).size)
  }

  /**
    * PsModelBasedOnHbaseMsgFFM.run: a window of more than 100 orders trains the model as FFM (latent factors per field)
    * and publishes it without a flag as the alg FFM, which scores a raw sample with it.
    */
  @Test
  def ffmCtrMainTrainsAWindowOfOverAHundredOrdersAsFfm(): Unit = {
    val m = ModelKeyEnum.FTRL_FFM_CTR_MODEL_v001
    System.setProperty("features." + m.getPsIndex, "f131001,f131002")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, 3)
    seed("DEFAULT", start, "default", ctrSamples(s"ffm_${start.replaceAll("\\D", "")}_", 101))
    nz.delete(nzKey(m))
    resetPs(m.getPsIndex)
    try {
      val dir = run(clock)(FFMCTRMV001OLApp.main(Array()))
      assertTrue(w0n(m.getPsIndex) > 0)
      val ffm = StdModelSaveBo.getModelByKeyFromJedisFFM(m.getIndex)
      assertEquals(m.getIndex, ffm.getModelId)
      val v = ffm.getParamsDoffm.getVectorV3.asScala
      assertEquals(Set("f131001", "f131002"), v.keySet)
      assertTrue(v.values.exists(_.values.asScala.exists(!_.isEmpty)))
      val p: Double = ffm.predict(Map("f131001" -> "1", "f131002" -> "1").asJava)
      assertTrue(p > 0.0 && p < 1.0)
      assertEquals(Nil, flag(dir, m.getIndex))
    } finally nz.delete(nzKey(m))
  }

  /** ADXPsModelBasedOnHbaseMsg.run: ADX orders and samples, published under the ADX key. */
  @Test
  def adxMainTrainsAdxOrdersAndPublishesUnderTheAdxKey(): Unit = {
    val m = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v001
    trainsAndPublishes(m, "ADX_AD", "adx", 8, 6, nz, "TAE:ALGBID:MODEL:" + m.getIndex, hasFlag = true)(FMADXCTRMV001OLApp.main(Array()))
  }

  /** ZZPsModelBasedOnHbaseMsg.run: V_ADD_AD orders, "zz" samples. */
  @Test
  def zzMainTrainsZzOrders(): Unit = {
    val m = ModelKeyEnum.ZZ_FTRL_FM_CTR_MODEL_v001
    trainsAndPublishes(m, "V_ADD_AD", "zz", 5, 6, nz, nzKey(m), hasFlag = true)(ZZFMCTRMV001OLApp.main(Array()))
  }

  /** MaterialPsModelBasedOnHbaseMsg.run: material orders, published to the material pool. */
  @Test
  def materialMainPublishesToTheMaterialPool(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v001
    trainsAndPublishes(m, "MATERIAL", "material1", 15, 6, material, nzKey(m), hasFlag = true)(FMMATERIALMV001OLApp.main(Array()))
  }

  /**
    * The slot-weighted path (MaterialPsModelBasedOnHbaseMsg.run_weighted, as FMMATERIALMV002/004OLApp, FMMATERIALMV008OLSlotApp;
    * run_weighted1, run_api_weighted and run_materialMergedOL train through the same ModelBo.runOnMsgMaterial): the negatives of
    * a slot (no isClick field) are kept by the slot's positive/negative ratio read from the raw sample fields.
    */
  @Test
  def weightedMaterialMainTrainsOnTheSlotsSamples(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v002
    System.setProperty("features." + m.getPsIndex, "f131001,f131002")
    val clock = randomClock("10:40")
    val start = minutesBefore(clock, 18)
    val tag = start.replaceAll("\\D", "")
    val plain = (0 until 6).map { i =>
      val id = s"weighted_${tag}_$i"
      val f = Map("f131001" -> s"${i % 3}", "f131002" -> "1", "f108001" -> "7")
      id -> (if (i % 2 == 0) sample(id, 1, f, Map("chargeFee" -> 10.0)) else json(Map("orderId" -> id, "feature" -> json(f))))
    }
    val advert = s"weighted_${tag}_ad" -> sample(s"weighted_${tag}_ad", 1, Map("f131001" -> "1", "f108001" -> "8", "advertFlag" -> "1"))
    seed("MATERIAL", start, "material", plain :+ advert)
    material.delete(nzKey(m))
    resetPs(m.getPsIndex)
    try {
      val dir = run(clock)(FMMATERIALMV002OLApp.main(Array()))
      assertTrue(w0n(m.getPsIndex) > 0)
      assertEquals(m.getIndex, published(material, nzKey(m)).getModelId)
      assertEquals(List(start), flag(dir, m.getIndex))
    } finally material.delete(nzKey(m))
  }

  /** DpPsModelBasedOnHbaseMsg.run_dpOL: DP orders, fee-weighted slot samples, material pool. */
  @Test
  def dpMainTrainsDpOrders(): Unit = {
    val m = ModelKeyEnum.FTRL_FM_DP_PRE_MODEL_v001
    trainsAndPublishes(m, "DP", "dp", 18, 6, material, nzKey(m), hasFlag = true)(FMDPMV001OLApp.main(Array()))
  }
}
