/*
 * Starts streaming training for model key FTRL_FM_BCVR_MODEL_v011 from fixed settings. It packs
 * those settings into PSFMModelParams and calls PsModelBasedOnHbaseMsg.run.
 */
package cn.com.talrevex.nezha.compute.deploy.train

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSFMModelParams
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHbaseMsg

/**
 * Entry point object for this model key's training job.
 */
object FMBCVRMV011OLApp {

  /**
   * Reads nothing from `args`; all settings are hard-coded.
   */
  def main(args: Array[String]): Unit = {
    // 模型名字标识
    val model: ModelKeyEnum = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v011
    // 是否使用本地ps参数
    val isLocal = false
    // 消费的topic
    val topic = "ocpcadvert_orderlist"
    // kafka分区数
    val partNums = 2
    // 广告类型
    val isCtr = model.getIsCtr
    // 消费kafka延时时间
    val delay = 10
    // 冷启动模型参数时间
    val startTime = "2018-03-08 00:00:00"
    // 消费kafka时间间隔
    val stepSize = 2
    // 是否是回放模式
    val isRePlay = false
    // 消费端是否阻塞
    val isSync = true
    // 训练采样比例
    val sampleRatio = 1.0
    // 分区数是否使用动态分区数
    val dynamicPartNums = true
    // Comes from the enum entry for the model key.
    val isDisplayAds = model.getIsDisplay
    // 负采样比例
    val negativeSampleRatio = 1.0
    // 分区大小
    val partSize = 40000

    // Fixed to true here and passed as the last constructor argument.
    val isBcvr = true

    // The argument order is positional; six Boolean flags sit among them, so a misplaced flag
    // still type-checks.
    val params = new PSFMModelParams(model,
      isLocal,
      topic,
      partNums,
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
      isBcvr)
    // Hands the assembled configuration to the run.
    PsModelBasedOnHbaseMsg.run(params)
  }
}
