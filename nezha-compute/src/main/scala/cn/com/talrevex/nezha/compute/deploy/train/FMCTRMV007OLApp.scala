/*
 * Starts online training for FTRL_FM_CTR_MODEL_v007. main builds a PSModelParams from fixed
 * settings and from the ids and flags on the ModelKeyEnum entry, then passes it to
 * PsESMMModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV007OLApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v007
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    // A partNums of 6 is the largest among these training apps. It is the only literal changed
    // from the v006 app, which shares delay 5 and every other value.
    val partNums = 6
    val isCtr = model.getIsCtr
    val delay = 5
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 7000

    val params = PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId, partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync,
      sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize)

    PsESMMModelBasedOnHbaseMsg.run(params)

  }

}
