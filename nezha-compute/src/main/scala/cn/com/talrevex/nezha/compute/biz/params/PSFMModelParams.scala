package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/**
  * Settings of an FM training run over order windows. Positional callers fill the first 15 fields
  * (16 = bcvrDelayDelta, 17 = minBatchSize); the rest are named by some callers only.
  * Callers write isRePlay / isBcvr (or isBCVR), the runners read isReplay / isBCvr.
  */
case class PSFMModelParams(model: ModelKeyEnum,
                           isLocal: Boolean,
                           topic: String = null,
                           partNums: Int,
                           delay: Int,
                           startTime: String = null,
                           stepSize: Int,
                           isRePlay: Boolean,
                           isSync: Boolean,
                           sampleRatio: Double,
                           dynamicPartNums: Boolean,
                           isDisplayAds: Boolean,
                           negativeSampleRatio: Double,
                           partSize: Int,
                           isBcvr: Boolean = false,
                           bcvrDelayDelta: Int = 3,
                           minBatchSize: Int = 1,
                           limitDef: Int = 20,
                           maxFea: Int = 1,
                           kafkaTopics: String = null,
                           startTimeStr: String = null,
                           isBCVR: Boolean = false) {
  def isReplay: Boolean = isRePlay

  def isBCvr: Boolean = isBcvr || isBCVR
}
