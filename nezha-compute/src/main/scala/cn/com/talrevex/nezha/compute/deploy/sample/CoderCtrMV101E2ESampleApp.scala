/*
 * Runs the V2 online sample job for FTRL_CODER_CTR_MODEL_v101. The prefix comes from key
 * hdfs.sampleE2e.prefix, and the job keeps every sample with delay 10. The values go positionally
 * to run_onlineV2.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object CoderCtrMV101E2ESampleApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_CTR_MODEL_v101
    val psModelId = model.getPsIndex()
    val onlineModelId = model.getIndex()
    val partNums = 8
    val isCtr = model.getIsCtr()
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1.0
    val isDisplayADs = false
    val delay = 10
    val stepSize = 5
    val pos = 5

    // As in the other CTR sample job, the trailing unnamed argument is false.
    DeepE2EModelSamplesFromHbase.run_onlineV2(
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
