/*
 * Launches training for FTRL_FM_CTR_MODEL_v015 through
 * PsESMMModelBasedOnHbaseMsg.runFilterMissingSample with a PSModelParams. Every literal here, and
 * the runner, equal those of FMCTRMV013OLApp, so the two apps differ only in the model key and in
 * whatever the enum returns for it.
 */
package cn.com.talrevex.nezha.compute.deploy.train.dmp

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum.FTRL_FM_CTR_MODEL_v015
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMCTRMV015OLApp {

  /**
    * Description: model015 ctr模型，用于测试样本回流设计的实验模型
    * 用来测试缺失样本筛选功能
    * 此实验开启dynamic partNums功能
    */
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = FTRL_FM_CTR_MODEL_v015

    val isLocal: Boolean = false

    // 自定义模型参数
    val topic: String = "ocpcadvert_orderlist"
    val batchInterval: Int = 60
    // The PS index, online index, CTR flag and display flag are all read from the key, so these
    // four can differ between this app and the v013 one.
    val psModelId: String = model.getPsIndex
    val onlineModelId: String = model.getIndex
    val partNums: Int = 6
    val isCtr: Boolean = model.getIsCtr()
    val delay: Int = 5
    val startTime: String = "2018-09-10 00:00:00"
    val stepSize: Int = 10
    val isRePlay: Boolean = false
    val isSync: Boolean = true

    // load data control
    val sampleRatio: Double = 1.0d
    val dynamicPartNums: Boolean = true

    // filter missing data control
    val isDisplayAds: Boolean = model.getIsDisplay()
    val negativeSampleRatio: Double = 1d
    // partSize 30000 pairs with stepSize 10 as in the v013 app, while the run-based v014 app uses
    // 7000 and 2.
    val partSize: Int = 30000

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

    // 做样本回流的时候，筛选缺失样本
    PsESMMModelBasedOnHbaseMsg.runFilterMissingSample(params)

  }

}
