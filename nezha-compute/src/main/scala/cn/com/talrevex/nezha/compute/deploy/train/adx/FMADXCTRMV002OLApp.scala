/*
 * Trains the ADX FM model for the v002 key. It builds PSFMModelParams from literals plus the
 * model's display flag, then calls ADXPsModelBasedOnHbaseMsg.run. The program arguments are
 * unused.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV002OLApp  {
  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v002
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // This app uses 8 partitions, a partSize of 8000 and a stepSize of 4. The v003 app uses the
    // same three values, while v001 uses 4, 10000 and 3.
    val partNums = 8
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 4
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // The display flag follows the chosen model entry, so it changes if the key does.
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
    // The params object holds the entire job configuration, and nothing runs after this call.
    ADXPsModelBasedOnHbaseMsg.run(params)
  }
}
