/*
 * Starts a prediction job by handing two configs to PsModelBasedOnHive.run_material_predict. The
 * first is a fixed PSFMModelParams bundle built in code. The second is OuterPSFMModelParams,
 * parsed by scopt from the command line on top of its defaults. Only the four options below can be
 * changed from outside; every other setting is a literal here.
 */
package cn.com.talrevex.nezha.compute.deploy.train.material

import cn.com.talrevex.nezha.compute.biz.enums.model.ModelKeyEnum
import cn.com.talrevex.nezha.compute.biz.params.{OuterPSFMModelParams, PSFMModelParams}
import cn.com.talrevex.nezha.compute.biz.spark.fm.PsModelBasedOnHive
import scopt.OptionParser

object FMMaterialPairWiseV001Predict {
  def main(args: Array[String]): Unit = {
    val model = ModelKeyEnum.FTRL_FM_MATERIAL_Pairwise_v001
    val isLocal = false
    val topic = "ocpcadvert_orderlist"

    val partNums = 1
    val delay = 8
    val startTime = "2020-07-28 00:00:00"
    val stepSize = 1
    val isRePlay = false
    val isSync = true
    val sampleRatio = 1.0
    val dynamicPartNums = true
    // Taken from the model key instead of a literal, so it follows whatever enum value model
    // holds.
    val isDisplayAds = model.getIsDisplay
    val negativeSampleRatio = 1.0
    val partSize = 1000000
    val isBcvr = false


    // Arguments are positional, so their order must match the PSFMModelParams constructor.
    val params = PSFMModelParams(
      model,
      isLocal,
      topic,
      partNums,
      delay,
      startTime,
      stepSize,
      isRePlay,
      isSync,
      sampleRatio,
      dynamicPartNums,
      isDisplayAds,
      negativeSampleRatio,
      partSize,
      isBcvr
    )

    val defaultParams = OuterPSFMModelParams()
    //解析获取外部参数
    val parser = new OptionParser[OuterPSFMModelParams]("OuterPSFMModelParams") {
      head("OuterPSFMModelParams: an app for backing up or overwriting fm ps model ")
      // Each action returns a copy of the config with one field replaced; any option not passed
      // keeps its defaultParams value.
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

    //解析外部参数，然后设置参数，运行程序
    parser.parse(args, defaultParams)
      .map { outerparams => PsModelBasedOnHive.run_material_predict(outerparams,params) }
      .getOrElse {
        // scopt returns None on an unknown option or an unconvertible value such as a non-integer
        // partNums, so the job exits with status 1 without running.
        System.exit(1)
      }
  }
}
