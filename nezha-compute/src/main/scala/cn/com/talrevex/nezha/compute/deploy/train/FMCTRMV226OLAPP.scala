/*
 * Starts training for one fixed model entry. main ignores its args and builds a PSModelParams from
 * hardcoded settings plus values read off the ModelKeyEnum entry, then passes it to
 * PsESMMModelBasedOnHbaseMsg.runSDK, whereas the sibling launchers call run. Every setting is a
 * literal, so changing one means editing and rebuilding.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV226OLAPP{
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v226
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
    // Arguments are positional, so their order must match the PSModelParams constructor, and
    // neighbours sharing Int or Boolean types would still compile if swapped.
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
    PsESMMModelBasedOnHbaseMsg.runSDK(params)
  }

}
