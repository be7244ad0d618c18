/*
 * Starts a training job for one fixed ESMM model key. It builds a PSESMMModelParams from constants
 * set in main and passes it to PsModelBasedOnHbaseMsg.run. Command-line args are never read, so
 * any change means editing this file.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSESMMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

object FMESMMMV006OLApp {

  def main(args: Array[String]): Unit = {

    // Changing this key selects a different model, and isDisplayAds below changes with it.
    val model: ESMMModelKeyEnum = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v006

    val isLocal: Boolean = false
    val batchInterval: Int = 60
    val partNums: Int = 4
    val delay: Int = 5
    val startTime: String = "2018-03-08 00:00:00"
    val stepSize: Int = 3
    val isRePlay: Boolean = false
    val isSync: Boolean = true
    val sampleRatio: Double = 1.0
    val dynamicPartNums: Boolean = true
    // Read from the CTR model of the key above rather than set by hand.
    val isDisplayAds: Boolean = model.getCtrModel().getIsDisplay
    val negativeSampleRatio: Double = 1.0
    val partSize: Int = 30000
    val isBcvr: Boolean = true

    // The arguments are positional, so their order must match the PSESMMModelParams constructor
    // exactly.
    val params = new PSESMMModelParams(model, isLocal, batchInterval, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)
    PsModelBasedOnHbaseMsg.run(params, 3)
  }

}
