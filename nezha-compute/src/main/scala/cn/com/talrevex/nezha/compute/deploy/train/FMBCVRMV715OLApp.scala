/*
 * Starts online training for FTRL_FM_BCVR_MODEL_v715 by building a PSFMModelParams from constants
 * and handing it to PsModelBasedOnHbaseMsg.run. Its literals match the v714 app except
 * negativeSampleRatio, which is 0.5 here instead of 0.02.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV715OLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v715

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
    val negativeSampleRatio = 0.5
    val partSize = 20000
    val isBcvr = true

    // Only fifteen arguments are passed, ending at isBcvr, while the v714 app also passes a
    // bcvrDelayDelta.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync,
      sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    PsModelBasedOnHbaseMsg.run(params)

  }
}
