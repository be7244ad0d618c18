/*
 * Fixes the clock through nezha.compute.clock and checks how getTrainStatus and getTrainStatusV2
 * pick the next minute window. Each case starts at 10:40 and varies the last window and the delay.
 */
package cn.com.talrevex.nezha.compute.biz

import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg
import cn.com.talrevex.nezha.compute.biz.spark.BaseOnHbaseMsg.RunStatusV2
import org.junit.Assert._
import org.junit.{After, Test}

/** The minute windows the online runners train on (clock fixed through nezha.compute.clock). */
class WindowScheduleTest {

  /**
   * Clears the fixed clock after each test so that other tests use the real time.
   */
  @After
  def clearClock(): Unit = System.clearProperty("nezha.compute.clock")

  @Test
  def firstWindowStartsDelayMinutesBehindNow(): Unit = {
    System.setProperty("nezha.compute.clock", "2026-01-01 10:40:00")
    // With no last window, the window is now minus the 5-minute delay. The count passed in as 7
    // comes back as a spaceCnt of 0 once a window trains.
    val s = BaseOnHbaseMsg.getTrainStatus(5, 1, null, 7)
    assertEquals("2026-01-01 10:35", s.currentParseTime)
    assertTrue(s.trainStatus)
    assertEquals(0, s.spaceCnt)
  }

  @Test
  def lagOverTwiceTheDelayJumpsToNowMinusDelay(): Unit = {
    System.setProperty("nezha.compute.clock", "2026-01-01 10:40:00")
    // The last window, 10:00, lags 40 minutes, more than twice the delay of 5, so the next window
    // is 10:35 rather than 10:01.
    val s = BaseOnHbaseMsg.getTrainStatus(5, 1, "2026-01-01 10:00", 0)
    assertEquals("2026-01-01 10:35", s.currentParseTime)
    assertTrue(s.trainStatus)
  }

  @Test
  def aWindowNotYetDelayMinutesOldIsKeptForTheNextPoll(): Unit = {
    System.setProperty("nezha.compute.clock", "2026-01-01 10:40:00")
    // 10:36 is only 4 minutes behind: no training, and the next poll must try 10:36 again
    val s = BaseOnHbaseMsg.getTrainStatus(5, 1, "2026-01-01 10:35", 0)
    assertFalse(s.trainStatus)
    assertEquals("2026-01-01 10:35", s.currentParseTime)
    // The untrained poll raises spaceCnt from 0 to 1.
    assertEquals(1, s.spaceCnt)
  }

  @Test
  def farBehindWidensTheStepAndResetsTheStart(): Unit = {
    System.setProperty("nezha.compute.clock", "2026-01-01 10:40:00")
    val last = RunStatusV2(0, "2026-01-01 10:00", trainStatus = true, continues = true, parseStepSize = 2, bcvrParseStartTime = null)
    // The last start, 10:00, is 40 minutes behind with a delay of 10. The step doubles from 2 to
    // 4, the start moves to 10:28 and the bcvr start is set to 10:25.
    val s = BaseOnHbaseMsg.getTrainStatusV2(true, 3, 10, 2, last)
    assertEquals("2026-01-01 10:28", s.parseStartTime)
    assertEquals(4, s.parseStepSize)
    assertEquals("2026-01-01 10:25", s.bcvrParseStartTime)
    assertTrue(s.trainStatus)
  }

  @Test
  def idlePollsEndTheLoop(): Unit = {
    System.setProperty("nezha.compute.clock", "2026-01-01 10:40:00")
    // An idle count of 1001 from the last status is enough to end the loop even though this window
    // trains.
    val last = RunStatusV2(1001, "2026-01-01 10:33", trainStatus = false, continues = true, parseStepSize = 2, bcvrParseStartTime = null)
    // 10:35 is exactly delay (5) behind: trains, but the idle count seen was over 1000
    val s = BaseOnHbaseMsg.getTrainStatusV2(false, 3, 5, 2, last)
    assertTrue(s.trainStatus)
    assertFalse(s.continues)
  }
}
