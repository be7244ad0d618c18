/*
 * Builds the parameter case classes positionally and by name and checks their defaults and alias
 * accessors. For example, isReplay reads the isRePlay flag and isBCvr is set by either the
 * fifteenth positional argument or the isBCVR name.
 */
package cn.com.talrevex.nezha.compute.biz

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{PSCoderParams, PSFMModelParams, PSModelParams, StatParams}
import org.junit.Assert._
import org.junit.Test

/** The params the mains build and the names the runners read. */
class ParamsTest {

  /**
   * Any model key serves, since only the params are checked.
   */
  private val m = ModelKeyEnum.FTRL_FM_CTR_MODEL_v010

  @Test
  def fmParamsDefaultsAndAliases(): Unit = {
    // Fifteen arguments, so bcvrDelayDelta and minBatchSize keep their defaults of 3 and 1; the
    // eighth argument (true) surfaces as isReplay.
    val p = PSFMModelParams(m, false, "t", 4, 3, null, 1, true, false, 1.0, false, false, 1.0, 1000, false)
    assertTrue(p.isReplay)
    assertFalse(p.isBCvr)
    assertEquals(3, p.bcvrDelayDelta)
    assertEquals(1, p.minBatchSize)
    // positional slots 16 and 17
    val q = PSFMModelParams(m, false, "t", 4, 3, null, 1, false, false, 1.0, false, false, 1.0, 1000, true, 1440, 50)
    // The trailing 1440 and 50 override both defaults.
    assertEquals(1440, q.bcvrDelayDelta)
    assertEquals(50, q.minBatchSize)
    assertTrue(q.isBCvr)
    // the other spelling of the flag
    val r = PSFMModelParams(model = m, isLocal = false, partNums = 1, delay = 1, stepSize = 1, isRePlay = false, isSync = false,
      sampleRatio = 1.0, dynamicPartNums = false, isDisplayAds = false, negativeSampleRatio = 1.0, partSize = 1, isBCVR = true)
    assertTrue(r.isBCvr)
  }

  @Test
  def modelParamsAliases(): Unit = {
    // The sixth argument, online, is read back through onLineModelId; PosNegRation is left at its
    // default of 8.
    val p = PSModelParams(m, false, "t", 1, "ps", "online", 2, true, 3, null, 1, true, false, 1.0, false, false, 1.0)
    assertEquals("online", p.onLineModelId)
    assertTrue(p.isReplay)
    assertEquals(8, p.PosNegRation)
    assertEquals(1, p.minBatchSize)
  }

  @Test
  def coderAndStatDefaults(): Unit = {
    // Nine arguments leave orderTimeRatio at 1.0 and dataSql null.
    val c = PSCoderParams(null, false, 1, 10, 3, 1, 1.0, false, null)
    assertEquals(1.0, c.orderTimeRatio, 0.0)
    assertNull(c.dataSql)
    // Every StatParams field has a default; copy replaces startTime only, so sql stays null.
    val s = StatParams().copy(startTime = "2026-01-01 10:00")
    assertEquals("2026-01-01 10:00", s.startTime)
    assertNull(s.sql)
  }
}
