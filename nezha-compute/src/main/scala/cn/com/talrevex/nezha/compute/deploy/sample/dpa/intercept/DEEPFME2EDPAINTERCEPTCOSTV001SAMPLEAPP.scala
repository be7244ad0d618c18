/*
 * Builds training samples for the DEEP_FM_E2E_DPA_INTERCEPT_COST_v001 model. Every setting is
 * fixed in code except the path prefix, which is read from ComputeSettings. main packs the
 * settings into one PSDpaSampleParams, passes it to
 * DeepE2EModelSamplesFromHbase.run_online_new_dpa, and ignores args.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa.intercept

import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSDpaSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object DEEPFME2EDPAINTERCEPTCOSTV001SAMPLEAPP {

  def main(args: Array[String]) {
    val model = ModelKeyEnum.DEEP_FM_E2E_DPA_INTERCEPT_COST_v001
    val isLocal = false
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val partNums = 8
    val delay = 15
    val stepSize = 10
    val isSync = true
    val sampleRatio = 1.0
    val negativeSampleRatio = 0.5
    val isDisplayAds = false
    val partSize = 10000
    val isBCvr=false
    val bcvrDelayDelta=10
    val posMin=7
    val taskType = AdvertTypeEnum.DPA_INTERCEPT
    val sampleType = SampleTypeEnum.DPA_INTERCEPT

    // Arguments are positional, so this order must follow the declaration of PSDpaSampleParams;
    // swapping two values of the same type, such as delay and stepSize, still compiles.
    val params= PSDpaSampleParams(model, isLocal, pathProfix, partNums,  delay,
      stepSize,isSync, sampleRatio, negativeSampleRatio, isDisplayAds, partSize,
      isBCvr,bcvrDelayDelta,posMin,taskType,sampleType)

    DeepE2EModelSamplesFromHbase.run_online_new_dpa(params)
  }
}
