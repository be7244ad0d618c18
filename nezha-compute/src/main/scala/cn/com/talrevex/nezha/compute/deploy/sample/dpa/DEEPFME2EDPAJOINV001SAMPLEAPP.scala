/*
 * Starts a sample job for DEEP_FM_E2E_DPA_JOIN_v001, with task and sample type DPA_ACT, by handing
 * a PSDpaSampleParams to DeepE2EModelSamplesFromHbase.run_online_new_dpa. It builds the same
 * settings as the NONSDK app for v001, apart from the model key and the two type enums. Nothing is
 * read from args.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSDpaSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum

object DEEPFME2EDPAJOINV001SAMPLEAPP {
  def main(args: Array[String]): Unit = {

    val model: ModelKeyEnum = ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v001
    val isLocal: Boolean = false
    val pathProfix: String = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    val partNums: Int = 8
    val delay: Int = 15
    val stepSize: Int = 10
    val isSync: Boolean = true
    val sampleRatio: Double = 1.0
    val negativeSampleRatio: Double = 0.5
    val isDisplayAds: Boolean = false
    val partSize: Int = 10000
    val isBCvr: Boolean = false
    val bcvrDelayDelta: Int = 10
    val posMin: Int = 7
    val taskType: AdvertTypeEnum = AdvertTypeEnum.DPA_ACT
    val sampleType: SampleTypeEnum = SampleTypeEnum.DPA_ACT
    // This call is positional, so the order must follow the PSDpaSampleParams constructor, with
    // negativeSampleRatio ninth; a swap among values of the same type, such as delay and stepSize,
    // would compile unnoticed.
    val params: PSDpaSampleParams = PSDpaSampleParams(model,
      isLocal,
      pathProfix,
      partNums,
      delay,
      stepSize,
      isSync,
      sampleRatio,
      negativeSampleRatio,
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
