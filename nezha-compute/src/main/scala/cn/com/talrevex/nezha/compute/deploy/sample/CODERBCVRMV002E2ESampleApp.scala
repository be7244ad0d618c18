/*
 * Passes the same entry, FTRL_CODER_BCVR_MODEL_v001, and the same prefix key and settings as
 * CODERBCVRMV001E2ESampleApp to DeepE2EModelSamplesFromHbase.run_online, with ids and the CTR flag
 * read from the enum entry.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object CODERBCVRMV002E2ESampleApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v001
    val psModelId = model.getPsIndex()
    val onlineModelId = model.getIndex()
    val partNums = 8
    val isCtr = model.getIsCtr()
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 2

    // The trailing true has no named val, so only its position sets its meaning.
    DeepE2EModelSamplesFromHbase.run_online(
      psModelId,
      onlineModelId,
      partNums,
      isCtr,
      pathProfix,
      isLocal,
      isSave,
      sampleRatio,
      isDisplayADs,
      delay,
      stepSize,
      pos,
      true
    )

  }

}
