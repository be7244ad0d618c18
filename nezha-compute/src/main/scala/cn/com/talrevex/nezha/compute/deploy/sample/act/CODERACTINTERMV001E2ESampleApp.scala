/*
 * Runs the activity interactive-game sample job. main fixes every setting as a constant, passes
 * them in order into PSSampleParams and hands the result to
 * DeepE2EModelSamplesFromHbase.run_online. Command-line arguments are not read.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.act

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

/**
  * 活动互动游戏样本 -- app
  */
object CODERACTINTERMV001E2ESampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ACT_INTER_CODER_DQN_MODEL_v001
    val isLocal = false
    // The path prefix comes from ComputeSettings under the hdfs.sampleE2e.prefix key, so it
    // follows configuration rather than code.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val partNums = 8
    val delay = 15
    val stepSize = 10
    val isSync = true
    val sampleRatio = 1.0
    val isDisplayAds = false
    val partSize = 10000
    val isBCvr = false
    val bcvrDelayDelta = 10
    val posMin = 7
    val taskType = AdvertTypeEnum.ACT_INTER
    val sampleType = SampleTypeEnum.ACT_INTER
    // The arguments are positional, so their order must match the PSSampleParams parameter order.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online(params)
  }
}
