/*
 * Runs the ADX launch-PV sample job with two sets of settings. The sample settings are constants
 * packed into PSSampleParams. scopt parses args into OuterPSFMModelParams, starting from its
 * defaults. Both sets go to DeepE2EModelSamplesFromHbase.run_online_params, and a parse failure
 * ends the process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.adx

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSSampleParams}
import cn.com.talrevex.nezha.compute.biz.spark.e2e.DeepE2EModelSamplesFromHbase
import scopt.OptionParser

/**
  * adx预估广告激励样本 -- app
  */
object AdxLaunchPvMV004E2ESampleApp {

  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.ADX_LAUNCH_PV_SAMPLE_DQN_MODEL_v004
    val isLocal = false
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")
    // These partNums and partSize values are smaller than in the act apps. They are separate from
    // the --partNums option below, which sets only OuterPSFMModelParams.partNums.
    val partNums = 5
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
    val sampleType = SampleTypeEnum.ADX_LAUNCH_PV

    val params = PSSampleParams(model, isLocal, pathProfix, partNums, delay, stepSize, isSync,
      sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType)

    val defaultParams = OuterPSFMModelParams()
    // Each option copies its value into the config. Options left out keep their
    // OuterPSFMModelParams defaults, and the help text shows those defaults.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}").action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}").action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}").action((x, c) => c.copy(parti_dt = x))
    }
    // scopt returns None on an unknown option or a bad value, so getOrElse exits with status 1
    // instead of running the job.
    parser.parse(args, defaultParams).map { outerparams =>
      DeepE2EModelSamplesFromHbase.run_online_params(outerparams, params)
    }.getOrElse {
      System.exit(1)
    }
  }
}
