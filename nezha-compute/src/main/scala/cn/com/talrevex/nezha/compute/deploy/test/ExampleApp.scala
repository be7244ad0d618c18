/*
 * Runs PsESMMModelBasedOnHbaseMsg.run in local mode for FTRL_FM_CTR_MODEL_v002. The ps and online
 * model ids, the CTR flag and the display flag are all read from that model enum, so changing the
 * model changes them together.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object ExampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v002
    val isLocal = true
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 6
    val isCtr = model.getIsCtr
    val delay = 8
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 6
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0d
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1D
    val partSize = 100

    // Eighteen arguments are passed positionally, and their order must match PSModelParams. The
    // model is passed alongside the ids and flags derived from it.
    val params = PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums,
      isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds,
      negativeSampleRatio, partSize)

    PsESMMModelBasedOnHbaseMsg.run(params)

  }

}
