/*
 * Holds one immutable set of FM/FFM run settings. startTime is defaulted in the middle of the
 * list, so positional callers must still supply it. The trailing fields default to partSize 10000,
 * PosNegRation 8, minBatchSize 1, adPosNegRation 8 and startTimeStr null, so a call naming only
 * the required fields gets those values.
 */
package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/**
  * Settings of an FM/FFM training run with separate parameter-server and online model ids.
  * Callers write isRePlay / onlineModelId, the runners read isReplay / onLineModelId.
  */
case class PSModelParams(model: ModelKeyEnum,
                         isLocal: Boolean,
                         topic: String,
                         batchInterval: Int,
                         psModelId: String,
                         onlineModelId: String,
                         partNums: Int,
                         isCtr: Boolean,
                         delay: Int,
                         startTime: String = null,
                         stepSize: Int,
                         isRePlay: Boolean,
                         isSync: Boolean,
                         sampleRatio: Double,
                         dynamicPartNums: Boolean,
                         isDisplayAds: Boolean,
                         negativeSampleRatio: Double,
                         partSize: Int = 10000,
                         PosNegRation: Int = 8,
                         minBatchSize: Int = 1,
                         adPosNegRation: Int = 8,
                         startTimeStr: String = null) {
  /**
   * Returns isRePlay unchanged; no separate state is kept.
   */
  def isReplay: Boolean = isRePlay

  /**
   * Returns onlineModelId as given, null included.
   */
  def onLineModelId: String = onlineModelId
}
