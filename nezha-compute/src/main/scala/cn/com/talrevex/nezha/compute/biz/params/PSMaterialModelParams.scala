/*
 * Holds one immutable set of material FM run settings, with two read-only aliases over constructor
 * fields. startTime has a default but sits among required fields, so a positional caller still has
 * to pass it to reach stepSize; named arguments can leave it out. startTimeStr is the only other
 * defaulted field.
 */
package cn.com.talrevex.nezha.compute.biz.params

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum

/**
  * Settings of a material FM training run; isAdvertMaterial picks the advert material samples.
  */
case class PSMaterialModelParams(model: ModelKeyEnum,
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
                                 isAdvertMaterial: Boolean,
                                 negativeSampleRatio: Double,
                                 partSize: Int,
                                 PosNegRation: Int,
                                 startTimeStr: String = null) {
  /**
   * Returns isRePlay unchanged, so copy(isRePlay = ...) is the way to change it.
   */
  def isReplay: Boolean = isRePlay

  /**
   * Returns onlineModelId as given, null included.
   */
  def onLineModelId: String = onlineModelId
}
