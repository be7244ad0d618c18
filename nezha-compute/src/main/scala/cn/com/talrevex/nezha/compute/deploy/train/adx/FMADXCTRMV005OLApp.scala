/*
 * Runs ADX FM training for the v005 model key. Fixed settings and the model's display flag are
 * bundled into PSFMModelParams and handed to ADXPsModelBasedOnHbaseMsg.run. The arguments are not
 * read.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV005OLApp {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v005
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
    // This app and v006 set 0.2 here, where v001–v004 use 1.0.
    val negativeSampleRatio = 0.2
    // At 18000, this partSize is the largest among the FM apps. The v006 app uses 13000 with
    // otherwise equal settings.
    val partSize = 18000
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
