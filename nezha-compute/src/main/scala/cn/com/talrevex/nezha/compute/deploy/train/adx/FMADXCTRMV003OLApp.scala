/*
 * Starts ADX FM training for the v003 model key. Literal settings and the model's display flag go
 * into PSFMModelParams, which ADXPsModelBasedOnHbaseMsg.run consumes. Nothing from args is used.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV003OLApp {
  def main(args: Array[String]): Unit = {

    // Apart from this key, every value in this file matches the v002 app, so the two jobs differ
    // only in the model they train.
    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v003
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 8
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 4
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // This value is taken from the enum entry instead of being hard-coded.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 8000
    val isBcvr = false

    val params = PSFMModelParams(model = model,
      isLocal = isLocal,
      topic = topic,
      partNums = partNums,
      delay = delay,
      startTime = startTime,
      stepSize = stepSize,
      isRePlay = isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize = partSize,
      isBcvr = isBcvr
    )
    ADXPsModelBasedOnHbaseMsg.run(params)
  }
}
