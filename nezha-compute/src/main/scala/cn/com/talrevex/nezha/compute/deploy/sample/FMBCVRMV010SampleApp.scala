/*
 * Same job and settings as FMBCVRMV007SampleApp, but for entry FTRL_FM_BCVR_MODEL_v010. Values go
 * positionally to DeepModelParamsFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.spark.deep.DeepModelParamsFromHbase

object FMBCVRMV010SampleApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_BCVR_MODEL_v010
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val partNums = 8
    val isCtr = model.getIsCtr
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sample.prefix")
    val isLocal = false
    val isSave = true
    val sampleRatio = 1
    val isDisplayADs = false
    val delay = 13
    val stepSize = 10
    val pos = 2

    // The trailing true has no named val, so only its position sets its meaning.
    DeepModelParamsFromHbase.run_online(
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
