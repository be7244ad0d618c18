/*
 * Launches a single sample-generation run; main takes no input from args. It builds
 * PSSampleParamsV2 from the model enum's ids and CTR flag, the configured HDFS prefix and fixed
 * literals, then hands it to DeepE2EModelSamplesFromHbase.run_onlineV2.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParamsV2
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

import scala.collection.JavaConversions._

/**
  *
  * *入口参数及具体含义以及默认值请参照[[PSSampleParamsV2]]
  */
object FMCODERADXCVRMV004E2ESampleApp {
  def main(args: Array[String]): Unit = {
    // Changing this key is enough to retarget the run, since psModelId, onlineModelId and isCtr
    // are read from it.
    val model = ModelKeyEnum.ADX_CHARGE_PV_CODER_DQN_MODEL_v004
    val psModelId = model.getPsIndex
    val onlineModelId = model.getIndex
    val isCtr = model.getIsCtr
    val isLocal = false
    val isSave = true
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix") // 本地运行记得改这个目录
    val partNums = 8
    val delay = 65
    val stepSize = 60
    val isSync = true
    val sampleRatio = 1.0
    val isDisplayAds = false
    val partSize = 150000
    val isBCvr = false
    val bcvrDelayDelta = 10
    val posMin = 7

    val taskType = AdvertTypeEnum.HD_AD
    val sampleType = SampleTypeEnum.CTR

    // Arguments are positional and must follow the PSSampleParamsV2 order.
    val params = PSSampleParamsV2(model, psModelId, onlineModelId, isCtr, isLocal, isSave, pathProfix, partNums, delay, stepSize, isSync, sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_onlineV2(params)
  }
}
