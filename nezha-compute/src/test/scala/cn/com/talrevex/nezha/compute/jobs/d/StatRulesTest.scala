package cn.com.talrevex.nezha.compute.jobs.d

import cn.com.talrevex.nezha.compute.biz.app.StatApp
import cn.com.talrevex.nezha.compute.biz.bo.SampleBo
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSyncBo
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
}
