package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ESMMModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSESMMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

object FMESMMMV002OLApp {
  /**
   * args is never read. Here stepSize * batchInterval = 3 * 60 = 180 per sample, against 2 * 60 =
   * 120 in the CTR apps.
   */
  def main(args: Array[String]): Unit = {

    // model management
    val model = ESMMModelKeyEnum.FTRL_FM_ESMM_MODEL_v002

    // whetherlocal debug
    val isLocal = false

    // Second print the consumption batch
    val batchInterval = 60

    // train param management
    val partNums = 5
    val delay = 5
    val startTime = "2018-03-08 00:00:00"
    // 每次采样的样本为 stepSize * batchInterval
    val stepSize = 3
    // 是否从离线模型重新加载模型
    val isRePlay = false
    // 是否进行实时保存
    val isSync = true
    // 采样比例
    val sampleRatio = 1.0

    // 是否使用动态分区数目
    val dynamicPartNums = true

    // whether include display media
    val isDisplayAds = model.getCtrModel.getIsDisplay
    val negativeSampleRatio = 1.0

    // 平均分区大小
    val partSize = 8000

    val params = new PSESMMModelParams(model, isLocal, batchInterval, partNums,
      delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize)
    // Apart from the model key, this trailing 1 is the only difference from FMESMMMV001OLApp,
    // which passes 2.
    PsESMMModelBasedOnHbaseMsg.run(params, 1)
  }
}
