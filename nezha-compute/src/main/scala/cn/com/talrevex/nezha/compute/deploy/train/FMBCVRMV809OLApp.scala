/*
 * Starts online training for FTRL_FM_BCVR_MODEL_v809. The constant settings are packed into a
 * PSFMModelParams and given to PsModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMBCVRMV809OLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v809

    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    // Compared with the v715 app, this run uses partNums 2, delay 8, negativeSampleRatio 1.0 and
    // partSize 100000. It keeps the same fifteen-argument call.
    val partNums = 2
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 100000
    val isBcvr = true

    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync,
      sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    PsModelBasedOnHbaseMsg.run(params)

  }
}
