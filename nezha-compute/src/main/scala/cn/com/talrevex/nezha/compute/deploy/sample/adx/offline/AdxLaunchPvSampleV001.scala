/*
 * Starts an offline sample job. scopt parses the command line into an OuterPSFMModelParams, and on
 * success the job passes that to DeepE2EModelSamplesFromHive.run_offline_launchPv. It also passes
 * the model's PS index and index, a fixed partition count, a path prefix from ComputeSettings, the
 * local flag and the task type. If parsing fails, the process exits with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.sample.adx.offline

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.enums.{AdvertTypeEnum, SampleTypeEnum}
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSSampleParams}
import cn.com.talrevex.nezha.compute.biz.spark.offline.DeepE2EModelSamplesFromHive

object AdxLaunchPvSampleV001 {



  def main(args: Array[String]): Unit = {

    val model = ModelKeyEnum.ADX_LAUNCH_PV_SAMPLE_DQN_MODEL_v004
    val isLocal = false
    // The prefix comes from the ComputeSettings key "hdfs.sampleE2e.prefix" when main runs, and it
    // goes straight to run_offline_launchPv.
    val pathProfix = cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.sampleE2e.prefix")

    // This value is passed to run_offline_launchPv as its own argument. A --partNums option
    // changes only param.partNums, never this value.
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

    val params = PSSampleParams(
      model, isLocal, pathProfix, partNums, delay, stepSize, isSync,
      sampleRatio, isDisplayAds, partSize, isBCvr, bcvrDelayDelta, posMin, taskType, sampleType
    )


    val defaultParams = OuterPSFMModelParams()
    // Each action copies its value into a new case-class instance, so an option left off the
    // command line keeps the OuterPSFMModelParams() default shown in its help text.
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums")
        .text(s"partNums\uff0c default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      opt[String]("table_name")
        .text(s"table_name\uff0c default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList")
        .text(s"FeatList\uff0c default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt")
        .text(s"parti_dt\uff0c default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }
    // parse returns None when it meets an unknown option or a non-integer partNums, and the
    // getOrElse branch then exits with status 1.
    parser.parse(args, defaultParams).map { param =>
      DeepE2EModelSamplesFromHive.run_offline_launchPv(param,model.getPsIndex,model.getIndex,partNums,pathProfix,isLocal,taskType)
    } getOrElse {
      System.exit(1)
    }

  }
}
