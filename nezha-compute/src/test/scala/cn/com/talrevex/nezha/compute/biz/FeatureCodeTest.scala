package cn.com.talrevex.nezha.compute.biz

import cn.com.talrevex.nezha.compute.biz.bo.SyncBo
import cn.com.talrevex.nezha.compute.biz.constant.feature.FeatureListConstant
import cn.com.talrevex.nezha.compute.core.LabeledFeature
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** Coding raw sample features into deep-model sample lines. */
class FeatureCodeTest {

  @Test
  def samplesCodeUnderTheModelsFeatureList(): Unit = {
    System.setProperty("features.code_test_model", "f101001,f108001")
    val list = FeatureListConstant.getFeatureInfo("code_test_model")
    assertEquals(Seq("f101001", "f108001"), list.asScala.map(_.getName))
    val a = new LabeledFeature(1.0, """{"f101001":"123","f108001":"77"}""", 0)
    val b = new LabeledFeature(0.0, """{"f101001":"123","f108001":"78"}""", 0)
    val lines = SyncBo.getFeatureCode("code_test_model", List(a, b).asJava).asScala
    assertEquals(2, lines.size)
    assertTrue(lines(0).startsWith("1.0\t"))
    val ids = lines.map(_.split("\t")(1).split(",").toSeq)
    // same advert -> same code; different slot -> different code
    assertEquals(ids(0).head, ids(1).head)
    assertNotEquals(ids(0)(1), ids(1)(1))
    // a model without a feature list codes nothing, nor does a sample without a feature of the list
    assertTrue(SyncBo.getFeatureCode("no_such_model", List(a).asJava).isEmpty)
    assertTrue(SyncBo.getFeatureCode("code_test_model", List(new LabeledFeature(1.0, """{"f999999":"1"}""", 0)).asJava).isEmpty)
  }
}
