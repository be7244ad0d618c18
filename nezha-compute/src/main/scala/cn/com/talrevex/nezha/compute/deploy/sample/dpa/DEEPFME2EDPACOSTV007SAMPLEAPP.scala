/*
 * Starts sample generation for model key DEEP_FM_E2E_DPA_COST_v007, using DPA_ACT as task and
 * sample type. main disregards its arguments, and every setting except the configured path prefix
 * is a literal. The settings travel as one PSSampleParams into
 * DeepE2EModelSamplesFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

//深度模型样本生成APP
object DEEPFME2EDPACOSTV007SAMPLEAPP {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v007
    val isLocal = false
    // The prefix is read from ComputeSettings under "hdfs.sampleE2e.prefix", while all other
    // values are literals below.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val partNums = 8
    val delay = 15
    val stepSize = 10
    val isSync = true

    val sampleRatio = 1.0
    val isDisplayAds = false
    val partSize: Int = 10000 // 每一个part的大小
    val isBCvr = false
    val bcvrDelayDelta: Int = 10
    val posMin: Int = 7

    val taskType: AdvertTypeEnum = AdvertTypeEnum.DPA_ACT
    val sampleType: SampleTypeEnum = SampleTypeEnum.DPA_ACT

    // The order has to follow the constructor's signature, since adjacent Int and Boolean values
    // could be swapped without any compile error.
    val params = new PSSampleParams(
      model,
      isLocal,
      pathProfix,
      partNums,
      delay,
      stepSize,
      isSync,
      sampleRatio,
      isDisplayAds,
      partSize,
      isBCvr,
      bcvrDelayDelta,
      posMin,
      taskType,
      sampleType
    )
    DeepE2EModelSamplesFromHbase.run_online(params)
  }

}
