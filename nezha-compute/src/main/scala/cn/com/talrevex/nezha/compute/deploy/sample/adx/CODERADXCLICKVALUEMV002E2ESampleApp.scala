/*
 * Launches one sample-generation run for the v002 click-value model key. main ignores args, reads
 * the HDFS prefix from configuration and fixes the rest as literals. It hands a PSSampleParams to
 * DeepE2EModelSamplesFromHbase.run_online.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.PSSampleParams
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase

import scala.collection.JavaConversions._

/**
  *
  * *入口参数及具体含义以及默认值请参照[[PSSampleParams]]
  */
object CODERADXCLICKVALUEMV002E2ESampleApp {
  def main(args: Array[String]): Unit = {
    // The model key is the only value that differs from CODERADXCLICKVALUEMV001E2ESampleApp.
    val model = ModelKeyEnum.ADX_CLICK_VALUE_CODER_DQN_MODEL_v002
    val isLocal = false
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix") // 本地运行记得改这个目录
    val partNums = 8
    val delay = 15
    val stepSize = 10
    val isSync = true
    val sampleRatio = 1.0
    val isDisplayAds = false
    val partSize = 5000
    val isBCvr = false
    val bcvrDelayDelta = 10
    val posMin = 7

    val taskType = AdvertTypeEnum.ADX_IDEA
    val sampleType = SampleTypeEnum.ADX_IDEA

    // Values are matched by position, so this order must stay in step with PSSampleParams.
    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync, sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)
    DeepE2EModelSamplesFromHbase.run_online(params)
  }
}
