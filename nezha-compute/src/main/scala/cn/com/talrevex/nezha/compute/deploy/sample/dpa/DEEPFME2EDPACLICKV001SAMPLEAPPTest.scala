/*
 * Runs the DPA click sample job locally with fixed settings and ignores its arguments. It builds
 * PSSampleParams for a small run with one partition, a small part size, shorter delay and step,
 * and a local file path instead of the configured prefix, then calls
 * DeepE2EModelSamplesFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.dpa

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

object DEEPFME2EDPACLICKV001SAMPLEAPPTest {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.DEEP_FM_E2E_DPA_CLICK_v001
    val isLocal = true
    val pathProfix = "file:///Users/sampleuser/Documents/data/model/sample/"

    // A single partition keeps the local run on one part, compared with 8 in the non-local click
    // app.
    val partNums = 1


    val delay = 4
    val stepSize = 4
    val isSync = true

    val sampleRatio = 1.0
    val isDisplayAds = false
    val partSize = 100

    val isBCvr = false
    val bcvrDelayDelta = 10
    val posMin = 7

    val taskType = AdvertTypeEnum.DPA_ACT
    val sampleType = SampleTypeEnum.DPA_ACT

    // The positional order must match the PSSampleParams parameter list, as in the non-local app.
    val params = PSSampleParams(
      model, isLocal, pathProfix, partNums, delay, stepSize, isSync,
      sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType
    )
    DeepE2EModelSamplesFromHbase.run_online(params)

  }
}
