package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSModelParams
import cn.com.talrevex.nezha.compute.biz.spark.esmm.PsESMMModelBasedOnHbaseMsg

/**
  * Description: FTRLFM算法
  */
object FMCTRMV715OLApp {
  /**
   * args is never read; every setting is fixed in code, so changing one means a rebuild.
   */
  def main(args: Array[String]): Unit = {

    // model management
    val model = ModelKeyEnum.FTRL_FM_CTR_MODEL_v715

    // whetherlocal debug
    val isLocal = false

    // data source
    val topic = "ocpcadvert_orderlist"

    // Second print the consumption batch
    val batchInterval = 60

    // train param management
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 4
    val isCtr = model.getIsCtr
    val delay = 3
    val startTime = "2018-03-08 00:00:00"
    // 每次采样的样本为 stepSize * batchInterval
    val stepSize = 2
    // 是否从离线模型重新加载模型
    val isRePlay = false
    // 是否进行实时保存
    val isSync = true
    // 采样比例
    val sampleRatio = 1.0

    // 是否使用动态分区数目
    val dynamicPartNums = true

    // whether include display media
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0

    // 平均分区大小
    val partSize = 7000

    // Arguments are positional and many share a type (Int, Boolean, Double), so a swapped pair
    // still compiles but trains with the wrong settings.
    val params = new PSModelParams(model, isLocal, topic, batchInterval, psModelId, onlineModelId,
      partNums, isCtr, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums,
      isDisplayAds, negativeSampleRatio, partSize)
    PsESMMModelBasedOnHbaseMsg.run(params)

  }
}
