/*
 * Runs the activity huati PV sample job for model v002. main packs fixed constants into
 * PSSampleParams and hands them to DeepE2EModelSamplesFromHbase.run_online. It ignores its
 * arguments.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.act

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

/**
  * 活动huatiPv样本 v002
  */
object CODERACTTITLEMV002E2ESampleApp {

  def main(args: Array[String]): Unit = {

    // This model key is the only setting that differs from the v001 app. Every other value is the
    // same.
    val model = ModelKeyEnum.ACT_TITLE_CODER_DQN_MODEL_v002
    val isLocal = false
    // The prefix is read from ComputeSettings using the hdfs.sampleE2e.prefix key.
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
    val taskType = AdvertTypeEnum.ACT_TITLE
    val sampleType = SampleTypeEnum.ACT_TITLE
    // The arguments are positional and must keep the PSSampleParams parameter order.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online(params)
  }
}
