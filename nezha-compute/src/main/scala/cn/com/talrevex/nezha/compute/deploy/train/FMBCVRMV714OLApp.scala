/*
 * Starts online training for the FTRL_FM_BCVR_MODEL_v714 key. main packs fixed settings, plus a
 * display flag read from the enum entry, into a PSFMModelParams and passes it to
 * PsModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV714OLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v714

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val partNums = 4
    val delay = 10
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 0.02
    val partSize = 20000
    val isBcvr = true
    // This evaluates to 1440. It is the sixteenth positional argument below, so the call's order
    // must follow PSFMModelParams' parameter order.
    val bcvrDelayDelta = 24 * 60

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync,
      sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr, bcvrDelayDelta)

    PsModelBasedOnHbaseMsg.run(params)

  }
}
