/*
 * Launches ADX FM model training for the v001 model key. Fixed settings, including the topic name,
 * are collected into PSFMModelParams and passed to ADXPsModelBasedOnHbaseMsg.run. The display flag
 * comes from the model enum, and the rest are literals. Program arguments are not read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV001OLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v001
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
    // This flag is read from the ModelKeyEnum entry instead of being written out. Pointing model
    // at another entry can therefore change it too.
    val isDisplayAds = model.getIsDisplay
    // The v001–v004 apps all use 1.0 here, while v005 and v006 use 0.2.
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    // Named arguments bind each local to its field, so reordering PSFMModelParams does not
    // silently swap the values.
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
