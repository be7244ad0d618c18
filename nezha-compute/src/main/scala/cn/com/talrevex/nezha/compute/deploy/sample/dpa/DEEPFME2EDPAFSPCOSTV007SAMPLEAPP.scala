/*
 * Starts a sample job for the model key DEEP_FM_E2E_DPA_FSP_COST_v007. It packs fixed settings
 * into a PSSampleParams and passes them to DeepE2EModelSamplesFromHbase.run_online_new. The args
 * array is never read, so every setting except the path prefix is written here as a literal.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum

object DEEPFME2EDPAFSPCOSTV007SAMPLEAPP {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.DEEP_FM_E2E_DPA_FSP_COST_v007
    var isLocal: Boolean = false
    var pathProfix: String = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    var partNums: Int = 8
    var delay: Int = 15
    var stepSize: Int = 10
    var isSync: Boolean = true
    var sampleRatio: Double = 1.0
    var isDisplayAds: Boolean = false
    var partSize: Int = 10000
    var isBCvr: Boolean = false
    var bcvrDelayDelta: Int = 10
    var posMin: Int = 7
    var taskType: AdvertTypeEnum = AdvertTypeEnum.DPA_ACT
    var sampleType: SampleTypeEnum = SampleTypeEnum.DPA_ACT

    // Values are matched by position, so their order must follow the PSSampleParams constructor;
    // partNums, delay and stepSize are all Int, so swapping two of them would still compile.
    val params: PSSampleParams = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio,
      isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online_new(params)

  }
}
