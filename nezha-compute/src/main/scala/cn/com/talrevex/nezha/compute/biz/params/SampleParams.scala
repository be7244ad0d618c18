/*
 * Holds the settings of the sample-export runs as three immutable records with no defaults, so
 * every field must be supplied. PSSampleParams is the base shape. PSSampleParamsV2 puts psModelId,
 * onlineModelId, isCtr and isSave ahead of the shared fields, which changes every position: its
 * argument order differs from PSSampleParams, and positional calls are not interchangeable.
 * PSDpaSampleParams is the base shape plus negativeSampleRatio, inserted between sampleRatio and
 * isDisplayAds. Only V2 carries an alias method.
 */
package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/** Settings of a sample-export run over order windows (files under pathProfix). */
case class PSSampleParams(model: ModelKeyEnum,
                          isLocal: Boolean,
                          pathProfix: String,
                          partNums: Int,
                          delay: Int,
                          stepSize: Int,
                          isSync: Boolean,
                          sampleRatio: Double,
                          isDisplayAds: Boolean,
                          partSize: Int,
                          isBCvr: Boolean,
                          bcvrDelayDelta: Int,
                          posMin: Int,
                          taskType: AdvertTypeEnum,
                          sampleType: SampleTypeEnum)

/** As PSSampleParams, with the parameter-server / online model ids and a save switch. */
case class PSSampleParamsV2(model: ModelKeyEnum,
                            psModelId: String,
                            onlineModelId: String,
                            isCtr: Boolean,
                            isLocal: Boolean,
                            isSave: Boolean,
                            pathProfix: String,
                            partNums: Int,
                            delay: Int,
                            stepSize: Int,
                            isSync: Boolean,
                            sampleRatio: Double,
                            isDisplayAds: Boolean,
                            partSize: Int,
                            isBCvr: Boolean,
                            bcvrDelayDelta: Int,
                            posMin: Int,
                            taskType: AdvertTypeEnum,
                            sampleType: SampleTypeEnum) {
  /**
   * Returns onlineModelId as given, null included.
   */
  def onLineModelId: String = onlineModelId
}

/** Settings of a DPA sample-export run. */
case class PSDpaSampleParams(model: ModelKeyEnum,
                             isLocal: Boolean,
                             pathProfix: String,
                             partNums: Int,
                             delay: Int,
                             stepSize: Int,
                             isSync: Boolean,
                             sampleRatio: Double,
                             negativeSampleRatio: Double,
                             isDisplayAds: Boolean,
                             partSize: Int,
                             isBCvr: Boolean,
                             bcvrDelayDelta: Int,
                             posMin: Int,
                             taskType: AdvertTypeEnum,
                             sampleType: SampleTypeEnum)
