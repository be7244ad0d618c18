/*
 * Runs the DPA cost sample job with fixed settings and ignores its arguments. It builds
 * PSSampleParams for the v001 cost model key from constants and the ComputeSettings path prefix,
 * then calls DeepE2EModelSamplesFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams

object DEEPFME2EDPACOSTV001SAMPLEAPP {

  def main(args: Array[String]): Unit = {

    // Apart from this model key, every setting matches the v003 cost app and the cost-prune app.
    val model = ModelKeyEnum.DEEP_FM_E2E_DPA_COST_v001
    val isLocal = false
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

    val taskType = AdvertTypeEnum.DPA_ACT
    val sampleType = SampleTypeEnum.DPA_ACT

    // The constructor arguments are positional, so adding or reordering a field here must follow
    // the PSSampleParams declaration.
    val params = PSSampleParams(
      model, isLocal, pathProfix, partNums, delay, stepSize, isSync,
      sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType
    )


    //    ps sample
    DeepE2EModelSamplesFromHbase.run_online(params)

  }

}
