/*
 * Starts a sample job for DEEP_FM_E2E_DPA_JOIN_v002 with type DPA_ACT, handing a PSSampleParams to
 * DeepE2EModelSamplesFromHbase.run_online_new. Apart from the model key, every value matches the
 * FSP_COST_v007 app in this package. args is never read.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.SampleTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum

object DEEPFME2EDPAJOINV002SAMPLEAPP {
  def main(args: Array[String]): Unit = {
    val model: ModelKeyEnum = ModelKeyEnum.DEEP_FM_E2E_DPA_JOIN_v002
    var isLocal: Boolean = false
    // This is the only setting not fixed in code: it is looked up under hdfs.sampleE2e.prefix each
    // time the job starts.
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
    // The arguments are positional, so keep the order of the PSSampleParams constructor when
    // adding or moving a setting.
    val params: PSSampleParams = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio,
      isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online_new(params)

  }
}
