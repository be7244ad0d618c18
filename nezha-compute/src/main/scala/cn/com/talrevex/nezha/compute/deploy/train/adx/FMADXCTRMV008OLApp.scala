/*
 * Hard-codes settings for the ADX_FTRL_FM_CTR_MODEL_v008 model and runs
 * ADXPsModelBasedOnHbaseMsg.run with them. Every value apart from the model key matches the v007
 * app, and command-line arguments are ignored.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.ADXPsModelBasedOnHbaseMsg

object FMADXCTRMV008OLApp {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.ADX_FTRL_FM_CTR_MODEL_v008
    val isLocal = false

    // orderlist 必须有主题
    val topic = "ocpcadvert_orderlist"
    val partNums = 4
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize  = 3
    val isRePlay = false
    val isSync   = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Derived from the v008 enum key, not written here, so changing the enum changes this flag.
    val isDisplayAds = model.getIsDisplay()
    // 如果开启下采样请列，则采样率，否则为1.0
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    // Positional construction: keep this order in step with PSFMModelParams, because several
    // neighbouring Int fields would accept a misplaced value silently.
    val params = PSFMModelParams(
      model,
      isLocal,
      topic,
      partNums,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize,
      isBcvr
    )

    ADXPsModelBasedOnHbaseMsg.run(params)
  }
}
