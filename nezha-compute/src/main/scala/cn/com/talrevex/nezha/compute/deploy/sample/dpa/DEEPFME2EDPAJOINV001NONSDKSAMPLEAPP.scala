/*
 * Starts a sample job for DEEP_FM_E2E_DPA_JOIN_v001_NS, with task and sample type DPA_ACT_NON_SDK.
 * It passes a PSDpaSampleParams to DeepE2EModelSamplesFromHbase.run_online_new_dpa. Unlike the
 * apps that build a PSSampleParams, it also supplies negativesampleRatio. The args array is never
 * read; only the path prefix comes from ComputeSettings.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSDpaSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum

object DEEPFME2EDPAJOINV001NONSDKSAMPLEAPP {
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v001_NS
    var isLocal: Boolean = false
    var pathProfix: String = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    var partNums: Int = 8
    var delay: Int = 15
    var stepSize: Int = 10
    var isSync: Boolean = true
    var sampleRatio: Double = 1.0
    var negativesampleRatio: Double = 0.5
    var isDisplayAds: Boolean = false
    var partSize: Int = 10000
    var isBCvr: Boolean = false
    var bcvrDelayDelta: Int = 10
    var posMin: Int = 7
    var taskType: AdvertTypeEnum = AdvertTypeEnum.DPA_ACT_NON_SDK
    var sampleType: SampleTypeEnum = SampleTypeEnum.DPA_ACT_NON_SDK
    // negativesampleRatio is passed ninth, straight after sampleRatio; both are Double, so the
    // constructor cannot catch the two being swapped, and the same holds for the neighbouring Int
    // and Boolean values.
    val params: PSDpaSampleParams = PSDpaSampleParams(model,
      isLocal,
      pathProfix,
      partNums,
      delay,
      stepSize,
      isSync,
      sampleRatio,
      negativesampleRatio,
      isDisplayAds,
      partSize,
      isBCvr,
      bcvrDelayDelta,
      posMin,
      taskType,
      sampleType)
    DeepE2EModelSamplesFromHbase.run_online_new_dpa(params)

  }
}
