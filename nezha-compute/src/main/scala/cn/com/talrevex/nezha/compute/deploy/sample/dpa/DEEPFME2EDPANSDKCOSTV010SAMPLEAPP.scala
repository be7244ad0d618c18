/*
 * Starts a sample job for DEEP_FM_E2E_DPA_COST_NSDK_v010, with task and sample type
 * DPA_ACT_NON_SDK. It sends a PSDpaSampleParams to
 * DeepE2EModelSamplesFromHbase.run_online_new_dpa_cost. Its settings equal those of the SDK cost
 * v010 app, apart from the model key and the two type enums. args is never read.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSDpaSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum

object DEEPFME2EDPANSDKCOSTV010SAMPLEAPP {
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.DEEP_FM_E2E_DPA_COST_NSDK_v010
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
    // This value is declared after posMin but passed ninth below; the order of these declarations
    // has no effect, and only the argument order in the PSDpaSampleParams call matters.
    var negativesampleRatio: Double = 0.5
    var taskType: AdvertTypeEnum = AdvertTypeEnum.DPA_ACT_NON_SDK
    var sampleType: SampleTypeEnum = SampleTypeEnum.DPA_ACT_NON_SDK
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
    DeepE2EModelSamplesFromHbase.run_online_new_dpa_cost(params)

  }
}
