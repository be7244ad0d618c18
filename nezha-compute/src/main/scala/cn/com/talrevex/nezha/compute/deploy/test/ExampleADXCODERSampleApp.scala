/*
 * Assembles a local-mode PSSampleParams for ADX_CLICK_VALUE_CODER_DQN_MODEL_v001, reading samples
 * under a local file path prefix.
 */
package cn.com.talrevex.nezha.compute.deploy.test

import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams

object ExampleADXCODERSampleApp {

  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_CLICK_VALUE_CODER_DQN_MODEL_v001
    val isLocal = true
    val pathProfix = "file:///Users/demo/Documents/data/model/sample/"
    val partNums = 1
    val delay = 15
    val stepSize = 1
    val isSync = true
    val sampleRatio = 0.1d
    val isDisplayAds = false
    val partSize = 5000
    val isBCvr = false
    val bcvrDelayDelta = 10
    val posMin = 5
    val taskType = AdvertTypeEnum.ADX_IDEA
    val sampleType = SampleTypeEnum.ADX_IDEA

    // Fifteen positional arguments are passed. taskType takes an AdvertTypeEnum value and
    // sampleType a SampleTypeEnum value, both ADX_IDEA.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio,
      isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)

  }

}
