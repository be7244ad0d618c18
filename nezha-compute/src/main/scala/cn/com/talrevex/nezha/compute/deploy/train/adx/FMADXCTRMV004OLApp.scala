/*
 * Launches ADX FM training for the v004 model key by building PSFMModelParams from fixed values
 * and the model's display flag and passing it to ADXPsModelBasedOnHbaseMsg.run. Program arguments
 * are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV004OLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v004
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // This app pairs the 8 partitions of v002/v003 with the stepSize 3 and partSize 10000 used by
    // v001.
    val partNums = 8
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 3
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // The flag comes from the model entry, so it tracks the key chosen above.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 10000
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
