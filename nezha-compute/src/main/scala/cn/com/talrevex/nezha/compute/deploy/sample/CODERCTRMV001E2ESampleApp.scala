/*
 * Builds the online E2E sample job for FTRL_CODER_CTR_MODEL_v001. It reads its prefix from key
 * hdfs.sampleE2e.prefix instead of hdfs.sample.prefix, and it keeps half the samples with pos 7.
 * The values go positionally to run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object CODERCTRMV001E2ESampleApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_CTR_MODEL_v001
    val psModelId = model.getPsIndex()
    val onlineModelId = model.getIndex()
    val partNums = 8
    val isCtr = model.getIsCtr()
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 0.5
    val isDisplayADs = false
    val delay = 15
    val stepSize = 10
    val pos = 7

    // Unlike the BCVR sample jobs, the trailing unnamed argument here is false.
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
      false
    )

  }

}
