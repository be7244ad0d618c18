/*
 * Launches training for FTRL_FM_CTR_MODEL_v014 by calling PsESMMModelBasedOnHbaseMsg.run with a
 * PSModelParams. The PS index, online index, CTR flag and display flag are read from the model
 * enum, the rest are literals, and args is not consulted.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_CTR_MODEL_v014
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV014OLApp {

  /**
    * Description: model014 ctr模型，用于测试样本回流设计的实验模型
    * 此实验开启dynamic partNums功能
    */
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = FTRL_FM_CTR_MODEL_v014

    val isLocal: Boolean = false

    // 自定义模型参数
    val topic: String = "ocpcadvert_orderlist"
    val batchInterval: Int = 60
    val psModelId: String = model.getPsIndex
    val onlineModelId: String = model.getIndex
    val partNums: Int = 6
    // isCtr is taken from the key, not fixed to true.
    val isCtr: Boolean = model.getIsCtr()
    val delay: Int = 5
    val startTime: String = "2018-09-10 00:00:00"
    // stepSize 2 and partSize 7000 are where this app departs from the v013 and v015 apps, which
    // use 10 and 30000. The runner also differs, since those apps call runFilterMissingSample.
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

    // run is called rather than runFilterMissingSample, as in the v338 app.
    PsESMMModelBasedOnHbaseMsg.run(params)

  }

}
