/*
 * Launches training for the v704 entry through PsESMMModelBasedOnHbaseMsg.run, using a
 * PSModelParams built from literals and the entry's ids and flags; args are unused. It shares
 * partNums 6 and delay 5 with v701 to v703, but it lowers partSize to 5000 and is the only
 * launcher that sets minBatchSize.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV704OLApp{
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v704
    val isLocal = false
    val topic = "ocpcadvert_orderlist"
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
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
    val partSize = 5000
    // minBatchSize is passed by name; the other entries keep its default.
    val minBatchSize = 50
    // The eighteen arguments before minBatchSize are positional and must follow the constructor's
    // order, and same-typed neighbours among them could be swapped without a compile error.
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
      partSize,
      minBatchSize = minBatchSize
    )
    // 模型训练
    PsESMMModelBasedOnHbaseMsg.run(params)
  }

}
