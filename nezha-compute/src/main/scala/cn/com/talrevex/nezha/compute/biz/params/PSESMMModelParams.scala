/*
 * Holds one immutable set of ESMM run settings; its two methods are read-only aliases over
 * constructor fields, so copy(isRePlay = true) is enough to change what isReplay returns.
 */
package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum

/**
  * Settings of an ESMM (ctr + cvr) training run. Callers write isRePlay / isBcvr, the runners read
  * isReplay / isBCvr.
  */
case class PSESMMModelParams(model: ESMMModelKeyEnum,
                             isLocal: Boolean,
                             batchInterval: Int,
                             partNums: Int,
                             delay: Int,
                             startTime: String,
                             stepSize: Int,
                             isRePlay: Boolean,
                             isSync: Boolean,
                             sampleRatio: Double,
                             dynamicPartNums: Boolean,
                             isDisplayAds: Boolean,
                             negativeSampleRatio: Double,
                             partSize: Int = 10000,
                             isBcvr: Boolean = false,
                             bcvrDelayDelta: Int = 3) {
  /**
   * Returns isRePlay as is; no separate state is kept.
   */
  def isReplay: Boolean = isRePlay

  /**
   * Only isBcvr feeds this, default false; unlike PSFMModelParams, there is no second spelling to
   * OR in.
   */
  def isBCvr: Boolean = isBcvr
}
