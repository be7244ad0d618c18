package cn.com.talrevex.nezha.compute.jobs.polling

import java.nio.file.Files

import cn.com.talrevex.nezha.compute.biz.app.FeatureCoderApp
import cn.com.talrevex.nezha.compute.biz.bo.{HdfsBo, StdCoderModelSaveBo}
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.{CoderFeatureKeyEnum, ModelKeyEnum}
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.deploy.sample.dpa.DEEPFME2EDPACOSTV008SAMPLEAPP
import cn.com.talrevex.nezha.compute.jobs.polling.PollingJob._
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/**
  * Training samples from the order stream: the DPA cost sample main
  * (sample.dpa.DEEPFME2EDPACOSTV008SAMPLEAPP -> DeepE2EModelSamplesFromHbase.run_online_new) over one
  * window of DPA requests, coded by the model's CODER as the coder jobs store it (dpa pool), and the
  * label filter of the sample files it rests on (HdfsBo).
  */
class OrderSamplesJobTest {

  /** A DPA request sample: join count, fee and charged flag are the first three labels. */
  private def dpa(rid: String, join: Int, fee: Int, charged: Int): (String, String) =
    rid -> json("rid" -> rid, "joinCnt" -> join, "fee" -> fee, "dCharged" -> charged, "dsm2A" -> 4,
      "f" -> json("f101001" -> "11", "f108001" -> s"${join + fee}"))

  @Test
  def dpaSampleMainWritesTheCodedSamplesTheLabelFilterKeeps(): Unit = {
    val model = ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v008
    System.setProperty("features." + model.getIndex, "f101001,f108001")
    // the model's CODER, stored as a coder job stores it (no field codes yet: every id is its column's unknown id)
    FeatureCoderApp.denseCodeOfModelList(CoderFeatureKeyEnum.CODER_DPA_COST_v008.getIndex, AdvertTypeEnum.DPA_ACT)
    val coder = StdCoderModelSaveBo.getModelCoderByKeyFromJedis(model.getIndex, AdvertTypeEnum.DPA_ACT)
    // delay 15, step 10, posMin 7: at 10:46 the window is 10:27-10:37
    val clock = randomClock("10:46")
    val start = clock.substring(0, 14) + "27"
    val p = "dpa_" + start.replaceAll("\\D", "") + "_"
    seed("DPA_ACT", start, "dpa_act", Seq(
      dpa(p + "paid", 1, 100, 1), dpa(p + "none", 0, 0, 0), // kept
      // joined but not charged / charged without fee; 4 requests leave parts of the window's 8 without orders
      dpa(p + "uncharged", 1, 100, 0), dpa(p + "free", 1, 0, 1)))
    val out = Files.createTempDirectory("sample_e2e-c")
    run(clock, "hdfs.sampleE2e.prefix" -> (out.toUri.toString))(DEEPFME2EDPACOSTV008SAMPLEAPP.main(Array()))
    val lines = partLines(out.resolve(model.getIndex))
    assertEquals(lines.mkString("\n"), 2, lines.size)
    assertEquals(Set("1.0,100.0,1.0", "0.0,0.0,0.0"), lines.map(_.split(",").take(3).mkString(",")).toSet)
    // labels, then the ids of the stored CODER
    assertTrue(lines.forall(_.split("\t")(1) == coder.getCode(Map("f101001" -> "11").asJava)))
  }

  /** A failed first save is retried once with the same label filter. */
  @Test
  def theRetriedSaveKeepsTheLabelFilter(): Unit = {
    val sc = BaseOnHbaseMsg.getSparkSession(true, "jobs_c").sparkContext
    val rows = sc.parallelize(Seq("1,1,1,0\ta", "1,1,0,0\tb", "1,0,1,0\tc", "0,0,0,0\td"), 2)
    val dir = Files.createTempDirectory("retry-c")
    val path = dir.resolve("samples")
    // a plain file where the save wants its directory: the first try fails; it is gone before the retry
    Files.write(path, "x".getBytes)
    val remover = new Thread(() => { Thread.sleep(2500); Files.delete(path) })
    remover.start()
    HdfsBo.deepSampleSaveNew(rows, 5, path.toUri.toString)
    remover.join()
    assertEquals(Set("1,1,1,0\ta", "0,0,0,0\td"), partLines(path).toSet)
    val joined = dir.resolve("joined")
    Files.write(joined, "x".getBytes)
    val remover2 = new Thread(() => { Thread.sleep(2500); Files.delete(joined) })
    remover2.start()
    HdfsBo.deepDpaJoinSampleSave(rows, 5, joined.toUri.toString)
    remover2.join()
    assertEquals(Set("1,1,1,0\ta", "1,0,1,0\tc", "0,0,0,0\td"), partLines(joined).toSet)
  }
}
