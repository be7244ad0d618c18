/*
 * Launches ADX FM training for the v006 model key. It packs literal settings and the model's
 * display flag into PSFMModelParams and calls ADXPsModelBasedOnHbaseMsg.run once. Program
 * arguments are unused.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV006OLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v006
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 4
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 3
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    // This matches the v005 app's 0.2, and the two files differ only in model key and partSize.
    val negativeSampleRatio = 0.2
    // Here partSize is 13000, against 18000 in v005.
    val partSize = 13000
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
