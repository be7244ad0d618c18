/*
 * Launches training for FTRL_FM_CTR_MODEL_v338 by passing one PSModelParams to
 * PsESMMModelBasedOnHbaseMsg.run. The model key is read four times, for the PS index, the online
 * index, the CTR flag and the display flag. Every other value is a literal, and the command-line
 * arguments are unused.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model._
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_CTR_MODEL_v338
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV338OLApp {

  /**
    * Description: model338 ctr模型
    */
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = FTRL_FM_CTR_MODEL_v338

    val isLocal: Boolean = false

    // 自定义模型参数
    val topic: String = "ocpcadvert_orderlist"
    val batchInterval: Int = 60
    val psModelId: String = model.getPsIndex
    val onlineModelId: String = model.getIndex
    // partNums 4 and delay 3 are unique to this app among the CTR entries built on PSModelParams,
    // which otherwise use 6 and 5.
    val partNums: Int = 4
    val isCtr: Boolean = model.getIsCtr()
    val delay: Int = 3
    // startTime here is earlier than in the v013 to v015 apps and matches the one in the v360 and
    // v339 apps.
    val startTime: String = "2018-03-08 00:00:00"
    val stepSize: Int = 2
    val isRePlay: Boolean = false
    val isSync: Boolean = true

    // load data control
    val sampleRatio: Double = 1.0d
    val dynamicPartNums: Boolean = true

    // filter missing data control
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1d
    val partSize: Int = 7000

    val params: PSModelParams = PSModelParams(
      model = model,
      isLocal = isLocal,
      topic = topic,
      batchInterval = batchInterval,
      psModelId = psModelId,
      onlineModelId = onlineModelId,
      partNums = partNums,
      isCtr = isCtr,
      delay = delay,
      startTime = startTime,
      stepSize = stepSize,
      isRePlay = isRePlay,
      isSync = isSync,
      sampleRatio = sampleRatio,
      dynamicPartNums = dynamicPartNums,
      isDisplayAds = isDisplayAds,
      negativeSampleRatio = negativeSampleRatio,
      partSize = partSize
    )

    PsESMMModelBasedOnHbaseMsg.run(params)
  }

}
