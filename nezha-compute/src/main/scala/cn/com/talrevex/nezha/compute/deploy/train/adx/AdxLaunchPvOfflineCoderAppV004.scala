/*
 * Runs the CODER_ADX_LAUNCH_PV_v004 coder by pairing a fixed PSCoderParams with command-line
 * options that scopt parses into an OuterPSFMModelParams. Both go to
 * PsCoderBasedOnHbaseMsg.run_params only after a successful parse, and a failed parse ends the
 * process with status 1.
 */
package cn.com.talrevex.nezha.compute.deploy.train.adx

import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum
import cn.com.talrevex.nezha.compute.biz.enums.model.CoderFeatureKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSCoderParams}
import cn.com.talrevex.nezha.compute.biz.spark.code.PsCoderBasedOnHbaseMsg
import scopt.OptionParser

/**
  * Reads table_name, FeatList, parti_dt and partNums from the command line
  * and runs the coder with them.
  */
object AdxLaunchPvOfflineCoderAppV004 {

  def main(args: Array[String]): Unit = {
    // partNums here is 4, fewer than the online apps use, and it stays apart from the --partNums
    // option, which only sets the OuterPSFMModelParams copy; run_params receives both values.
    val params = PSCoderParams(
      modelId = CoderFeatureKeyEnum.CODER_ADX_LAUNCH_PV_v004,
      isLocal = false,
      partNums = 4,
      partSize = 5000,
      delay = 10,
      stepSize = 4,
      sampleRatio = 1.0,
      isSync = false,
      taskType = AdvertTypeEnum.ADX_IDEA,
      orderTimeRatio =  1.0
    )

    // Any option left out keeps its value from these defaults, which also show in each option's
    // help text.
    val defaultParams = OuterPSFMModelParams()
    // Each action returns a copy with one field replaced, so options can come in any order and a
    // repeated option keeps its last value.
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums")
        .text(s"partNums， default: ${defaultParams.partNums}")
        .action((x, c) => c.copy(partNums = x))
      opt[String]("table_name")
        .text(s"table_name， default: ${defaultParams.table_name}")
        .action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList")
        .text(s"FeatList， default: ${defaultParams.FeatList}")
        .action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt")
        .text(s"parti_dt， default: ${defaultParams.parti_dt}")
        .action((x, c) => c.copy(parti_dt = x))
    }

    // parse gives Some(config) on success and None on an unknown option or a bad value such as
    // --partNums abc.
    parser.parse(args, defaultParams).map {

      outerparams =>{
        PsCoderBasedOnHbaseMsg.run_params(outerparams,params)

      }
    }.getOrElse {
      // The non-zero status tells whatever launched the job that the arguments were rejected.
      System.exit(1)

    }

  }
}
