package cn.com.talrevex.nezha.compute.jobs.b

import cn.com.talrevex.nezha.compute.biz.bo.StdCoderModelSaveBo
import cn.com.talrevex.nezha.compute.biz.enums.model.{CoderFeatureKeyEnum, ModelKeyEnum}
import cn.com.talrevex.nezha.compute.deploy.train.offline.FeatureDcvrOfflineCoderApp
import cn.com.talrevex.nezha.compute.jobs.b.HiveJobFixture._
import com.alibaba.fastjson.JSON
import org.junit.Assert._
import org.junit.{After, Test}

/**
  * The offline feature coder from Hive (deploy main with its fixed query): the sparse counts go to
  * the parameter server, the dense codes of the fields and of each model of the coder to Redis, and
  * the main returns (it used to end the JVM with status 1 after a good run).
  */
class OfflineCoderHiveJobTest {

  @After
  def clearFlagDir(): Unit = System.clearProperty("hdfs.modelSync.prefix")

  @Test
  def coderMainWritesFieldAndModelCodesAndReturns(): Unit = {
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
  }
}
