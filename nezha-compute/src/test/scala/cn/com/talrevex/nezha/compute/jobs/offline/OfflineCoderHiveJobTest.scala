package cn.com.talrevex.nezha.compute.jobs.offline

import java.nio.file.Files

import cn.com.talrevex.nezha.compute.biz.bo.StdCoderModelSaveBo
import cn.com.talrevex.nezha.compute.biz.enums.model.{CoderFeatureKeyEnum, ModelKeyEnum}
import cn.com.talrevex.nezha.compute.deploy.sample.offline.CoderDcvrMV001E2ESampleApp
import cn.com.talrevex.nezha.compute.deploy.train.offline.FeatureDcvrOfflineCoderApp
import cn.com.talrevex.nezha.compute.jobs.offline.HiveJobFixture._
import com.alibaba.fastjson.{JSON, TypeReference}
import org.junit.Assert._
import org.junit.{After, Test}

/**
  * The offline feature coder from Hive (deploy main with its fixed query): the sparse counts go to
  * the parameter server, the dense codes of the fields and of each model of the coder to Redis, and
  * the main returns (it used to end the JVM with status 1 after a good run); then the Hive samples of
  * a model of the coder (sample.offline.CoderDcvrMV001E2ESampleApp), coded by its stored CODER.
  */
class OfflineCoderHiveJobTest {

  @After
  def clearDirs(): Unit = Seq("hdfs.modelSync.prefix", "hdfs.sample.prefix").foreach(System.clearProperty)

  @Test
  def coderMainWritesFieldAndModelCodesAndTheSamplesCarryThem(): Unit = {
    val coder = CoderFeatureKeyEnum.CODER_HD_DCVR_v001
    Seq(ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101, ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v102).foreach(features(_, "f101001,f108001"))
    resetPs(coder.getIndex)
    val flags = flagDir()
    val ss = session()
    fresh(ss, "advert.dws_advert_cvr_dcvr_sample_v0_train")
    runDdl(ss, "/example/offline-dcvr/dcvr_sample.sql")
    val keys = Seq(coder.getIndex, ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101.getIndex, ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v102.getIndex)
      .map("nz_last_model_new_" + _ + "_")
    keys.foreach(StdCoderModelSaveBo.nzJedisUtil.delete(_))

    FeatureDcvrOfflineCoderApp.main(Array())

    assertEquals(List(""), partLines(flags.resolve(coder.getIndex)))
    val fields = JSON.parseObject(unzip(StdCoderModelSaveBo.nzJedisUtil.get(keys.head))).getJSONObject("denseCoderMap")
    // every distinct value of each field holds a dense code of its own
    assertEquals(4, fields.getJSONObject("f101001").size())
    assertEquals(3, fields.getJSONObject("f108001").size())
    keys.tail.foreach(k => assertNotNull(k, StdCoderModelSaveBo.nzJedisUtil.get(k)))

    val out = Files.createTempDirectory("sample-b")
    System.setProperty("hdfs.sample.prefix", out.toUri.toString)
    CoderDcvrMV001E2ESampleApp.main(Array())
    val model = ModelKeyEnum.FTRL_CODER_DCVR_MODEL_v101.getIndex
    val stored = StdCoderModelSaveBo.getModelCoderByKeyFromJedis(model, null)
    val rows = session().sql("SELECT cvr_label, dcvr_label, feature FROM advert.dws_advert_cvr_dcvr_sample_v0_train").collect()
    val expected = rows.map(r => s"${r.getInt(0)},${r.getInt(1)}\t" +
      stored.getCode(JSON.parseObject(r.getString(2), new TypeReference[java.util.Map[String, String]]() {}))).toList
    val lines = partLines(out.resolve(model).resolve("train"))
    assertEquals(expected.sorted, lines.sorted)
    // the dense ids of the coded values, not the unknown ones alone
    assertTrue(lines.map(_.split("\t")(1)).distinct.size > 2)
  }
}
