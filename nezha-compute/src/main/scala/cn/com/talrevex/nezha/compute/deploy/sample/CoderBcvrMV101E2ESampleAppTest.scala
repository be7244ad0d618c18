package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object CoderBcvrMV101E2ESampleAppTest {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_CODER_BCVR_MODEL_v101
    val psModelId = model.getPsIndex()
    val onlineModelId = model.getIndex()
    val partNums = 1
    val isCtr = model.getIsCtr()
    // This literal replaces the ComputeSettings lookup that the cluster jobs use.
    val pathProfix = "file:///Users/devuser/Documents/data/model/sample/"
    val isLocal = true
    val isSave = true
    val sampleRatio = 0.1
    val isDisplayADs = false
    val delay = 15
    val stepSize = 1
    val pos = 5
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
      true
    )

  }

}
