/*
 * Starts real-time training for model entry FTRL_FM_CVR_MODEL_v702. Main fixes every setting in
 * source and reads the ids and flags from the enum entry. It packs them all into PSModelParams and
 * hands that to PsESMMModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.bac

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCVRMV702OLApp {

  def main(args: Array[String]): Unit = {
    //模型信息
    val model = ModelKeyEnum.FTRL_FM_CVR_MODEL_v702
    //运行模式
    val isLocal = false

    //消息topic
    val topic = "ocpcadvert_orderlist"

    //实时训练参数
    val batchInterval = 60
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 4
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
    val partSize = 20000

    // Arguments are positional and several share a type, so swapping two Ints such as partNums and
    // delay would still compile; keep this order matched to PSModelParams.
    val params = PSModelParams(model,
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
    PsESMMModelBasedOnHbaseMsg.run(params)

  }

}
