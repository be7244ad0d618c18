package cn.com.talrevex.nezha.compute.jobs.stat

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.{OcpxControlModel, OcpxControlParams}
import cn.com.talrevex.nezha.compute.biz.app.StatApp
import cn.com.talrevex.nezha.compute.biz.bo.SampleBo
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSyncBo
import cn.com.talrevex.nezha.compute.biz.dto.stat.OrderStatSample
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import org.junit.Assert._
import org.junit.Test

import scala.collection.JavaConverters._

/** Rules the advert statistics rounds rest on. */
class StatRulesTest {

  @Test
  def offlineStatsAreDueAfterNoonUntilTheDayIsMarked(): Unit = {
    val mark = StatSyncBo.getStatSyncKey(StatSyncBo.PREFIX_STAT_14DT, "2026-02-02")
    StatSyncBo.jedisUtil.delete(mark)
    try {
      assertNull(StatApp.hiveSyncHasMark("2026-02-02 12:50"))
      // after 12h without the mark: the day before is read
      assertEquals("2026-02-01", StatApp.hiveSyncHasMark("2026-02-02 13:00"))
      StatApp.hiveSyncMark("2026-02-02 13:00")
      assertNull(StatApp.hiveSyncHasMark("2026-02-02 18:30"))
    } finally StatSyncBo.jedisUtil.delete(mark)
  }

  @Test
  def everySecondOfTheWindowGoesToExactlyOneWorker(): Unit = {
    val seconds = SampleBo.getMinuteSecondInterval("2026-01-01 13:19", 10)
    val perWorker = (0 until 8).map(w => StatApp.getTimeListWithHash(seconds, w.toString, 8).asScala)
    assertEquals(seconds.asScala.sorted, perWorker.flatten.sorted)
    assertTrue(perWorker.forall(_.size >= 20))
  }

  /** A trial round (no sync) of a worker given fewer than 20 seconds reads them all. */
  @Test
  def aTrialRoundTakesAShortTimeList(): Unit = {
    val seconds = SampleBo.getMinuteSecondInterval("2026-01-01 13:19", 10).subList(0, 5)
    StatApp.statWorker(seconds, AdvertTypeEnum.HD_STAT, "2026-01-01 13:19", 10, "0", false)
  }

  /** A reset stores the slot factors reset too, also for a package without package-level params. */
  @Test
  def aResetStoresTheResetSlotFactors(): Unit = {
    val model = new OcpxControlModel
    val sub = model.getOcpxControlSubModel(1L, 2L)
    sub.setOcpxControlParams(null)
    val slot = new OcpxControlParams
    slot.setCFactor(0.5)
    sub.getOcpxControlParamsMap.put(3L, slot)
    val id = s"c1_reset_${System.nanoTime()}"
    try {
      StatApp.resetControlModel(model, id, "g0", 1L, 2L)
      val stored = StatSyncBo.readModelFromRedis(id, "g0")
      assertNotNull(stored)
      assertEquals(1.0, stored.getOcpxControlSubModel(1L, 2L).getOcpxControlParamsMap.get(3L).getCFactor.doubleValue(), 1e-9)
    } finally StatSyncBo.jedisUtil.delete(StatSyncBo.getModelKey(id, "g0"))
  }

  /** An OCPC order without a backend type, or converted without any convert cost, charges nothing. */
  @Test
  def ocpcOrdersWithoutBackendTypeOrCostChargeNothing(): Unit = {
    def ocpc(backendType: Integer): OrderStatSample = {
      val s = new OrderStatSample
      s.setAdvertId(1L)
      s.setPackageId(2L)
      s.setChargeType("2")
      s.setChargeFees(100L)
      s.setConvert0Cnt(1L)
      s.setBackendType(backendType)
      s.init()
      s
    }
    assertEquals(0L, ocpc(null).getChargeFees2)
    assertEquals(0L, ocpc(0).getChargeFees2)
  }
}
