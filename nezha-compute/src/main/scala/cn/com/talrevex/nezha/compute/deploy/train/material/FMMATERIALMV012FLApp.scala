/*
 * Launches a job for the FTRL_FM_MATERIAL_MODEL_v012 model key. main builds a PSFMModelParams from
 * hard-coded values and an OuterPSFMModelParams from command-line options, then passes both to
 * PsModelBasedOnHive.run_material2. If the arguments cannot be parsed, the process exits with
 * status 1 instead.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive

object FMMATERIALMV012FLApp {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_MODEL_v012
    val isLocal = false
    val topic = s"ocpcadvert_orderlist"
    val partNums = 8
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 10000
    val isBcvr = false

    // Arguments are positional, so their order must match the PSFMModelParams constructor.
    // Swapping two values of the same type, such as partNums and delay (both Int 8), would still
    // compile.
    val params = PSFMModelParams(model, isLocal, topic, partNums, delay, startTime, stepSize, isRePlay, isSync, sampleRatio, dynamicPartNums, isDisplayAds, negativeSampleRatio, partSize, isBcvr)

    // Any option left off the command line keeps its value from this default instance, which the
    // help text also prints.
    val defaultParams = OuterPSFMModelParams()
    val parser = new scopt.OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      opt[Int]("partNums").text(s"partNums， default: ${defaultParams.partNums}").action((x, c) => c.copy(partNums = x))
      opt[String]("table_name").text(s"table_name， default: ${defaultParams.table_name}").action((x, c) => c.copy(table_name = x))
      opt[String]("FeatList").text(s"FeatList， default: ${defaultParams.FeatList}").action((x, c) => c.copy(FeatList = x))
      opt[String]("parti_dt").text(s"parti_dt， default: ${defaultParams.parti_dt}").action((x, c) => c.copy(parti_dt = x))
    }

    // scopt returns None for an unknown option or a value that fails to convert, such as a
    // non-integer partNums, and that sends control to the exit branch.
    parser.parse(args, defaultParams).map { outerparams =>
      PsModelBasedOnHive.run_material2(outerparams,params)
    } getOrElse {
      System.exit(1)
    }
  }

}
