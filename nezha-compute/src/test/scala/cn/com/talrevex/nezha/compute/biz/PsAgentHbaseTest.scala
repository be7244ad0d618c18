/*
 * Runs the parameter-server agent and the order and sample store against HBase. The first test
 * pulls an FMFTRL search template, pushes the same increment twice and pulls again to check the
 * sums. It also checks that ids outside the template come back only from pullAll. The second test
 * stores orders under a time key and reads back the samples of those that have one.
 */
package cn.com.talrevex.nezha.compute.biz

import cn.com.talrevex.nezha.compute.biz.bo.PsBo
import cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings
import cn.com.talrevex.nezha.compute.biz.ps.{HbaseStore, PsAgent}
import cn.com.talrevex.nezha.compute.core.vo.Feature
import cn.com.talrevex.nezha.compute.mllib.fm.ftrl.FMFTRL
import org.apache.hadoop.hbase.util.Bytes
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/**
  * The parameter server and the order store on HBase (the mini cluster of stubs/compute-hbase,
  * reached through compute.properties).
  */
class PsAgentHbaseTest {

  private val feature = new Feature(10, Array(1, 2), Array(1.0, 1.0), null)

  @Test
  def pushedIncrementsAddUpAndUnseenIdsKeepTheirStartValue(): Unit = {
    // The nanoTime suffix gives a model id no earlier run has written, so nothing is stored under
    // it at the start.
    val id = "ps_test_" + System.nanoTime()
    val agent = new PsAgent(id, 4, 10, 2)
    assertEquals(10, agent.getBaseInfo().getDim)
    assertEquals(2, agent.getBaseInfo().getFactorNum)
    val search = FMFTRL.searchLocalModel(Array(feature), 10, 2)
    // The random starting z of the factors drawn by searchLocalModel, kept to compare with the
    // first pull.
    val start = search.getMatrix(FMFTRL.v_z).toMap
    agent.pull(search, false)
    // nothing stored yet: the random start values of the factors come back
    assertEquals(start, agent.getLocalModel().getMatrix(FMFTRL.v_z).toMap)
    // The FMFTRL only needs dim and factorNum here; updateParamsIncr changes the increment maps,
    // not the pulled live state.
    val m = new FMFTRL().setDim(10).setFacotrNum(2).setLocalModel(agent.getLocalModel())
    m.updateParamsIncr((0.5, 0.25), Map(2 -> (0.1, 0.01), 7 -> (-0.2, 0.04)), Map(1 -> Map(2 -> (0.3, 0.09))))
    // The same increments are pushed twice, so each stored value is twice the increment: w0 z 0.5
    // * 2 = 1.0, n 0.25 * 2 = 0.5, w z of id 2 0.1 * 2 = 0.2.
    agent.push(m.getIncrLocalModel(2), 2)
    agent.push(m.getIncrLocalModel(2), 2)
    agent.pull(search, false)
    val pulled = agent.getLocalModel()
    assertEquals(1.0, pulled.getValue(FMFTRL.w0_z), 1e-8)
    assertEquals(0.5, pulled.getValue(FMFTRL.w0_n), 1e-8)
    assertEquals(0.2, pulled.getVector(FMFTRL.w_z).toMap(2), 1e-8)
    // id 7 is outside the search: only a full pull returns it
    assertFalse(pulled.getVector(FMFTRL.w_z).toMap.contains(7))
    // 0.3 pushed twice gives 0.6, so the template's random start does not add in once a value is
    // stored.
    assertEquals(0.6, pulled.getMatrix(FMFTRL.v_z).toMap(1)(2), 1e-8)
    agent.pullAll(search)
    // Id 7 got -0.2 twice, giving -0.4.
    assertEquals(-0.4, agent.getLocalModel().getVector(FMFTRL.w_z).toMap(7), 1e-8)
  }

  @Test
  def ordersOfTheSecondsAndTheirSamples(): Unit = {
    // The last seconds digit comes from nanoTime % 10; the order row key is ADX_AD# followed by
    // this time.
    val t = "2026-01-01 10:00:0" + (System.nanoTime() % 10)
    HbaseStore.put(ComputeSettings.get("hbase.order.table"), "o",
      Map(s"ADX_AD#$t" -> Map("o1" -> Bytes.toBytes(1), "o2" -> Bytes.toBytes(1))))
    HbaseStore.put(ComputeSettings.get("hbase.sample.table"), "s",
      Map("o1" -> Map("adx" -> Bytes.toBytes("""{"orderId":"o1","isClick":1}"""))))
    val orders = PsBo.getOrderList(List(t).asJava, cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum.ADX_AD).asScala.toSet
    assertEquals(Set("o1", "o2"), orders)
    val samples = PsBo.getADXPsSample(List("o1", "o2").asJava).asScala
    // Only o1 has a row in the sample table, so two orders yield one sample, with isClick 1 taken
    // from its JSON.
    assertEquals(1, samples.size)
    assertEquals(1L, samples.head.getIsClick.longValue())
  }
}
