/*
 * Launches training for ModelKeyEnum.FTRL_FM_CTR_MODEL_v502 with the same settings as the v501
 * launcher. main skips its args, assembles a PSModelParams from literals and values the entry
 * supplies, and hands it to PsESMMModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV502OLApp{
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v502
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 4
    val isCtr = model.getIsCtr
    val delay = 3
    val startTime = "2018-03-08 00:00:00"
    val stepSize = 2
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 7000
    // Passed positionally, so the order here must follow the PSModelParams constructor; adjacent
    // Int and Boolean values could be swapped without a compile error.
    val params = new PSModelParams(
      model,
      isLocal,
      topic,
      batchInterval,
      psModelId,
      onlineModelId,
      partNums,
      isCtr,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize
    )
    // 模型训练
    PsESMMModelBasedOnHbaseMsg.run(params)
  }

}
