/*
 * Gathers the activity resource-plugin sample settings from constants into one PSSampleParams
 * value. main reads no arguments and ends once the value is built.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.act

import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams

/**
  * 活动资源插件样本参数（只构建参数，不启动任务）
  */
object CODERACTRESPLUGMV001E2ESampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ACT_RES_PLUG_CODER_DQN_MODEL_v001
    val isLocal = false
    // This path prefix is a literal string, unlike the apps beside it that read
    // hdfs.sampleE2e.prefix from ComputeSettings.
    val pathProfix = "hdfs:///user/db_sa/data/sample_e2e/"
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
    val taskType = AdvertTypeEnum.ACT_RES_PLUG
    val sampleType = SampleTypeEnum.ACT_RES_PLUG
    // The arguments are positional and must follow the PSSampleParams parameter order.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
  }
}
